package com.valtarex.lib.debug;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TraceStreamsTest
{
    @TempDir
    Path dir;

    @BeforeEach
    void selectLoggedStreams()
    {
        Properties properties = new Properties();
        properties.setProperty("trace.console", "false");
        properties.setProperty("trace.file", "true");
        properties.setProperty("trace.streams", ".*logged.*");
        Trace.startLogging(dir.resolve("trace.log").toString(), properties);
    }

    @AfterEach
    void stop()
    {
        Trace.stopLogging();
    }

    private String name(String file)
    {
        return dir.resolve(file).toString();
    }

    @Test
    void inputStreamLogsEachByteOnceAcrossMarkResetAndSkip() throws Exception
    {
        TraceInputStream in = new TraceInputStream(name("logged.in"), null,
                new ByteArrayInputStream("abcdefghij".getBytes(StandardCharsets.US_ASCII)));
        byte[] buf = new byte[3];
        assertEquals('a', in.read());
        in.mark(100);
        assertEquals(3, in.read(buf));
        in.reset();
        assertEquals(2, in.read(buf, 0, 2));
        assertEquals(2, in.read(buf, 0, 2));
        assertEquals(2, in.skip(2));
        assertEquals(3, in.read(buf));
        in.close();

        assertEquals("abcdeUUhij", Files.readString(dir.resolve("logged.in")));
    }

    @Test
    void readerLogsEachCharacterOnceAcrossMarkReset() throws Exception
    {
        TraceReader reader = new TraceReader(name("logged.reader"), null, new StringReader("0123456789"));
        char[] buf = new char[4];
        reader.mark(100);
        assertEquals(4, reader.read(buf));
        reader.reset();
        assertEquals(4, reader.read(buf, 0, 4));
        assertEquals('4', reader.read());
        assertEquals(3, reader.skip(3));
        reader.close();

        assertEquals("01234UUU", Files.readString(dir.resolve("logged.reader")));
    }

    @Test
    void outputStreamAndWriterCopyWhatPassesThrough() throws Exception
    {
        ByteArrayOutputStream target = new ByteArrayOutputStream();
        TraceOutputStream out = new TraceOutputStream(name("logged.out"), null, target);
        out.write('x');
        out.write("yz".getBytes(StandardCharsets.US_ASCII));
        out.write("-12-".getBytes(StandardCharsets.US_ASCII), 1, 2);
        out.close();

        StringWriter text = new StringWriter();
        TraceWriter writer = new TraceWriter(name("logged.writer"), null, text);
        writer.write("hello", 1, 3);
        writer.close();

        assertEquals("xyz12", target.toString());
        assertArrayEquals(target.toByteArray(), Files.readAllBytes(dir.resolve("logged.out")));
        assertEquals("ell", text.toString());
        assertEquals("ell", Files.readString(dir.resolve("logged.writer")));
    }

    @Test
    void aStreamThatThePatternDoesNotSelectIsNotLogged() throws Exception
    {
        TraceInputStream in = new TraceInputStream(name("quiet.in"), null, new ByteArrayInputStream(new byte[] {1, 2}));
        assertEquals(1, in.read());
        in.close();

        assertFalse(Files.exists(dir.resolve("quiet.in")));
    }
}
