package com.ibm.debug.spd.internal.actions;

import com.ibm.datatools.sqlxeditor.SQLXEditor;
import com.ibm.datatools.sqlxeditor.util.SQLXEditorPluginActivator;
import com.ibm.debug.spd.common.SPDCommonPlugin;
import com.ibm.debug.spd.common.SPDRunToLineObject;
import com.ibm.debug.spd.internal.core.SPDMessages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * Ruler action for 'run to line'.
 */
public class RunToLineRulerAction extends Action implements IUpdate {
	private SQLXEditor fEditor = null;
	/**
	 * Cached by update, so run uses the object found when the menu was last updated.
	 */
	private SPDRunToLineObject fRunToLineObject = null;

	/**
	 * Create the menu item for Run To Line
	 */
	public RunToLineRulerAction( SQLXEditor editor ) {
		fEditor = editor;
		setText( SPDMessages.DebugRunToLineRulerAction_runToLocation);
	}

	/**
	 * When a menu item is selected, run to the line last clicked in the ruler
	 */
	public void run() {

		if (fEditor == null) {
			// SPD: should not happen
			SQLXEditorPluginActivator.getDefault().writeLog(
					1,
					0,
					"Error: Exiting RunToLine action because the editor is null.",  //$NON-NLS-1$ //not NLS
					null);
			return;
		}
		IVerticalRulerInfo ruler = fEditor.getAdapter(IVerticalRulerInfo.class);
		// The ruler line is 0-based. For example a click on the first line gives 0, which is sent
		// as 1.
		int line = ruler.getLineOfLastMouseButtonActivity() + 1; // SQL line numbers start at 1
		// If update found no current run-to-line object, the action does nothing.
		if (fRunToLineObject != null)
			fRunToLineObject.runToLine(line);
	}

	/**
	 * This is called when the menu is about to be shown.  This is used to enable
	 * or disable the menu item.
	 */
	public void update() {
		boolean enabled = false;
		
		fRunToLineObject = SPDCommonPlugin.getCurrentRunToLineObject();
		if (fRunToLineObject != null) {			
			// Enabled only when the current object accepts this editor's file name.
			enabled = fRunToLineObject.canRunToLine(fEditor.getFileName());
		}	
		
		setEnabled(enabled);
	}
}
