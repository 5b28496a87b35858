package com.ibm.debug.pdt.internal.editors.rdp.commands;

import com.ibm.etools.systems.editor.SystemTextEditor;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 *The handler for the Add/remove breakpoint command
 *The RealEditorBreakpointAction handles the interaction with the debugger
 */
public class AddRemoveBreakpointHandler extends AbstractDebugHandler {

	/**
	 * Set by setEnabled and read by execute, so execute acts on the editor and ruler seen at the
	 * last enablement check.
	 */
	private ITextEditor fEditor;
	private IVerticalRulerInfo fRulerInfo;
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		// pass off to the reused Breakpoint Action
		new RealEditorBreakpointAction(fEditor, fRulerInfo, null, (fRulerInfo != null), false).run();
		return null;
	}
	
    @Override
	public void setEnabled(Object evaluationContext) {       
		boolean enabled = false;
		// Cleared first so an early return or a non-text editor leaves no editor or ruler from an
		// earlier context.
		fEditor = null;
		fRulerInfo = null;
		
		// Get the active editor
		Object editorPart = CommandUtils.getEditorForContext(evaluationContext);
		if (editorPart instanceof ITextEditor) {
			// set the editor
			fEditor = (ITextEditor)editorPart;
			// Disable action for wrapper editors
			if(CommandUtils.isWrapperEditor(fEditor)) {
				setBaseEnabled(false);
				return;
			}
			
			// Disable action for LPEX editor
			if(CommandUtils.iszLpexEditor(fEditor)) {
				setBaseEnabled(false);
				return;
			} 
			
			// Set the RulerInfo if needed
			if (CommandUtils.isVerticalRuler((IEvaluationContext) evaluationContext)) {
				fRulerInfo = CommandUtils.getRulerInfo(fEditor);				
			}
			
			// Check line is valid
			enabled = isLineDebuggable(fEditor, fRulerInfo);
		}
		
		setBaseEnabled(enabled);
	}
	
	
	private boolean isLineDebuggable(ITextEditor editor, IVerticalRulerInfo rulerInfo) {
		if (editor instanceof SystemTextEditor) {
			// check type of editor to make sure it's an RSE editor
			SystemTextEditor sysEditor = (SystemTextEditor) editor;
			int lineNumber = 0;
			// Grab the line number, ruler info is used for Ruler clicks 
			// where as the Lpex current element is used for text clicks
			if(rulerInfo != null) { 
				// Ruler lines are zero-based, so one is added, e.g. a click on the first line
				// gives line 1.
				lineNumber = rulerInfo.getLineOfLastMouseButtonActivity() + 1;
			} else {
				lineNumber = sysEditor.getLpexView().currentElement();
			}
			return sysEditor.isLineDebuggable(lineNumber);
		}
		// non-RSE editors are treated as debuggable
		return true;
	}
}
