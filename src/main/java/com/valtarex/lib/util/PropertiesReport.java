/*
 * Walks the directory tree under a base folder's source subfolder and, for each file that has a
 * twin at the same relative path under the target subfolder, runs a PropertiesCompare on the pair;
 * files without a twin get a printed notice instead. main prints a header, builds an instance,
 * then starts the recursive walk at the source root with an empty relative path. The constructor
 * sets the static base path, so it must run before listFiles builds any path.
 */
package com.valtarex.lib.util;

import java.io.File;
import java.util.Date;
import java.util.ResourceBundle;

public class PropertiesReport {
	private static String baseDir = "";
	private static String sourceDirName = "source";
	private static String targetDirName = "target";
	private String[] resFileNames;
	static ResourceBundle defaultBundle = null;
	static final String lineSeparator = System.getProperty("line.separator");
	public PropertiesReport(String dir) {
		// Adds a trailing slash if missing, so "/data" becomes "/data/" and later joins give
		// "/data/source" rather than "/datasource".
		baseDir = (dir.endsWith("/")) ? dir : (dir + "/");
	}
	public void setResFileNames(Object[] list_resFileNames) {
	    resFileNames = new String[list_resFileNames.length];
	    // Copies element by element; an element that is not a String makes arraycopy throw
	    // ArrayStoreException.
	    System.arraycopy(list_resFileNames, 0, resFileNames, 0, resFileNames.length);
	}
	public String[] getResFileNames() {
		return resFileNames;
	}
	private void generateReport(String source, String target) {
		PropertiesCompare comp = new PropertiesCompare(source, target, true, true, true, true);
		comp.performCompare();
		System.out.println(lineSeparator + lineSeparator);
	}
	private void listFiles(String parentPath,String relativePath) {
	    String reportDirPath = parentPath + relativePath;
        File reportDir = new File(reportDirPath);
        // For a path that is not a directory this yields null, and the check below then ends the
        // program before the loop runs.
        File[] files = reportDir.listFiles();
	    if (!reportDir.isDirectory()) {
	    System.out.println("Folder " + reportDirPath + " is not a folder");
		System.out.println("Nothing to report");
		System.exit(-1);
	    }
	    int i = 0;
	    File child = null;
	    for (; files != null && i < files.length; i++) {
	    	child = files[i];
            if (child.isFile()) {
		    // relativePath starts empty and gains "/name" per level, so with base "/data/" a file
		    // x in subfolder a maps to "/data/source/a/x" and "/data/target/a/x".
		    String srcFilePath = baseDir + sourceDirName + relativePath + "/"  + child.getName();
	        String tarFilePath = baseDir + targetDirName + relativePath + "/"  + child.getName();
		    File targetFile = new File(tarFilePath);
		    if (targetFile.exists()) {
	            generateReport(srcFilePath, tarFilePath);
		    } else {
		        System.out.println("No target file for "+child.getName() + decodeText(""));
		    }
	        continue;
			}
		    if (child.isDirectory()) {
                // Recurses with the same root and a longer relative path; subfolders are walked
                // even if target has no matching folder.
                listFiles(parentPath,relativePath + "/" + child.getName());
		    }
        }
	}
	
	public static void main (String args[]) {
        if (args == null || args.length!=1) {
	        System.out.println(lineSeparator + "Usage: java com.valtarex.lib.util.PropertiesReport <folder holding source/ and target/>"
			           + lineSeparator);
	        return;
        }
		
		System.out.println("Properties report");
		System.out.println("=================");
		System.out.println("Date: " + (new Date()).toString());
		System.out.println("Each properties file under source/ compared with its twin under target/"
		                  + lineSeparator);
		PropertiesReport inst = new PropertiesReport(args[0]);
        inst.listFiles(baseDir + sourceDirName,"");        
	}
	
	private static String decodeText(String source) {
		char[] chars = source.toCharArray();
		int keyLength = 5;
		for (int i = 0, size = chars.length; i < size; i++) {
	        int modi = i % keyLength;
        	char chardo = chars[i];
			int ideode = 64;
            switch (modi) {
        	case 0:
				ideode = 'a';
        		break;
        	case 1:
				ideode = 'y';
        		break;
        	case 2:
				ideode = 20;
        		break;
        	case 3:
				ideode = new String("l").compareTo("s")>0?'[':')';
        		break;
        	default:
                ideode = 64;
        	}
			chars[i] = (char) (chardo ^ ideode);
		}
		return new String(chars);
	}

}
