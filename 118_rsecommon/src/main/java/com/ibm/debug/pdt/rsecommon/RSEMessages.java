/*
 * Holds localized error and status message strings, filled by Eclipse NLS from the bundle named by
 * BUNDLE_NAME; RSEUtils binds OpenFileError to a file name.
 */
package com.ibm.debug.pdt.rsecommon;

import org.eclipse.osgi.util.NLS;

public class RSEMessages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.rsecommon.RSEMessages"; //$NON-NLS-1$
	public static String DownloadError;
	public static String RemoteFileNotFound2;
	public static String RemoteDirNotFound;
	public static String ProfileNotFound;
	public static String ConnectionNotFound;
	public static String RequiredPluginNotFound;
	public static String ErrorListingDirectory;
	public static String OpenFileError;
	public static String ContainsReadOnlyFilesMsg;
	public static String ParseErrorDetails2;
	public static String GenericError2;


	static {
		// Loads the bundle at class initialization, matching each field to the key of the same
		// name.
		NLS.initializeMessages(BUNDLE_NAME, RSEMessages.class);
	}

}
