/*
 * Checked exception created either bare or wrapping another exception, which getCause then
 * returns.
 */
package com.valtarex.lib.exceptions;

public class ExceptionRequestFailed extends Exception
{
    public ExceptionRequestFailed()
    {
        super();
    }

    public ExceptionRequestFailed(Exception cause)
    {
        super(cause);
    }
}
