package com.valtarex.lib.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ThreadLocalization
{
	// loads the one bundle of exactly this name, without falling back to other locales
	static ResourceBundle _access$200(String bundleName, ClassLoader loader)
	{
		try
		{
			return ResourceBundle.getBundle(bundleName, Locale.ROOT, loader,
					ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
		}
		catch (MissingResourceException e)
		{
			return null;
		}
	}
}
