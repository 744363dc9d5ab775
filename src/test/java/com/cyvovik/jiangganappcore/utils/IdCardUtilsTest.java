/*
 * Checks that IDCardValidate returns an empty string for valid numbers (an 18-digit one ending in
 * X and a 15-digit one) and a non-empty message for each faulty number.
 */
package com.cyvovik.jiangganappcore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class IdCardUtilsTest {

    @Test
    public void validNumbersPassAndFaultsAreReported() throws Exception {
        assertEquals("", IdCardUtils.IDCardValidate("11010519491231002X"));
        assertEquals("", IdCardUtils.IDCardValidate("110105491231002"));
        // wrong check digit
        assertNotEquals("", IdCardUtils.IDCardValidate("110105194912310021"));
        // right check digit, but 30 February
        assertNotEquals("", IdCardUtils.IDCardValidate("110105199002301231"));
        // right check digit, unknown province 99
        assertNotEquals("", IdCardUtils.IDCardValidate("990105194912310023"));
        // Sixteen characters, which is neither of the two lengths the valid numbers use.
        assertNotEquals("", IdCardUtils.IDCardValidate("1101051949123100"));
    }
}
