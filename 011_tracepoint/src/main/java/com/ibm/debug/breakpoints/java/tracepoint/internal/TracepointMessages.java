package com.ibm.debug.breakpoints.java.tracepoint.internal;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

/**
 * Combines NLS field binding with direct ResourceBundle lookups, both from the same base name.
 */
public class TracepointMessages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.debug.breakpoints.java.tracepoint.internal.TracepointMessages"; //$NON-NLS-1$

	public static String TraceEvaluationErrorDialog_1;

	/* Get a resource bundle */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, TracepointMessages.class);
	}

	private TracepointMessages() {
		super();
	}

	/**
	 * Get the message string for <code>name</code> from the properties
	 * file with no modifications.
	 * @param name The key of the string to be retrieved.
	 * @return The non-modified message.
	 */
	public static String getString(String name) {
		try {
			// A missing key does not throw here; it comes back wrapped in exclamation marks, for
			// example "foo" becomes "!foo!".
			return RESOURCE_BUNDLE.getString(name);
		} catch (MissingResourceException e) {
			return '!' + name + '!';
		}
	}
	
	/**
	 * The message will be modified by the arguments passed in.
	 * @param message - The key of the message in the properties
	 * file.
	 * @param args - An array of variables of the message.
	 * @return The modified message.
	 */
	public static String bind(String message, String[] args) {
		// Unlike getString, a missing key here throws MissingResourceException.
		String msg = RESOURCE_BUNDLE.getString(message);
		return NLS.bind(msg, args);
	}

}
