package com.ibm.debug.pdt.codecoverage.internal.ui.dcc;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the dynamic code coverage UI; each CRRDG field takes the text of the key with its
 * name in Messages.properties.
 */
public class Messages extends NLS
{
	static {
		NLS.initializeMessages("com.ibm.debug.pdt.codecoverage.internal.ui.dcc.Messages", Messages.class); //$NON-NLS-1$
	}

	public static String CRRDG9201;
}
