package com.valtarex.lib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionFileNotFound;
import com.valtarex.lib.exceptions.ExceptionFileNotReadable;
import com.valtarex.lib.exceptions.ExceptionNotAFile;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

class ExecuteCmdTest
{
    @TempDir
    Path dir;

    @Test
    void runsTheCommandReturnsItsExitCodeAndTracesItsOutput() throws Exception
    {
        Path script = dir.resolve("script.sh");
        Files.writeString(script, "#!/bin/sh\necho \"hello $1\"\nexit 3\n");
        script.toFile().setExecutable(true);

        ByteArrayOutputStream console = new ByteArrayOutputStream();
        PrintStream savedOut = System.out;
        System.setOut(new PrintStream(console, true));
        int code;
        try
        {
            Properties properties = new Properties();
            properties.setProperty("trace.format", "");
            Trace.startLogging(properties);
            code = ExecuteCmd.execute(script.toString(), "world", false, false);
        }
        finally
        {
            Trace.stopLogging();
            System.setOut(savedOut);
        }
        assertEquals(3, code);
        assertTrue(console.toString().contains("hello world<0x0A>"), console.toString());
    }

    @Test
    void verifyRefusesWhatCannotRun() throws Exception
    {
        ExecuteCmd.verify("relative/not/checked");
        assertThrows(ExceptionFileNotFound.class, () -> ExecuteCmd.verify(dir.resolve("missing").toString()));
        assertThrows(ExceptionNotAFile.class, () -> ExecuteCmd.verify(dir.toString()));
        assertThrows(ExceptionFileNotFound.class, () -> ExecuteCmd.execute("", null, false, false));
        assertThrows(ExceptionRequestFailed.class, () -> ExecuteCmd.execute("no-such-command-here", null, false, false));
    }

    @Test
    void verifyRefusesAnUnreadableFile() throws Exception
    {
        File file = Files.createFile(dir.resolve("locked")).toFile();
        file.setReadable(false, false);
        assumeFalse(file.canRead(), "root reads every file");
        assertThrows(ExceptionFileNotReadable.class, () -> ExecuteCmd.verify(file.toString()));
    }
}
