package com.ibm.debug.activescript.internal.debug.ui.launcher;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LauncherMessages {
	static Class launcherMessagesClass;

	/**
	 * Resolves to this class's fully qualified name, which is the base name the bundle is looked
	 * up under. It must be initialized before fgResourceBundle, because static fields are
	 * initialized in textual order.
	 */
	private static final String RESOURCE_BUNDLE= launcherMessagesClass == null ? (launcherMessagesClass = classForName("com.ibm.debug.activescript.internal.debug.ui.launcher.LauncherMessages")).getName() : launcherMessagesClass.getName(); //$NON-NLS-1$

	private static ResourceBundle fgResourceBundle= ResourceBundle.getBundle(RESOURCE_BUNDLE);

	private LauncherMessages() {
	}
	
	/**
	* Returns the string for the given key from the launcher
	* string bundle. If the key is not found the key surrounded
	* by '!' is returned as the string.
	*/
	public static String getString(String key) {
		// A missing key never throws; for example "X" comes back as "!X!".
		try {
			return fgResourceBundle.getString(key);
		} catch (MissingResourceException e) {
			return "!" + key + "!"; //$NON-NLS-2$ //$NON-NLS-1$
		}
	}
	
	/**
	* Gets a string from the resource bundle and formats it with the argument
	*/
	public static String getFormattedString(String key, Object arg) {
		// The key's text is a MessageFormat pattern, so a literal quote in it must be doubled.
		return MessageFormat.format(getString(key), new Object[] { arg });
	}

	/**
	* Gets a string from the resource bundle and formats it with arguments
	*/
	public static String getFormattedString(String key, Object[] args) {
		return MessageFormat.format(getString(key), args);
	}
	static Class classForName(String name) {
		try { return Class.forName(name); }
		catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}
}
