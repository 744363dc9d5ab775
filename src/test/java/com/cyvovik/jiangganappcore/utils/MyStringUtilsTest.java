/*
 * Checks that an 11-digit phone number keeps its first three and last four digits around four
 * asterisks, that a 7-digit one comes back unchanged, and that whitespace-only or null strings
 * count as empty.
 */
package com.cyvovik.jiangganappcore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MyStringUtilsTest {

    @Test
    public void phoneIsMaskedAndBlankIsEmpty() {
        assertEquals("138****5678", MyStringUtils.getSecretPhoneNum("13812345678"));
        assertEquals("1381234", MyStringUtils.getSecretPhoneNum("1381234"));
        assertTrue(MyStringUtils.isEmpty(" "));
        assertTrue(MyStringUtils.isEmpty(null));
        assertFalse(MyStringUtils.isNotEmpty(""));
        assertTrue(MyStringUtils.isNotEmpty("a"));
    }
}
