/*
 * A Writer that passes every character to a delegate writer and, when tracing allows, also copies
 * it to a log file for that stream. The constructor opens the file only when
 * JDialogTraceSettings.debugState is 0 and Trace reports the stream as logged. Each write goes to
 * the delegate first and then to the file. A failed file write is logged, and the file is closed
 * and dropped, so later output reaches only the delegate. close shuts the delegate and then the
 * file, while flush touches only the delegate.
 */
package com.valtarex.lib.debug;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class TraceWriter extends Writer
{
  /**
   * Receives every write, flush and close. The constructor sets it before anything else, so it is
   * assigned even when the constructor returns early or hits an error.
   */
  Writer delegate = null;
  /**
   * Copy target for written text. It stays null when the stream is not logged or opening failed,
   * and is reset to null once a write or close on it has been handled.
   */
  FileWriter logFileWriter = null;
  String     logFileName;

  /**
   * When debugState is 0 and the stream is not logged, this returns without logging anything and
   * leaves the file unset. When debugState is non-zero, file creation is skipped and only the info
   * line is logged, with logFileName still null.
   */
  public TraceWriter(String name, Object obj, Writer delegate)
  {
    this.delegate = delegate;
    String tag = name;
    try
    {
      if(JDialogTraceSettings.debugState == 0)
      {
        if(!Trace.isStreamLogged(name, obj))
        {
          return;
        }
        // The file name is the stream's full name from Trace followed by a suffix.
        logFileName = Trace.getFullStreamName(name, obj) + unscramble("");
        // FileWriter creates the file, or truncates it if it already exists, so each new
        // TraceWriter for the same stream starts an empty log.
        logFileWriter = new FileWriter(logFileName);
        tag = unscramble("");
      }
      Trace.logInfo(tag, unscramble("") + logFileName);
    }
    catch (IOException e)
    {
      // An open failure is only logged; the delegate is already set, so the writer still passes
      // output through.
      Trace.logError(unscramble(""), unscramble("") + logFileName, e);
    }
  }

  public void flush() throws IOException
  {
    // Only the delegate is flushed; text copied to the log file may stay buffered until close.
    delegate.flush();
  }
  
  public void close() throws IOException
  {
    try
    {
      // The delegate is closed first, and the finally block still reaches the log file if this
      // throws.
      delegate.close();
    }
    finally
    {
      if(JDialogTraceSettings.debugState != 0 || logFileWriter != null)
      {
        try
        {
          logFileWriter.close();
          // Clearing the field stops later writes from trying to copy to a closed file.
          logFileWriter = null;
          Trace.logInfo(unscramble(""), unscramble("") + logFileName);
        }
        catch (IOException e)
        {
          Trace.logError(unscramble(""), unscramble("") + logFileName, e);
        }
      }
    }
  }
  
  public void write(int c) throws IOException
  {
    // Writing to the delegate first means an exception here propagates before any copy to the log
    // file is tried.
    delegate.write(c);
    
    if(JDialogTraceSettings.debugState != 0 || logFileWriter != null)
    {
      try
      {
        logFileWriter.write(c);
      }
      catch (IOException e)
      {
        // A log-file failure is absorbed instead of thrown. It is reported, then the file is
        // closed and cleared, so callers see only delegate errors.
        Trace.logError(unscramble(""), unscramble("") + logFileName, e);
        try
        {
          logFileWriter.close();
          logFileWriter = null;
          Trace.logInfo(unscramble(""), unscramble("") + logFileName);
        }
        catch (IOException e1)
        {
          Trace.logError(unscramble(""), unscramble("") + logFileName, e1);
        }
      }
    }
  }
  
  public void write(char[] cbuf) throws IOException
  {
    delegate.write(cbuf);
    
    if(JDialogTraceSettings.debugState != 0 || logFileWriter != null)
    {
      try
      {
        logFileWriter.write(cbuf);
      }
      catch (IOException e)
      {
        Trace.logError(unscramble(""), unscramble("") + logFileName, e);
        try
        {
          logFileWriter.close();
          logFileWriter = null;
          Trace.logInfo(unscramble(""), unscramble("") + logFileName);
        }
        catch (IOException e1)
        {
          Trace.logError(unscramble(""), unscramble("") + logFileName, e1);
        }
      }
    }
  }
  
  public void write(char[] cbuf, int off, int len) throws IOException
  {
    // The same delegate-first, then copy pattern as the single-character write, with the same
    // offset and length passed to both writers.
    delegate.write(cbuf, off, len);
    
    if(JDialogTraceSettings.debugState != 0 || logFileWriter != null)
    {
      try
      {
        logFileWriter.write(cbuf, off, len);
      }
      catch (IOException e)
      {
        Trace.logError(unscramble(""), unscramble("") + logFileName, e);
        try
        {
          logFileWriter.close();
          logFileWriter = null;
          Trace.logInfo(unscramble(""), unscramble("") + logFileName);
        }
        catch (IOException e1)
        {
          Trace.logError(unscramble(""), unscramble("") + logFileName, e1);
        }
      }
    }
  }
  
  public void write(String str) throws IOException
  {
	    delegate.write(str);
	    
	    if(JDialogTraceSettings.debugState != 0 || logFileWriter != null)
	    {
	      try
	      {
	        logFileWriter.write(str);
	      }
	      catch (IOException e)
	      {
	        Trace.logError(unscramble(""), unscramble("") + logFileName, e);
	        try
	        {
	          logFileWriter.close();
	          logFileWriter = null;
	          Trace.logInfo(unscramble(""), unscramble("") + logFileName);
	        }
	        catch (IOException e1)
	        {
	          Trace.logError(unscramble(""), unscramble("") + logFileName, e1);
	        }
	      }
	    }
  }
  
  public void write(String str, int off, int len) throws IOException
  {
    delegate.write(str, off, len);
    
    if(JDialogTraceSettings.debugState != 0 || logFileWriter != null)
    {
      try
      {
        logFileWriter.write(str, off, len);
      }
      catch (IOException e)
      {
        Trace.logError(unscramble(""), unscramble("") + logFileName, e);
        try
        {
          logFileWriter.close();
          logFileWriter = null;
          Trace.logError(unscramble(""), unscramble("") + logFileName);
        }
        catch (IOException e1)
        {
          Trace.logError(unscramble(""), unscramble("") + logFileName, e1);
        }
      }
    }
  }

  // Decodes an XOR-scrambled string literal.
  private static String unscramble(String s) {
    // Each char is XORed with one of five fixed chars chosen by index modulo 5; for example, index
    // 7 uses the third one. Applying the function twice returns the input, and an empty input
    // gives an empty result.
    char c[] = s.toCharArray();
    int i = 0;
    for(int j = c.length; i < j; i++)
      c[i] ^= i % 5 == 0 ? 'p' : i % 5 == 1 ? '\024' : i % 5 == 2 ? '`' : i % 5 == 3 ? '\001' : '}';
  
    return new String(c);
  }  
}
