package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigatorSorter;

/**
 * Action to sort the contents of the selection by type
 * 
 */
public class SortByTypeAction extends ISeriesNavigatorLongOperationAction {
	static final public String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * This constructor should be used when instantiating this action directly.
	 * It sets the target of the action to the given
	 * <code>ISeriesNavigator</code>.
	 * 
	 * @param navigator
	 *            The navigator in which this action is performed.
	 */

	public SortByTypeAction(ISeriesNavigator navigator) {
		super(navigator, IPStrings.Navigator_Actions_sortByType);
		// Unchecked by default, since sorting by name is the initial state.
		super.setChecked(false);
		setHelp("com.ibm.etools.iseries.projects.act04"); //$NON-NLS-1$
	}

  @Override
  protected void doRun(ISeriesNavigator navigator) {
	// The sort type is changed on the navigator's current sorter. That sorter is then handed back
	// through setObjectViewerSorter.
	ISeriesNavigatorSorter sorter = navigator.getObjectViewerSorter();
	sorter.setSortType(ISeriesNavigatorSorter.SORT_BY_TYPE);
	navigator.setObjectViewerSorter(sorter);
  }
}
