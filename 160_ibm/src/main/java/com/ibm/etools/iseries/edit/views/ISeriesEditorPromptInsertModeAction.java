/*
 * An action that the prompt page receives as its insert-mode action; it starts unchecked.
 */
package com.ibm.etools.iseries.edit.views;

import org.eclipse.jface.action.Action;

public class ISeriesEditorPromptInsertModeAction extends Action {

	public static final String copyright="(c) Copyright Example Vendor 2002, 2003."; 

	public ISeriesEditorPromptInsertModeAction() {
		super.setChecked(false);
	}

	public void run() {
	}

}

// eof
