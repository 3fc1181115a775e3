package com.valtarex.lib.debug;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A TraceOutputStream is a filter stream which can be used to trace or log any
 * write access to a stream.
 * 
 */
public class TraceOutputStream extends OutputStream
{

    OutputStream out = null;

    FileOutputStream logStream = null;

    String logName = null;

    /**
     * Creates a new TraceOutputStream for the specified stream name and parent
     * object.
     * 
     * @param name
     *            the stream name
     * @param parent
     *            the parent of the stream
     * @param out
     *            the OutputStream object to be wrapped
     */
    public TraceOutputStream(String name, Object parent, OutputStream out)
    {
        this.out = out;
        if (Trace.isStreamLogged(name, parent))
        {
            try
            {
                logName = Trace.getFullStreamName(name, parent) + decodeString("");
                logStream = new FileOutputStream(logName);
                Trace.logInfo(decodeString(""), decodeString("") + logName);
            }
            catch (IOException ex)
            {
                Trace.logError(decodeString(""), decodeString("") + logName, ex);
            }
        }
    }

    /**
     * This implementation uses the corresponding flush method of the wrapped
     * OutputStream.
     * 
     * @exception IOException
     *                if an I/O error has occurred
     */
    public void flush() throws IOException
    {
        out.flush();
    }

    /**
     * This implementation closes the wrapped OutputStream and the corresponding
     * log file if any.
     * 
     * @exception IOException
     *                if an I/O error has occurred
     */
    public void close() throws IOException
    {
        try
        {
            out.close();
        }
        finally
        {
            if (logStream != null)
            {
                try
                {
                    logStream.close();
                    logStream = null;
                    Trace.logInfo(decodeString(""), decodeString("") + logName);
                }
                catch (IOException ex)
                {
                    Trace.logError(decodeString(""), decodeString("") + logName, ex);
                }
            }
        }
    }

    /**
     * Writes b into the wrapped OutputStream and the corresponding log file if
     * necessary.
     * 
     * @exception IOException
     *                if an I/O error has occurred
     */
    public void write(int b) throws IOException
    {
        out.write(b);
        if (logStream != null)
        {
            try
            {
                logStream.write(b);
            }
            catch (IOException ex)
            {
                Trace.logError(decodeString(""), decodeString("") + logName, ex);
                try
                {
                    logStream.close();
                    logStream = null;
                    Trace.logInfo(decodeString(""), decodeString("") + logName);
                }
                catch (IOException ex2)
                {
                    Trace.logError(decodeString(""), decodeString("") + logName, ex2);
                }

            }
        }
    }

    /**
     * Writes all bytes of b into the wrapped OutputStream and the corresponding
     * log file if necessary.
     * 
     * @exception IOException
     *                if an I/O error has occurred
     */
    public void write(byte b[]) throws IOException
    {
        out.write(b);
        if (logStream != null)
        {
            try
            {
                logStream.write(b);
            }
            catch (IOException ex)
            {
                Trace.logError(decodeString(""), decodeString("") + logName, ex);
                try
                {
                    logStream.close();
                    logStream = null;
                    Trace.logInfo(decodeString(""), decodeString("") + logName);
                }
                catch (IOException ex2)
                {
                    Trace.logError(decodeString(""), decodeString("") + logName, ex2);
                }

            }
        }
    }

    /**
     * Writes len bytes of b starting at position off into the wrapped OutputStream
     * and the corresponding log file if necessary.
     * 
     * @exception IOException
     *                if an I/O error has occurred
     */
    public void write(byte b[], int off, int len) throws IOException
    {
        out.write(b, off, len);
        if (logStream != null)
        {
            try
            {
                logStream.write(b, off, len);
            }
            catch (IOException ex)
            {
                Trace.logError(decodeString(""), decodeString("") + logName, ex);
                try
                {
                    logStream.close();
                    logStream = null;
                    Trace.logInfo(decodeString(""), decodeString("") + logName);
                }
                catch (IOException ex2)
                {
                    Trace.logError(decodeString(""), decodeString("") + logName, ex2);
                }

            }
        }
    }

    private static String decodeString(String s)
    {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
