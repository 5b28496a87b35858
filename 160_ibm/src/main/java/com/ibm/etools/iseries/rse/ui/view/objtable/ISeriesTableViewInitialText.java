package com.ibm.etools.iseries.rse.ui.view.objtable;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;

/**
 * The input of an object table that shows no list yet: the lines of text that tell how to fill it.
 */
public class ISeriesTableViewInitialText
{
	private final Object[] text;

	public ISeriesTableViewInitialText()
	{
		this(IBMiUIResources.RESID_NFS_TABLEVIEW_INITIAL_TEXT);
	}

	public ISeriesTableViewInitialText(String... lines)
	{
		text = lines;
	}

	/** The lines of text, one row each. */
	public Object[] getText()
	{
		return text;
	}
}
