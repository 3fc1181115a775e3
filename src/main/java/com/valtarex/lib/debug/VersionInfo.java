/*
 * Reads a jar's manifest into a table of name/value pairs when the object is constructed, then
 * answers lookups for fixed manifest names. Each getter logs through Trace and delegates to
 * getValue, which substitutes "unknown" for absent names. main reads a jar from the working
 * directory and logs the values.
 */
package com.valtarex.lib.debug;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class VersionInfo
{
  /**
   * Holds trimmed manifest names mapped to trimmed values; it is filled only by the constructor.
   */
  private Hashtable properties;

  public VersionInfo(String pathToJar)
  {
    properties = new Hashtable();

    // try-with-resources closes the jar however the parse loop ends, including the early return at
    // end of input.
    try (JarFile jarFile = new JarFile(pathToJar))
    {
      JarEntry entry = jarFile.getJarEntry("META-INF/MANIFEST.MF");
      InputStream in = jarFile.getInputStream(entry);

      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      String line;

      do
      {
        line = reader.readLine();

        if (line == null)
        {
          return;
        }

        // Lines are split at the first colon; for example, "Version: 1.2" gives key "Version" and
        // value "1.2". Lines with no colon are skipped.
        int i = line.indexOf(":");

        if (i != -1)
        {

          String key = line.substring(0, i).trim();
          String value = line.substring(i+1).trim();
          // A name that appears twice keeps the later value.
          properties.put(key, value);
        }
      }
      while (true);
    }
    catch (Exception e)
    {
      // Any exception is logged with its message. Pairs read before the failure remain, and
      // lookups for the rest return "unknown".
      Trace.logError(unscramble(""), e.getMessage());
    }
  }

  private String getValue(String key)
  {
    Trace.logInfo(unscramble(""), unscramble(""));

    String value = (String)properties.get(key);

    if (value == null)
    {
      Trace.logError(unscramble(""), unscramble("") + key);
      // A missing name gives "unknown" rather than null, so callers can concatenate the result
      // directly.
      value = "unknown";
    }

    return value;
  }

  public String getCompanyName()
  {
    Trace.logInfo(unscramble(""), unscramble(""));

    return getValue("Company-Name");
  }

  public String getArchiveName()
  {
    Trace.logInfo(unscramble(""), unscramble(""));

    return getValue("Archive-Name");
  }

  public String getPackage()
  {
    Trace.logInfo(unscramble(""), unscramble(""));

    return getValue("Package");
  }

  public String getFilename()
  {
    Trace.logInfo(unscramble(""), unscramble(""));

    return getValue("Filename");
  }

  public String getVersion()
  {
    Trace.logInfo(unscramble(""), unscramble(""));

    return getValue("Version");
  }

  public String getDateBuilt()
  {
    Trace.logInfo(unscramble(""), unscramble(""));

    return getValue("Date-Built");
  }

  public static void main(String[] argv)
  {
    VersionInfo info = new VersionInfo("valtarex-lib.jar");

    Trace.startLogging(null);
    Trace.logInfo(unscramble(""), "Company: " + info.getCompanyName());
    Trace.logInfo(unscramble(""), "Archive: " + info.getArchiveName());
    Trace.logInfo(unscramble(""), "Package: " + info.getPackage());
    Trace.logInfo(unscramble(""), "File name: " + info.getFilename());
    Trace.logInfo(unscramble(""), "Version: " + info.getVersion());
    // main is inside the class, so it can call the private getValue for a manifest name that has
    // no public getter.
    Trace.logInfo(unscramble(""), "Build JDK: " + info.getValue("Build-Jdk-Spec"));
    Trace.logInfo(unscramble(""), "Date built: " + info.getDateBuilt());
    Trace.stopLogging();
  }

  // Decodes an XOR-scrambled string literal.
  private static String unscramble(String s) {
    // Same XOR scheme as in TraceWriter, but with a different five-char key chosen by index modulo
    // 5.
    char c[] = s.toCharArray();
    int i = 0;
    for(int j = c.length; i < j; i++)
      c[i] ^= i % 5 == 0 ? '\f' : i % 5 == 1 ? '\030' : i % 5 == 2 ? '\023' : i % 5 == 3 ? '\032' : '&';
  
    return new String(c);
  }
}
