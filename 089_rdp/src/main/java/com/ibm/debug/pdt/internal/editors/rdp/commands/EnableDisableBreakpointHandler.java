/*
 * Handler that enables or disables the breakpoint on an editor line. setEnabled must run before
 * execute: it caches the editor and, for ruler clicks, the ruler info in fields. execute then
 * passes those fields to EditorBreakpointAction with the final flag true, which
 * AddRemoveBreakpointHandler's action call passes as false. The command is enabled only when the
 * action's showAction approves, and it is always disabled for wrapper editors.
 */
package com.ibm.debug.pdt.internal.editors.rdp.commands;

import com.ibm.debug.pdt.internal.ui.actions.EditorBreakpointAction;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.ITextEditor;

public class EnableDisableBreakpointHandler extends AbstractDebugHandler {

	private ITextEditor fEditor;
	private IVerticalRulerInfo fRulerInfo;
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// pass off to the reused Breakpoint Action
		new EditorBreakpointAction(fEditor, fRulerInfo, null, (fRulerInfo != null), true).run();
		return null;

	}

    @Override
	public void setEnabled(Object evaluationContext) {
		
		boolean enabled = false;
		// Get the active editor
		Object editorPart = CommandUtils.getEditorForContext(evaluationContext);
		// Any non-text part leaves enabled false and the fields unchanged.
		if (editorPart instanceof ITextEditor) {
			fEditor = (ITextEditor) editorPart;
			
			// Disable action for wrapper editors
			if(CommandUtils.isWrapperEditor(fEditor)) {
				setBaseEnabled(false);
				return;
			}			
			
			// Set the RulerInfo if needed
			fRulerInfo = null;
			// The ruler info is fetched only for ruler menu clicks; otherwise it stays null and
			// the action works on the text position.
			if (CommandUtils.isVerticalRuler((IEvaluationContext) evaluationContext)) {
				fRulerInfo = CommandUtils.getRulerInfo(fEditor);				
			}

			// Enable/disable action menu
			enabled = new EditorBreakpointAction(fEditor, fRulerInfo, null, fRulerInfo != null, true).showAction();
		}
		
		setBaseEnabled(enabled);
	}


}
