package com.ibm.etools.iseries.rse.ui.view.splftable;

/**
 * Constants of the spooled file table view: its id and its columns.
 */
public interface ISplfTableConstants
{
	public static final String SPLF_TABLE_VIEW_ID = "com.ibm.etools.iseries.rse.ui.SplfTableView"; //$NON-NLS-1$

	public static final int COLUMN_FILE = 0;
	public static final int COLUMN_NUMBER = 1;
	public static final int COLUMN_JOB = 2;
	public static final int COLUMN_USER = 3;
	public static final int COLUMN_JOB_NUMBER = 4;
	public static final int COLUMN_PAGES = 5;
}
