/*
 * Holds a watch breakpoint's address or expression, plus an optional module, part, file,
 * condition, byte count, context, restore address and action. It is built either from given values
 * or from an EPDC stream, where only the address or expression string is read after the base class
 * data. The sizing, output and dump methods all delegate to that one string, so the other fields
 * are reached only through the getters and setters.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EStdWatchBPData extends EStdEventBPData
{
	private static final long serialVersionUID = 20090720L;
	
	private EStdString fAddrOrExpr = null;
	private EStdString fModuleName = null;
	private EStdString fPartName = null;
	private EStdString fFileName = null;
	private EStdExpression2 fConditionalExpr = null;
	private int fByteCount = 0;
	/**
	 * Defaults to the shared all-zero view, whose isComplete returns false, and the stream
	 * constructor leaves it that way.
	 */
	private EStdView fContext = EStdView.EMPTY_VIEW;
	private EStdString fRestoreAddress = null;
	private EStdString fAction = null;
	
	public EStdWatchBPData(String addrOrExpr, int byteCount, EStdView context, EPDC_EngineSession engineSession)
	{
		super(engineSession);
		fAddrOrExpr = new EStdString(addrOrExpr, engineSession);
		fByteCount = byteCount;
		fContext = context;
	}
	
	/**
	 * The superclass reads its part of pBuf first, so the address or expression string must follow
	 * it. The byte count stays 0 and the optional strings stay null.
	 */
	EStdWatchBPData(byte[] eBuf, DataInputStream pBuf, EPDC_EngineSession engineSession) throws IOException
	{
		super(eBuf, pBuf, engineSession);
		fAddrOrExpr = new EStdString(pBuf, engineSession);
	}
	
	public EStdString getAddrOrExpr()
	{
		return fAddrOrExpr;
	}
	
	public int getByteCount()
	{
		return fByteCount;
	}
	
	public void setConditionalExpr(EStdExpression2 expr)
	{
		fConditionalExpr = expr;
	}
	
	public EStdExpression2 getConditionalExpr()
	{
		return fConditionalExpr;
	}
	
	public void setContext(EStdView context)
	{
		fContext = context;
	}
	
	public EStdView getContext()
	{
		return fContext;
	}
	
	/**
	 * A null name clears the field, and any other name is wrapped in an EStdString for this
	 * object's engine session, as in the other string setters.
	 */
	public void setModuleName(String name)
	{
		fModuleName = name == null ? null : new EStdString(name, getEPDCEngineSession());
	}
	
	public EStdString getModuleName()
	{
		return fModuleName;
	}
	
	public void setFileName(String name)
	{
		fFileName = name == null ? null : new EStdString(name, getEPDCEngineSession());
	}
	
	public EStdString getFileName()
	{
		return fFileName;
	}
	
	public void setPartName(String name)
	{
		fPartName = name == null ? null : new EStdString(name, getEPDCEngineSession());
	}
	
	public EStdString getPartName()
	{
		return fPartName;
	}
	
	public void setRestoreAddress(String name)
	{
		fRestoreAddress = name == null ? null : new EStdString(name, getEPDCEngineSession());
	}
	
	public EStdString getRestoreAddress()
	{
		return fRestoreAddress;
	}
	
	public void setAction(String action)
	{
		fAction = action == null ? null : new EStdString(action, getEPDCEngineSession());
	}
	
	public EStdString getAction()
	{
		return fAction;
	}

	/**
	 * All three sizes come only from fAddrOrExpr, so they must stay in step with output, which
	 * writes only that string.
	 */
	@Override
	int getTotalBytes() { return fAddrOrExpr.getTotalBytes(); }

	@Override
	int getFixedLen() { return fAddrOrExpr.getFixedLen(); }

	@Override
	int getVarLen() { return fAddrOrExpr.getVarLen(); }

	@Override
	void output(DataOutputStream pBuf, int stringOffset) throws IOException
	{
		fAddrOrExpr.output(pBuf);
	}

	@Override
	public void writeEPDC(DataOutputStream pdos) throws IOException
	{
		fAddrOrExpr.writeEPDC(pdos);
	}

	@Override
	public String getDescription()
	{
		return "Watch BP data"; //$NON-NLS-1$
	}
}
