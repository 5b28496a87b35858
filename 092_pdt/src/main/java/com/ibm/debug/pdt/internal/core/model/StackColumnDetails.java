package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ERepGetProcessColumns;

/**
 * One column the engine shows for the entries of a stack: its id, name and width.
 */
public class StackColumnDetails
{
	private final ERepGetProcessColumns fColumn;

	public StackColumnDetails(ERepGetProcessColumns column)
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
