/*
 * Holds a breakpoint's engine-side description (flags, thread, every-clause, action, original
 * location, statement, address, names and condition) and exposes it read-only. Each EStdString
 * field is turned into a Java String or null on request. The Breakpoint classes in the model
 * package read these getters to rebuild the breakpoint on a debuggee process.
 */
package com.ibm.debug.internal.epdc;

import java.io.Serializable;

public class ECPBreakpoint extends EPDC_ChangeItem implements Serializable
{
	private EStdView [] _context;
	private short						_bkpFlags;
	private int						_bkpDU;
	private int						_bkpByteCount;
	private EEveryClause				_clause;
	private EStdString					_breakpointAction;
	private EStdView					_bkpOriginalLocation;	//location bkpt was set at.
	private EStdString					_bkpStmtNum;
	private EStdString					_bkpAddress;
	private EStdString					_varPtr;
	private EStdString					_dllNamePtr;
	private EStdString					_sourceNamePtr;
	private EStdString					_fileNamePtr;
	private EStdExpression2				_conditionalExpr;

	private static final long serialVersionUID = 20080807L;

	ECPBreakpoint()
	{

	}
	
	/**
	 * Tests a single bit of _bkpFlags and ignores the others, so flags 0x1001 and 0x1000 both
	 * report enabled while 0x0FFF does not.
	 */
	public boolean isEnabled()
	{
		// 0x1000 is the enabled flag bit
		if ((_bkpFlags & 0x1000) != 0)
			return true;
		else
			return false;
	}
	
	public EEveryClause getClause()
	{
		return _clause;
	}
	
	public int getDU()
	{
		return _bkpDU;
	}
	
	public EStdExpression2 getConditionalExpr()
	{
		return _conditionalExpr;
	}
	
	public EStdView [] getContexts()
	{
		return _context;
	}
	
	/**
	 * Returns the text held in _varPtr, which LocationBreakpoint and ModuleLoadBreakpoint pass on
	 * as the entry name.
	 */
	public String getEntryName()
	{
		if (_varPtr == null)
			return null;
		else
			return _varPtr.toString();
	}
	
	public String getBreakpointAction()
	{
		if (_breakpointAction != null)
			return _breakpointAction.toString();
		else
			return null;
	}
	
	public int getByteCount()
	{
		return _bkpByteCount;
	}
	
	/**
	 * Null when no condition is held, otherwise the expression's own string, which may itself
	 * decode to null.
	 */
	public String getExprString()
	{
		if (_conditionalExpr == null)
			return null;
		else
			return _conditionalExpr.getExpressionString();
	}
	
	public EStdView getOriginalLocation()
	{
		return _bkpOriginalLocation;
	}
	
	public String getStatementNumber()
	{
		if (_bkpStmtNum == null)
			return null;
		else
			return _bkpStmtNum.toString();
	}
	
	public String getModuleName()
	{
		if (_dllNamePtr == null)
			return null;
		else
			return _dllNamePtr.toString();
	}
	
	public String getPartName()
	{
		if (_sourceNamePtr == null)
			return null;
		else
			return _sourceNamePtr.toString();
	}
	
	public String getFileName()
	{
		if (_fileNamePtr == null)
			return null;
		else
			return _fileNamePtr.toString();
	}

	public String getAddress()
	{
		if (_bkpAddress == null)
			return null;
		else
			return _bkpAddress.toString();
	}
}
