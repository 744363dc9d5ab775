/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 hex characters, lowercase from md5_32_d and
 * uppercase from MD5.
 */
package com.cyvovik.jiangganappcore.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class SecretUtils {

    /**
     * 32位大写MD5，用作环信账号的密码
     */
    public static String MD5(String str) {
        return md5_32_d(str).toUpperCase();
    }

    /**
     * 32位小写MD5（UTF-8），签名和密钥取自它
     */
    public static String md5_32_d(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two hex digits per byte, high nibble first; the & 0xf masks drop sign extension,
                // so byte -1 gives ff.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
