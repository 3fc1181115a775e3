/*
 * Checks a plain condition, a condition with a message, or which thread is running, and reports
 * any failure to Trace.logError together with a new Throwable. While
 * JDialogTraceSettings.debugState is 0, each check returns early unless setEnabled(true) has been
 * called, and otherwise the condition alone decides the outcome.
 */
package com.valtarex.lib.debug;

import javax.swing.SwingUtilities;

/**
 * Runtime assertions that report failures through {@link Trace} while they are
 * enabled.
 */
public class Assert
{
	protected static boolean enabled = false;

	private static void fail(Object message)
	{
		// The new Throwable carries the caller's stack into the log, and String.valueOf turns a
		// null message into the text "null".
		Trace.logError(zkmToString(""), String.valueOf(message), new Throwable());
	}

	public static void assertion(boolean assertion)
	{
		boolean result = enabled;
		if (JDialogTraceSettings.debugState == 0)
		{
			if (!result)
				return;
			result = assertion;
		}
		if (!result)
			fail(null);
	}

	public static void assertion(boolean assertion, Object message)
	{
		boolean result = enabled;
		if (JDialogTraceSettings.debugState == 0)
		{
			if (!result)
				return;
			result = assertion;
		}
		if (!result)
			fail(message);
	}

	public static void isNotEventDispatchThread()
	{
		boolean result = enabled;
		if (JDialogTraceSettings.debugState == 0)
		{
			if (!result)
				return;
			// Here true means failure, so this check passes only when it is called off the Swing
			// event dispatch thread.
			result = SwingUtilities.isEventDispatchThread();
		}
		if (result)
			fail(zkmToString(""));
	}

	public static void isEventDispatchThread()
	{
		boolean result = enabled;
		if (JDialogTraceSettings.debugState == 0)
		{
			if (!result)
				return;
			result = SwingUtilities.isEventDispatchThread();
		}
		if (!result)
			fail(zkmToString(""));
	}

	public static void setEnabled(boolean enable)
	{
		enabled = enable;
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String zkmToString(String s)
	{
		// Each character is XORed with one of five keys chosen by its index modulo 5; for example,
		// index 6 uses the key for position 1. Applying the method twice returns the input.
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++)
		{
			char c = chars[i];
			int key;
			switch (i % 5)
			{
				case 0:
					key = 53;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars);
	}
}
