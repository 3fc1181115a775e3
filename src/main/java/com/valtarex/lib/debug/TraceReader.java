/*
 * Wraps a Reader so that, when Trace enables logging for the given name and owner, each character
 * returned to the caller is also copied to a log file. Every read and skip delegates to the source
 * first and only then writes what came back, with skipped characters written as filler. Mark and
 * reset are tracked through marked and markOffset, so characters re-read after a reset are not
 * logged twice. A failure while writing the log is reported through Trace, the log is closed and
 * dropped, and reading carries on unlogged.
 */
package com.valtarex.lib.debug;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;

public class TraceReader extends Reader
{
    Reader source = null;
    /**
     * Null when Trace does not log this stream, when opening the file failed, or after close or a
     * write error. Every logging path checks it before writing.
     */
    FileWriter logWriter = null;
    // filler written to the log in place of skipped characters
    static final char[] padBuffer = new char[1024];
    String logFileName;
    // while marked: characters read since the mark; after reset: characters still to be re-read without logging
    private long markOffset = 0;
    /**
     * True from mark() until reset(). It decides whether reads add to markOffset or use it up.
     */
    private boolean marked = false;

    static
    {
        Arrays.fill(padBuffer, 'U');
    }

    public TraceReader(String name, Object owner, Reader source)
    {
        super();

        // Assigned before the logging check, so the wrapper still passes calls through when Trace
        // does not log this stream.
        this.source = source;

        if (Trace.isStreamLogged(name, owner) == false)
        {
            return;
        }

        // The log file name is the stream's full name from Trace with a constant suffix appended.
        this.logFileName = Trace.getFullStreamName(name, owner) + decodeString("");

        try
        {
            // FileWriter creates or truncates the file. If that fails, the error is reported and
            // logWriter stays null, so the reader works without logging.
            this.logWriter = new FileWriter(this.logFileName);
            Trace.logInfo(decodeString(""), decodeString("") + this.logFileName);
        }
        catch (IOException ioe)
        {
            Trace.logError(decodeString(""), decodeString("") + this.logFileName, ioe);
        }
    }

    public void close() throws IOException
    {
        try
        {
            this.source.close();
        }
        finally
        {
            if (this.logWriter != null)
            {
                try
                {
                    this.logWriter.close();
                    // Nulled so that later reads and skips stop writing to the closed log.
                    this.logWriter = null;
                    Trace.logInfo(decodeString(""), decodeString("") + this.logFileName);
                }
                catch (IOException e1)
                {
                    Trace.logError(decodeString(""), decodeString("") + this.logFileName, e1);
                }
            }
        }
    }

    public boolean ready() throws IOException
    {
        return this.source.ready();
    }

    public void mark(int variable) throws IOException
    {
        this.source.mark(variable);
        this.marked = true;
        // Any mark, even a repeated one, restarts the count at zero. Characters still pending from
        // an earlier reset are then logged again when read.
        this.markOffset = 0;
    }

    public boolean markSupported()
    {
        return source.markSupported();
    }

    public int read() throws IOException
    {
        int dchar = source.read();

        // End of stream (-1) is neither logged nor counted.
        if (logWriter != null && dchar != -1)
        {
            try
            {
                if (this.marked == true)
                {
                    this.markOffset++;
                    this.logWriter.write(dchar);
                }
                else
                {
                    // After a reset, the first markOffset characters were already logged when
                    // first read, so they are counted down instead of written.
                    if (this.markOffset > 0)
                    {
                        this.markOffset--;
                    }
                    else
                    {
                        this.logWriter.write(dchar);
                    }
                }

            }
            catch (IOException e1)
            {
                // A log write failure never reaches the caller: it is reported, the writer is
                // closed and nulled, and the character read is still returned.
                Trace.logError(decodeString(""), decodeString("") + this.logFileName, e1);
                try
                {
                    logWriter.close();
                    logWriter = null;
                    Trace.logInfo(decodeString(""), decodeString("") + this.logFileName);
                }
                catch (IOException e2)
                {
                    Trace.logError(decodeString(""), decodeString("") + this.logFileName, e2);
                }
            }
        }

        return dchar;
    }

    public int read(char cbuf[]) throws IOException
    {
        int count = 0;
        int offset = 0;

        int dchar = source.read(cbuf);

        if (logWriter != null && dchar != -1)
        {
            count = dchar;

            if (this.marked == true)
            {
                this.markOffset += dchar;
                count = dchar;
            }
            else
            {
                // Example: mark, read 10 (all logged, markOffset 10), reset, read 4 (markOffset
                // drops to 6, nothing logged), read 8. Here 6 <= 8, so count is 2 and offset is 6,
                // and only cbuf[6..8) is written.
                if (this.markOffset <= dchar)
                {
                    count = (int) (dchar - this.markOffset);
                    // The source fills cbuf from index 0, so dchar - count equals the old
                    // markOffset: the already-logged head of the buffer is skipped.
                    offset = dchar - count;
                    this.markOffset = 0;
                }
                else
                {
                    this.markOffset -= dchar;
                    return dchar;
                }
            }

            try
            {
                this.logWriter.write(cbuf, offset, count);
            }
            catch (IOException e1)
            {
                Trace.logError(decodeString(""), decodeString("") + this.logFileName, e1);
                try
                {
                    logWriter.close();
                    logWriter = null;
                    Trace.logInfo(decodeString(""), decodeString("") + this.logFileName);
                }
                catch (IOException e2)
                {
                    Trace.logError(decodeString(""), decodeString("") + this.logFileName, e2);
                }
            }
        }

        return dchar;
    }

    public int read(char cbuf[], int off, int len) throws IOException
    {
        int count = 0;
        int offset = off;

        int dchar = source.read(cbuf, off, len);

        if (logWriter != null && dchar != -1)
        {
            count = dchar;

            if (this.marked == true)
            {
                this.markOffset += dchar;
                count = dchar;
            }
            else
            {
                if (this.markOffset <= dchar)
                {
                    count = (int) (dchar - this.markOffset);
                    // Same as the single-array form, but shifted by off because the source fills
                    // cbuf starting at off.
                    offset = off + dchar - count;
                    this.markOffset = 0;
                }
                else
                {
                    this.markOffset -= dchar;
                    return dchar;
                }
            }

            try
            {
                this.logWriter.write(cbuf, offset, count);
            }
            catch (IOException e1)
            {
                Trace.logError(decodeString(""), decodeString("") + this.logFileName, e1);
                try
                {
                    logWriter.close();
                    logWriter = null;
                    Trace.logInfo(decodeString(""), decodeString("") + this.logFileName);
                }
                catch (IOException e2)
                {
                    Trace.logError(decodeString(""), decodeString("") + this.logFileName, e2);
                }
            }
        }

        return dchar;
    }

    public void reset() throws IOException
    {
        this.source.reset();
        // markOffset is kept. With marked cleared, the characters counted since mark become the
        // number to pass over silently on the next reads.
        this.marked = false;
    }

    public long skip(long n) throws IOException
    {
        long rcount = source.skip(n);

        if (rcount > 0 && this.logWriter != null)
        {
            long count = rcount;

            // Example: markOffset 6 after a reset and skip returns 4. Since 6 > 4, markOffset
            // becomes 2 and nothing is written. If skip had returned 10 instead, 4 filler
            // characters would be written.
            if (this.marked == false && this.markOffset > rcount)
            {
                this.markOffset -= rcount;
                return rcount;
            }
            else
            {
                if (this.marked == true)
                {
                    this.markOffset += rcount;
                }
                else
                {
                    count -= this.markOffset;
                    this.markOffset = 0;
                }
            }

            try
            {
                // Filler is written in pieces of at most padBuffer.length (1024) characters.
                // Example: count 2500 writes 1024, 1024, then 452.
                while (true)
                {
                    if (count > padBuffer.length)
                    {
                        this.logWriter.write(padBuffer);
                        count -= padBuffer.length;
                    }
                    else
                    {
                        this.logWriter.write(padBuffer, 0, (int) count);
                        break;
                    }
                }
            }
            catch (IOException e1)
            {
                // Handled the same way as a failed read: the error is reported, the writer is
                // dropped, and the skip count is still returned.
                Trace.logError(decodeString(""), decodeString("") + this.logFileName, e1);
                try
                {
                    logWriter.close();
                    logWriter = null;
                    Trace.logInfo(decodeString(""), decodeString("") + this.logFileName);
                }
                catch (IOException e2)
                {
                    Trace.logError(decodeString(""), decodeString("") + this.logFileName, e2);
                }
            }
        }

        return rcount;
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(String s)
    {
        // Each character is XORed with a key picked by its index modulo 5. Applying the same keys
        // again restores the input, and an empty input gives an empty result.
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
