package com.ibm.debug.sca.internal.model;

import org.eclipse.debug.ui.DebugElementWorkbenchAdapter;

/**
 * Implement workbench adapter for the SCA Debug Model
 */
public class SCADebugElementWorkbenchAdapter extends DebugElementWorkbenchAdapter {

	private static final Object[] EMPTY_ARRAY = new Object[0];
	
	/**
	 * Every element is shown as a leaf with no parent, so the tree offers no expansion.
	 */
	public Object[] getChildren(Object o) {
		return EMPTY_ARRAY;
	}

	public Object getParent(Object o) {
		return null;
	}
}
