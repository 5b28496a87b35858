package com.ibm.debug.egl.common.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;

/**
 * Base of the EGL launch shortcuts. A launch from an editor is a launch of the file it edits;
 * subclasses launch a selection.
 */
public abstract class EGLBaseLaunchShortcut implements ILaunchShortcut {

	public abstract void launch(ISelection selection, String mode);

	/**
	 * An editor that edits no workspace file gives an empty selection.
	 */
	public void launch(IEditorPart editor, String mode) {
		IEditorInput input = editor.getEditorInput();
		IFile file = input instanceof IFileEditorInput ? ((IFileEditorInput) input).getFile() : input.getAdapter(IFile.class);
		launch(file == null ? StructuredSelection.EMPTY : new StructuredSelection(file), mode);
	}
}
