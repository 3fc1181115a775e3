/*
 * Checks that OS maps the "os.name" system property to a family id and to the isXxx tests. OS
 * keeps its answer in cachedOsValue, so each test clears that field after changing the property.
 * restore puts back the real name and clears the cache again, so later tests see this machine's
 * value.
 */
package com.valtarex.lib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OSTest
{
    /**
     * Read when JUnit creates the instance for each test, before any test changes the property.
     */
    private final String osName = System.getProperty("os.name");

    @AfterEach
    void restore()
    {
        System.setProperty("os.name", osName);
        OS.cachedOsValue = null;
    }

    @Test
    void thisLinuxMachineIsToldApart()
    {
        // The test passes only on a machine that reports "Linux".
        assertEquals("Linux", osName);
        OS.cachedOsValue = null;
        assertEquals("linux", OS.getOsName());
        assertTrue(OS.isLinux());
        assertFalse(OS.isWindows());
        assertFalse(OS.isSolaris());
        assertFalse(OS.isMacIntosh());
    }

    @Test
    void eachFamilyGetsItsId()
    {
        String[][] names = {{"Windows 11", "windows"}, {"SunOS", "solaris"}, {"Mac OS X", "mac"}, {"AIX", "aix"}};
        for (String[] name : names)
        {
            System.setProperty("os.name", name[0]);
            OS.cachedOsValue = null;
            assertEquals(name[1], OS.getOsId());
        }
        // A name that matches no family gives a null id, and isWindows is false.
        System.setProperty("os.name", "Plan 9");
        OS.cachedOsValue = null;
        assertNull(OS.getOsId());
        assertFalse(OS.isWindows());
    }
}
