package com.valtarex.lib.util;

public class OS
{
    protected static String cachedOsValue = null;
    /**
     * returns a string identifying the OS
     * @return the cached OS identifier, or null if none matched
     */
    public static Object getOsId() {
        if (OS.cachedOsValue == null) {
            String os = (System.getProperty(decodeText(""))).toLowerCase();

            if (os.indexOf(decodeText("")) != (-1))
                OS.cachedOsValue = decodeText("");
            else
            if (os.indexOf(decodeText("")) != (-1))
                OS.cachedOsValue = decodeText("");
            else
            if (os.indexOf(decodeText("")) != (-1))
                OS.cachedOsValue = decodeText("");
            else
            if (os.indexOf(decodeText("")) != (-1))
                OS.cachedOsValue = decodeText("");
            else
            if (os.indexOf(decodeText("")) != (-1))
                OS.cachedOsValue = decodeText("");
        }
        return OS.cachedOsValue;
    }
    /**
     * returns a string identifying the OS name
     * @return the cached OS name, or null if none matched
     */
    public static Object getOsName() {
        if (OS.cachedOsValue == null) {
            String os = System.getProperty(decodeText(""));

            if(os.equalsIgnoreCase(decodeText("")))
                 OS.cachedOsValue = decodeText("");
            else if(os.equalsIgnoreCase(decodeText("")))
                 OS.cachedOsValue = decodeText("");
            else if(os.equalsIgnoreCase(decodeText("")))
                 OS.cachedOsValue = decodeText("");
        }
        return OS.cachedOsValue;
    }

    public static boolean isWindows()
    {
      try  {
        return (OS.getOsId().equals(decodeText(""))) ? true : false;
      }
      catch(NullPointerException ex) {
        return false;
      }
    }
        public static boolean isSolaris()
        {
            try
            {
                return (OS.getOsId().equals(decodeText("")));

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
             return (OS.getOsId().equals(decodeText("")));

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
             return (OS.getOsId().equals(decodeText("")));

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
