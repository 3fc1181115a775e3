package com.valtarex.lib.debug;

/**
 * This class contains flags describing if a certain level of Trace information
 * should be written to logs.
 * 
 */
public class TraceLevel
{

    boolean info = false;

    boolean error = false;

    boolean stackTrace = false;

    /**
     * Enables or disables writing information to logs.
     * 
     * @param yes
     *            if true information will be written to logs
     */
    public void enableInfo(boolean yes)
    {
        info = yes;
    }

    /**
     * Enables or disables writing error information to logs.
     * 
     * @param yes
     *            if true error information will be written to error logs
     */
    public void enableError(boolean yes)
    {
        error = yes;
    }

    /**
     * Enables or disables writing stack traces to logs.
     * 
     * @param yes
     *            if true a stack trace will be written to error logs
     */
    public void enableStackTrace(boolean yes)
    {
        stackTrace = yes;
    }

    /**
     * Returns true if at least one of the trace information levels is enabled.
     * 
     * @return true if at least one trace information level is enabled, otherwise
     *         false
     */
    boolean isEnabled()
    {
        return info || error;
    }

    /**
     * Returns true if information should be logged.
     * 
     * @return true if information should be written to logs
     */
    boolean isInfoEnabled()
    {
        return info;
    }

    /**
     * Returns true if failures should be logged.
     * 
     * @return true if information about caught errors should be written to logs
     */
    boolean isErrorEnabled()
    {
        return error;
    }

    /**
     * Returns true if a stack trace should be logged in case of caught errors.
     * 
     * @return true if a stack trace should be written to logs in case of caught
     *         errors
     */
    boolean isStackTraceEnabled()
    {
        return stackTrace;
    }
}
