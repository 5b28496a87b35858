package com.ibm.debug.pdt.internal.editors.rdp.commands;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.actions.AddSnippetToMonitorAction;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * A handler for the monitor expression action
 *
 */
public class MonitorExpressionHandler extends AbstractDebugHandler {

	/**
	 * Set by setEnabled and read by execute; left as is when the context holds no text editor.
	 */
	private ITextEditor fEditor;
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// pass off to the reused monitor action
		new AddSnippetToMonitorAction(fEditor).run();
		return null;
	}

    @Override
	public void setEnabled(Object evaluationContext) {
		
		boolean enabled = false;
		// Get the active editor
		Object editorPart = CommandUtils.getEditorForContext(evaluationContext);
		if (editorPart instanceof ITextEditor) {
			fEditor = (ITextEditor) editorPart;
			// Disable action for wrapper editors
			if(CommandUtils.isWrapperEditor(fEditor)) {
				setBaseEnabled(false);
				return;
			}
			
			// Action enabled if editor is associated to an active Debug session that supports monitoring expressions
			ViewFile vf = PICLUtils.getViewFile(fEditor.getEditorInput());
			PDTDebugTarget dbgTgt = PICLDebugPlugin.getPDTDebugTarget(vf);
			// The view file and the target must both be non-null and the target available before
			// support for monitoring is asked.
			if ((vf != null) && (dbgTgt != null) && (isDebugTargetAvailable(dbgTgt))) {
				if (dbgTgt.supportsMonitoringExpressions()) {
					enabled = true;
				}
			}
		}
		
		setBaseEnabled(enabled);
	}


}
