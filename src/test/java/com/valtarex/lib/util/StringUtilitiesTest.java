/*
 * Exercises the static helpers of StringUtilities: hex text, Base64, SHA hashing and a few small
 * string and array helpers. Most of them reject bad input with ExceptionInvalidArgument, and the
 * tests check each refusal next to the matching valid case.
 */
package com.valtarex.lib.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;

class StringUtilitiesTest
{
    @Test
    void hexRoundTripAndItsRefusals() throws Exception
    {
        // Each char becomes two uppercase hex digits: 'H' is 48, 'i' is 69, '!' is 21 and '\n' is
        // 0A.
        assertEquals("4869210A", StringUtilities.toTwoByteAsciiHex("Hi!\n"));
        assertEquals("Hi!\n", StringUtilities.fromTwoByteAsciiHex("4869210A"));
        // The byte 0xFF is written as "FF" and not as a sign-extended "FFFFFFFF".
        assertEquals("00FF", StringUtilities.toTwoByteAsciiHex(new byte[] {0, (byte) 0xFF}));

        // Empty input is refused for hex, although Base64 below turns empty into empty.
        assertThrows(ExceptionInvalidArgument.class, () -> StringUtilities.toTwoByteAsciiHex(""));
        assertThrows(ExceptionInvalidArgument.class, () -> StringUtilities.toTwoByteAsciiHex((byte[]) null));
        assertThrows(ExceptionInvalidArgument.class, () -> StringUtilities.fromTwoByteAsciiHex(""));
        // "4G" fails on a non-hex digit and "486" on its odd length.
        assertThrows(ExceptionInvalidArgument.class, () -> StringUtilities.fromTwoByteAsciiHex("4G"));
        assertThrows(ExceptionInvalidArgument.class, () -> StringUtilities.fromTwoByteAsciiHex("486"));
    }

    @Test
    void base64EncodesWithPaddingAndDecodesBack() throws Exception
    {
        // Lengths 0 to 4 cover each padding case: one leftover byte gives "==", two give "=", and
        // three give none; "foob" is one full group plus one byte.
        String[] plain = {"", "f", "fo", "foo", "foob"};
        String[] encoded = {"", "Zg==", "Zm8=", "Zm9v", "Zm9vYg=="};
        for (int i = 0; i < plain.length; i++)
        {
            assertEquals(encoded[i], StringUtilities.encodeAsBase64(plain[i].getBytes(StandardCharsets.US_ASCII)));
            assertEquals(plain[i], new String(StringUtilities.decodeBase64(encoded[i]), StandardCharsets.US_ASCII));
        }

        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++)
            all[i] = (byte) i;
        String text = StringUtilities.encodeAsBase64(all);
        // All 256 byte values are compared with the JDK encoder, which reaches every 6-bit index
        // of the alphabet.
        assertEquals(Base64.getEncoder().encodeToString(all), text);
        assertArrayEquals(all, StringUtilities.decodeBase64(text));

        // '*' is outside the Base64 alphabet.
        assertThrows(ExceptionInvalidArgument.class, () -> StringUtilities.decodeBase64("Zm9*"));
    }

    @Test
    void shaHashOfAbc() throws Exception
    {
        // This is the SHA-1 value of "abc": 20 bytes, written as 40 uppercase hex digits.
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", StringUtilities.getShaHashAsHexString("abc"));
        assertEquals(20, StringUtilities.getShaHash("abc").length);
        assertThrows(ExceptionInvalidArgument.class, () -> StringUtilities.getShaHash(null));
    }

    @Test
    void smallStringHelpers()
    {
        assertTrue(StringUtilities.stringsEqual(null, null));
        assertFalse(StringUtilities.stringsEqual(null, "a"));
        // Elements are joined by commas without spaces inside brackets, and a null element prints
        // as "null".
        assertEquals("[1,b,null]", StringUtilities.arrayToString(new Object[] {1, "b", null}));
        assertEquals(1, StringUtilities.findStringInArray("b", new String[] {"a", "b"}));
        assertEquals(-1, StringUtilities.findStringInArray("c", new String[] {"a", "b"}));
        // A string of only spaces counts as empty.
        assertFalse(StringUtilities.isNotEmpty("  "));
        assertTrue(StringUtilities.toSystemString("x").startsWith("String"));
    }
}
