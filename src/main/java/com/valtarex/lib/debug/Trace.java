package com.valtarex.lib.debug;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Trace
{
  /********************************************
   * Trace control objects                    *
   ********************************************/

  private static TraceDestination destination = new TraceDestination();
  private static TraceFormat format = new TraceFormat();
  private static TraceLevel level = new TraceLevel();
  private static TraceFilter filter = new TraceFilter();

  /********************************************
   * Trace output objects                     *
   ********************************************/

  private static PrintWriter consoleWriter = null;
  private static PrintWriter fileWriter = null;

  /********************************************
   * Date formatter objects                   *
   ********************************************/

  private static SimpleDateFormat dateFormat = null;
  private static SimpleDateFormat timeFormat = null;

  /********************************************
   * Stream filtering objects                 *
   ********************************************/

  private static Pattern streamPattern = null;
  private static SimpleDateFormat streamNameFormat = new SimpleDateFormat(zkmToString(""));

  public static int state = 0;

  /*************************************************************************************************
   *************************************************************************************************
   * 
   * 
   *                             S T A T I C    F U N C T I O N S
   * 
   * 
   *************************************************************************************************
   *************************************************************************************************/

  /********************************************************************************************
   * public static void startLogging(String outputFile, Properties properties)                *
   * public static void startLogging(Properties properties)                                   *
   *                                                                                          *
   * Enables the logging system with the options in 'properties'.  Starting produces a tag    *
   * line and header in the logging output.  If no options are provided, they are loaded     *
   * from a properties file; missing options fall back to their defaults.                     *
   *                                                                                          *
   * Parameters:                                                                              *
   *    String outputFile - file receiving the file output                                    *
   *    Properties properties - trace options to use                                          *
   *                                                                                          *
   * Notes:                                                                                   *
   *    This method should probably be synchronized.                                          *
   ********************************************************************************************/

  public static void startLogging(String fname, Properties properties)
  {
    int debugState = JDialogTraceSettings.debugState;
    try
    {
      stopLogging();

      if (properties == null)
      {
        try
        {
          File file = new File("trace.properties");
          try (FileInputStream fileStream = new FileInputStream(file))
          {
            properties = new Properties();
            properties.load(fileStream);
          }
        }
        catch (Exception loadException)
        {
          return;
        }
      }

      // Get the console output enable flag property
      Boolean consoleEnabled = new Boolean(properties.getProperty("trace.console", "true")
          .trim());
      destination.enableConsoleOutput(consoleEnabled);

      // Get the file output enable flag property
      Boolean fileEnabled = new Boolean(properties.getProperty("trace.file", "false")
          .trim());
      Boolean fileAppend = new Boolean(properties.getProperty("trace.file.append", "false")
          .trim());
      destination.enableFileOutput(fileEnabled, fileAppend);

      // Get the info level flag property
      Boolean infoEnabled = new Boolean(properties.getProperty("trace.info", "true")
          .trim());
      level.enableInfo(infoEnabled);

      // Get the error level flag property
      Boolean errorEnabled = new Boolean(properties.getProperty("trace.error", "true")
          .trim());
      level.enableError(errorEnabled);

      // Get the stack trace level flag property
      Boolean stackTraceEnabled = new Boolean(properties.getProperty("trace.stacktrace", "false")
          .trim());
      level.enableStackTrace(stackTraceEnabled);

      // Get the assert level flag property
      Boolean assertEnabled = new Boolean(properties.getProperty("trace.assert", "false")
          .trim());
      Assert.setEnabled(assertEnabled);

      // Get the property flags that need to turn on
      String formatFlags = properties.getProperty("trace.format", "date time context").trim();

      // Get the context field width
      String contextWidth = properties.getProperty("trace.format.contextwidth", "").trim();

      // Enable or disable the appropriate trace properties
      try
      {
        format.setContextWidth(Integer.parseInt(contextWidth));
      }
      catch (Exception widthException)
      {
      }

      if (formatFlags.indexOf("date") != -1)
      {
        format.enableDate(true);
        if (debugState != 0)
          format.enableDate(false);
      }
      else
      {
        format.enableDate(false);
      }

      if (formatFlags.indexOf("time") != -1)
      {
        format.enableTime(true);
        if (debugState != 0)
          format.enableTime(false);
      }
      else
      {
        format.enableTime(false);
      }

      if (formatFlags.indexOf("thread") != -1)
      {
        format.enableThread(true);
        if (debugState != 0)
          format.enableThread(false);
      }
      else
      {
        format.enableThread(false);
      }

      if (formatFlags.indexOf("context") != -1)
      {
        format.enableContext(true);
        if (debugState != 0)
          format.enableContext(false);
      }
      else
      {
        format.enableContext(false);
      }

      // Get the trace filtering flags and set the combination
      boolean filterEnabled = false;
      boolean filterExclusive = false;

      String filterType = properties.getProperty("trace.filter", "none").trim();

      boolean matched = filterType.equalsIgnoreCase("inclusive");
      if ((debugState == 0) && matched)
      {
        filterEnabled = true;
        filterExclusive = false;
      }
      else
      {
        if (debugState == 0)
          matched = filterType.equalsIgnoreCase("exclusive");
        if (matched)
        {
          filterEnabled = true;
          filterExclusive = true;
        }
      }
      filter.enableFilter(filterEnabled, filterExclusive);

      // Get the trace context and message filter strings
      filter.setContextFilter(properties.getProperty("trace.filter.context", "").trim());
      filter.setMessageFilter(properties.getProperty("trace.filter.message", "").trim());

      // Get the stream filtering pattern properties
      String patternValue = properties.getProperty("trace.streams");

      // Construct the pattern
      try
      {
        if (debugState == 0)
        {
          if (patternValue != null)
          {
            streamPattern = Pattern.compile(patternValue);
          }
        }
        else
        {
          streamPattern = Pattern.compile(patternValue);
        }
      }
      catch (PatternSyntaxException patternException)
      {
        log(zkmToString("") + patternException);
      }

      // Create the console output writers if configured to output to the console
      boolean outputEnabled = consoleEnabled.booleanValue();
      if (debugState == 0)
      {
        if (consoleEnabled.booleanValue() && (consoleWriter == null))
        {
          OutputStreamWriter outputStreamWriter = new OutputStreamWriter(System.out);
          BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
          consoleWriter = new PrintWriter(bufferedWriter, true);
        }

        outputEnabled = fileEnabled.booleanValue();
      }

      // Create the file output writer if configured to output to a file
      if (outputEnabled && (fileWriter == null))
      {
        try
        {
          FileOutputStream fileOutputStream = new FileOutputStream(fname, fileAppend.booleanValue());
          BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
          fileWriter = new PrintWriter(bufferedOutputStream, true);
        }
        catch (Exception fileException)
        {
          fileWriter = null;
        }
      }

      // Create the date and time formatters if necessary
      SimpleDateFormat formatter = dateFormat;
      if (debugState == 0)
      {
        if (formatter == null)
        {
          dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }

        formatter = timeFormat;
      }
      if (debugState == 0)
      {
        if (formatter == null)
        {
          formatter = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
          timeFormat = formatter;
        }
      }
      else
      {
        timeFormat = formatter;
      }

      // Output the starting tag and running date and time to the writers
      log(zkmToString(""));
      Date now = new Date();
      String text = zkmToString("");
      text = text + dateFormat.format(now);
      log(text);
      log(zkmToString(""));
      log(zkmToString(""));
      log(zkmToString(""));
      text = zkmToString("") + System.getProperty("java.version");
      log(text);
      text = zkmToString("") + System.getProperty("java.vendor");
      log(text);
      text = zkmToString("") + System.getProperty("os.name");
      log(text);
      text = zkmToString("") + System.getProperty("os.version");
      log(text);
      text = zkmToString("") + System.getProperty("os.arch");
      log(text);
      log("");
      log(zkmToString(""));

      // Log the debugging flags
      log(zkmToString(""));
      text = zkmToString("") + consoleEnabled.toString();
      log(text);
      text = zkmToString("") + fileEnabled.toString();
      log(text);
      text = zkmToString("") + fileAppend.toString();
      log(text);
      text = zkmToString("") + infoEnabled.toString();
      log(text);
      text = zkmToString("") + errorEnabled.toString();
      log(text);
      text = zkmToString("") + stackTraceEnabled.toString();
      log(text);

      // Log the trace filter flags
      text = zkmToString("") + filter.isEnabled();
      if (debugState == 0)
      {
        log(text);
        if (filter.isEnabled())
        {
          text = filter.isFilterExclusive() ? zkmToString("") : zkmToString("");
          text = zkmToString("") + text;
          log(text);
          text = zkmToString("") + filter.getContextFilter();
          log(text);
          text = zkmToString("") + filter.getMessageFilter();
          log(text);
        }

        text = zkmToString("");
      }

      // Log stream filtering info
      String patternText;
      if (debugState == 0)
      {
        if (streamPattern == null)
        {
          patternText = "";
        }
        else
        {
          patternText = streamPattern.pattern();
        }
      }
      else
      {
        patternText = streamPattern.pattern();
      }
      text = text + patternText;
      log(text);

      // Output the end of header tag
      log(zkmToString(""));
      log(zkmToString(""));
      log(zkmToString(""));
      return;
    }
    catch (Exception startException)
    {
      return;
    }
  }

  public static void startLogging(Properties properties)
  {
    startLogging("trace.log", properties);
  }



    /***********************************************************************************************
    *                                                                                          *
    * Parameters:                                                                              *
    *    String name - base name of the stream                                                 *
    *    Object stream - stream object being created                                           *
    *                                                                                          *
    * Notes:                                                                                   *
    *    This method should probably be synchronized.                                          *
    ***********************************************************************************************/

  public static String getFullStreamName(String name, Object stream)
  {
    return getStreamName(name, stream) + streamNameFormat.format(new Date());
  }

  /***********************************************************************************************
   *                                                                                          *
   * Parameters:                                                                              *
   *    String name - base name of the stream                                                 *
   *    Object stream - stream object being created                                           *
   *                                                                                          *
   * Notes:                                                                                   *
   *    This method should probably be synchronized.                                          *
   ***********************************************************************************************/

  private static String getStreamName(String name, Object stream)
  {
    int debugState = JDialogTraceSettings.debugState;
    if (debugState == 0)
    {
      if (stream == null)
        return name;
    }

    if (debugState == 0)
    {
      if (!(stream instanceof Socket))
        return name + "" + stream;
    }

    Socket socket = (Socket) stream;
    String str1 = name + "" + socket.getLocalAddress().getHostAddress();
    str1 = str1 + "" + socket.getLocalPort();
    str1 = str1 + "" + socket.getInetAddress().getHostAddress();
    str1 = str1 + "" + socket.getPort();
    return str1;
  }

  /***********************************************************************************************
   *                                                                                          *
   * Parameters:                                                                              *
   *    String name - base name of the stream                                                 *
   *    Object stream - stream object being created                                           *
   *                                                                                          *
   * Notes:                                                                                   *
   *    This method should probably be synchronized.                                          *
   ***********************************************************************************************/

  public static boolean isStreamLogged(String name, Object stream)
  {
    boolean flag = false;

    int debugState = JDialogTraceSettings.debugState;

    flag = isTraceEnabled();
    if (debugState == 0)
    {
      if (!flag)
        return false;
      flag = isFiltered(name, "");
    }
    if (!flag)
    {
      Pattern pattern = streamPattern;

      if (debugState == 0)
      {
        if (pattern == null)
          return false;
        pattern = streamPattern;
      }

      String str = getStreamName(name, stream);
      boolean res = pattern.matcher(str).matches();

      if (debugState != 0)
        return res;

      if (res)
        return true;
    }

    return false;
  }

  /********************************************************************************************
   * public static void stopLogging()                                                         *
   *                                                                                          *
   * Stops writing any logging information to the output writers by closing the writers.      *
   *                                                                                          *
   * Notes:                                                                                   *
   *    This method should probably be synchronized.                                          *
   ********************************************************************************************/

  public static void stopLogging()
  {
    int debugState = JDialogTraceSettings.debugState;
    try
    {
      // Output the ending tag and running date and time to the writers
      log(zkmToString(""));
      Date now = new Date();
      String str = zkmToString("");
      str = str + dateFormat.format(now);
      log(str);
      log(zkmToString(""));
      log("");

      // Close any file log writer
      PrintWriter writer = fileWriter;
      if (debugState == 0)
      {
        if (writer != null)
        {
          fileWriter.close();
          fileWriter = null;
        }

        writer = consoleWriter;
      }
      if (writer != null)
        consoleWriter = null;

      // Disable all trace destinations
      destination.enableConsoleOutput(false);
      destination.enableFileOutput(false, false);
    }
    catch (Exception stopException)
    {
    }

    // Disable all trace destinations
    destination.enableConsoleOutput(false);
    destination.enableFileOutput(false, false);
  }

    /*************************************************************************************************
    *************************************************************************************************
    * 
    * 
    *                             L O G   O U T P U T   F U N C T I O N S
    * 
    * 
    *************************************************************************************************
    *************************************************************************************************/


    private static synchronized void log(String context, String message, boolean isError, Throwable th)
    {
        try
        {
            StringBuffer sb = new StringBuffer();
            String trace = "";

            // Check logging status and parameters
            if (destination.isEnabled() != false)
            {
                if ((level.isInfoEnabled() != false) || (isError != false))
                {
                    if ((context != null) && (message != null))
                    {
                        // Create the output string
                        Date now = new Date();

                        if (format.isDateEnabled() != false)
                        {
                            sb.append(dateFormat.format(now));
                            sb.append(" ");
                        }

                        if (format.isTimeEnabled() != false)
                        {
                            sb.append(timeFormat.format(now));
                            sb.append(" ");
                        }

                        if (format.isThreadEnabled() != false)
                        {
                            sb.append(Thread.currentThread().getName());
                            sb.append(" ");
                        }

                        if (format.isContextEnabled() != false)
                        {
                            int contextWidth = format.getContextWidth();

                            if (contextWidth > 5)
                            {
                                if (context.length() > contextWidth)
                                {
                                    context = context.substring(0, (contextWidth - 2));
                                    context = context + zkmToString("");
                                }

                                if (context.length() < contextWidth)
                                    while (context.length() < contextWidth)
                                        context = context + " ";
                            }

                            sb.append("[");
                            sb.append(context);
                            sb.append("] ");
                        }

                        if (isError != false)   // Preface this logging with an error
                        {
                            sb.append(zkmToString(""));
                            sb.append(getPrintable(message.toUpperCase()));
                            sb.append(zkmToString(""));

                            // If the stack trace is enabled, output the stack string for later
                            if (level.isStackTraceEnabled() != false)
                            {
                                StringWriter sw = new StringWriter();
                                PrintWriter pw = new PrintWriter(sw);

                                if (th == null)
                                    th = new Throwable();

                                th.printStackTrace(pw);
                                trace = zkmToString("") + sw.toString() + zkmToString("");
                            }
                        }

                        else    // Message is not an error
                        {
                            sb.append(zkmToString(""));
                            sb.append(getPrintable(message));
                        }

                        // Write the output string to the writers
                        if ((consoleWriter != null) && (destination.isConsoleOutputEnabled() != false))
                        {
                            consoleWriter.println(sb.toString());

                            // If the stack trace is enabled, output the stack string
                            if (trace.length() > 0)
                                consoleWriter.println(trace);
                        }

                        if ((fileWriter != null) && (destination.isFileOutputEnabled() != false))
                        {
                            fileWriter.println(sb.toString());

                            // If the stack trace is enabled, output the stack string
                            if (trace.length() > 0)
                                fileWriter.println(trace);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**********************************************************************************************
     * public static void logInfo(String context, String message)                               *
     *                                                                                          *
     * Formats and logs information to the current output writers.                              *
     *                                                                                          *
     * Parameters:                                                                              *
     *    String context - context message                                                      *
     *    String message - log message                                                          *
     **********************************************************************************************/

    public static void logInfo(String context, String message)
    {
        // Check logging state
        if (destination.isEnabled() == false)
            return;
        if (level.isInfoEnabled() == false)
            return;

        // Handle any filtering
        if (isFiltered(context, message) != false)
            return;

        // Log the parameters
        log(context, message, false, null);
    }

    /**********************************************************************************************
     * public static void logError(String context, String message, Throwable th)                *
     *                                                                                          *
     * Formats and logs information to the current output writers.                              *
     *                                                                                          *
     * Parameters:                                                                              *
     *    String context - context message                                                      *
     *    String message - log message                                                          *
     *    Throwable th   - exception caught                                                     *
     **********************************************************************************************/

    public static void logError(String context, String message, Throwable th)
    {
        // Check logging state
        if (destination.isEnabled() == false)
            return;
        if (level.isErrorEnabled() == false)
            return;

        // Handle any filtering
        if (isFiltered(context, message) != false)
            return;

        // Log the parameters
        log(context, message, true, th);
    }

    /**********************************************************************************************
     * public static void logError(String context, String message)                              *
     *                                                                                          *
     * Formats and logs information to the current output writers.                              *
     *                                                                                          *
     * Parameters:                                                                              *
     *    String context - context message                                                      *
     *    String message - log message                                                          *
     **********************************************************************************************/

    public static void logError(String context, String message)
    {
        // Log the parameters
        logError(context, message, null);
    }

    /**********************************************************************************************
     * private static void log(String message)                                                  *
     *                                                                                          *
     * Formats and logs information to the current output writers with no context.              *
     *                                                                                          *
     * Parameters:                                                                              *
     *    String message - log message                                                          *
     **********************************************************************************************/

    private static void log(String message)
    {
        // Log the parameters
        log("", message, false, null);
    }


    /*************************************************************************************************
    *************************************************************************************************
    * 
    * 
    *                             P R I V A T E    U T I L I T Y     F U N C T I O N S
    * 
    * 
    *************************************************************************************************
    *************************************************************************************************/

    /**********************************************************************************************
     * private static boolean isFiltered(String context, String message)                        *
     *                                                                                          *
     * Determines if the combinations of the filter properties and log parameters will allow    *
     * the log output to proceed.                                                               *
     *                                                                                          *
     * Parameters:                                                                              *
     *    String context - context message                                                      *
     *    String message - log message                                                          *
     **********************************************************************************************/

    private static boolean isFiltered(String context, String message)
    {
        // We have to apply the context and message filters for any logging stream creation as well
        // Do this check if any filtering is enabled
        if (filter.isEnabled() == false)
            return false;

        // Get and analyze the parameters and filters
        String contextFilter = filter.getContextFilter().trim().toUpperCase();
        String messageFilter = filter.getMessageFilter().trim().toUpperCase();
        boolean exclusive = filter.isFilterExclusive();

        boolean contextMatched = false, messageMatched = false;
        if (contextFilter.length() > 0)         // If a context filter is specified
        {
            if (context.trim().toUpperCase().indexOf(contextFilter) != -1)
                contextMatched = true;
        }

        if (messageFilter.length() > 0)         // If a message filter is specified
        {
            if (message.trim().toUpperCase().indexOf(messageFilter) != -1)
                messageMatched = true;
        }

        if (exclusive != false)    // Exclusive filtering: suppress what matches
        {
            if ((contextFilter.length() > 0) && (messageFilter.length() > 0))
            {
                if (contextMatched == true && messageMatched == true)
                    return true;
                else
                    return false;
            }

            else if (contextFilter.length() > 0)
            {
                if (contextMatched == true)
                    return true;
                else
                    return false;
            }

            else if (messageFilter.length() > 0)
            {
                if (messageMatched == true)
                    return true;
                else
                    return false;
            }

            return false;   // If we are here, then we never filtered
        }

        else    // Inclusive filtering: suppress what does not match
        {
            if ((contextFilter.length() > 0) && (messageFilter.length() > 0))
            {
                if (contextMatched == true && messageMatched == true)
                    return false;
                else
                    return true;
            }

            else if (contextFilter.length() > 0)
            {
                if (contextMatched == true)
                    return false;
                else
                    return true;
            }

            else if (messageFilter.length() > 0)
            {
                if (messageMatched == true)
                    return false;
                else
                    return true;
            }

            return false;   // If we are here, then we never filtered
        }
    }

    /**********************************************************************************************
     * private static String getPrintable(String input)                                         *
     *                                                                                          *
     * Converts non-printable characters to their hex equivalents.                              *
     *                                                                                          *
     * Parameters:                                                                              *
     *    String input - string to process                                                      *
     *                                                                                          *
     * Returns:                                                                                 *
     *    String displaying the hex value of any non-printable character                        *
     **********************************************************************************************/

    private static String getPrintable(String input)
    {
        StringBuffer sb = new StringBuffer();

        // Cycle through all characters in the input string
        for (int i = 0; i < input.length(); i++)
        {
            // Get the appropriate character
            int t = input.charAt(i);

            // Determine whether to output a character or its hex code
            if (t < 32)
            {
                String str = Integer.toHexString(t);
                if (str.length() == 1)
                    str = "0" + str;

                sb.append("<0x");
                sb.append(str.toUpperCase());
                sb.append(">");
            }
            else if (t >= 127)
            {
                String str = Integer.toHexString(t);
                if (str.length() == 1)
                    str = "0" + str;

                sb.append("<0x");
                sb.append(str.toUpperCase());
                sb.append(">");
            }
            else
                sb.append(input.charAt(i));
        }

        return sb.toString();
    }

    /**********************************************************************************************
     * private static String getCaller()                                                        *
     *                                                                                          *
     * Retrieves a caller name from the last line of the current stack trace.                   *
     *                                                                                          *
     * Returns:                                                                                 *
     *    String containing the name of the caller or a zero-length string                      *
     *                                                                                          *
     * Notes:                                                                                   *
     *    This method is dependant on the Sun implementation of Throwable.printStackTrace       *
     **********************************************************************************************/

    private static String getCaller()
    {
        int debugState = JDialogTraceSettings.debugState;
        try
        {
            // Get the stack in string form
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            new Throwable().printStackTrace(pw);
            String str = sw.toString();

            // Read the stack line by line, keeping the last line
            BufferedReader br = new BufferedReader(new StringReader(str));
            String line = "";
            String next;
            while ((next = br.readLine()) != null)
            {
                line = next;
                if (debugState != 0)
                    return "";
            }
            if (debugState != 0)
                return line;
            if (line.length() != 0)
            {
                line = line.trim();
                if (debugState != 0)
                    return line;
                if (line.startsWith(zkmToString("")) != false)
                {
                    line = line.substring(2);   // Read the caller
                    if (debugState != 0)
                        return line;

                    int index = line.indexOf("");
                    if (index != -1)
                        return line.substring(0, index);
                }
            }

            return "";
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**********************************************************************************************
     * private static String getPackage(String name)                                            *
     *                                                                                          *
     * Retrieves the name of the package part in the provided fully-qualified string.           *
     *                                                                                          *
     * Parameters:                                                                              *
     *    String name - fully-qualified name of a method                                        *
     *                                                                                          *
     * Returns:                                                                                 *
     *    String containing the name of the package in the name                                 *
     **********************************************************************************************/

    private static String getPackage(String name)
    {
        int index = name.lastIndexOf("");
        int debugState = JDialogTraceSettings.debugState;
        if (debugState == 0)
        {
            if (index <= 0)
                return "";

            index = name.lastIndexOf("", index - 1);
        }
        if (index == -1)
            return "";

        return name.substring(0, index);
    }

    /**********************************************************************************************
     * private static String getClass(String name)                                              *
     *                                                                                          *
     * Retrieves the name of the class part in the provided fully-qualified string.              *
     *                                                                                          *
     * Parameters:                                                                              *
     *    String name - fully-qualified name of a method                                        *
     *                                                                                          *
     * Returns:                                                                                 *
     *    String containing the name of the class in the name                                   *
     **********************************************************************************************/

    private static String getClass(String name)
    {
        int debugState = JDialogTraceSettings.debugState;

        int index = name.lastIndexOf("");
        int start = index;
        if (debugState == 0)
        {
            if (index <= 0)
                return name;    // If we get a weird input string

            index = name.lastIndexOf("", index - 1);
        }
        if (index == -1)
            return name;    // If we get a weird input string

        return name.substring(index + 1, start);
    }

    /**********************************************************************************************
     * private static String getMethod(String name)                                             *
     *                                                                                          *
     * Retrieves the name of the method part in the provided fully-qualified string.            *
     *                                                                                          *
     * Parameters:                                                                              *
     *    String name - fully-qualified name of a method                                        *
     *                                                                                          *
     * Returns:                                                                                 *
     *    String containing the name of the method in name                                      *
     **********************************************************************************************/

    private static String getMethod(String name)
    {
        int index = name.lastIndexOf("");

        if (index <= 0)
            return "";

        return name.substring(index + 1);
    }


    /*************************************************************************************************
    *************************************************************************************************
    * 
    * 
    *                             P U B L I C    U T I L I T Y     F U N C T I O N S
    * 
    * 
    *************************************************************************************************
    *************************************************************************************************/


    /**********************************************************************************************
     * public static boolean isTraceEnabled()                                                   *
     *                                                                                          *
     * Returns true if trace output is enabled and the info level is on.                        *
     **********************************************************************************************/

    public static boolean isTraceEnabled()
    {
        int debugState = JDialogTraceSettings.debugState;
        boolean flag = false;
        flag = destination.isEnabled();
        if (debugState == 0)
        {
            if (!flag)
                return false;
            flag = level.isInfoEnabled();
        }
        if (debugState != 0)
            return flag;

        if (flag)
            return true;

        return false;
    }

    private static String zkmToString(String s)
    {
        char[] chs = s.toCharArray();
        for (int i = 0, l = chs.length; i < l; i++)
            switch (i % 5) {
                case 0: chs[i] ^= 'Y'; break;
                case 1: chs[i] ^= 29; break;
                case 2: chs[i] ^= 'O'; break;
                case 3: chs[i] ^= 'o'; break;
                default: chs[i] ^= 'n'; break;
            }
        return new String(chs);
    }
}
