/*
 * Checks IdcardValidator.isValidatedAllIdcard on 18-character IDs, including one ending in a
 * lowercase x. It expects rejection for a wrong check character, an impossible date, a future
 * birth date, a letter in the middle and the 15-digit form.
 */
package com.bm.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdcardTest {

    private final IdcardValidator validator = new IdcardValidator();

    @Test
    public void checksDigitsDateAndCheckDigit() {
        assertTrue(validator.isValidatedAllIdcard("110101198001010037"));
        assertTrue(validator.isValidatedAllIdcard("11010119900307651x"));
        assertFalse("bad check digit", validator.isValidatedAllIdcard("110101198001010038"));
        assertFalse("no 31 February", validator.isValidatedAllIdcard("110101198002310031"));
        assertFalse("born in the future", validator.isValidatedAllIdcard("110101209901010033"));
        assertFalse("letter inside", validator.isValidatedAllIdcard("11010119800101A037"));
        assertFalse("15 digits", validator.isValidatedAllIdcard("110101800101003"));
    }
}
