/*
 * Binds this class to a properties message bundle through Eclipse NLS when the class first loads.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.internal.ui.view.java.messages"; //$NON-NLS-1$
			
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is never instantiated.
	 */
	private Messages() {
	}
}
