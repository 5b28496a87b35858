package com.ibm.etools.iseries.rse.ui.view.objtable;

/**
 * The object table with the keys of PDM (the Programming Development Manager): F9 retrieves the filter
 * line, where the next list is asked for.
 */
public class PDMTableView extends ObjectTableView
{
	/**
	 * F9 typed in the table: gives the focus to the quick filter, which holds the last list asked for.
	 */
	public void processF9FromTable()
	{
		if (useQuickfilters())
			setFocusQuickFilterMode();
	}

	/**
	 * Gives the focus to the quick filter; the view without a quick filter panel has none.
	 */
	public void setFocusQuickFilterMode()
	{
	}
}
