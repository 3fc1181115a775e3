/*
 * Maps the JVM's os.name property to a short lowercase OS identifier and answers per-platform
 * checks from it. getOsId and getOsName share one cached value, so whichever of them first stores
 * a value fixes what both return afterwards. The isWindows, isSolaris, isLinux and isMacIntosh
 * checks all go through getOsId.
 */
package com.valtarex.lib.util;

public class OS
{
    /**
     * Shared by getOsId and getOsName; stays null until one of them recognises the OS name, and is
     * never reset.
     */
    protected static String cachedOsValue = null;
    /**
     * returns a string identifying the OS
     * @return the cached OS identifier, or null if none matched
     */
    public static Object getOsId() {
        if (OS.cachedOsValue == null) {
            // Lower-casing allows substring matches, e.g. "Windows 10" contains "windows" and
            // gives "windows", and "SunOS" gives "solaris"; the first test that matches wins.
            String os = (System.getProperty("os.name")).toLowerCase();

            if (os.indexOf("windows") != (-1))
                OS.cachedOsValue = "windows";
            else
            if (os.indexOf("sunos") != (-1))
                OS.cachedOsValue = "solaris";
            else
            if (os.indexOf("linux") != (-1))
                OS.cachedOsValue = "linux";
            else
            if (os.indexOf("mac") != (-1))
                OS.cachedOsValue = "mac";
            else
            if (os.indexOf("aix") != (-1))
                OS.cachedOsValue = "aix";
        }
        // Null when no test matched; null is not cached, so the next call reads the property
        // again.
        return OS.cachedOsValue;
    }
    /**
     * returns a string identifying the OS name
     * @return the cached OS name, or null if none matched
     */
    public static Object getOsName() {
        if (OS.cachedOsValue == null) {
            String os = System.getProperty("os.name");

            // Unlike getOsId, these are whole-name matches: "Mac OS X" gives "mac", but "Windows
            // 10" matches none and leaves the cache null.
            if(os.equalsIgnoreCase("Linux"))
                 OS.cachedOsValue = "linux";
            else if(os.equalsIgnoreCase("SunOS"))
                 OS.cachedOsValue = "solaris";
            else if(os.equalsIgnoreCase("Mac OS X"))
                 OS.cachedOsValue = "mac";
        }
        return OS.cachedOsValue;
    }

    public static boolean isWindows()
    {
      // An OS name that getOsId does not recognise makes it return null, so the equals call
      // throws; the catch turns that into false, and the other checks do the same.
      try  {
        return (OS.getOsId().equals("windows")) ? true : false;
      }
      catch(NullPointerException ex) {
        return false;
      }
    }
        public static boolean isSolaris()
        {
            try
            {
                return (OS.getOsId().equals("solaris"));

            }

            catch(java.lang.NullPointerException ex)
            {
              	return false;
            }
        }
          public static boolean isLinux()
        {
        try
            {
             return (OS.getOsId().equals("linux"));

            }

        catch(java.lang.NullPointerException ex)
            {
             return false;
            }
        }
          public static boolean isMacIntosh()
        {
        try
            {
             return (OS.getOsId().equals("mac"));

            }

        catch(java.lang.NullPointerException ex)
            {
             return false;
            }
        } 
        // XOR-decodes an obfuscated string literal with a five-value rolling key
        private static String decodeText(String input) {
            final int key0 = 26;
            final int key1 = 79;
            final int key2 = 65;
            final int key3 = 75;
            final int key4 = 114;
            char[] chars = input.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = key0;
                        break;
                    case 1:
                        key = key1;
                        break;
                    case 2:
                        key = key2;
                        break;
                    case 3:
                        key = key3;
                        break;
                    default:
                        key = key4;
                        break;
                }
                chars[index] ^= key;
            }
            return new String(chars);
        
    }
 }
