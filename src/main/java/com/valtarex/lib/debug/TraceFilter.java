package com.valtarex.lib.debug;

/**
 * This class contains the context and message filters applied to Trace
 * information.
 * 
 */
public class TraceFilter
{

    boolean enabled = false;

    boolean exclusive = false;

    String contextFilter = "";

    String messageFilter = "";

    /**
     * Enables or disables filtering.
     * 
     * @param yes
     *            if true the filters are applied
     * @param exclusiveFilter
     *            if true what matches is suppressed, otherwise what does not
     *            match is suppressed
     */
    public void enableFilter(boolean yes, boolean exclusiveFilter)
    {
        enabled = yes;
        exclusive = exclusiveFilter;
    }

    /**
     * Sets the text that the context is matched against.
     * 
     * @param filter
     *            the context filter
     */
    public void setContextFilter(String filter)
    {
        contextFilter = filter;
    }

    /**
     * Sets the text that the message is matched against.
     * 
     * @param filter
     *            the message filter
     */
    public void setMessageFilter(String filter)
    {
        messageFilter = filter;
    }

    /**
     * Returns true if filtering is enabled.
     * 
     * @return true if the filters are applied
     */
    boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Returns true if matching information is suppressed.
     * 
     * @return true for exclusive filtering, false for inclusive filtering
     */
    boolean isFilterExclusive()
    {
        return exclusive;
    }

    /**
     * Returns the context filter.
     * 
     * @return the context filter
     */
    String getContextFilter()
    {
        return contextFilter;
    }

    /**
     * Returns the message filter.
     * 
     * @return the message filter
     */
    String getMessageFilter()
    {
        return messageFilter;
    }
}
