package com.ibm.debug.breakpoints.java.tracepoint.internal.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.AbstractRulerActionDelegate;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Creates an so-called ruler action when clicking on the 'Edit trace ...' under
 * Java Editor context menu.
 *
 */
public class EditTraceRulerActionDelegate extends AbstractRulerActionDelegate {
	/**
	 * The base delegate calls this for an editor and ruler; the edit logic stays in
	 * EditTraceRulerAction.
	 */
	@Override
    protected IAction createAction(ITextEditor editor, IVerticalRulerInfo rulerInfo) {
		return new EditTraceRulerAction(editor, rulerInfo);
	}
}
