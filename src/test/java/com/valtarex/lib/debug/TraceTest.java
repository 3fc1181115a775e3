package com.valtarex.lib.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TraceTest
{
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
        Trace.stopLogging();
        System.setOut(savedOut);
    }

    private static Properties settings(String... keysAndValues)
    {
        Properties properties = new Properties();
        for (int i = 0; i < keysAndValues.length; i += 2)
            properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        return properties;
    }

    @Test
    void inclusiveContextFilterLetsOnlyTheMatchingLineThrough()
    {
        Trace.startLogging(settings("trace.format", "context", "trace.filter", "inclusive", "trace.filter.context", "net"));
        Trace.logInfo("network", "connected");
        Trace.logInfo("disk", "mounted");

        String text = console.toString();
        assertTrue(text.contains("[network] connected" + System.lineSeparator()), text);
        assertFalse(text.contains("mounted"), text);
    }

    @Test
    void exclusiveMessageFilterSuppressesTheMatchingLine()
    {
        Trace.startLogging(settings("trace.format", "context", "trace.filter", "exclusive", "trace.filter.message", "SECRET"));
        Trace.logInfo("a", "the secret word");
        Trace.logInfo("a", "public");

        String text = console.toString();
        assertFalse(text.contains("secret word"), text);
        assertTrue(text.contains("[a] public"), text);
    }

    @Test
    void dateTimeAndThreadPrecedeTheContextAndControlCharactersShowAsHex()
    {
        Trace.startLogging(settings("trace.format", "date time thread context"));
        Trace.logInfo("ctx", "line\n");

        assertTrue(console.toString().matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} "
                + Thread.currentThread().getName() + " \\[ctx\\] line<0x0A>\\R.*"), console.toString());
    }

    @Test
    void contextIsCutOrPaddedToItsWidth()
    {
        Trace.startLogging(settings("trace.format", "context", "trace.format.contextwidth", "6"));
        Trace.logInfo("abcdefgh", "long");
        Trace.logInfo("ab", "short");
        // a missing width keeps the last one set: put back the default for the other tests
        Trace.startLogging(settings("trace.console", "false", "trace.format.contextwidth", "0"));

        String text = console.toString();
        assertTrue(text.contains("[abcd  ] long"), text);
        assertTrue(text.contains("[ab    ] short"), text);
    }

    @Test
    void errorsAreUpperCaseAndFollowTheirLevel()
    {
        Trace.startLogging(settings("trace.format", "context"));
        Trace.logError("db", "failed");
        assertTrue(console.toString().contains("[db] FAILED"), console.toString());

        Trace.startLogging(settings("trace.format", "context", "trace.info", "false"));
        Trace.logError("db", "without info");
        assertTrue(console.toString().contains("[db] WITHOUT INFO"), console.toString());

        Trace.startLogging(settings("trace.format", "context", "trace.error", "false", "trace.info", "false"));
        console.reset();
        Trace.logError("db", "again");
        Trace.logInfo("db", "info");
        assertEquals("", console.toString());
    }

    @Test
    void fileOutputIsWrittenAndClosedByStopLogging(@TempDir Path dir) throws Exception
    {
        File log = dir.resolve("out.log").toFile();
        Trace.startLogging(log.getPath(), settings("trace.console", "false", "trace.file", "true", "trace.format", "context"));
        Trace.logInfo("file", "to the file");
        Trace.stopLogging();

        assertTrue(Files.readString(log.toPath()).contains("[file] to the file"));
        assertEquals("", console.toString());
    }

    @Test
    void startLoggingWithoutPropertiesReadsTheSettingsFile()
    {
        // trace.properties in the working folder turns the console on, with the time only
        Trace.startLogging(null);
        Trace.logInfo("ctx", "from the file settings");

        assertTrue(console.toString().matches("(?s).*\\d\\d:\\d\\d:\\d\\d\\.\\d{3} from the file settings\\R.*"), console.toString());
    }

    @Test
    void assertionFailureIsLoggedOnlyWhileEnabled()
    {
        Trace.startLogging(settings("trace.format", "context"));
        Assert.assertion(false, "x");
        assertFalse(console.toString().contains("X"), console.toString());

        Trace.startLogging(settings("trace.format", "context", "trace.assert", "true"));
        Assert.assertion(true, "fine");
        Assert.assertion(false, "broken");
        assertFalse(console.toString().contains("FINE"), console.toString());
        assertTrue(console.toString().contains("] BROKEN"), console.toString());
    }
}
