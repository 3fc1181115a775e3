package com.valtarex.lib.win32;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Toolkit;

import org.junit.jupiter.api.Test;

class Win32LibraryTest
{
    private final Win32Library library = new Win32Library();

    @Test
    void answersFromThisMachine() throws Exception
    {
        assertTrue(Win32Library.isWin32LibLoaded());
        assertEquals(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()), library.getDesktopWorkArea());
        assertEquals(System.getenv("BROWSER"), library.getDefaultBrowser());
        assertEquals(System.getProperty("user.home") + "/Documents", library.getSpecialFolderPath(5));
        assertEquals(System.getProperty("user.home"), library.getSpecialFolderPath(99));
    }
}
