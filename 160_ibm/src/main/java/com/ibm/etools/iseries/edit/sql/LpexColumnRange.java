/*
 * Holds a start and end column pair; LpexSQLFormattingSettings adds start minus one to the indent.
 */
package com.ibm.etools.iseries.edit.sql;

public class LpexColumnRange
{
	public static final String Copyright =  " \u00A9  Copyright Example Vendor 2006, 2007."; //$NON-NLS-1$
	public int start,end;
  public boolean expandIfComment = true;
	public LpexColumnRange(int s, int e)
	{
		start = s;end=e;
	}
}
