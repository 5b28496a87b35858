package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Data of an enhanced watchpoint (breakpoint type 7): the address or expression to watch and the
 * filters that decide whether a change stops the program (register, contents to match, module
 * and part to match, address range).
 * <p>
 * Wire form: seven string offsets (address or expression, register, match contents, match module
 * name, match part name, from address, to address), each 0 when the string is absent, followed by
 * the strings in that order. The byte count, context, condition, restore address and action
 * travel in the breakpoint request itself (see EReqBreakpointEvent).
 */
public class EStdEnhancedWatchBPData extends EStdEventBPData
{
	private static final long serialVersionUID = 20090720L;

	/** Seven string offsets. */
	private static final int FIXED_LENGTH = 28;

	private EStdString fAddrOrExpr = null;
	private EStdString fRegister = null;
	private EStdString fMatchContents = null;
	private EStdString fMatchModuleName = null;
	private EStdString fMatchPartName = null;
	private EStdString fFromAddrRange = null;
	private EStdString fToAddrRange = null;
	private EStdExpression2 fConditionalExpr = null;
	private int fByteCount = 0;
	private EStdView fContext = EStdView.EMPTY_VIEW;
	private EStdString fRestoreAddress = null;
	private EStdString fAction = null;

	public EStdEnhancedWatchBPData(String addrOrExpr, int byteCount, EStdView context, EPDC_EngineSession engineSession)
	{
		super(engineSession);
		fAddrOrExpr = toEStdString(addrOrExpr);
		fByteCount = byteCount;
		fContext = context;
	}

	/**
	 * Reads the data at the current position of the stream; the string offsets are resolved
	 * against the packet bytes.
	 */
	EStdEnhancedWatchBPData(byte[] eBuf, DataInputStream pBuf, EPDC_EngineSession engineSession) throws IOException
	{
		super(eBuf, pBuf, engineSession);
		fAddrOrExpr = readString(eBuf, pBuf);
		fRegister = readString(eBuf, pBuf);
		fMatchContents = readString(eBuf, pBuf);
		fMatchModuleName = readString(eBuf, pBuf);
		fMatchPartName = readString(eBuf, pBuf);
		fFromAddrRange = readString(eBuf, pBuf);
		fToAddrRange = readString(eBuf, pBuf);
	}

	private EStdString readString(byte[] buf, DataInputStream dis) throws IOException
	{
		int offset = dis.readInt();
		if (offset == 0)
			return null;
		return new EStdString(new OffsetDataInputStream(buf, offset), getEPDCEngineSession());
	}

	private EStdString toEStdString(String text)
	{
		return text == null ? null : new EStdString(text, getEPDCEngineSession());
	}

	public EStdString getAddrOrExpr()
	{
		return fAddrOrExpr;
	}

	public int getByteCount()
	{
		return fByteCount;
	}

	/**
	 * Sets the byte count of data read back from the engine, which sends it in the breakpoint
	 * record rather than in this structure.
	 */
	void setByteCount(int byteCount)
	{
		fByteCount = byteCount;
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

	public void setRegister(String register)
	{
		fRegister = toEStdString(register);
	}

	public EStdString getRegister()
	{
		return fRegister;
	}

	public void setMatchContents(String contents)
	{
		fMatchContents = toEStdString(contents);
	}

	public EStdString getMatchContents()
	{
		return fMatchContents;
	}

	public void setMatchModuleName(String name)
	{
		fMatchModuleName = toEStdString(name);
	}

	public EStdString getMatchModuleName()
	{
		return fMatchModuleName;
	}

	public void setMatchPartName(String name)
	{
		fMatchPartName = toEStdString(name);
	}

	public EStdString getMatchPartName()
	{
		return fMatchPartName;
	}

	public void setFromAddrRange(String address)
	{
		fFromAddrRange = toEStdString(address);
	}

	public EStdString getFromAddrRange()
	{
		return fFromAddrRange;
	}

	public void setToAddrRange(String address)
	{
		fToAddrRange = toEStdString(address);
	}

	public EStdString getToAddrRange()
	{
		return fToAddrRange;
	}

	public void setRestoreAddress(String address)
	{
		fRestoreAddress = toEStdString(address);
	}

	public EStdString getRestoreAddress()
	{
		return fRestoreAddress;
	}

	public void setAction(String action)
	{
		fAction = toEStdString(action);
	}

	public EStdString getAction()
	{
		return fAction;
	}

	private EStdString[] getWireStrings()
	{
		return new EStdString[] { fAddrOrExpr, fRegister, fMatchContents, fMatchModuleName, fMatchPartName, fFromAddrRange, fToAddrRange };
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH;
	}

	@Override
	int getVarLen()
	{
		int len = 0;
		for (EStdString s : getWireStrings())
			len += getTotalBytes(s);
		return len;
	}

	/**
	 * Writes the offsets, counted from the given start of this structure in the packet, then the
	 * strings.
	 */
	@Override
	void output(DataOutputStream dos, int offset) throws IOException
	{
		EStdString[] strings = getWireStrings();
		int current = offset + FIXED_LENGTH;
		for (EStdString s : strings)
			current += writeOffsetOrZero(dos, current, s);
		for (EStdString s : strings)
		{
			if (s != null)
				s.output(dos);
		}
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Address_or_expression", fAddrOrExpr); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Register", fRegister); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Match_contents", fMatchContents); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Match_module", fMatchModuleName); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Match_part", fMatchPartName); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "From_address", fFromAddrRange); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "To_address", fToAddrRange); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Enhanced watch BP data"; //$NON-NLS-1$
	}
}
