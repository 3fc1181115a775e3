/*
 * Resolves a class by name, first through the loader behind Class.forName(String) and, if that
 * throws, through the current thread's context class loader, logging each failure.
 */
package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

public class ClassLoading 
{
  public static Class forName (String name) throws ClassNotFoundException
  {
    Class result = null;

    try { result = Class.forName (name); }
    catch (Exception e)
    {
      Trace.logInfo (
        ClassLoading.decode (""), 
        ClassLoading.decode ("") + name + 
        ClassLoading.decode (""));
    }

    // result stays null only when the first lookup threw, so the context loader is tried only as a
    // fallback.
    if (result == null) 
    {
      try { result = Class.forName (name, true, Thread.currentThread().getContextClassLoader()); }
      catch (Exception e)
      {
        Trace.logInfo (
          ClassLoading.decode (""), 
          ClassLoading.decode ("")+name);
          
        // When both lookups fail, the caller gets a ClassNotFoundException holding just the name,
        // not the caught exception.
        throw new ClassNotFoundException(name);
      }
    }        
    
    return result;
  }

  // reverses the XOR obfuscation of string constants
  private static String decode(String s)
  {
    char chars[] = s.toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      // Each character is XORed with one of five values chosen by its position mod 5, so index 7
      // uses the case-2 value and running the method twice gives back the input.
      switch(i % 5)
      {
      case 0:
        chars[i]^=0x19;
        break;

      case 1:
        chars[i]^=0x41;
        break;

      case 2:
        chars[i]^=0x54;
        break;

      case 3:
        chars[i]^=0x62;
        break;

      default:
        chars[i]^=0x11;
        break;
      }
    }

    return new String(chars);
  }
}
