/*
 * Lets the user pick archives from the workspace tree, starting at the workspace root and sorted
 * by name, with content and labels from the providers passed in. A validator allows a selection
 * only when every selected element is a file with a jar or zip extension. Storing the chosen files
 * is left to the caller.
 */
package com.ibm.debug.common.sourcelocation.dialogs;

import com.ibm.debug.internal.common.CommonDebugPlugin;
import com.ibm.debug.internal.common.CommonUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.navigator.ResourceComparator;

/**
 * Workspace archive selection.  Storing selected
 * files is up to the control that opens this dialog.
 */
public class ArchiveSourceLocationDialog extends ElementTreeSelectionDialog  {
	public static final String IBMCopyRight = "(C) Copyright Example Vendor 2003, 2004. All rights reserved."; //$NON-NLS-1$
	
	public ArchiveSourceLocationDialog(Shell shell, ILabelProvider labelProvider, ITreeContentProvider contentProvider) {
		super (shell, labelProvider, contentProvider);
		// Installs the validator before the dialog opens; a subclass can override getValidator to
		// change what counts as valid.
		setValidator(getValidator());
		setTitle(CommonUtils.getResourceString("archiveSelection.title"));
		setMessage(CommonUtils.getResourceString("archiveSelection.label"));
		setInput (ResourcesPlugin.getWorkspace().getRoot());
		setComparator (new ResourceComparator (ResourceComparator.NAME));
		PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, CommonUtils.getHelpResourceString("archive_source_location_dialog"));
	}
	
	protected ISelectionStatusValidator getValidator() {
		ISelectionStatusValidator result = new ISelectionStatusValidator(){
			public IStatus validate(Object[] selection) {
				// Returns an error status at the first element that fails. For example, lib/a.JAR
				// passes because case is ignored, while a folder, src.tar, or a file with no
				// extension (ext is null) fails.
				for (int i=0;i<selection.length;i++) {
					if (!(selection[i] instanceof IFile)) {
						return new Status(IStatus.ERROR, CommonDebugPlugin.getPluginID(), -1, 
							CommonUtils.getResourceString("sourceSearch.jarOrZipSelectionError"), null);
					} else {
						String ext = ((IFile)selection[i]).getFileExtension();
						if (ext != null && (ext.equalsIgnoreCase("jar") || ext.equalsIgnoreCase("zip"))) { //$NON-NLS-1$ //$NON-NLS-2$
							continue;
						} else {
							return new Status(IStatus.ERROR, CommonDebugPlugin.getPluginID(), -1, 
								CommonUtils.getResourceString("sourceSearch.jarOrZipSelectionError"), null);
						}
					}
				}
				// Reached only when all elements passed, and also for an empty selection because
				// the loop then does nothing.
				return new Status(IStatus.OK, CommonDebugPlugin.getPluginID(), 0, "", null); //$NON-NLS-1$
			}
		};
		return result;
	}
}
