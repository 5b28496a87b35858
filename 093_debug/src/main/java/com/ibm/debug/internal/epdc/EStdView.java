package com.ibm.debug.internal.epdc;

import java.io.Serializable;

public class EStdView extends EPDC_Structures implements Serializable
{
	private static final long serialVersionUID = 20050124L;
    private int 					_partID;
    private int 					_view;
    private int 					_srcFileIndex;
    private int 					_lineNumber;
	
	EStdView()
	{
		super();
	}
	
	public int getPartID()
	{
		return _partID;
	}
	
	public int getViewNum()
	{
		return _view;
	}
	
	public int getSrcFileIndex()
	{
		return _srcFileIndex;
	}
	
	public int getLineNumber()
	{
		return _lineNumber;
	}
	
	/**
	 * True only when all four values are nonzero; for example, line 0 with the rest set still
	 * counts as incomplete.
	 */
	public boolean isComplete()
	{
		if (_partID != 0 && _view != 0 && _srcFileIndex != 0 && _lineNumber != 0)
			return true;
		else
			return false;
	}
}
