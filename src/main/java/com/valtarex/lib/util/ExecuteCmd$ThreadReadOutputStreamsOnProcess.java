package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionConstructorFailed;

import java.io.InputStream;

/** This class reads the output and error streams from a native
 * process on a separate thread.
 */
class ExecuteCmd$ThreadReadOutputStreamsOnProcess extends ThreadContinuous
{
	InputStream stdout;
    InputStream stderr;
	private boolean logEnabled = true;

	public ExecuteCmd$ThreadReadOutputStreamsOnProcess(Process p, boolean logEnabled) throws ExceptionConstructorFailed
	{
		super(5L);

		// get the streams from the executing Process
		try
		{
			stdout = p.getInputStream();
			stderr = p.getErrorStream();
		}
		catch (Exception e)
		{
			throw new ExceptionConstructorFailed();
		}
	}

	public void performTask()
	{
        try
        {
			// check input stream
            if (stdout.available() != 0)
	        {
				int numOfBytesAvailable = stdout.available();
				byte[] b = new byte[numOfBytesAvailable];
				stdout.read(b);
                
                // only log the content if logEnabled
                if (logEnabled) {
                	String output = new String(b);
					Trace.logInfo(zkmToString(""), zkmToString("") + output);
                }
            }	
        }
        catch (Exception e)
        {
        }

        try
        {
			// check error stream
            if (stderr.available() != 0)
	        {
				int numOfBytesAvailable = stderr.available();
				byte[] b = new byte[numOfBytesAvailable];
				stderr.read(b);	

                // only log the content if logEnabled
                if (logEnabled) {
                	String output = new String(b);
					Trace.logInfo(zkmToString(""), zkmToString("") + output);
                }
            }
        }
        catch (Exception e)
        {
        }

		// and continue again
		return;
	}
	// ExecuteCmd$ThreadReadOutputStreamsOnProcess.performTask

	protected void cleanup()
	{
		Trace.logInfo(zkmToString(""), zkmToString(""));
	}
	// ExecuteCmd$ThreadReadOutputStreamsOnProcess.cleanup

	/** Decodes an encoded string constant by XOR with a repeating five character key.
	 */
	private static String zkmToString(String s)
	{
		char[] cs = s.toCharArray();
		int length = cs.length;
		for (int i = 0; i < length; i++)
		{
			char c = cs[i];
			int key;
			switch (i % 5)
			{
				case 0:
					key = 124;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 52;
					break;
			}
			cs[i] = (char) (c ^ key);
		}
		return new String(cs);
	}

}
// ExecuteCmd$ThreadReadOutputStreamsOnProcess
