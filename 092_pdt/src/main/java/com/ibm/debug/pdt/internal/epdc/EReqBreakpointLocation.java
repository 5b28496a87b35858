package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base of the location breakpoint requests: line, entry, address, address range and macro
 * breakpoints. Request code 1 (Breakpoint Location); the engine answers with an
 * {@link ERepBreakpointLocation} and a breakpoint change packet.
 * <p>
 * Request format after the header:
 * <pre>
 *    short          Breakpoint_Action;      1 set, 3 replace
 *    short          Breakpoint_Type;        0 line, 1 address, 2 entry
 *    short          Breakpoint_Attributes;  see EReqBreakpointEvent
 *    EEveryClause   On_When_Clause;
 *    int            Var_InfoPtr;            statement number, entry name or address
 *    int            DLL_NamePtr;
 *    int            Source_NamePtr;
 *    int            File_NamePtr;
 *    int            Conditional_ExprPtr;    EStdExpression2
 *    int            Thread_ID;              0 for every thread
 *    int            Breakpoint_ID;          the breakpoint to replace
 *    int            Entry_ID;               the entry to set the breakpoint in, 0 for any
 *    int            LinesPtr;               the lines of a line breakpoint
 *    EStdView       View;
 *    int            Engine_DataPtr;
 *    int            BreakActionPtr;         only when breakpoint actions are supported
 * </pre>
 * Every pointer is 0 when its item is absent; the items follow in the order of the pointers.
 */
public class EReqBreakpointLocation extends EPDC_Request implements IReqHasBreakpointId
{
	/** From Breakpoint_Action through Engine_DataPtr. */
	private static final int FIXED_LENGTH = 6 + EEveryClause.FIXED_LENGTH + 36 + EStdView.FIXED_LENGTH + 4;

	private short _action;
	private short _type;
	private short _attr;
	private EEveryClause _clause = new EEveryClause();
	private EStdString _varInfo;
	private EStdString _dllName;
	private EStdString _sourceName;
	private EStdString _fileName;
	private EStdExpression2 _condition;
	private int _bkpThreadID;
	private int _bkpID;
	private int _entryID;
	private EStdString _lines;
	private EStdView _context = EStdView.EMPTY_VIEW;
	private EStdString _engineData;
	private EStdString _bkpAction;

	/**
	 * Builds a location breakpoint request.
	 *
	 * @param action 1 to set a new breakpoint, 3 to replace the breakpoint bkpID
	 * @param type 0 line, 1 address, 2 entry
	 * @param attr the breakpoint attributes
	 * @param clause the every clause, or null for none
	 * @param varInfo the statement number, entry name or address
	 * @param threadID the thread, 0 for every thread
	 * @param bkpID the breakpoint to replace, 0 for none
	 * @param entryID the entry to set the breakpoint in, 0 for any
	 * @param context the view of a line breakpoint, or null
	 * @param breakAction the action the breakpoint performs, or null
	 */
	EReqBreakpointLocation(short action, short type, short attr, EEveryClause clause, String varInfo, String dllName, String sourceName,
			String fileName, EStdExpression2 condition, int threadID, int bkpID, int entryID, String lines, EStdView context,
			String engineData, String breakAction, EPDC_EngineSession engineSession)
	{
		super(1, engineSession);
		_action = action;
		_type = type;
		_attr = attr;
		if (clause != null)
			_clause = clause;
		_varInfo = toEStdString(varInfo);
		_dllName = toEStdString(dllName);
		_sourceName = toEStdString(sourceName);
		_fileName = toEStdString(fileName);
		_condition = condition;
		_bkpThreadID = threadID;
		_bkpID = bkpID;
		_entryID = entryID;
		_lines = toEStdString(lines);
		if (context != null)
			_context = context;
		_engineData = toEStdString(engineData);
		_bkpAction = toEStdString(breakAction);
	}

	/**
	 * Reads a location breakpoint request from a packet.
	 */
	EReqBreakpointLocation(byte[] buf, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buf, dis, engineSession);
		_action = dis.readShort();
		_type = dis.readShort();
		_attr = dis.readShort();
		_clause = new EEveryClause(dis);
		_varInfo = readString(buf, dis.readInt());
		_dllName = readString(buf, dis.readInt());
		_sourceName = readString(buf, dis.readInt());
		_fileName = readString(buf, dis.readInt());
		int offset = dis.readInt();
		if (offset != 0)
			_condition = new EStdExpression2(buf, new OffsetDataInputStream(buf, offset), engineSession);
		_bkpThreadID = dis.readInt();
		_bkpID = dis.readInt();
		_entryID = dis.readInt();
		_lines = readString(buf, dis.readInt());
		_context = new EStdView(dis);
		_engineData = readString(buf, dis.readInt());
		if (engineSession.supportsBreakpointActions())
			_bkpAction = readString(buf, dis.readInt());
	}

	private EStdString readString(byte[] buf, int offset) throws IOException
	{
		if (offset == 0)
			return null;
		return new EStdString(new OffsetDataInputStream(buf, offset), getEPDCEngineSession());
	}

	private EStdString toEStdString(String text)
	{
		return text == null ? null : new EStdString(text, getEPDCEngineSession());
	}

	public short getBkpAction()
	{
		return _action;
	}

	public short getBkpType()
	{
		return _type;
	}

	public short getBkpAttributes()
	{
		return _attr;
	}

	public EEveryClause getClause()
	{
		return _clause;
	}

	/**
	 * @return the statement number, entry name or address the breakpoint is set at
	 */
	public String getVarInfo()
	{
		return EStdString.toString(_varInfo);
	}

	public String getDLLName()
	{
		return EStdString.toString(_dllName);
	}

	public String getSourceName()
	{
		return EStdString.toString(_sourceName);
	}

	public String getFileName()
	{
		return EStdString.toString(_fileName);
	}

	public EStdExpression2 getConditionalExpr()
	{
		return _condition;
	}

	public int getBkpThreadID()
	{
		return _bkpThreadID;
	}

	@Override
	public int getBkptId()
	{
		return _bkpID;
	}

	public int getEntryID()
	{
		return _entryID;
	}

	/**
	 * Sets the entry the breakpoint is to be set in; used to retry an ambiguous breakpoint once
	 * for each candidate entry.
	 */
	public void setEntryID(int entryID)
	{
		_entryID = entryID;
	}

	public String getLines()
	{
		return EStdString.toString(_lines);
	}

	public EStdView getBkpContext()
	{
		return _context;
	}

	public String getEngineData()
	{
		return EStdString.toString(_engineData);
	}

	public String getBreakAction()
	{
		return EStdString.toString(_bkpAction);
	}

	private boolean sendsAction()
	{
		return getEPDCEngineSession() != null && getEPDCEngineSession().supportsBreakpointActions();
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH + (sendsAction() ? 4 : 0) + super.getFixedLen();
	}

	@Override
	int getVarLen()
	{
		int len = super.getVarLen() + getTotalBytes(_varInfo) + getTotalBytes(_dllName) + getTotalBytes(_sourceName)
				+ getTotalBytes(_fileName) + getTotalBytes(_condition) + getTotalBytes(_lines) + getTotalBytes(_engineData);
		if (sendsAction())
			len += getTotalBytes(_bkpAction);
		return len;
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		dos.writeShort(_action);
		dos.writeShort(_type);
		dos.writeShort(_attr);
		_clause.output(dos);

		int offset = getFixedLen() + super.getVarLen();
		offset += writeOffsetOrZero(dos, offset, _varInfo);
		offset += writeOffsetOrZero(dos, offset, _dllName);
		offset += writeOffsetOrZero(dos, offset, _sourceName);
		offset += writeOffsetOrZero(dos, offset, _fileName);
		int conditionOffset = offset;
		offset += writeOffsetOrZero(dos, offset, _condition);
		dos.writeInt(_bkpThreadID);
		dos.writeInt(_bkpID);
		dos.writeInt(_entryID);
		offset += writeOffsetOrZero(dos, offset, _lines);
		_context.output(dos);
		offset += writeOffsetOrZero(dos, offset, _engineData);
		if (sendsAction())
			writeOffsetOrZero(dos, offset, _bkpAction);

		// the items, in the order of their pointers
		if (_varInfo != null)
			_varInfo.output(dos);
		if (_dllName != null)
			_dllName.output(dos);
		if (_sourceName != null)
			_sourceName.output(dos);
		if (_fileName != null)
			_fileName.output(dos);
		if (_condition != null)
			_condition.output(dos, conditionOffset);
		if (_lines != null)
			_lines.output(dos);
		if (_engineData != null)
			_engineData.output(dos);
		if (sendsAction() && _bkpAction != null)
			_bkpAction.output(dos);
	}

	/**
	 * The engine answers a location breakpoint with a Breakpoint Location reply (1); a replace
	 * (action 3) may also be answered with a breakpoint event reply (35).
	 */
	@Override
	public boolean isMatchingReply(EPDC_Reply reply)
	{
		if (super.isMatchingReply(reply))
			return true;
		return reply != null && _action == 3 && reply.getReplyCode() == 35;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.NameVal[] cmdNames = {
			new EPDC_DumpUtils.NameVal(1, "SetBkp"), //$NON-NLS-1$
			new EPDC_DumpUtils.NameVal(3, "ReplaceBkp"), //$NON-NLS-1$
			new EPDC_DumpUtils.NameVal(6, "MultipleBkp"), //$NON-NLS-1$
		};
		EPDC_DumpUtils.writeVariable(dos, "Breakpoint_Action", EPDC_DumpUtils.getAttrbuteName(cmdNames, _action)); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Breakpoint_Type", EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, ".*BkpType", _type)); //$NON-NLS-1$ //$NON-NLS-2$
		EPDC_DumpUtils.writeVariable(dos, "Breakpoint_Attributes", _attr); //$NON-NLS-1$
		EPDC_DumpUtils.beginStructure(dos, _clause.getDescription());
		_clause.writeEPDC(dos);
		EPDC_DumpUtils.endStructure(dos);
		EPDC_DumpUtils.writeVariable(dos, "Var_Info", _varInfo); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "DLL_Name", _dllName); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Source_Name", _sourceName); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "File_Name", _fileName); //$NON-NLS-1$
		if (_condition != null)
		{
			EPDC_DumpUtils.beginStructure(dos, _condition.getDescription());
			_condition.writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
		EPDC_DumpUtils.writeVariable(dos, "Thread_ID", _bkpThreadID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Breakpoint_ID", _bkpID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Entry_ID", _entryID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Lines", _lines); //$NON-NLS-1$
		EPDC_DumpUtils.beginStructure(dos, _context.getDescription());
		_context.writeEPDC(dos);
		EPDC_DumpUtils.endStructure(dos);
		EPDC_DumpUtils.writeVariable(dos, "Engine_Data", _engineData); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Breakpoint_Action_String", _bkpAction); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Location breakpoint"; //$NON-NLS-1$
	}
}
