/*
 * Part of the backend replacement (see Backend): the handlers of the app's account (login, registration, codes,
 * phone binding) paths. Users are the records of Db.users; besides AppUser's fields a record keeps "phoneId", the
 * device that the account is bound to. A text message can't be sent: a code is made here, kept in `codes` by phone
 * number (where a test reads it, as a phone would show it) and answered, as the app compares it itself; save checks it.
 * A token is the user id and the time, encrypted with the app's own cryptogram under the key that the app takes from
 * its sign (the sign's first 16 characters, see SignUtils), so that the app decrypts it as it does. The sign names the
 * app's host, which the server can't know, so the key is taken from the sign as sent.
 */
package backend;

import com.cyvovik.jiangganappcore.utils.cryptogram;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserApi {

    private static final String USER = "/FreeApp/service/v1/user/";

    /** phone number -> the last code sent to it */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();

    private static final Random random = new Random();
    private static final AtomicInteger seq = new AtomicInteger(10000);

    static void register(Backend b) {
        b.on(USER + "code", r -> {
            String phone = r.param("phone");
            if (phone == null || phone.isEmpty()) {
                return answer("errorMsg", "手机号码不能为空");
            }
            return answer("code", sendCode(phone), "createdAt", String.valueOf(System.currentTimeMillis()));
        });
        b.on(USER + "availablePhoneNum", r -> {
            Map<String, Object> u = Db.find(Db.users, "phonenum", r.param("phoneNum"));
            return u == null ? answer("isAvailable", "true")
                    : answer("isAvailable", "false", "userType", u.get("userType"), "username", u.get("username"));
        });
        b.on(USER + "save", r -> {
            String phone = r.param("phoneNum");
            if (phone == null || codes.get(phone) == null || !codes.get(phone).equals(r.param("code"))) {
                return answer("errorMsg", "验证码错误");
            }
            if (Db.find(Db.users, "phonenum", phone) != null || Db.find(Db.users, "username", phone) != null) {
                return answer("errorMsg", "该手机号码已经被注册");
            }
            codes.remove(phone);
            Map<String, Object> u = new LinkedHashMap<>();
            String id = String.valueOf(seq.incrementAndGet());
            while (Db.find(Db.users, "id", id) != null) {
                id = String.valueOf(seq.incrementAndGet());
            }
            u.put("id", id);
            u.put("username", phone);
            u.put("phonenum", phone);
            u.put("password", r.param("password"));
            u.put("userType", "without");
            u.put("phoneId", r.param("phoneId"));
            Db.users.add(u);
            return answer("userId", id, "userType", "without");
        });
        b.on(USER + "loginValidate", r -> {
            Map<String, Object> u = check(r);
            if (u == null) {
                return answer("errorMsg", "用户名或密码错误");
            }
            Object bound = u.get("phoneId");
            if (bound != null && bound.equals(r.param("phoneId"))) {
                return answer("userType", u.get("userType"));
            }
            String phone = (String) u.get("phonenum");
            if (phone == null) {
                return answer("errorMsg", "该用户还没有绑定手机号码");
            }
            return answer("type", bound == null ? "bondValidate" : "changePhone", "phoneNum", phone,
                    "code", sendCode(phone), "userType", u.get("userType"));
        });
        b.on(USER + "login", r -> {
            Map<String, Object> u = check(r);
            return u == null ? answer("errorMsg", "用户名或密码错误")
                    : answer("token", token(u, r), "userId", u.get("id"), "userType", u.get("userType"), "phoneNum", u.get("phonenum"));
        });
        b.on(USER + "isbond", r -> {
            Map<String, Object> u = check(r);
            return u == null ? answer("errorCode", "401", "errorMsg", "用户名或密码错误")
                    : answer("isBond", String.valueOf(u.get("phoneId") != null), "phoneNum", u.get("phonenum"));
        });
        b.on(USER + "bond", r -> {
            Map<String, Object> u = check(r);
            if (u == null) {
                return answer("errorCode", "401", "errorMsg", "用户名或密码错误");
            }
            String phone = r.param("phoneNum");
            Map<String, Object> other = Db.find(Db.users, "phonenum", phone);
            if (phone == null || phone.isEmpty() || other != null && other != u) {
                return answer("errorCode", "409", "errorMsg", "该手机号码已经被其他用户绑定");
            }
            u.put("phonenum", phone);
            u.put("phoneId", r.param("phoneId"));
            return answer("token", token(u, r), "userId", u.get("id"));
        });
        b.on(USER + "detail", r -> {
            Map<String, Object> u = Db.find(Db.users, "id", r.param("userId"));
            return u == null ? "" : publicFields(u);
        });
        b.on("/FreeAppMessage/user/findUserByUsername.action", r -> {
            Map<String, Object> u = byName(r.param("username"));
            return u == null ? "" : publicFields(u);
        });
        b.on("/FreeAppMessage/user/updateUserByJsonData.action", r -> {
            Map<String, Object> changes = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(r.param("jsonDate"), new TypeToken<Map<String, Object>>() { }.getType());
            Map<String, Object> u = changes == null ? null : Db.find(Db.users, "id", changes.get("id"));
            if (u == null) {
                return answer("errorCode", 404, "data", "用户不存在");
            }
            // the app sends dates as milliseconds; kept as dates, they go back as the app reads them
            if (changes.get("birthday") instanceof Number) {
                changes.put("birthday", new Date(((Number) changes.get("birthday")).longValue()));
            }
            u.putAll(changes);
            return answer("errorCode", 200, "data", "修改成功");
        });
    }

    private static String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    /** The user named by user name or phone number, with the password sent; null when either is wrong. */
    private static Map<String, Object> check(Backend.Request r) {
        Map<String, Object> u = byName(unescape(r.param("username")));
        return u != null && u.get("password") != null && u.get("password").equals(r.param("password")) ? u : null;
    }

    private static Map<String, Object> byName(String name) {
        Map<String, Object> u = Db.find(Db.users, "username", name);
        return u != null ? u : Db.find(Db.users, "phonenum", name);
    }

    /** The app sends the user name as \\uXXXX escapes. */
    private static String unescape(String s) {
        if (s == null) {
            return null;
        }
        Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{1,4})").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        return m.appendTail(sb).toString();
    }

    private static String token(Map<String, Object> u, Backend.Request r) throws Exception {
        String token = cryptogram.encrypt(r.param("sign").substring(0, 16), u.get("id") + ":" + System.currentTimeMillis());
        u.put("token", token);
        return token;
    }

    /** The record as the app's AppUser reads it, without the password and the account handlers' own fields. */
    static Map<String, Object> publicFields(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>(u);
        m.remove("password");
        m.remove("phoneId");
        m.remove("token");
        return m;
    }

    private static Map<String, Object> answer(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                m.put((String) pairs[i], pairs[i + 1]);
            }
        }
        return m;
    }
}
