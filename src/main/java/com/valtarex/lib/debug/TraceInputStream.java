package com.valtarex.lib.debug;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A TraceInputStream is a filter stream which can be used to trace or log any read access to a stream.
 * 
 */
public class TraceInputStream extends InputStream
{

    InputStream source = null;

    FileOutputStream logStream = null;

    String logName = null;

    // bytes read since mark(); after reset() this many bytes are read again and are not logged twice
    private long pending = 0;

    private boolean marked = false;
    
    static final byte fillBuffer[] = new byte[1024];
    
    static {
    	Arrays.fill(fillBuffer, (byte)'U');            
    }
    
    /**
     * Creates a new TraceInputStream for the specified stream name and parent
     * object. Any read access to the specified stream will be logged if the
     * stream is selected for logging.
     * 
     * @param name
     *            the stream name
     * @param parent
     *            the parent object
     * @param in
     *            the wrapped InputStream object
     */
    public TraceInputStream(String name, Object parent, InputStream in)
    {
        source = in;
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
     * Returns the number of available bytes of the wrapped input stream.
     * 
     * @return the number of available bytes
     * @exception IOException
     *                if an I/O error has occurred
     */
    public int available() throws IOException
    {
        return source.available();
    }

    /**
     * Closes both the wrapped input stream and the log file if any.
     * 
     * @exception IOException
     *                if an I/O error has occurred
     */
    public void close() throws IOException
    {
        try
        {
            source.close();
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
     * This implementation of the corresponding InputStream method
     * establishes a mark on the wrapped stream.
     * 
     * @param readlimit
     *            maximum limit of bytes that can be read before the mark position
     *            becomes invalid
     */
    public void mark(int readlimit)
    {
        source.mark(readlimit);
        marked = true;
        pending = 0;
    }

    /**
     * This implementation of the corresponding InputStream method uses the
     * the corresponding method of the wrapped stream.
     * 
     * @return true if marking is supported, otherwise false
     */
    public boolean markSupported()
    {
        return source.markSupported();
    }

    /**
     * Reads one byte from the wrapped InputStream and writes it to the log
     * stream.
     * 
     * @return the next byte
     * @exception IOException
     *                if an I/O error has occurred
     */
    public int read() throws IOException
    {
        int ch;

        ch = source.read();
        if (logStream != null && ch != -1)
        {
        	if (!marked && pending > 0) {
        		pending--;
        	} else {
        		if (marked) {
        			pending++;
        		}
        		try {
        			logStream.write(ch);
        		} catch (IOException ex) {
                    Trace.logError(decodeString(""), decodeString("") + logName, ex);
        			try {
        				logStream.close();
        				logStream = null;
                        Trace.logInfo(decodeString(""), decodeString("") + logName);
        			} catch (IOException ex2) {
                        Trace.logError(decodeString(""), decodeString("") + logName, ex2);
        			}
        		}
        	}
        }
        return ch;
    }

    /**
     * Reads up to buf.length bytes from the wrapped InputStream and writes them to the log stream.
     * 
     * @return the number of bytes read
     * @exception IOException
     *                if an I/O error has occurred
     */
    public int read(byte buf[]) throws IOException
    {
        int count;

        count = source.read(buf);
        if (logStream != null && count != -1)
        {
        	int coffs = 0, clen = count;

        	if (!marked && pending > count) {
        		pending -= count;
        	} else {
        		if (marked) {
        			pending += count;
        		} else {
        			clen -= pending; 
        			coffs += count - clen;
        			pending = 0;
        		}
        		try {
        			logStream.write(buf, coffs, clen);
        		} catch (IOException ex) {
                    Trace.logError(decodeString(""), decodeString("") + logName, ex);
        			try {
        				logStream.close();
        				logStream = null;
                        Trace.logInfo(decodeString(""), decodeString("") + logName);
        			} catch (IOException ex2) {
                        Trace.logError(decodeString(""), decodeString("") + logName, ex2);
        			}
        		}
        	}
        }
        return count;
    }

    /**
     * Reads up to len bytes from the wrapped InputStream into buf starting at
     * position off and writes them to the log stream.
     * 
     * @return the number of bytes read
     * @exception IOException
     *                if an I/O error has occurred
     */
    public int read(byte buf[], int off, int len) throws IOException
    {
        int count;

        count = source.read(buf, off, len);
        if (logStream != null && count != -1)
        {
        	int coffs = off, clen = count;

        	if (!marked && pending > count) {
        		pending -= count;
        	} else {
        		if (marked) {
        			pending += count;
        		} else {
        			clen -= pending; 
        			coffs += count - clen;
        			pending = 0;
        		}
        		try {
        			logStream.write(buf, coffs, clen);
        		} catch (IOException ex) {
                    Trace.logError(decodeString(""), decodeString("") + logName, ex);
        			try {
        				logStream.close();
        				logStream = null;
                        Trace.logInfo(decodeString(""), decodeString("") + logName);
        			} catch (IOException ex2) {
                        Trace.logError(decodeString(""), decodeString("") + logName, ex2);
        			}
        		}
        	}
        }
        return count;
    }

    /**
     * This implementation of the corresponding InputStream method uses the
     * the corresponding method of the wrapped stream.
     * 
     * @exception IOException
     *                if there was no marked position to return to
     */
    public void reset() throws IOException
    {
        source.reset();
        marked = false;
    }

    /**
     * This implementation of the corresponding InputStream method uses the
     * the corresponding method of the wrapped stream. Skipped bytes are written
     * to the log stream as fill bytes.
     */
    public long skip(long n) throws IOException
    {
        long skipped = source.skip(n);
        if (skipped > 0 && logStream != null) {
        	if (!marked && pending > skipped) {
        		pending -= skipped;
        	} else {
        		long fill = skipped;
        		if (marked) {
        			pending += skipped;
        		} else {
        			fill -= pending;
        			pending = 0;
        		}
        		try {
        			while(fill > fillBuffer.length) {
        				logStream.write(fillBuffer);
        				fill -= fillBuffer.length;
        			}
        			logStream.write(fillBuffer, 0, (int)fill);
        		} catch (IOException ex) {
                    Trace.logError(decodeString(""), decodeString("") + logName, ex);
        			try {
        				logStream.close();
        				logStream = null;
                        Trace.logInfo(decodeString(""), decodeString("") + logName);
        			} catch (IOException ex2) {
                        Trace.logError(decodeString(""), decodeString("") + logName, ex2);
        			}
        		}
        	}
        }
        return skipped;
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
                    key = 70;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 12;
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
