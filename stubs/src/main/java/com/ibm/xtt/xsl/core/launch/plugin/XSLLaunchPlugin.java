// Stand-in for the XSL tools' launch support plug-in (outside product, not on any registry): only the members this program calls.
package com.ibm.xtt.xsl.core.launch.plugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.ILog;

/** Messages and log of the XSL launcher. */
public class XSLLaunchPlugin {
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.ibm.xtt.xsl.core.launch.plugin.messages"); //$NON-NLS-1$

	public static String getString(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public static void logText(String text) {
		ILog.of(XSLLaunchPlugin.class).info(text);
	}
}
