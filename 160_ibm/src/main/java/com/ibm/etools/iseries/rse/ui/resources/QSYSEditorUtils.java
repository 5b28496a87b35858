package com.ibm.etools.iseries.rse.ui.resources;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.systems.editor.SystemTextEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Opens local copies of members in editors.
 */
public class QSYSEditorUtils
{
	/**
	 * Opens the file in the editor of the given id in the active page.
	 * 
	 * @return the editor, or null when there is no active page or the editor could not be opened
	 */
	public static IEditorPart openEditor(String editorId, IFile file)
	{
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		if (page == null) return null;
		try {
			return IDE.openEditor(page, file, editorId);
		} catch (PartInitException e) {
			IBMiRSEPlugin.logError("Error opening editor " + editorId + " on " + file.getFullPath(), e); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}

	/** Records the read-only mode on the local copy and sets it on the editor. */
	public static void setEditorAsReadOnly(IEditorPart editor, IFile file, boolean readOnly)
	{
		if (file != null) {
			new SystemIFileProperties(file).setReadOnly(readOnly);
		}
		if (editor instanceof SystemTextEditor) {
			((SystemTextEditor) editor).setReadOnly(readOnly);
		}
	}
}
