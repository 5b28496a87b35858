/*
 * Loads the messagesapi properties bundle into its public String fields, one per message id, when
 * the class is first initialised.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import org.eclipse.osgi.util.NLS;

public class MessagesAPI extends NLS {
	
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.internal.core.messagesapi"; //$NON-NLS-1$
	
	static
	{
		// Each field is filled from the bundle key of the same name, so a field must match its
		// properties key exactly.
		NLS.initializeMessages(BUNDLE_NAME,
				MessagesAPI.class);
	}
	

	private MessagesAPI() {
		
	}
	
	public static String ACRRDG7201E;
	public static String ACRRDG7202W;
	public static String ACRRDG7203E;
	public static String ACRRDG7204E;
	public static String ACRRDG7206E;
	public static String ACRRDG7207W;
	public static String ACRRDG7208W;
	public static String ACRRDG7209W;
	public static String ACRRDG7210E;
	public static String ACRRDG7211E;
	
}
