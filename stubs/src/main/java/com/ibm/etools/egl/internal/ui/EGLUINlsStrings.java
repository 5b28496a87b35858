// Stand-in for the EGL tools (outside code, not on any registry): EGLUINlsStrings, only the members this program calls.
package com.ibm.etools.egl.internal.ui;

/** Texts of the EGL UI. */
public class EGLUINlsStrings {
	public static String DefaultBDPropertiesPageBrowseButtonLabel = "B&rowse..."; //$NON-NLS-1$
	public static String DefaultBDPropertiesPageBrowseDialogTitle = "Build Descriptor Selection"; //$NON-NLS-1$
	public static String DefaultBDPropertiesPageBrowseDialogDebugInterpretiveDesc = "Select the build descriptor to use when debugging:"; //$NON-NLS-1$
}
