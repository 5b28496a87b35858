package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.views.MonitorView;

import org.eclipse.jface.action.Action;

/**
 * "Show Only Monitor View" turns on or off the additional pane of the
 * Monitor view.
 * 
 */
public class ShowDetailPaneAction extends Action
{
	private MonitorView fView;
	
	public ShowDetailPaneAction(MonitorView view) 
	{
		super(PICLLabels.MonitorView_layout_monitorviewonly);
		fView = view;
	}
	
	public void run() 
	{
		// Checked means the monitor view is shown alone, so the additional pane is shown exactly
		// when the action is unchecked.
		fView.setShowAdditionalPane(!isChecked());
	}
}
