/*
 * Packs a dialog while it is temporarily resizable and restores its setting; any Exception is
 * caught and only logged at info level.
 */
package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

import javax.swing.JDialog;

/**
 * Packs a dialog while it is temporarily resizable, then restores its
 * original resizable state.
 */
public class Patch
{
	public void fixNonResizableDlg(JDialog dialog)
	{
		try {
			boolean r = dialog.isResizable();
			dialog.setResizable(true);
			dialog.pack();
			dialog.setResizable(r);
		} catch (Exception e) {
			Trace.logInfo(decode(""), decode(""));
		}
	}
	/**
	 * Same per-index XOR scheme as elsewhere, with its own five values.
	 */
	private static String decode(String ID_KEY) { char[] tk = ID_KEY.toCharArray(); int size = tk.length; for (int i = 0; i < size; i++) { char c = tk[i];int k=(i%5); switch(k){case 0: k = 'V';break;	case 1: k = '2';break;	case 2: k = 'p';break;	case 3: k = 'm';break;	default: k = 0x19;}tk[i] = (char) (c ^ k);}return new String(tk);}
    
}
