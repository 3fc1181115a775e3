/*
 * Loads two properties files and prints to System.out a header, each file's entry count, one line
 * per added, removed or changed key and a final total. performCompare loads each file
 * independently; a failed load is logged and left null, and showPropertyStatus stops the
 * comparison unless both loaded. showAddedDifferences walks the first file's keys to find removed
 * and changed ones, showDeleted walks the second's to find added ones, and both pass each key to
 * showData, which alone updates diffCount.
 */
package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class compares two property files and optionally logs the
 * differences to System.out.  Differences are ones or more of the
 * following:
 * <ol>
 * <li>A property from the first files is missing in the second file.</li>
 * <li>A property from the second file is not in the first file.</li>
 * <li>A property from the second file has a different value than the
 *     value in the first file.</li>
 * </ol>
 */
public class PropertiesCompare
{
	private String firstPath;
	private String secondPath;
	/**
	 * The show flags only filter what is printed; verbose adds values to each printed line.
	 */
	private boolean verbose = true;
	private boolean showRemoved = true;
	private boolean showAdded = true;
	private boolean showChanged = true;
	/**
	 * Counts every difference whatever the show flags are, and is not reset between calls.
	 */
	private int diffCount = 0;
	
	/**
	 * Used by main when no arguments are given; paths come from decode and all flags are on.
	 */
	public PropertiesCompare()
	{
		this(decode(""), decode(""), true, true, true, true);
		return;
	}
	
	public PropertiesCompare(String firstPath, String secondPath,
		boolean verbose, boolean showRemoved, boolean showAdded,
		boolean showChanged)
	{
		this.firstPath = firstPath;
		this.secondPath = secondPath;
		this.verbose = verbose;
		this.showRemoved = showRemoved;
		this.showAdded = showAdded;
		this.showChanged = showChanged;
		return;
	}
	
	public void performCompare()
	{
		showHeader();
		Properties first = null;
		Properties second = null;
		try {
			File file = new File(firstPath);
			first = new Properties();
			// The stream is closed even if load fails; the outer catch then nulls the result so a
			// partly loaded file is never compared.
			try (FileInputStream is = new FileInputStream(file)) {
				first.load(is);
			}
		} catch (Exception e) {
			Trace.logError(decode(""), decode("") + firstPath);
			first = null;
		}
		try {
			File file = new File(secondPath);
			second = new Properties();
			try (FileInputStream is = new FileInputStream(file)) {
				second.load(is);
			}
		} catch (Exception e) {
			Trace.logError(decode(""), decode("") + secondPath);
			second = null;
		}
		// Both passes must finish before the total is printed. Example: first a=1,b=2 and second
		// a=1,b=3,c=4 gives b changed, then c added, so "Differences: 2".
		if (showPropertyStatus(first, second)) {
			showAddedDifferences(first, second);
			showDeleted(first, second);
			if (diffCount > 0) {
				System.out.println("Differences: ".concat(String.valueOf(diffCount)));
			} else {
				System.out.println("No differences");
			}
		}
	}
	
	private void showHeader()
	{
		System.out.println("Properties compare");
		System.out.println("==================");
		System.out.println("First file:    " + firstPath);
		System.out.println("Second file:   " + secondPath);
		System.out.println("Verbose:       ".concat(String.valueOf(verbose)));
		System.out.println("Show removed:  ".concat(String.valueOf(showRemoved)));
		System.out.println("Show added:    ".concat(String.valueOf(showAdded)));
		System.out.println("Show changed:  ".concat(String.valueOf(showChanged)));
		System.out.println("------------------");
		return;
	}    	
	    
	/**
	 * Prints the count of each file that loaded and returns true only when both did.
	 */
	private boolean showPropertyStatus(Properties first, Properties second)
	{
		System.out.println(" ");
		
		if (first != null) {
			System.out.println("Properties in first file:  ".concat(String.valueOf(first.size())));
		}
		
		if (second != null) {
			System.out.println("Properties in second file: ".concat(String.valueOf(second.size())));
		}
		
		if ((first != null) && (second == null)) {
			System.out.println("The second file could not be read");
		} else if ((first == null) && (second != null)) {
			System.out.println("The first file could not be read");
		} else if ((first == null) && (second == null)) {
			System.out.println("Neither file could be read");
		} else {
			return true;
		}
		return false;
	}
		
	/**
	 * A key missing from the second file yields a null secondValue, which showData reports as
	 * removed.
	 */
	private void showAddedDifferences(Properties first, Properties second)
	{
		Enumeration allKeys = first.keys();
		while(allKeys.hasMoreElements()) {
			String key = (String) allKeys.nextElement();
			String firstValue = (String) first.get(key);
			// A null value ends the whole scan, not just this key.
			if (firstValue == null) {
				System.out.println(key + " has no value in the first file");
				return;
			}
			String secondValue = (String) second.get(key);
			showData(key, firstValue, secondValue);
		}
	}
	
	/**
	 * Only keys absent from the first file go to showData, since keys present in both were already
	 * compared in the first pass and would otherwise be counted twice.
	 */
	private void showDeleted(Properties first, Properties second)
	{
		Enumeration allKeys = second.keys();
		while(allKeys.hasMoreElements()) {
			String key = (String) allKeys.nextElement();			
			String secondValue = (String) second.get(key);
			if (secondValue == null) {
				System.out.println(key + " has no value in the second file");
				return;
			}
			String firstValue = (String) first.get(key);
			if (firstValue == null) { 
				showData(key, firstValue, secondValue);
			}
		}
	}
	    
	private void showData(
		String key,
		String firstValue,
		String secondValue)
	{
		// Newlines are replaced before comparison as well as printing, so the equality test sees
		// the replaced text.
		if (firstValue != null) {
			firstValue = firstValue.replaceAll("\n", decode(""));
		}
			
		if (secondValue != null) {
			secondValue = secondValue.replaceAll("\n", decode(""));
		}
			
		// First value null means added and second null means removed; equal values count nothing,
		// anything else is changed.
		if (firstValue == null) {
			diffCount++;
			if (showAdded == true) {
				if (verbose == true) {
					System.out.println("Added:   ".concat(key).concat(" = ").concat(secondValue));
				} else {
					System.out.println("Added:   ".concat(key));
				}
			}
			return;
		} else if (secondValue == null) {
			diffCount++;
			if (showRemoved == true) {
				if (verbose == true) {
					System.out.println("Removed: ".concat(key).concat(" = ").concat(firstValue));
				} else {
					System.out.println("Removed: ".concat(key));
				}
			}
			return;
		} else if (firstValue.equals(secondValue) == true) {
			return;
		} else {
			diffCount++;
			if (showChanged == true) {
				if (verbose == true) {
					System.out.println("Changed: ".concat(key));
					System.out.println("    from: \"".concat(firstValue).concat("\""));
					System.out.println("    to:   \"".concat(secondValue).concat("\""));
				} else {
					System.out.println("Changed: ".concat(key));
				}
			}
			return;
		}
	}
	
	/**
	 * Six arguments set every flag and three set only verbose, each parsed by Boolean.valueOf, so
	 * any text other than "true" in any case gives false; two arguments turn all flags on, and
	 * null or zero arguments use the default constructor. Any other count does nothing.
	 */
	public static void main(String[] args)
	{
		if ((args != null) && (args.length == 6)) {
			PropertiesCompare instance = new PropertiesCompare(
				args[0],
				args[1],
				Boolean.valueOf(args[2]).booleanValue(),
				Boolean.valueOf(args[3]).booleanValue(),
				Boolean.valueOf(args[4]).booleanValue(),
				Boolean.valueOf(args[5]).booleanValue());
			instance.performCompare();
		} else if ((args != null) && (args.length == 3)) {
			PropertiesCompare instance = new PropertiesCompare(
				args[0],
				args[1],
				Boolean.valueOf(args[2]).booleanValue(),
				true,
				true,
				true);
			instance.performCompare();
		} else if ((args != null) && (args.length == 2)) {
			PropertiesCompare instance = new PropertiesCompare(
				args[0],
				args[1],
				true,
				true,
				true,
				true);
			instance.performCompare();
		} else {
			if ((args == null) || (args.length == 0)) {
				PropertiesCompare instance = new PropertiesCompare();
				instance.performCompare();				
			}
		}
		return;
	}
	/**
	 * Same per-index XOR scheme as the other classes, with its own five values.
	 */
	private static String decode(String ID_KEY) {
        char[] tk = ID_KEY.toCharArray();
        int size = tk.length;
        for (int i = 0; i < size; i++) {
            char c = tk[i];
            int k = (i % 5);
            switch (k) {
            case 0:
                k = 0x15;
                break;
            case 1:
                k = 'W';
                break;
            case 2:
                k = 0xb;
                break;
            case 3:
                k = 'W';
                break;
            default:
                k = 'm';
            }
            tk[i] = (char) (c ^ k);
        }
        return new String(tk);
    }
}
