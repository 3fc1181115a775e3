package com.valtarex.lib.debug;

/**
 * This class contains flags describing which fields precede a Trace message.
 * 
 */
public class TraceFormat
{

    boolean date = false;

    boolean time = false;

    boolean thread = false;

    boolean context = false;

    int contextWidth = 0;

    /**
     * Enables or disables the date field.
     * 
     * @param yes
     *            if true the date is written
     */
    public void enableDate(boolean yes)
    {
        date = yes;
    }

    /**
     * Enables or disables the time field.
     * 
     * @param yes
     *            if true the time is written
     */
    public void enableTime(boolean yes)
    {
        time = yes;
    }

    /**
     * Enables or disables the thread name field.
     * 
     * @param yes
     *            if true the name of the logging thread is written
     */
    public void enableThread(boolean yes)
    {
        thread = yes;
    }

    /**
     * Enables or disables the context field.
     * 
     * @param yes
     *            if true the context is written
     */
    public void enableContext(boolean yes)
    {
        context = yes;
    }

    /**
     * Sets the width of the context field.
     * 
     * @param width
     *            the width the context is cut or padded to
     */
    public void setContextWidth(int width)
    {
        contextWidth = width;
    }

    /**
     * Returns true if the date should be written.
     * 
     * @return true if the date field is enabled
     */
    boolean isDateEnabled()
    {
        return date;
    }

    /**
     * Returns true if the time should be written.
     * 
     * @return true if the time field is enabled
     */
    boolean isTimeEnabled()
    {
        return time;
    }

    /**
     * Returns true if the thread name should be written.
     * 
     * @return true if the thread field is enabled
     */
    boolean isThreadEnabled()
    {
        return thread;
    }

    /**
     * Returns true if the context should be written.
     * 
     * @return true if the context field is enabled
     */
    boolean isContextEnabled()
    {
        return context;
    }

    /**
     * Returns the width of the context field.
     * 
     * @return the context field width
     */
    int getContextWidth()
    {
        return contextWidth;
    }
}
