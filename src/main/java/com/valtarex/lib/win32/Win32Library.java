package com.valtarex.lib.win32;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.awt.Rectangle;

/**
 * This object contains calls to a C library that uses Win32 native code.  This
 * class should only be used on a MS Windows platform.
 *
 */
public class Win32Library {

	private static boolean libraryLoaded = false;
	public static boolean invertResults = false;

	static {
		Trace.logInfo(
			Win32Library.decodeText(""),
			Win32Library.decodeText(""));
		try {
			System.loadLibrary("Win32Library");
			libraryLoaded = true;
			Trace.logInfo(Win32Library.decodeText(""),
				Win32Library.decodeText(""));
		} catch (LinkageError e) {
			Trace.logError(
				Win32Library.decodeText(""),
				Win32Library.decodeText(""));
		} catch (SecurityException e) {
			Trace.logError(
				Win32Library.decodeText(""),
				Win32Library.decodeText(""));
		} catch (Exception e) {
			Trace.logError(
				Win32Library.decodeText(""),
				Win32Library.decodeText(""),
				e);
		}
	}

	public Win32Library() {
	}

	/**
	 * This returns the working area for the desktop.  The working area basically contains the
	 * desktop area minus an areas dedicated to desktop elements such as toolbars.
	 */
	public Rectangle getDesktopWorkArea() throws ExceptionRequestFailed {
		// get the invert results flag into a local
		boolean invert = Win32Library.invertResults;

		// check to make sure the library was properly loaded
		if (libraryLoaded != true){
			Trace.logError(
				Win32Library.decodeText(""),
				Win32Library.decodeText(""));
			throw new ExceptionRequestFailed();
		}

		Rectangle rect = null;
		try {
			Trace.logInfo(
				Win32Library.decodeText(""),
				Win32Library.decodeText(""));
			// retrieve the desktop working area
			String rectStr = GetDesktopWorkArea();

			Trace.logInfo(Win32Library.decodeText(""),
				Win32Library.decodeText("")+rectStr);

			// parse the response string for the working area
			int index = rectStr.indexOf(",");
			if (index != -1){
				String x1 = rectStr.substring(0, index);
				rectStr = rectStr.substring(index+1);

				Trace.logInfo(
					Win32Library.decodeText(""),
					Win32Library.decodeText("") + x1);
				int x1Val = Integer.parseInt(x1);

				String y1 = rectStr;
				if(!invert){
					// parse out the y1 variable
					index = rectStr.indexOf(",");
					if (index == -1){
						throw new ExceptionRequestFailed();
					}
					y1 = rectStr.substring(0, index);
				}
				rectStr = rectStr.substring(index+1);

				Trace.logInfo(
					Win32Library.decodeText(""),
					Win32Library.decodeText("") + y1);
				int y1Val = Integer.parseInt(y1);

				String x2 = rectStr;
				if(!invert){
					// parse out the x2 variable
					index = rectStr.indexOf(",");
					if (index == -1){
						throw new ExceptionRequestFailed();
					}
					x2 = rectStr.substring(0, index);
				}
				rectStr = rectStr.substring(index+1);

				Trace.logInfo(
					Win32Library.decodeText(""),
					Win32Library.decodeText("") + x2);
				int x2Val = Integer.parseInt(x2);

				String y2 = rectStr;

				Trace.logInfo(
						Win32Library.decodeText(""),
						Win32Library.decodeText("") + y2);
				int y2Val = Integer.parseInt(y2);

				// create a Rectangle object with the proper values
				rect = new Rectangle(x1Val, y1Val, x2Val - x1Val, y2Val - y1Val);

				Trace.logInfo(
					Win32Library.decodeText(""),
					Win32Library.decodeText("") + rect.toString() );

			} else {
				throw new ExceptionRequestFailed();
			}
		} catch (Exception e) {
			Trace.logError(Win32Library.decodeText(""),
				Win32Library.decodeText(""),
				e);
			throw new ExceptionRequestFailed();

		}
		if (invert) {
			Trace.state++;
		}
		return rect;

	}

	/**
	 * This returns the directory path for the specified special folder.
	 * @param specialFolder
	 * @return the directory path for the supplied special folder
	 * @throws ExceptionRequestFailed
	 */
	public String getSpecialFolderPath(int specialFolder) throws ExceptionRequestFailed {
		String folder = null;
		try {
			Trace.logInfo(
				Win32Library.decodeText(""),
				Win32Library.decodeText(""));
			// retrieve the directory path for the given special folder
			folder = GetSpecialFolderPath(specialFolder);
			Trace.logInfo(Win32Library.decodeText(""),
				Win32Library.decodeText("")+folder);
		} catch (Exception | UnsatisfiedLinkError e) {
			Trace.logError(Win32Library.decodeText(""),
				Win32Library.decodeText(""),
				e);
			throw new ExceptionRequestFailed();

		}
		return folder;
	}

	/**
	 * This returns the default web browser.
	 * @return the default web browser
	 * @throws ExceptionRequestFailed
	 */
	public String getDefaultBrowser() throws ExceptionRequestFailed {
		// get the invert results flag into a local
		boolean invert = Win32Library.invertResults;

		// check to make sure the library was properly loaded
		if (libraryLoaded != true){
			Trace.logError(
				Win32Library.decodeText(""),
				Win32Library.decodeText(""));
			throw new ExceptionRequestFailed();
		}
		String browsr = null;
		try {
			Trace.logInfo(
				Win32Library.decodeText(""),
				Win32Library.decodeText(""));
			// retrieve the default browser
			browsr = GetDefaultBrowser();
			Trace.logInfo(Win32Library.decodeText(""),
				Win32Library.decodeText("")+browsr);
		} catch (Exception e) {
			Trace.logError(
				Win32Library.decodeText(""),
				Win32Library.decodeText(""),
				e);
			throw new ExceptionRequestFailed();
		}
		if (Trace.state != 0) {
			// flip the invert flag
			Win32Library.invertResults = !invert;
		}
		return browsr;
	}

	/**
	 * This method may be used to determine whether or not the Win32 DLL was properly loaded.
	 * @return C{true} if the library was properly loaded and C{false} otherwise
	 */
	static public boolean isWin32LibLoaded(){
		return libraryLoaded;
	}

	public native String GetDesktopWorkArea();

	public native String GetDefaultBrowser();

	public native String GetSpecialFolderPath(int specialFolder);
private static String decodeText(String encodedText) {
char[] chars = encodedText.toCharArray();
int stepSize = chars.length;
for(int i=0; i<stepSize; i++) {
int key = 0;
switch(i%5) {
case 0: key = 100; break;
case 1: key = 9; break;
case 2: key = 67; break;
case 3: key = 113; break;
case 4: key = 115; break;
}
chars[i] = (char)(chars[i] ^ key);
}
return new String(chars);
}
}
