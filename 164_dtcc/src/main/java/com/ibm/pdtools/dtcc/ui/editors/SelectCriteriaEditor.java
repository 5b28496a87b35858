/*
 * Opens a form editor for the selection criteria named by the editor input and shows it on a
 * single SelectCriteriaEditorPage1 page. A name with no match leaves the criteria null; this is
 * logged, and the null is passed to the page as is. Saving runs the page's doSaveAs only when the
 * page reports dirty, then refreshes the editor's dirty state. Save As is never offered.
 */
package com.ibm.pdtools.dtcc.ui.editors;

import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteria;
import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteriaManager;
import com.ibm.pdtools.dtcc.ui.actions.LogManager;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * The editor for selection criteria.
 *
 */
public class SelectCriteriaEditor extends FormEditor {

	public static final String COPY_RIGHT
		= " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	/**
	 * The ID of this editor.
	 */
	public static final String    ID        = "com.ibm.pdtools.dtcc.ui.editors.SelectCriteriaEditor"; //$NON-NLS-1$
	private SelectionCriteria     _selection;

	// GUI
	private SelectCriteriaEditorPage1 _page1;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#init(org.eclipse.ui.IEditorSite, org.eclipse.ui.IEditorInput)
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// The input name sets the tab title and is also the key for the criteria lookup below.
		String selectionName = input.getName();
		setPartName(selectionName);
		super.init(site, input);
		// A missing name yields null here, and the page receives that null.
		_selection = SelectionCriteriaManager.getSingleton().getSelectionByName(selectionName);
		if (_selection == null) {
			LogManager.getSingleton().logMessage("A new selection criteria selected"); //$NON-NLS-1$
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormEditor#addPages()
	 */
	protected void addPages() {
		_page1 = new SelectCriteriaEditorPage1(this, "com.ibm.pdtools.dtcc.ui.editors.SelectCriteriaEditorPage1", //$NON-NLS-1$
		        DTCCUIMessages.CC_SELECTION_CRITERIA, _selection);
		try {
			addPage(_page1);
		} catch (PartInitException e) {
			LogManager.getSingleton().logMessage(e.getMessage());
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#doSave(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void doSave(IProgressMonitor monitor) {
		// The monitor is ignored; a plain save runs the same path as save-as.
		doSaveAs();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#doSaveAs()
	 */
	public void doSaveAs() {
		// Depends on addPages having assigned _page1. A page that is not dirty is skipped, so
		// nothing is written.
		if (_page1.isDirty()) _page1.doSaveAs();
		// Fires even when nothing was saved, so the editor re-reads the page's dirty flag.
		editorDirtyStateChanged();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#isSaveAsAllowed()
	 */
	public boolean isSaveAsAllowed() {
		// Returning false keeps Save As disabled; saving only happens through doSave.
		return false;
	}
}
