/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.valtarex.lib.win32;

public class SpecialFolder
{

}
