/*
 * Encrypts a string with AES under a key taken as its UTF-8 bytes and writes the result as
 * lowercase hex; decrypt reverses both steps. A new Cipher is made on every call.
 */
package com.cyvovik.jiangganappcore.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录令牌的加解密：AES（ECB/PKCS5Padding），密钥是SignUtils从签名取出的16位key，密文写成十六进制
 */
public class cryptogram {

    public static String encrypt(String key, String text) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static String decrypt(String key, String hex) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // Each two hex characters make one byte; for example, "ff" gives -1 after the cast.
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes must be 16, 24 or 32 long, or init throws.
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher;
    }
}
