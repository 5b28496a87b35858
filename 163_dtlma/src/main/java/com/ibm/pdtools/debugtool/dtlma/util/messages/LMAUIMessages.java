/*
 * Binds the message keys of a resource bundle to the public static String fields of this class
 * through the Eclipse NLS mechanism, so user-interface code reads localized labels as plain
 * constants. The static initializer runs once, when the class is first used, and assigns each
 * field the bundle value whose key matches the field name. Field names are therefore the lookup
 * keys, and renaming a field without renaming its key in the bundle's properties file breaks that
 * label.
 */
package com.ibm.pdtools.debugtool.dtlma.util.messages;

import org.eclipse.osgi.util.NLS;

public class LMAUIMessages extends NLS {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " //$NON-NLS-1$
			+ "Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private static final String BUNDLE_NAME = "com.ibm.pdtools.debugtool.dtlma.util.messages.LMAUIMessages"; //$NON-NLS-1$
	// Generic Constants
	public static String OPEN;
	public static String EDIT;
	public static String CREATE;
	public static String DELETE;
	public static String VIEW;
	public static String RESET;
	public static String YES;
	public static String NO;
	public static String ADD;
	public static String REMOVE;
	public static String SAVE;
	public static String SELECT;
	public static String UPDATE;
	public static String CONFIRM;
	public static String DOWNLOAD;
	public static String ERROR;
	public static String INFO;
	public static String WARNING;
	public static String CANCEL;

	public static String LOAD_MODULE_ANALYZER;
	public static String GEN_NEW_LMA_REPORT;
	public static String LAUNCH_REPORT_WIZARD;
	public static String USER_GEN_REPORTS;
	
	//Server Connections Messages
	public static String COMMON_SERVER_COMM_ERROR;
	public static String EXCEPTION_CONNECT_PD_COMMON_SERVER;
	public static String IBM_PD_COMMON_SERVER_COMM_EXP;
	public static String IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST;
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, LMAUIMessages.class);
	}
	/**
	 * A private constructor keeps the class from being instantiated, because all values live in
	 * static fields.
	 */
	private LMAUIMessages() {}
}
