package com.ibm.pdtools.bjfd.ui.dialogs;

/**
 * Lists the host data sets that match a filter, fetched over FTP, and lets the user pick one;
 * {@link #getResult()} shows the list and returns the choice.
 */
public class DataSetSelectionDialog extends com.ibm.pdtools.debugtool.dtlma.dialogs.DataSetSelectionDialog {

	public DataSetSelectionDialog(String filter) {
		super(filter);
	}
}
