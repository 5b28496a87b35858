package com.ibm.debug.internal.epdc;

import java.io.Serializable;

/**
 * A common superclass for both ECPMonitorExpr and ECPMonitorExpr2 (it is not meant to be used
 * directly), so please put code common to both classes (which at this point is
 * everything) here.
 */
public abstract class ECPMonitorExprBase extends EPDC_ChangeItem implements Serializable
{
	private static final long serialVersionUID = 20051011L;

	protected int						_threadID;
	protected short						_type;
	protected EStdView					_exprContext;
	protected EStdString				_stmtNum;
	protected EStdString				_exprString;
	protected EStdString				_moduleName;
	protected EStdString				_partName;
	protected EStdString				_viewFileName;
		
	/**
	 * May be null, but ExpressionBase.restore reads it without a check, so a restored expression
	 * needs a context.
	 */
	public EStdView getContext()
	{
		return _exprContext;
	}
	
	public short getType()
	{
		return _type;
	}
	
	public int getThreadID()
	{
		return _threadID;
	}
	
	/**
	 * Null when the string is absent, empty or in special format; the other string getters here
	 * follow the same rule.
	 */
	public String getExpressionString()
	{
		if (_exprString == null)
			return null;
		else
			return _exprString.toString();
	}
	
	public String getModuleName()
	{
		if (_moduleName == null)
			return null;
		else
			return _moduleName.toString();
	}
	
	public String getPartName()
	{
		if (_partName == null)
			return null;
		else
			return _partName.toString();
	}
	
	public String getFileName()
	{
		if (_viewFileName == null)
			return null;
		else
			return _viewFileName.toString();
	}
	
	public String getStmtNumber()
	{
		if (_stmtNum == null)
			return null;
		else
			return _stmtNum.toString();
	}
}
