package com.ibm.debug.egl.common.internal.actions;

/**
 * Action to sort the variables view in descending order.
 */
public class SortVariablesDescendingAction extends AbstractSortVariablesAction {
	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.egl.common.internal.actions.AbstractSortVariablesAction#order()
	 */
	protected int order() {
		// This value is written to the sort-order preference. This action's radio item is checked
		// when the preference equals 2.
		return 2;
	}
}
