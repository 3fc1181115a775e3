/*
 * Reverses any Comparator's order by calling the wrapped delegate with its two arguments swapped.
 */
package com.valtarex.lib.util;

import java.util.Comparator;

public class ReverseComparator implements Comparator {

	@SuppressWarnings("unchecked")
	private Comparator delegate;

	@SuppressWarnings("unchecked")
	public ReverseComparator(Comparator delegate) {
		assert delegate != null;
		this.delegate = delegate;
	}

	public int compare(Object obj1,Object obj2) {
		return delegate.compare(obj2,obj1);
	}

}
