/*
 * Keys and plug-in id for the session-timeout preference store, shared by the page, initializer,
 * timer and thread, plus one indent width.
 */
package com.ibm.debug.pdt.internal.ui.timeout;

public interface ISessionTimeoutConstants {
	@SuppressWarnings("nls")
	public static final String PLUGIN_ID = "com.ibm.debug.pdt.ui.timeout";
	@SuppressWarnings("nls")
	public static final String PREF_TIMEOUT="sessionTimeout";
	@SuppressWarnings("nls")
	public static final String PREF_TIMEOUT_ENABLED="sessionTimeoutEnabled";
	@SuppressWarnings("nls")
	public static final String PREF_TIMEOUT_MIGRATED="sessionTimeoutMigrated";
	/**
	 * Pixels per indent step, used as the horizontal indent of the integer editor's label.
	 */
	public static final int PREF_INDENT = 20;

}
