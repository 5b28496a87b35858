// Stand-in for the EGL tools (outside code, not on any registry): IBuildDescriptorSelectionDialogFilter, only the members this program calls.
package com.ibm.etools.egl.internal.ui.dialogs;

import com.ibm.etools.edt.common.internal.buildParts.BuildDescriptor;

/** Decides which build descriptors the selection dialog lists. */
public interface IBuildDescriptorSelectionDialogFilter {
	boolean shouldDisplayBuildDescriptor(BuildDescriptor buildDescriptor);
}
