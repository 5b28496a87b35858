/*
 * Collects preference-related names, defaults and flags as interface constants, which are
 * implicitly public, static and final. PREF_QUALIFIER holds the same identifier that
 * StdModeDelegate puts in its error status.
 */
package com.ibm.debug.pdt.launch.internal.zpicl.preferences;

public interface LaunchzPICLPreferenceConstants
{
	static final String		PREF_QUALIFIER						            = "com.ibm.debug.pdt.launch.zpicl"; //$NON-NLS-1$
	static final int		PREF_INDENT  						            = 18;
	static final String		PREF_ZPICL_ENGINE_PORT				            = "zpicl_engine_port"; //$NON-NLS-1$
	static final String		PREF_ZPICL_ENGINE_PATH				            = "zpicl_engine_path"; //$NON-NLS-1$
	static final String		PREF_ZPICL_COMMAND_LINE_ARGS			        = "zpicl_cmdline_arguments"; //$NON-NLS-1$
	static final String		PREF_ZPICL_SECURE_CHANNEL_ENABLED	            = "SecureChannelEnabled"; //$NON-NLS-1$
	static final String		PREF_ZPICL_KEYSTORE_FILE				        = "KeyStoreFile"; //$NON-NLS-1$
	static final String		PREF_ZPICL_KEYSTORE_PASSWORD			        = "KeyStorePassword"; //$NON-NLS-1$
	
	/**
	 * All five SHOW_ flags are compile-time true constants, so preferences cannot change them.
	 */
	static final boolean	SHOW_ZPICLENGINEPORT                            = true;
	static final boolean	SHOW_ZPICLENGINEPATH                            = true;
	static final boolean	SHOW_ZPICLPROGARGS		                        = true;
	static final boolean	SHOW_ZPICLSECURECHANNEL				            = true;
	static final boolean	SHOW_ZPICLKEYSTORE		    	                = true;

	@Deprecated
	static final String		PREF_EQAUOPTS_PATTERN   = "EQAUOPTSpattern"; //$NON-NLS-1$
	@Deprecated 
	final static String 	EQAUOPTS_DEFAULT = "&USERID.DBGTOOL.EQAUOPTS"; //$NON-NLS-1$
	@Deprecated 
	final static String 	PREF_DLYDEBUG_EQAUOPTS_PATTERN = "DelayDebugPattern"; //$NON-NLS-1$
	@Deprecated
	final static String 	DLYDEBUG_DEFAULT = "&USERID.DLAYDBG.EQAUOPTS"; //$NON-NLS-1$
	/**
	 * Evaluated once when the interface initializes: the os.name system property is lower-cased
	 * and tested for a "mac" prefix, so "Mac OS X" gives true and "Windows 11" gives false.
	 */
	static final boolean	IS_MAC_OS                               = System.getProperty("os.name").toLowerCase().startsWith("mac"); //$NON-NLS-1$ //$NON-NLS-2$
	
	static final String 	PREF_ZPICL_DISABLE_PROFILES_ON_SHUTDOWN = "DisableProfilesOnShutdown";//$NON-NLS-1$
	static final String 	PREF_GENERIC_PROFILE_WARNING            = "ShowWarningInDebugProfileEditor";//$NON-NLS-1$
	final static String 	PREF_IGNORE_SSL_CERT_ERRORS             = "IgnoreSSLCertErrors";//$NON-NLS-1$
	final static String 	PREF_SYNCHRONIZE_PROFILES_ON_RSE_CONN   = "SynchronizeProfilesOnRseConn";//$NON-NLS-1$
	final static String 	PREF_TOKEN_AUTH_ENABLED                 = "TokenAuthenticationEnabled"; //$NON-NLS-1$
}
