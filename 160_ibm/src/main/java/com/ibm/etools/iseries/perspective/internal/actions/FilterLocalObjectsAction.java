package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.LocalObjectViewerFilter;

/**
 * An action that will toggle the show local objects filter in the iSeries Navigator Objects view.
 */
public class FilterLocalObjectsAction extends ISeriesNavigatorLongOperationAction {
	
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";
	
	/**
	 * Constructor
	 */
	public FilterLocalObjectsAction(ISeriesNavigator navigator) {
		super(navigator, IPStrings.Navigator_Actions_show_localObjects);
		// this is a toggle button, therefore, it must be checked/unchecked
		super.setChecked(true);
		setHelp("com.ibm.etools.iseries.projects.act01");
	}

	/**
	 * The filter hides local objects. It is added when the action is unchecked and removed when it
	 * is checked.
	 */
	protected void doRun(ISeriesNavigator navigator) {
		LocalObjectViewerFilter filter = navigator.getLocalObjectViewerFilter();
		if (!isChecked()) {
			navigator.addObjectViewerFilter(filter);
		}
		else {
			navigator.removeObjectViewerFilter(filter);
		}				
	}

}
