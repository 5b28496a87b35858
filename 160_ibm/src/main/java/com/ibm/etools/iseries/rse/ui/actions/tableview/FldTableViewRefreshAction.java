package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.view.fldtable.FldTableView;

import org.eclipse.jface.action.Action;

/**
 * Refreshes the field table view: its fields are asked from the system again and the title shows
 * their count.
 */
public class FldTableViewRefreshAction extends Action
{
	private final FldTableView view;

	public FldTableViewRefreshAction(FldTableView view)
	{
		this.view = view;
	}

	public void run()
	{
		Object input = view.getViewer().getInput();
		if (input == null)
			return;
		view.getViewer().refresh();
		view.updateTitle(input, true);
	}
}
