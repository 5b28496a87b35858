package com.ibm.debug.activescript.internal.debug.ui.launcher;

/**
 * Launch configuration attributes for html and jsp launch configurations.
 */
public interface IActiveScriptLaunchConfigurationConstants {
	/**
	 * Launch configurations store attributes under these keys, so changing a value hides
	 * attributes saved under the old key.
	 */
	public static final String PREFIX = "com.ibm.debug.activescript.ui."; //$NON-NLS-1$
	public static final String ATTR_PROJECT_NAME = PREFIX + "PROJECT_ATTR"; //$NON-NLS-1$
	public static final String ATTR_FILE_NAME = PREFIX + "FILE"; //$NON-NLS-1$
	public static final String ATTR_URL = PREFIX + "URL"; //$NON-NLS-1$
	
	public static final String ATTR_NEW_BROWSER = PREFIX + "NEW_BROWSER"; //$NON-NLS-1$
	public static final String ATTR_EXISTING_BROWSER = PREFIX + "EXISTING_BROWSER";//$NON-NLS-1$
	
}
