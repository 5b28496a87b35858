/*
 * Handler that resumes execution until a chosen editor line is reached. setEnabled caches the
 * editor and the ruler info from getRulerInfo in fields that execute later hands to
 * RunJumpToLocationBaseAction. It passes false as the last argument, where JumpToLocationHandler
 * passes true. When the editor's input maps to a ViewFile, enablement is left to the inherited
 * setBaseEnabledIfLineIsExecutable, which can use the getLineNumber override; otherwise the
 * command is disabled.
 */
package com.ibm.debug.pdt.internal.editors.rdp.commands;

import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.actions.RunJumpToLocationBaseAction;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * This action allows the user to run to a particular line (in execution).
 */
public class RunToLocationHandler extends AbstractDebugHandler {

	protected ITextEditor fEditor;
	protected IVerticalRulerInfo fRulerInfo;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// pass off to the reused location action
		new RunJumpToLocationBaseAction(fEditor, fRulerInfo, false, false).run();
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
			
			fRulerInfo = getRulerInfo();
			
			ViewFile vf = PICLUtils.getViewFile(fEditor.getEditorInput());
			// Returning here skips the final setBaseEnabled(false), so the base helper alone
			// decides enablement for debugged files.
			if (vf != null) {
				setBaseEnabledIfLineIsExecutable(vf);
				return;
			}
		}
		
		setBaseEnabled(enabled);
	}

	/**
	 * Null means the line comes from the editor rather than a ruler click; a subclass can override
	 * this to supply ruler info.
	 */
	protected IVerticalRulerInfo getRulerInfo() {
		return null;
	}
	
	@Override
	protected int getLineNumber() {
		// Overrides the base hook so the line is taken from the cached editor through PICLUtils.
		return PICLUtils.getLineNumber(fEditor);
	}
}
