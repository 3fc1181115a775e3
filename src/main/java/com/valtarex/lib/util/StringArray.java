/*
 * Wraps a Vector so that values enter only through String-typed methods, forwarding each call to
 * the Vector method of the same name and casting results back to String. Many methods are
 * synchronized on the StringArray in addition to the Vector's own lock.
 */
package com.valtarex.lib.util;

import java.util.Enumeration;
import java.util.Vector;

public class StringArray
{
	private Vector items;

	public StringArray()
	{
		this.items = new Vector();
	}

	public StringArray(int initialCapacity)
	{
		this.items = new Vector(initialCapacity);
	}

	public StringArray(int initialCapacity, int capacityIncrement)
	{
		// With capacityIncrement of zero or less the Vector doubles its capacity when full;
		// otherwise it grows by that amount.
		this.items = new Vector(initialCapacity, capacityIncrement);
	}

	public void addElement(String obj)
	{
		items.addElement(obj);
	}

	public final int capacity()
	{
		return items.capacity();
	}

	public final boolean contains(String elem)
	{
		return items.contains(elem);
	}

	/**
	 * anArray must hold at least size() entries, or the copy throws an IndexOutOfBoundsException.
	 */
	public final synchronized void copyInto(String anArray[])
	{
		items.copyInto(anArray);
	}

	public final synchronized String elementAt(int index)
	{
		return (String) items.elementAt(index);
	}

	public final synchronized Enumeration elements()
	{
		return items.elements();
	}

	public final synchronized void ensureCapacity(int minCapacity)
	{
		items.ensureCapacity(minCapacity);
	}

	/**
	 * Throws NoSuchElementException when the array is empty; lastElement behaves the same.
	 */
	public final synchronized String firstElement()
	{
		return (String) items.firstElement();
	}

	public final synchronized int indexOf(String elem, int index)
	{
		return items.indexOf(elem, index);
	}

	public final synchronized int indexOf(String elem)
	{
		return items.indexOf(elem);
	}

	public final synchronized void insertElementAt(String obj, int index)
	{
		items.insertElementAt(obj, index);
	}

	public final boolean isEmpty()
	{
		return items.isEmpty();
	}

	public final synchronized String lastElement()
	{
		return (String) items.lastElement();
	}

	public final int lastIndexOf(String elem)
	{
		return items.lastIndexOf(elem);
	}

	public final synchronized int lastIndexOf(String elem, int index)
	{
		return items.lastIndexOf(elem, index);
	}

	public final synchronized void removeAllElements()
	{
		items.removeAllElements();
	}

	public final synchronized boolean removeElement(String obj)
	{
		return items.removeElement(obj);
	}

	public final synchronized void removeElementAt(int index)
	{
		items.removeElementAt(index);
	}

	public final synchronized void setElementAt(String obj, int index)
	{
		items.setElementAt(obj, index);
	}

	/**
	 * Growing pads with null entries, so elementAt can then return null; shrinking drops the
	 * trailing items.
	 */
	public final synchronized void setSize(int newSize)
	{
		items.setSize(newSize);
	}

	public final int size()
	{
		return items.size();
	}

	public final synchronized String toString()
	{
		return items.toString();
	}

	public final synchronized void trimToSize()
	{
		items.trimToSize();
	}

}
