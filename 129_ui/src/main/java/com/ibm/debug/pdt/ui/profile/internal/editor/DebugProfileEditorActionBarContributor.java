/*
 * Supplies the profile editor's toolbar with expand-all and collapse-all actions and retargets
 * them to each newly active editor. The base class's init adds both actions through
 * contributeToToolBar, so they exist before setActiveEditor forwards the editor to them.
 */
package com.ibm.debug.pdt.ui.profile.internal.editor;

import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;
import com.ibm.debug.pdt.ui.profile.internal.editor.actions.ProfileEditorCollapseAllAction;
import com.ibm.debug.pdt.ui.profile.internal.editor.actions.ProfileEditorExpandAllAction;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.EditorActionBarContributor;

public class DebugProfileEditorActionBarContributor extends EditorActionBarContributor {

	private ProfileEditorExpandAllAction 	fExpandAllAction;
	private ProfileEditorCollapseAllAction 	fCollapseAllAction;	


	@Override
	public void init(IActionBars bars) {
		super.init(bars);
		// Refreshes the bars so the toolbar items added during super.init appear.
		bars.updateActionBars();
	}

	public void contributeToToolBar(IToolBarManager toolBarManager) {
		fExpandAllAction = new ProfileEditorExpandAllAction(ProfileLabels.editor_expand_all);
		fCollapseAllAction = new ProfileEditorCollapseAllAction(ProfileLabels.editor_collapse_all);
		
		toolBarManager.add(fExpandAllAction);
		toolBarManager.add(fCollapseAllAction);
	}

	@Override
	public void setActiveEditor(IEditorPart editorPart) {	
		// Both fields stay null until contributeToToolBar has run.
		fExpandAllAction.setActiveEditor(editorPart);
		fCollapseAllAction.setActiveEditor(editorPart);			
	}	
}
