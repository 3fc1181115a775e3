/*
 * Checked exception with neither a message nor a cause, so callers must declare or catch it.
 */
package com.valtarex.lib.exceptions;

public class ExceptionInvalidArgument extends Exception
{
    public ExceptionInvalidArgument()
    {
        super();
    }
}
