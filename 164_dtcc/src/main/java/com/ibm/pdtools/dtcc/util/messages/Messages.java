/*
 * Loads the DTCCMessages bundle through NLS when the class initializes. It declares no non-final
 * String fields, so the loading step fills no field here, and COPY_RIGHT, being final, keeps its
 * literal.
 */
package com.ibm.pdtools.dtcc.util.messages;

import org.eclipse.osgi.util.NLS;

/**
 * 
 * Message accessor for the DTCCMessages resource bundle.
 *
 */
public class Messages extends NLS {
	
	@SuppressWarnings("nls")
	public final static String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-W70: Debug Tool for z/OS"
			+ " Copyright Example Corp. 2009, 2014 All Rights Reserved."
			+ " US Government Users Restricted Rights - Use, duplication or"
			+ " disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final String BUNDLE_NAME = "com.ibm.pdtools.dtcc.util.messages.DTCCMessages"; //$NON-NLS-1$
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor prevents instances, since the class has only static members.
	 */
	private Messages() {

	}

}
