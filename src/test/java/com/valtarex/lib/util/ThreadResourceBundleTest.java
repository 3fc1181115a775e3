/*
 * Builds a ThreadResourceBundle for the base name Chain and the Germany locale, and checks the
 * lookup order. "greeting" comes from the more specific bundle, "farewell" falls back to the base,
 * and a key found in neither throws MissingResourceException.
 */
package com.valtarex.lib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.jupiter.api.Test;

class ThreadResourceBundleTest
{
    @Test
    void theMostSpecificBundleWinsAndTheBaseFillsIn()
    {
        ThreadLocalization.ThreadResourceBundle bundle = new ThreadLocalization.ThreadResourceBundle(
                "com.valtarex.lib.util.Chain", new Locale[] {Locale.GERMANY}, getClass().getClassLoader());

        assertEquals("Hallo", bundle.getString("greeting"));
        assertEquals("Goodbye", bundle.getString("farewell"));
        assertThrows(MissingResourceException.class, () -> bundle.getString("missing"));
        // getKeys yields three entries but only two distinct names, so one key is listed once for
        // each bundle that has it; distinct() merges them before the comparison.
        List keys = Collections.list(bundle.getKeys());
        assertEquals(3, keys.size());
        assertEquals(List.of("farewell", "greeting"), keys.stream().distinct().sorted().toList());
    }
}
