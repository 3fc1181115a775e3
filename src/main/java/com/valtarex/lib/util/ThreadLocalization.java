/*
 * Builds a resource bundle that looks keys up across an ordered list of bundle names derived from
 * a base name and several locales. The constructor fixes that order, getLinkedBundle loads each
 * bundle on first use and caches it, and lookups walk the bundles in order, so earlier locales
 * win.
 */
package com.valtarex.lib.util;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;

public class ThreadLocalization
{
	// loads the one bundle of exactly this name, without falling back to other locales
	private static ResourceBundle loadBundle(String bundleName, ClassLoader loader)
	{
		try
		{
			// With Locale.ROOT and the no-fallback control, getBundle looks only at the name
			// given, since the locale suffix is already part of bundleName. A miss returns null
			// instead of throwing.
			return ResourceBundle.getBundle(bundleName, Locale.ROOT, loader,
					ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
		}
		catch (MissingResourceException e)
		{
			return null;
		}
	}

	/**
	 * Resource bundle that chains the bundles of several locales, loading each
	 * one lazily on first use.
	 */
	static class ThreadResourceBundle extends ResourceBundle
	{
		public ThreadResourceBundle(String baseName, Locale[] locales, ClassLoader loader)
		{
			super();
			this.baseName = baseName;
			this.loader = loader;
			// Slots are filled from index 0 in lookup order; linkCount records how many are used,
			// and later slots stay null.
			linkedBundles = new ResourceBundle[locales.length * 3 + 1];
			linkNames = new String[locales.length * 3 + 1];
			boolean base = false;
			int index = 0;
			for (int i = 0; i < locales.length; i++)
			{
				String prevGood = null;

				if (locales[i].getVariant() != null)
				{
					if (locales[i].getVariant().length() > 0)
					{
						// For base msg and locale de_CH, the loop adds msg_de_CH and then msg_de;
						// a variant name comes first only when the variant is non-empty.
						linkNames[index++] = baseName + "_" + locales[i].getLanguage() + "_" + locales[i].getCountry()
								+ "_" + locales[i].getVariant();
					}
					prevGood = locales[i].getCountry();
				}
				else
				{
					prevGood = locales[i].getCountry();
				}
				if ((prevGood != null) && (locales[i].getCountry().length() > 0))
				{
					linkNames[index++] = baseName + "_" + locales[i].getLanguage() + "_" + locales[i].getCountry();
				}
				linkNames[index++] = baseName + "_" + locales[i].getLanguage();
				if (locales[i].getLanguage().equals(xorChars("")))
				{
					linkNames[index++] = baseName;
					base = true;
				}
			}

			if (!base)
			{
				linkNames[index++] = baseName;
			}

			this.linkCount = index;
		}

		@Override
		public Enumeration getKeys()
		{
			return new Enumeration()
			{
				private int index = 0;

				private Enumeration currentKeys = null;

				@Override
				public boolean hasMoreElements()
				{
					// Skips bundles that failed to load or have no keys left, so keys come bundle
					// by bundle in lookup order; a key held by several bundles is returned once
					// for each.
					while (this.index < linkCount
							&& (this.currentKeys == null || !this.currentKeys.hasMoreElements()))
					{
						ResourceBundle linkedBundle = getLinkedBundle(this.index++);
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
			};
		}

		@Override
		protected Object handleGetObject(String key)
		{
			// The first bundle in lookup order that holds the key wins; a MissingResourceException
			// from one bundle only moves the search on.
			for (int i = 0; i < linkCount; i++)
			{
				ResourceBundle linkedBundle = getLinkedBundle(i);

				if (linkedBundle != null)
				{
					try
					{
						return linkedBundle.getObject(key);
					}
					catch (MissingResourceException e)
					{
						// do nothing
					}
				}
			}
			throw new MissingResourceException(xorChars(""), baseName, key);
		}

		private ResourceBundle getLinkedBundle(int index)
		{
			// Loading clears the name, so a bundle that failed to load keeps a null slot and a
			// null name and is never retried.
			if (linkedBundles[index] == null)
			{
				String name = linkNames[index];

				if (name == null)
				{
					return null;
				}
				ResourceBundle loaded = loadBundle(name, loader);
				linkNames[index] = null;
				linkedBundles[index] = loaded;
			}
			return linkedBundles[index];
		}

		/**
		 * Decodes an obfuscated string constant.
		 */
		private static String xorChars(String in)
		{
			// Each character is XORed with a mask picked by its position modulo 5, so applying the
			// method twice returns the input.
			char[] chars = in.toCharArray();

			for (int i = 0, n = chars.length; i < n; ++i)
			{
				char ch = chars[i];

				char mask;

				switch (i % 5)
				{
				case 0:
					mask = 71;
					break;
				case 1:
					mask = 46;
					break;
				case 2:
					mask = 32;
					break;
				case 3:
					mask = 98;
					break;
				default:
					mask = 104;
					break;
				}

				ch ^= mask;

				chars[i] = ch;
			}

			return new String(chars);
		}

		private final String baseName;

		private final ClassLoader loader;

		private final ResourceBundle[] linkedBundles;

		private final String[] linkNames;

		private int linkCount;
	}
}
