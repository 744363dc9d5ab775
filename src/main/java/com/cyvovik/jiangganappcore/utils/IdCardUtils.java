/*
 * Checks a resident ID number in a fixed order and returns the message of the first check that
 * fails: length, digits, birth date parse and range, province code, then, for 18 characters, the
 * check character. A 15-character number is widened to the 18-character layout by inserting the
 * century before any check, so both forms share one path.
 */
package com.cyvovik.jiangganappcore.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 居民身份证号码校验（18位带校验码，或15位旧号码）
 */
public class IdCardUtils {

    /** 省级行政区划代码（号码前两位） */
    private static final List<String> AREAS = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53",
            "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 号码有效时返回空串，否则返回错误提示（出生日期无效也返回提示，不抛出ParseException）
     */
    public static String IDCardValidate(String idCard) throws ParseException {
        String id = idCard == null ? "" : idCard.toUpperCase();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // 15位号码：出生年份只有后两位
        String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6);
        // For 15 characters every one must be a digit, since the last is part of body; for 18 only
        // the first 17 are checked here.
        if (!body.matches("\\d+")) {
            return "身份证号码除最后一位外都应为数字";
        }
        String birth = body.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates such as 19990230 instead of rolling them over into March.
        format.setLenient(false);
        Date birthday;
        try {
            birthday = format.parse(birth);
        } catch (ParseException e) {
            return "身份证出生日期无效";
        }
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.YEAR, -150);
        if (birthday.after(new Date()) || birthday.before(earliest.getTime())) {
            return "身份证出生日期不在有效范围";
        }
        if (!AREAS.contains(id.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            // Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be
            // 'X'; the toUpperCase above lets a lowercase x pass.
            if (id.charAt(17) != CHECK_CODES.charAt(sum % 11)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }
}
