package com.ibm.debug.pdt.internal.editors.rdp.commands;

import com.ibm.debug.pdt.internal.ui.actions.EditorBreakpointAction;
import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.core.LpexView;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The breakpoint action for the source editors of the remote systems (the real source, not a
 * view the debug engine supplies). In an LPEX based editor a text click works on the LPEX current
 * element, as the add/remove handler checks it; a ruler click works on the clicked line.
 */
public class RealEditorBreakpointAction extends EditorBreakpointAction {

	public RealEditorBreakpointAction(ITextEditor editor, IVerticalRulerInfo rulerInfo, IBreakpoint breakpoint,
			boolean isRulerAction, boolean isEnableDisable) {
		super(editor, rulerInfo, breakpoint, isRulerAction, isEnableDisable);
	}

	@Override
	protected int getLine() {
		if (!fIsRulerAction && fEditor instanceof LpexAbstractTextEditor) {
			LpexView lpexView = ((LpexAbstractTextEditor) fEditor).getLpexView();
			if (lpexView != null) {
				// LPEX elements count from 1, editor lines from 0.
				return lpexView.currentElement() - 1;
			}
		}
		return super.getLine();
	}
}
