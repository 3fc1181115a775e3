/*
 * Runs PropertiesCompare and PropertiesReport on files in a JUnit temporary folder and checks what
 * they print. captureConsole swaps System.out for a buffer before each test, and restoreConsole
 * puts the saved stream back after it. The assertions then search the buffered text, and pass the
 * whole text as the message so a failure shows what was printed.
 */
package com.valtarex.lib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertiesMainsTest
{
    @TempDir
    Path dir;

    /**
     * The PrintStream built around this buffer auto-flushes, so output shows up in it without an
     * explicit flush.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream savedOut;

    @BeforeEach
    void captureConsole()
    {
        savedOut = System.out;
        System.setOut(new PrintStream(console, true));
    }

    @AfterEach
    void restoreConsole()
    {
        System.setOut(savedOut);
    }

    private Path write(String name, String text) throws Exception
    {
        Path file = dir.resolve(name);
        // Creates the parent folders so that nested names such as "source/sub/two.properties" can
        // be written.
        Files.createDirectories(file.getParent());
        return Files.writeString(file, text);
    }

    @Test
    void compareTellsAddedRemovedAndChangedApart() throws Exception
    {
        Path first = write("first.properties", "same=1\nold=2\nvalue=a\n");
        Path second = write("second.properties", "same=1\nnew=3\nvalue=b\n");

        PropertiesCompare.main(new String[] {first.toString(), second.toString()});

        String text = console.toString();
        assertTrue(text.contains("Added:   new = 3"), text);
        assertTrue(text.contains("Removed: old = 2"), text);
        // A changed key prints over three lines joined by the platform separator, with both old
        // and new values in quotes.
        assertTrue(text.contains("Changed: value" + System.lineSeparator() + "    from: \"a\"" + System.lineSeparator() + "    to:   \"b\""), text);
        assertTrue(text.contains("Differences: 3"), text);
        // A key with the same value in both files is not printed at all.
        assertEquals(-1, text.indexOf("same"), text);
    }

    @Test
    void compareReportsAMissingFile() throws Exception
    {
        Path first = write("first.properties", "a=1\n");

        // Calls performCompare directly, with a second path that does not exist in the temporary
        // folder.
        new PropertiesCompare(first.toString(), dir.resolve("missing").toString(), false, true, true, true).performCompare();

        assertTrue(console.toString().contains("The second file could not be read"), console.toString());
    }

    @Test
    void reportComparesEachSourceFileWithItsTarget() throws Exception
    {
        write("source/one.properties", "a=1\n");
        write("target/one.properties", "a=2\n");
        write("source/sub/two.properties", "b=1\n");
        write("target/sub/two.properties", "b=1\nc=3\n");

        // Only the root is given; each file under source/ is paired with the same relative path
        // under target/, including subfolders.
        PropertiesReport.main(new String[] {dir.toString()});

        String text = console.toString();
        // The expected path is joined with "/", so these assertions assume that separator.
        assertTrue(text.contains("Second file:   " + dir + "/target/one.properties"), text);
        assertTrue(text.contains("Second file:   " + dir + "/target/sub/two.properties"), text);
        assertTrue(text.contains("Added:   c = 3"), text);
        assertTrue(text.contains("    to:   \"2\""), text);
    }

    @Test
    void reportWithoutAFolderPrintsItsUsage()
    {
        PropertiesReport.main(new String[0]);

        assertTrue(console.toString().contains("Usage: java com.valtarex.lib.util.PropertiesReport"), console.toString());
    }
}
