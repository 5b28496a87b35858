package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

import org.eclipse.osgi.util.NLS;

/**
 * Localizable messages of the MVS batch launch
 */
public class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.messages"; //$NON-NLS-1$

	static
	{
		initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/** the connection could not be connected; {0} is its name, the cause follows */
	public static String CRRDG8401;

	/** the connection named by the configuration does not exist */
	public static String CRRDG8405;

	/** the job was not generated or submitted */
	public static String CRRDG8406;

	/** no debug session key was had */
	public static String CRRDG8407;

	/** the JCL {0} could not be read */
	public static String CRRDG8408;

	/** a named debug step was chosen without a step name */
	public static String CRRDG8412;

	private Messages()
	{
	}
}
