/*
 * Checks that SecretUtils.md5_32_d gives the lowercase hex MD5 digest, and that a mixed ASCII and
 * Chinese token encrypted by cryptogram with a 16-character key decrypts back unchanged.
 */
package com.cyvovik.jiangganappcore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CryptogramTest {

    @Test
    public void tokenEncryptedWithSignKeyDecryptsBack() throws Exception {
        assertEquals("9098b617171e5464c43a69093fed6963", SecretUtils.md5_32_d("abc"));
        // the key as SignUtils.getSign takes it: first 16 characters of the sign's md5
        String key = SecretUtils.md5_32_d("http://app.example:8080/FreeApp/service/v1/user/login?username=u&password=p")
                .substring(0, 16);
        String token = "token-令牌-42";
        String encrypted = cryptogram.encrypt(key, token);
        // Guards against an encrypt that returns its input, which would pass the round trip on its
        // own.
        assertNotEquals(token, encrypted);
        assertEquals(token, cryptogram.decrypt(key, encrypted));
    }
}
