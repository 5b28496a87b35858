package com.ibm.debug.pdt.ui.profile.internal.editor.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Tool bar action of the debug profile editor: collapses every section of the active page.
 */
public class ProfileEditorCollapseAllAction extends Action {

	private IEditorPart fEditor;

	public ProfileEditorCollapseAllAction(String text) {
		super(text);
		setToolTipText(text);
	}

	/**
	 * The contributor serves every open profile editor; the action works on the one set last.
	 */
	public void setActiveEditor(IEditorPart editorPart) {
		fEditor = editorPart;
		setEnabled(editorPart instanceof FormEditor);
	}

	@Override
	public void run() {
		ProfileEditorExpandAllAction.setSectionsExpanded(fEditor, false);
	}
}
