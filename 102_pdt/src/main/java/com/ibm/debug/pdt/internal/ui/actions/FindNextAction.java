/*
 * Popup action that repeats the last search in a debugger editor's engine-supplied view. update
 * enables it only while that view's file has a search string. run asks the editor for the next
 * match, scrolls to its line and highlights the match over the search string's length.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.editor.DebuggerEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * Find Next - popup menu action
 */
public class FindNextAction extends Action implements IUpdate
{
	/**
	 * Both update and run dereference this, so it must be set through the second constructor or
	 * setEditor before either is called.
	 */
	private DebuggerEditor fEditor;

	// ----------------------------------------------------------------------
	// Constructors
	// ----------------------------------------------------------------------

	public FindNextAction()
	{
		super(PICLLabels.FindNextAction_label1);
		// Only the no-argument constructor binds the action to the workbench's standard Find Next
		// command, so that command's key binding triggers run.
		setActionDefinitionId("org.eclipse.ui.edit.findNext"); //$NON-NLS-1$
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("find_next_action")); //$NON-NLS-1$
	}

	public FindNextAction(DebuggerEditor editor)
	{
		super(PICLLabels.FindNextAction_label1);
		fEditor = editor;
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("find_next_action")); //$NON-NLS-1$
	}

	// ----------------------------------------------------------------------
	// Methods
	// ----------------------------------------------------------------------

	public void setEditor(DebuggerEditor editor)
	{
		fEditor = editor;
		update();
	}

	/*
	 * @see IUpdate#update
	 */
	public void update()
	{
		IEditorInput input = fEditor.getEditorInput();
		if (input instanceof EngineSuppliedViewEditorInput)
		{
				if (((EngineSuppliedViewEditorInput)input).getViewFile().getSearchString() != null)
				{
					setEnabled(true);
					return;
				}
		}
		setEnabled(false);
	}

	/*
	 * @see Action#run()
	 */
	public void run()
	{
		// A null location means there is no further match, so the editor is left as it is.
		Location stringLocation = fEditor.findNext();
		if (stringLocation == null)
		{
			return;
		}
		// Do the actual gotoLine()
		fEditor.gotoLine(stringLocation.getLineNumber(), false);

		// Now call hiliteWord() on the engine-supplied View tab
		fEditor.hiliteWord(stringLocation.getLineNumber(), stringLocation.getColumnNumber(), stringLocation.getViewFile().getSearchString().length());
	}
}
