// Stand-in for the remote-system tools' debug messages (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui;

/**
 * Messages of the remote debug pages.
 */
public final class DebugMessages {

	/** Shown in place of the code coverage page when no code coverage integration is installed. */
	public static String CRRDG8029 = "CRRDG8029I Code coverage is not available."; //$NON-NLS-1$

	private DebugMessages() {
	}
}
