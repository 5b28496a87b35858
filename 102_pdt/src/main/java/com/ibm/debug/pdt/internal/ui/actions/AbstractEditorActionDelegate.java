package com.ibm.debug.pdt.internal.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Base of the debugger's action delegates that work on a text editor. Contributed to an editor
 * it keeps that editor; contributed to a workbench window it keeps the window and works on the
 * window's active text editor. Subclasses implement run.
 */
public abstract class AbstractEditorActionDelegate implements IEditorActionDelegate, IWorkbenchWindowActionDelegate
{
	protected IWorkbenchWindow fWindow = null;
	private ITextEditor fEditor = null;

	/**
	 * @see org.eclipse.ui.IEditorActionDelegate#setActiveEditor(IAction, IEditorPart)
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor)
	{
		if (targetEditor instanceof ITextEditor)
			fEditor = (ITextEditor) targetEditor;
		else if (targetEditor != null)
			fEditor = targetEditor.getAdapter(ITextEditor.class);
		else
			fEditor = null;
		if (targetEditor != null && targetEditor.getSite() != null)
			fWindow = targetEditor.getSite().getWorkbenchWindow();
	}

	/**
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window)
	{
		fWindow = window;
	}

	/**
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose()
	{
		fWindow = null;
		fEditor = null;
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection)
	{
		// The editor, not the selection, decides what the actions work on.
	}

	/**
	 * @return the editor given by setActiveEditor, else the active text editor of the window,
	 *         or null if there is none
	 */
	protected ITextEditor getEditor()
	{
		if (fEditor != null)
			return fEditor;
		if (fWindow != null)
		{
			IWorkbenchPage page = fWindow.getActivePage();
			if (page != null)
			{
				IEditorPart editor = page.getActiveEditor();
				if (editor instanceof ITextEditor)
					return (ITextEditor) editor;
				if (editor != null)
					return editor.getAdapter(ITextEditor.class);
			}
		}
		return null;
	}
}
