package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.RemoteObjectViewerFilter;

/**
 * An action that will toggle the show remote objects filter in the iSeries Navigator Objects view.
 */
public class FilterRemoteObjectsAction extends ISeriesNavigatorLongOperationAction {
	
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";

	/**
	 * Constructor
	 */
	public FilterRemoteObjectsAction(ISeriesNavigator navigator) {
		super(navigator, IPStrings.Navigator_Actions_show_remoteObjects);
		// this is a toggle button, therefore, it must be checked/unchecked
		super.setChecked(true);
		setHelp("com.ibm.etools.iseries.projects.act02");
	}

	/**
	 * The filter hides remote objects. It is added when the action is unchecked and removed when
	 * it is checked.
	 */
	protected void doRun(ISeriesNavigator navigator) {
		RemoteObjectViewerFilter filter = navigator.getRemoteObjectViewerFilter();
		if (!isChecked()) {
			navigator.addObjectViewerFilter(filter);
		}
		else {
			navigator.removeObjectViewerFilter(filter);
		}		
	}
}
