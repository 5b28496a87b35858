package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigatorSorter;

/**
 * Action to sort the contents of the selection by name
 * 
 */
public class SortByNameAction extends ISeriesNavigatorLongOperationAction {
	static final public String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * This constructor should be used when instantiating this action directly.
	 * It sets the target of the action to the given
	 * <code>ISeriesNavigator</code>.
	 * 
	 * @param navigator
	 *            The navigator in which this action is performed.
	 */

	public SortByNameAction(ISeriesNavigator navigator) {
		super(navigator, IPStrings.Navigator_Actions_sortByName);
		// Checked by default, so sorting by name is the initial state, while SortByTypeAction
		// starts unchecked.
		super.setChecked(true);
		setHelp("com.ibm.etools.iseries.projects.act03"); //$NON-NLS-1$
	}

  @Override
  protected void doRun(ISeriesNavigator navigator) {
	// The sort type is changed on the navigator's current sorter. That sorter is then handed back
	// through setObjectViewerSorter.
	ISeriesNavigatorSorter sorter = navigator.getObjectViewerSorter();
	sorter.setSortType(ISeriesNavigatorSorter.SORT_BY_NAME);
	navigator.setObjectViewerSorter(sorter);
  }
}
