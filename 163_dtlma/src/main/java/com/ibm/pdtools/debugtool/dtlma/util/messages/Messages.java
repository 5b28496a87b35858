package com.ibm.pdtools.debugtool.dtlma.util.messages;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " //$NON-NLS-1$
			+ "Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Uses the same bundle as LMAUIMessages. This class declares no message fields, so
	 * initializing it assigns nothing.
	 */
	private static final String BUNDLE_NAME = "com.ibm.pdtools.debugtool.dtlma.util.messages.LMAUIMessages"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	private Messages() {}
}
