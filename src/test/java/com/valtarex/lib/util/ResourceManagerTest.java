/*
 * Loads a bundle by name through getManager and checks two lookups; a key that is not in the
 * bundle comes back as the key text itself instead of raising an exception.
 */
package com.valtarex.lib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ResourceManagerTest
{
    @Test
    void loadsTheBundleAndAnswersAMissingKeyWithTheKey()
    {
        ResourceManager manager = ResourceManager.getManager("com.valtarex.lib.debug.JDialogTraceSettings");

        assertEquals("Trace Settings", manager.getString("title"));
        assertEquals("Cancel", manager.getString("button.cancel"));
        assertEquals("no.such.key", manager.getString("no.such.key"));
    }
}
