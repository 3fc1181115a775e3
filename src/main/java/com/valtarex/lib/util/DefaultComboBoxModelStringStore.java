package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionInvalidArgument;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;

/**
 * This is a combobox model that is used to store
 * strings and keep them in a file. The contents
 * of the file are read into memory when the
 * constructor's load argument is true or when
 * the method read() is called. The method
 * write() saves the contents to the file.
 */
public class DefaultComboBoxModelStringStore extends DefaultComboBoxModel
{
  /**
   * The maximum number of entries in the
   * combobox model. If the value is 0 or
   * less, then unlimited entries are
   * allowed. This is the default.
   */
  private int maxSize = 0;

  /**
   * This is the file to read and write
   * the contents of the combobox to.
   */
  private File file = null;

  /**
   * Constructs the model. The file will be read
   * once if the load argument is true.
   *
   * @param filename the name of the file to read and write
   * @param load true to read in the file contents.
   *
   * @exception ExceptionInvalidArgument if the filename argument is invalid.
   * @exception IOException if an IO exception occurs
   */
  public DefaultComboBoxModelStringStore (String filename, boolean load)
    throws ExceptionInvalidArgument, IOException
  {
    this (filename, load, 0);
  }

  /**
   * Constructs the model. The file will be read
   * once if the load argument is true.
   *
   * @param filename the name of the file to read and write
   * @param load true to read in the file contents.
   * @param maxSize the maximum number of entries in the combobox. If the value
   * is 0 or less, then unlimited entries are allowed.
   *
   * @exception ExceptionInvalidArgument if the filename argument is invalid.
   * @exception IOException if an IO exception occurs
   */
  public DefaultComboBoxModelStringStore (String filename, boolean load, int maxSize)
    throws ExceptionInvalidArgument, IOException
  {
    if (filename == null) throw new ExceptionInvalidArgument ();
    filename = filename.trim();
    if (filename.equals ("")) throw new ExceptionInvalidArgument ();

    this.maxSize = maxSize;
    this.file = new File (filename);
    if (load) read();
  }

  /**
   * Reads the contents of the file into the combobox.
   * The existing contents are cleared before the file
   * is read in.
   *
   * @return the number of elements in the combobox after the read.
   */
  public synchronized int read() throws IOException
  {
    FileReader input = null;
    BufferedReader in = null;
    removeAllElements ();
    try
    {
      input = new FileReader (this.file);
      in = new BufferedReader (input);
      String line = null;
      while ((line = in.readLine()) != null)
      {
        line = line.trim();
        if (line.equals ("")) continue;
        insert (line, -1);
      }
    }
    catch (FileNotFoundException e) {}
    catch (IOException e)
    {
      Trace.logError (
        decode (""), decode ("")+file.getName() +
        decode(""));
      throw e;
    }
    finally
    {
      if (in != null) { in.close (); in = null; }
      if (input != null) { input.close (); input = null; }
    }
    return getSize ();
  }

  /**
   * writes the contents of the combobox into a file. The existing
   * contents of the file are deleted before the combobox contents
   * are written to the file.
   */
  public synchronized void write() throws IOException
  {
    FileWriter output = null;
    BufferedWriter out = null;
    try
    {
      output = new FileWriter (this.file);
      out = new BufferedWriter (output);

      for (int i = 0; i < getSize(); i++)
      {
        out.write (getElementAt (i).toString ());
        out.newLine ();
      }
    }
    catch (IOException e)
    {
      Trace.logError (
        decode (""), decode ("")+file.getName() +
        decode(""));
      throw e;
    }
    finally
    {
      if (out != null) { out.close (); out = null; }
      if (output != null) { output.close (); output = null; }
    }
  }

  /**
   * This adds the specified value to the end of the model.
   *
   * @param value the value to add to the end of the model.
   */
  public synchronized void addElement (Object value)
  {
    if (value == null) return;
    insert (value.toString(), -1);
  }

  /**
   * This inserts the specified value into the specified
   * index in the model.
   *
   * @param value the value to insert.
   * @param index the index to place the value at.
   */
  public synchronized void insertElementAt (Object value, int index)
  {
    if (value == null) return;
    insert (value.toString(), index);
  }

  /**
   * This is used to remove the specified value from the model.
   *
   * @param value the value to remove.
   */
  public synchronized void removeElement (Object value)
  {
    if (value == null) return;

    int index = findElement (value.toString());
    if (index < 0) return;

    removeElementAt (index);
  }

  /**
   * This is used to find and return the index of the
   * specified value in the model. The index is returned,
   * if it exists. If the value does not exist, then
   * -1 is returned.
   *
   * @param value the value to search for.
   *
   * @return the index of the found value or -1 if the value is not found.
   */
  private synchronized int findElement (String value)
  {
    for (int i = 0; i < getSize (); i++)
    {
      if (value.equals ((String)getElementAt (i)) == true) return i;
    }

    return -1;
  }

  /**
   * This is used to insert a value at the specified index.
   * If the value already exists and the index is negative
   * or after the position that was found, no insert occurs,
   * otherwise the value is moved to the specified index.
   *
   * @return true if the value was accepted, false if it is null or empty.
   */
  private synchronized boolean insert (String value, int index)
  {
    if (value == null) return false;
    value = value.trim();
    if (value.equals ("") == true) return false;

    int found = findElement (value);

    // if it was found at or after the specified position then it is
    // removed and then inserted into the specified position

    if (found >= 0)
    {
      if (index < 0) return true;
      if (found < index) return true;

      removeElementAt (found);
    }

    // keep the model within its maximum size
    if (this.maxSize > 0)
    {
      if (getSize() >= this.maxSize) 
      {
        if (index < 0) return true;
        
        removeElementAt (this.maxSize - 1);
      }
    }

    if (index < 0) { super.addElement (value); return true; }
    super.insertElementAt (value, index);
    return true;
  }

  /**
   * @return a string representation of this object.
   */
  public synchronized String toString()
  {
    return new String (file.getName() + ("") + super.toString());
  }

  // reverses the XOR obfuscation of string constants
  private static String decode(String s)
  {
    char chars[] = s.toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      switch(i % 5)
      {
      case 0:
        chars[i]^=0x4c;
        break;

      case 1:
        chars[i]^=0x34;
        break;

      case 2:
        chars[i]^=0x43;
        break;

      case 3:
        chars[i]^=0x48;
        break;

      default:
        chars[i]^=0x77;
        break;
      }
    }

    return new String(chars);
  }
}
