/*
 * Checks Win32Library against values this machine can supply itself: the AWT screen size, the
 * BROWSER variable and user.home. The second test loads its own copy of the class in a separate
 * class loader, where the native library is not loaded, and calls it by reflection to see that
 * getSpecialFolderPath then fails.
 */
package com.valtarex.lib.win32;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.jupiter.api.Test;

import com.valtarex.lib.exceptions.ExceptionRequestFailed;

class Win32LibraryTest
{
    private final Win32Library library = new Win32Library();

    @Test
    void answersFromThisMachine() throws Exception
    {
        // The test requires the library to have loaded in this class loader.
        assertTrue(Win32Library.isWin32LibLoaded());
        assertEquals(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()), library.getDesktopWorkArea());
        assertEquals(System.getenv("BROWSER"), library.getDefaultBrowser());
        // Folder id 5 maps to Documents under the home folder, and the unmapped id 99 falls back
        // to the home folder itself.
        assertEquals(System.getProperty("user.home") + "/Documents", library.getSpecialFolderPath(5));
        assertEquals(System.getProperty("user.home"), library.getSpecialFolderPath(99));
    }

    @Test
    void aSpecialFolderWithoutTheLibraryIsAFailedRequest() throws Exception
    {
        // a second class loader cannot load the library that this test's Win32Library holds
        URL classes = Win32Library.class.getProtectionDomain().getCodeSource().getLocation();
        // With the platform loader as parent, the class is loaded again from its own location and
        // not taken from this test's loader; try-with-resources closes the loader.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader()))
        {
            Class<?> unloaded = loader.loadClass(Win32Library.class.getName());
            Object other = unloaded.getConstructor().newInstance();
            // The method is static, so invoke gets a null receiver.
            assertFalse((Boolean) unloaded.getMethod("isWin32LibLoaded").invoke(null));

            // Reflection wraps the exception thrown by the method in InvocationTargetException.
            InvocationTargetException failure = assertThrows(InvocationTargetException.class,
                    () -> unloaded.getMethod("getSpecialFolderPath", int.class).invoke(other, 5));
            // Compared by name, because the cause was loaded by the other loader and is a
            // different Class from the ExceptionRequestFailed imported here.
            assertEquals(ExceptionRequestFailed.class.getName(), failure.getCause().getClass().getName());
        }
    }
}
