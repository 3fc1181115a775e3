package com.valtarex.lib.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;

class ThreadLocalization$ThreadResourceBundle$1 implements Enumeration
{
	private int index;

	private Enumeration currentKeys;

	private final ThreadLocalization$ThreadResourceBundle bundle;

	ThreadLocalization$ThreadResourceBundle$1(ThreadLocalization$ThreadResourceBundle bundle)
	{
		this.bundle = bundle;
		this.index = 0;
		this.currentKeys = null;
	}

	@Override
	public boolean hasMoreElements()
	{
		while (this.index < ThreadLocalization$ThreadResourceBundle._access$000(this.bundle)
				&& (this.currentKeys == null || !this.currentKeys.hasMoreElements()))
		{
			ResourceBundle linkedBundle = ThreadLocalization$ThreadResourceBundle._access$100(this.bundle, this.index++);
			this.currentKeys = linkedBundle != null ? linkedBundle.getKeys() : null;
		}

		return this.currentKeys != null ? this.currentKeys.hasMoreElements() : false;
	}

	@Override
	public Object nextElement()
	{
		if (!this.hasMoreElements())
		{
			throw new NoSuchElementException();
		}

		return this.currentKeys.nextElement();
	}
}
