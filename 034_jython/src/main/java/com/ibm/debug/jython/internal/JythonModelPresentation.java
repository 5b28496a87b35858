/*
 * Supplies the debug UI with icons and editors for Jython debug elements. Images come from
 * JythonUtils, the text label is left to the framework by returning null, and detail text is a
 * value's own string. A breakpoint opens the editor of the file its marker sits on, using that
 * file's default editor or the plain text editor when none is registered.
 */
package com.ibm.debug.jython.internal;

import com.ibm.debug.jython.JythonUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.IValueDetailListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Icons of the Jython debug model (from JythonUtils) and the editor of a module or breakpoint;
 * labels are the elements' own names.
 */
public class JythonModelPresentation extends LabelProvider implements IDebugModelPresentation {

	public Image getImage(Object element) {
		return JythonUtils.getImage(element);
	}

	public String getText(Object element) {
		return null;
	}

	public void setAttribute(String attribute, Object value) {
	}

	/**
	 * Always reports back to the listener, with an empty detail when the value string cannot be
	 * read; the error is logged.
	 */
	public void computeDetail(IValue value, IValueDetailListener listener) {
		String detail = ""; //$NON-NLS-1$
		try {
			detail = value.getValueString();
		} catch (CoreException e) {
			JythonUtils.logError(e);
		}
		listener.detailComputed(value, detail);
	}

	public IEditorInput getEditorInput(Object element) {
		if (element instanceof IBreakpoint) {
			element = ((IBreakpoint) element).getMarker().getResource();
		}
		if (element instanceof IFile) {
			return new FileEditorInput((IFile) element);
		}
		return null;
	}

	/**
	 * Only file inputs, as built by getEditorInput, get an editor id; any other input yields null.
	 */
	public String getEditorId(IEditorInput input, Object element) {
		if (input instanceof FileEditorInput) {
			IResource file = ((FileEditorInput) input).getFile();
			return PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(file.getName()) != null
				? PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(file.getName()).getId()
				: "org.eclipse.ui.DefaultTextEditor"; //$NON-NLS-1$
		}
		return null;
	}
}
