// Stand-in for the Remote System Explorer's SystemResources (outside code, not on any registry): texts of the
// explorer's dialogs.
package org.eclipse.rse.internal.ui;

public class SystemResources {

	public static String RESID_CHGFILTER_BUTTON_APPLY_LABEL = "Apply"; //$NON-NLS-1$
}
