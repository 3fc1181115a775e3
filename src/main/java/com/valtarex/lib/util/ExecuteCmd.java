package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionConstructorFailed;
import com.valtarex.lib.exceptions.ExceptionFileNotFound;
import com.valtarex.lib.exceptions.ExceptionFileNotReadable;
import com.valtarex.lib.exceptions.ExceptionNotAFile;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** This class executes a program in a separate process.
 */
public class ExecuteCmd
{
	/** resources holding the shell command templates used to open a native window */
	static ResourceManager resources = ResourceManager.getManager("com.valtarex.lib.util.ExecuteCmd");

	/** System property value used to choose how a native window is opened. */
	private static String osName = System.getProperty("os.name");

	/** Executes a command in a new native process and returns the exit code upon its completion.
	 * A separate thread continuously reads the stdout and stderr streams of the native process.
	 * This thread is stopped when the command returns.
	 * @param command The location of the command to be executed. If it is an absolute path,
	 * it is checked for existence, for being a file and for being readable.
	 * @param arguments The command line arguments to the program. A null value is treated
	 * as an empty string.
	 * @param inAnyNativeWindow If true, this will execute the command in a new native
	 * window, chosen by the current OS. If false, the command is executed directly.
	 * @param requiresElevateHelper Passed on to the thread that reads the output streams.
	 * @return the exit code of the process.
	 * @exception ExceptionRequestFailed if we could not exec the command or wait for it.
	 * @exception ExceptionFileNotFound if the command was not specified or the command file was not found.
	 * @exception ExceptionNotAFile If the command is not a file
	 * @exception ExceptionFileNotReadable If the command is not readable
	 */
	public static int execute(	String command,
										String arguments,
										boolean inAnyNativeWindow,
										boolean requiresElevateHelper) throws ExceptionRequestFailed,
																							ExceptionFileNotFound,
																							ExceptionNotAFile,
																							ExceptionFileNotReadable
	{
		// this should never happen, but check for it anyway
		if ((command == null) || (command.length() <= 0))
		{
			throw new ExceptionFileNotFound(zkmToString(""), new File(""));
		}

		// arguments should never be null, but just in case, set to an empty string to be safe
		if (arguments == null)
		{
			arguments = "";
		}
		Trace.logInfo(zkmToString(""), zkmToString("") + command + zkmToString("") + arguments + "");

		// make sure the file is readable
		verify(command);

		int returnCode = 0;
		Process p = null;
		ThreadReadOutputStreamsOnProcess readOutput = null;

		// execute the command
		try
		{
			// not in a native window, so treat it just like a regular program
			if (inAnyNativeWindow != true)
			{
				String commandString = buildFullCommand(command, arguments, false);
				Trace.logInfo(zkmToString(""), zkmToString("") + commandString + "");

				// use the built-in Java Runtime class to execute the command
				p = Runtime.getRuntime().exec(commandString);
			}
			else
			{
				Trace.logInfo(zkmToString(""), zkmToString("") + osName);

				if (osName.startsWith("Windows"))
				{
					p = executeInCmdWindowOnWindows(command, arguments);
				}
				else if (osName.startsWith("Linux"))
				{
					p = executeInCmdWindowOnLinux(command, arguments);
				}
				else
				{
					p = executeInCmdWindowOnUnix(command, arguments);
				}
			}

			// now start the thread to read the stdout and stderr streams on the process
			try
			{
				readOutput = new ThreadReadOutputStreamsOnProcess(p, requiresElevateHelper);
				readOutput.start();
				Trace.logInfo(zkmToString(""), zkmToString(""));
			}
			catch (ExceptionConstructorFailed cf1)
			{
				Trace.logError(zkmToString(""), zkmToString(""));
			}

			// wait for the Java Process to complete
			returnCode = p.waitFor();

			Trace.logInfo(zkmToString(""), zkmToString("") + command + zkmToString("") + returnCode);
		}
		catch (Exception e)
		{
			Trace.logError(zkmToString(""), zkmToString(""), e);
			if (readOutput != null)
			{
				readOutput.stopThread();
				readOutput = null;
			}
			throw new ExceptionRequestFailed(e);
		}

		if (readOutput != null)
		{
			readOutput.stopThread();
			readOutput = null;
		}

		return returnCode;
	}

	/** Executes command in a new native console window.
	 */
	private static Process executeInCmdWindowOnWindows(String command, String arguments) throws IOException
	{
		// construct the full command string
		final String commandString = buildFullCommand(command, arguments, true);
		Trace.logInfo(zkmToString(""), zkmToString("") + commandString + "");

		// use the built-in Java Runtime class to execute the command
		return Runtime.getRuntime().exec("cmd /c start " + commandString + "");
	}

	/** Executes command in a new native console window.
	 */
	private static Process executeInCmdWindowOnUnix(String command, String arguments) throws IOException
	{
		// construct the full command string (command arguments)
		final String commandString = buildFullCommand(command, arguments, false);
		Trace.logInfo(zkmToString(""), zkmToString("") + commandString + "");

		// put the command string into the shell command template from the resources
		final String shellCommandString = resources.getString("shell.unix").replace("COMMAND", commandString);
		Trace.logInfo(zkmToString(""), zkmToString("") + shellCommandString + "");

		// use the built-in Java Runtime class to execute the command
		return Runtime.getRuntime().exec(shellCommandString);
	}

	/** Executes command in a new native console window.
	 */
	private static Process executeInCmdWindowOnLinux(String command, String arguments) throws IOException
	{
		// construct the full command string (command arguments)
		final String commandString = buildFullCommand(command, arguments, false);
		Trace.logInfo(zkmToString(""), zkmToString("") + commandString + "");

		// put the command string into the shell command template from the resources
		final String shellCommandString = resources.getString("shell.linux").replace("COMMAND", commandString);
		Trace.logInfo(zkmToString(""), zkmToString("") + shellCommandString + "");

		// use the built-in Java Runtime class to execute the command
		return Runtime.getRuntime().exec(shellCommandString);
	}

	/** Builds the full command string to execute from command and arguments.
	 */
	private static String buildFullCommand(String command, String arguments, boolean onWindows)
	{
		String commandString;

		// on Windows, a command containing a space is marked up, split after the drive letter if it has one
		if (onWindows)
		{
			int firstSpace = command.indexOf(' ');
			if (firstSpace >= 0)
			{
				int drive = command.indexOf(':');
				if (drive >= 0)
				{
					String prefix = command.substring(0, drive + 1);
					if (command.length() > drive + 1)
					{
						int endofcmd = command.length();
						command = prefix + "\"" + command.substring(drive + 1, endofcmd) + "\"";
					}
					else
					{
						command = prefix;
					}
				}
				else
				{
					command = "\"" + command + "\"";
				}
			}
		}

		commandString = command + " " + arguments;

		// return the command string
		return commandString;
	}

	/** This method is here to catch potential problems with executing the command,
	 * like a missing file and permissions.
	 * @param myCompletePathName The path of the command. A relative path is not checked.
	 * @exception ExceptionFileNotFound If this file was not found
	 * @exception ExceptionNotAFile If myCompletePathName is not a file
	 * @exception ExceptionFileNotReadable If myCompletePathName is not readable
	 */

	public static void verify(String myCompletePathName) throws	ExceptionRequestFailed,
																				ExceptionFileNotFound,
																				ExceptionNotAFile,
																				ExceptionFileNotReadable
	{
		Trace.logInfo(zkmToString(""), zkmToString("") + myCompletePathName + "");
		File thisFile = new File(myCompletePathName);

		// relative paths are not checked
		if (thisFile.isAbsolute() != true)
		{
			Trace.logInfo(zkmToString(""), zkmToString(""));
			return;
		}

		if (thisFile.exists() != true)
		{
			Trace.logInfo(zkmToString(""), zkmToString("") + myCompletePathName + "");
			throw new ExceptionFileNotFound(zkmToString(""), thisFile);
		}
		if (thisFile.isFile() != true)
		{
			Trace.logInfo(zkmToString(""), zkmToString("") + myCompletePathName + "");
			throw new ExceptionNotAFile(zkmToString(""), thisFile);
		}
		if (thisFile.canRead() != true)
		{
			Trace.logInfo(zkmToString(""), zkmToString("") + myCompletePathName + "");
			throw new ExceptionFileNotReadable(zkmToString(""), thisFile);
		}
	}
	// ExecuteCmd.verify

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
					key = 101;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 84;
					break;
				default:
					key = 35;
					break;
			}
			cs[i] = (char) (c ^ key);
		}
		return new String(cs);
	}

	/** This class reads the output and error streams from a native
	 * process on a separate thread.
	 */
	static class ThreadReadOutputStreamsOnProcess extends ThreadContinuous
	{
		InputStream stdout;
	    InputStream stderr;
		private boolean logEnabled = true;

		public ThreadReadOutputStreamsOnProcess(Process p, boolean logEnabled) throws ExceptionConstructorFailed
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
		// ExecuteCmd.ThreadReadOutputStreamsOnProcess.performTask

		protected void cleanup()
		{
			Trace.logInfo(zkmToString(""), zkmToString(""));
		}
		// ExecuteCmd.ThreadReadOutputStreamsOnProcess.cleanup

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
	// ExecuteCmd.ThreadReadOutputStreamsOnProcess
}
