/*
 * Declares a class with no fields or methods, only the default constructor.
 */
package com.valtarex.lib.util;

public class WindowType
{
}
