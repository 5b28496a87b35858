/*
 * Context menu action that opens the find-text dialog for one debugger editor. The dialog comes
 * from the plugin's edit widget factory, and all searching happens inside that dialog.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.editor.DebuggerEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.ui.PlatformUI;

/**
 * Brings up the find text dialog for an editor
 */
public class FindTextAction extends Action
{
	// ----------------------------------------------------------------------
	// Member variables
	// ----------------------------------------------------------------------
	private DebuggerEditor fEditor;

	// ----------------------------------------------------------------------
	// Constructors
	// ----------------------------------------------------------------------

	public FindTextAction(DebuggerEditor editor)
	{
		super(PICLLabels.FindTextAction_label1);
		fEditor = editor;
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("find_text_action")); //$NON-NLS-1$
	}

	/*
	 * @see Action#run()
	 */
	public void run()
	{
		// A new dialog is requested on each run, always bound to the editor given at construction.
		Dialog dialog = PICLDebugPlugin.getEditWidgetFactory().getFindTextDialog(fEditor);
		dialog.open();
	}
}
