// Stand-in for the remote-system tools' debug UI messages (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui;

/**
 * Texts of the remote debug launch tabs.
 */
public final class Messages {

	/** Title of the group of the remote debug profile settings. */
	public static String MainTab_1 = "Debug Profile"; //$NON-NLS-1$
	/** Link to the preferences of JCL generation. */
	public static String MainTab_8 = "<a>Configure the JCL generation defaults...</a>"; //$NON-NLS-1$

	private Messages() {
	}
}
