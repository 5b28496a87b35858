/*
 * An action that keeps the prompt page book view it was created for and starts in the unchecked
 * state.
 */
package com.ibm.etools.iseries.edit.views;

import org.eclipse.jface.action.Action;

public class ISeriesEditorPromptDisableSyntaxCheckingAction extends Action {

	public static final String copyright="(c) Copyright Example Vendor 2002, 2003."; 

	protected ISeriesEditorPromptPageBookView _pageBook=null;

	public ISeriesEditorPromptDisableSyntaxCheckingAction(ISeriesEditorPromptPageBookView pageBook) {
		_pageBook = pageBook;
		super.setChecked(false);
	}

	public void run() {
	}

}

// eof
