package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceManager {

	// this class maintains cache of each resource manager with baseName as key
	private static HashMap managerCache = new HashMap();

	// locale variant used when the requested locale has none
	private static String defaultVariant = decodeText("");

	private String baseName;
	private ResourceBundle bundle;

	public static ResourceManager getManager(String baseName) {
		return getManager(baseName,Locale.getDefault());
	}

	public static ResourceManager getManager(String baseName, Locale locale) {
		// look in cache for manager
		ResourceManager manager = (ResourceManager) managerCache.get(baseName);
		if(manager == null) {
			// create new ResourceManager and put it in cache
			manager = new ResourceManager(baseName,locale);
			managerCache.put(baseName,manager);
		}
		return manager;
	}

	private ResourceManager(String baseName,Locale locale) {
		this.baseName = baseName;
		
		// use defaultVariant if the locale has no variant
		if("".equals(locale.getVariant())) {
			locale = new Locale(locale.getLanguage(),locale.getCountry(),defaultVariant);	
		}
		
		try {
			// try to load resource for current Locale
			bundle = loadResources(baseName,locale);
			if(bundle instanceof EmptyResourceBundle || !bundle.getLocale().equals(locale)) {
				// we have trouble loading resources for current default Locale
				// we will try to load a Locale that has the same language and
				// variant, but not the same country
				locale = new Locale(locale.getLanguage(),"",locale.getVariant());
				bundle = loadResources(baseName,locale);
				if(bundle instanceof EmptyResourceBundle || !bundle.getLocale().equals(locale)) {
					locale = new Locale(Locale.ENGLISH.getLanguage(),"",locale.getVariant());
					bundle = loadResources(baseName,locale);
				}
			}
		} finally {
			// write message to Trace Log indicating actual bundle we loaded
			Trace.logInfo(
				decodeText(""),
				decodeText("") + baseName + decodeText("") + bundle.getLocale());
		}
	}
	
	public static void setDefaultVariant(String defaultVariant) {
		ResourceManager.defaultVariant = defaultVariant;
	}
	
	private ResourceBundle loadResources(String baseName, Locale locale) {
		// to load new bundle:
		// 1. try to get resources for this bundle
		// 2. if bundle is missing, use EmptyResourceBundle				
		try {
			return ResourceBundle.getBundle(baseName,locale);
		} catch (MissingResourceException e) {
			return new EmptyResourceBundle(baseName,locale);
		}
	}

	public String getString(String key) {
		try {
			return bundle.getString(key);
		} catch(MissingResourceException e) {
			// if key is not found in this ResourceBundle, log the error and
			// return a placeholder String containing the key
			Trace.logError(
				decodeText(""),
				baseName + "" + key + "",
				e);
			return decodeText("") + key + decodeText("");
		}
	}

	
	//
	// Main
	//
	
	public static void main(String args[]) {
		if(args.length == 0) {
			usage();
		}
		
		// get baseName for ResourceManager and load it
		String baseName = args[0];
		ResourceManager manager = ResourceManager.getManager(baseName);

		System.out.println("\n");
		System.out.println("Bundle:         " + baseName + "");
		System.out.println("Default locale: " + Locale.getDefault());
		System.out.println("Loaded locale:  " + manager.bundle.getLocale());
		System.out.println("Values:");
		
		// print out value for each key in this resource manager to the command
		// line
		for(int i=1; i<args.length; i++) {
			System.out.println(args[i] + " = " + manager.getString(args[i]) + "");
		}
		System.out.println("\n");
		System.exit(0);
	}

	
	private static void usage() {
		System.out.println("Usage: java " + ResourceManager.class.getName() + " baseName [key...]");
		System.exit(1);
	}

	//
	// EmptyResourceBundle
	//
	class EmptyResourceBundle extends ListResourceBundle {
		// returned by loadResources if it can't find real resources on the
		// system
		private String bundleName;
		private Locale locale;
		
		public EmptyResourceBundle(String bundleName,Locale locale) {
			this.bundleName = bundleName;
			this.locale = locale;
		}
	
		public Locale getLocale() {
			return locale;
		}
	
		public Object[][] getContents() {
			return new Object[][] { };
		}
	}

	private static String decodeText(String source) {
		char[] chars = source.toCharArray();
		int keyLength = 5;
		for (int i = 0, size = chars.length; i < size; i++) {
	        int modi = i % keyLength;
        	char chardo = chars[i];
			int ideode = 64;
            switch (modi) {
        	case 0:
				ideode = 'E';
        		break;
        	case 1:
				ideode = 'p';
        		break;
        	case 2:
				ideode = 'G';
        		break;
        	case 3:
				ideode = 'G';
        		break;
        	default:
                ideode = 54;
        	}
			chars[i] = (char) (chardo ^ ideode);
		}
		return new String(chars);
	}

}
