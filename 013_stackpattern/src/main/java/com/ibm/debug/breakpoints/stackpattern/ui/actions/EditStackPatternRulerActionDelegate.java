/*
 * Connects the editor ruler context menu to EditStackPatternRulerAction; the inherited
 * AbstractRulerActionDelegate calls createAction with the editor and its vertical ruler info.
 */
package com.ibm.debug.breakpoints.stackpattern.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.AbstractRulerActionDelegate;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Action delegate for the ruler context menu.
 */
public class EditStackPatternRulerActionDelegate extends AbstractRulerActionDelegate {

	protected IAction createAction(ITextEditor editor, IVerticalRulerInfo rulerInfo) {
		return new EditStackPatternRulerAction(editor, rulerInfo);
	}
}
