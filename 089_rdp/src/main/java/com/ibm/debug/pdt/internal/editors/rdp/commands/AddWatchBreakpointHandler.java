package com.ibm.debug.pdt.internal.editors.rdp.commands;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.actions.AddEditorWatchBreakpointAction;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Holds no editor state; execute builds the action with no arguments.
 */
public class AddWatchBreakpointHandler extends AbstractDebugHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// pass off to the reused Breakpoint Action
		new AddEditorWatchBreakpointAction().run();
		return null;
	}

    @Override
	public void setEnabled(Object evaluationContext) {
		boolean enabled = false;
		// Get the active editor
		Object editorPart = CommandUtils.getEditorForContext(evaluationContext);
		if (editorPart instanceof ITextEditor) {
			ITextEditor editor = (ITextEditor) editorPart;
			
			// Disable action for wrapper editors
			if(CommandUtils.isWrapperEditor(editor)) {
				setBaseEnabled(false);
				return;
			}			
			
			// Action enabled if editor is associated to an active iSeries Debug session and watch breakpoint
			// is supported by this debug engine.
			ViewFile vf = PICLUtils.getViewFile(editor.getEditorInput());
			PDTDebugTarget dbgTgt = PICLDebugPlugin.getPDTDebugTarget(vf);
			// The view file and the target must both be non-null and the target available before
			// engine capabilities are asked.
			if ((vf != null) && (dbgTgt != null) && (isDebugTargetAvailable(dbgTgt))) {
				// Needs both an iSeries target and support for change-address breakpoints.
				if (dbgTgt.isiSeriesOS() && dbgTgt.supportsChangeAddrBreakpoints()) {
					enabled = true;
				}
			}
		}
		
		setBaseEnabled(enabled);
	}

}
