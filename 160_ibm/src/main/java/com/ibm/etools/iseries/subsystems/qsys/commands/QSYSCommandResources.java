package com.ibm.etools.iseries.subsystems.qsys.commands;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of the IBM i command subsystem. NLS fills each public static String field from the
 * bundle QSYSCommandResources.properties of this package, by the field's name.
 */
public class QSYSCommandResources extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandResources"; //$NON-NLS-1$

	public static String MSG_COMM_NO_IJOB;
	public static String MSG_COMM_NO_IJOB_DETAILS;
	public static String MSG_COMM_IJOB_BUSY;
	public static String MSG_COMM_IJOB_BUSY_DETAILS;

	static {
		NLS.initializeMessages(BUNDLE_NAME, QSYSCommandResources.class);
	}

	private QSYSCommandResources() {
	}
}
