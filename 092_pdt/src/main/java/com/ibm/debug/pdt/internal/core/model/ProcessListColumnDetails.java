package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ERepGetProcessColumns;

/**
 * One column of the process list of the engine: its id, name and width.
 */
public class ProcessListColumnDetails
{
	private final ERepGetProcessColumns fColumn;

	public ProcessListColumnDetails(ERepGetProcessColumns column)
	{
		fColumn = column;
	}

	public int getColumnID()
	{
		return fColumn.getColumnID();
	}

	public String getColumnName()
	{
		return fColumn.getName();
	}

	public int getColumnWidth()
	{
		return fColumn.getWidth();
	}
}
