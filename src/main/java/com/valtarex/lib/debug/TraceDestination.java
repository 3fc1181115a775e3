package com.valtarex.lib.debug;

/**
 * This class contains flags describing where Trace information should be
 * written.
 * 
 */
public class TraceDestination
{

    boolean console = false;

    boolean file = false;

    /**
     * Enables or disables writing to the console.
     * 
     * @param yes
     *            if true information will be written to the console
     */
    public void enableConsoleOutput(boolean yes)
    {
        console = yes;
    }

    /**
     * Enables or disables writing to the log file.
     * 
     * @param yes
     *            if true information will be written to the log file
     * @param append
     *            if true the log file is appended to; Trace reads this
     *            setting itself when it opens the file
     */
    public void enableFileOutput(boolean yes, boolean append)
    {
        file = yes;
    }

    /**
     * Returns true if console or file output is enabled.
     * 
     * @return true if at least one destination is enabled, otherwise false
     */
    boolean isEnabled()
    {
        return console || file;
    }

    /**
     * Returns true if information should be written to the console.
     * 
     * @return true if console output is enabled
     */
    boolean isConsoleOutputEnabled()
    {
        return console;
    }

    /**
     * Returns true if information should be written to the log file.
     * 
     * @return true if file output is enabled
     */
    boolean isFileOutputEnabled()
    {
        return file;
    }
}
