// Stand-in for the data tools' routine actions base (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.core.ui.actions;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * Base of the actions on routines in the data views: enabled by the routines selected.
 */
public abstract class Actions extends BaseSelectionListenerAction {

	protected Actions(String text) {
		super(text);
	}

	/** @return the current selection of routines */
	protected IStructuredSelection getSelection() {
		return getStructuredSelection();
	}
}
