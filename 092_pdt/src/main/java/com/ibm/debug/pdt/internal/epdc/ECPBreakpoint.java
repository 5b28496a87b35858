package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Breakpoint change item (packet id 2): the state of one breakpoint as the engine reports it.
 * Every string getter returns null both when its field is absent and when the EStdString is empty
 * or in special format.
 * <p>
 * Wire form: breakpoint id (int), flags (short), type (short), thread (DU, int), the every clause
 * (12 bytes), then offsets (0 when absent) of: the breakpoint action, the original location
 * (EStdView), the statement number, the address, the entry (variable) name, the DLL name, the
 * source name, the file name and the conditional expression (EStdExpression2); then the byte
 * count (int), the number of contexts (int), the offset of the context array (EStdView each), the
 * offset of the event breakpoint data and the offset of the engine data string. Offsets count
 * from the start of the change packet.
 */
public class ECPBreakpoint extends EPDC_ChangeItem implements Serializable
{
	/**
	 * Shared zero-length array for replies with no breakpoint changes.
	 */
	public static final ECPBreakpoint[] EMPTY = new ECPBreakpoint[0];

	private static final EStdView[] EMPTYCONTEXTS = new EStdView[0];

	/**
	 * Must stay unchanged, or breakpoints serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 20080807L;

	// flag bits of _bkpFlags
	private static final int BKP_DELETED = 0x8000;
	private static final int BKP_NEW = 0x4000;
	private static final int BKP_CHANGED = 0x2000;
	private static final int BKP_ENABLED = 0x1000;
	private static final int BKP_DEFERRED = 0x0800;
	private static final int BKP_CASE_SENSITIVE = 0x0400;
	private static final int BKP_AUTO_SET_ENTRY = 0x0200;
	private static final int BKP_SYNCHRONOUS = 0x0080;
	private static final int BKP_PENDING = 0x0040;
	private static final int BKP_READ_ONLY = 0x0020;
	private static final int BKP_DO_NOT_RESTORE = 0x0008;

	private int						_bkpID;
	private short					_bkpType;
	private EStdView []				_context;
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
	private EStdEventBPData				_eventData;
	private EStdString					_engineData;

	/**
	 * Reads a breakpoint change item at the current position of the stream.
	 */
	ECPBreakpoint(byte[] packetBuffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(packetBuffer, engineSession);

		_bkpID = dis.readInt();
		_bkpFlags = dis.readShort();
		_bkpType = dis.readShort();
		_bkpDU = dis.readInt();
		_clause = new EEveryClause(dis);

		_breakpointAction = readString(packetBuffer, dis.readInt());
		int offset;
		if ((offset = dis.readInt()) != 0)
			_bkpOriginalLocation = new EStdView(new OffsetDataInputStream(packetBuffer, offset));
		_bkpStmtNum = readString(packetBuffer, dis.readInt());
		_bkpAddress = readString(packetBuffer, dis.readInt());
		_varPtr = readString(packetBuffer, dis.readInt());
		_dllNamePtr = readString(packetBuffer, dis.readInt());
		_sourceNamePtr = readString(packetBuffer, dis.readInt());
		_fileNamePtr = readString(packetBuffer, dis.readInt());
		if ((offset = dis.readInt()) != 0)
			_conditionalExpr = new EStdExpression2(packetBuffer, new OffsetDataInputStream(packetBuffer, offset), engineSession);

		_bkpByteCount = dis.readInt();

		int numContexts = dis.readInt();
		int contextOffset = dis.readInt();
		if (numContexts > 0 && contextOffset != 0)
		{
			// The contexts stand back to back, 12 bytes each.
			if (numContexts > packetBuffer.length / EStdView.FIXED_LENGTH)
				throw new IOException("Invalid number of breakpoint contexts: " + numContexts); //$NON-NLS-1$
			DataInputStream contextStream = new OffsetDataInputStream(packetBuffer, contextOffset);
			_context = new EStdView[numContexts];
			for (int i = 0; i < numContexts; i++)
				_context[i] = new EStdView(contextStream);
		}
		else
			_context = EMPTYCONTEXTS;

		if ((offset = dis.readInt()) != 0)
			_eventData = readEventData(packetBuffer, new OffsetDataInputStream(packetBuffer, offset), engineSession);
		if (_eventData == null && _bkpType == 13)
		{
			// zero address breakpoints may come without data
			_eventData = new EStdZeroAddressBPData(engineSession);
		}

		_engineData = readString(packetBuffer, dis.readInt());

		fillEventData();
	}

	private EStdString readString(byte[] packetBuffer, int offset) throws IOException
	{
		if (offset == 0)
			return null;
		return new EStdString(new OffsetDataInputStream(packetBuffer, offset), getEPDCEngineSession());
	}

	/**
	 * Decodes the event data by breakpoint type, as the event breakpoint request does.
	 */
	private EStdEventBPData readEventData(byte[] buf, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		switch (_bkpType)
		{
			case 5:
				return new EStdModuleLoadData(buf, dis, engineSession, false);
			case 6:
				return new EStdWatchBPData(buf, dis, engineSession);
			case 7:
				return new EStdEnhancedWatchBPData(buf, dis, engineSession);
			case 8:
				return new EStdOccurrenceBPData(buf, dis, engineSession);
			case 12:
				return new EStdModuleLoadData(buf, dis, engineSession, true);
			case 13:
				return new EStdZeroAddressBPData(buf, dis, engineSession);
			default:
				return null;
		}
	}

	/**
	 * The engine sends the condition, context, action and address of event breakpoints in the
	 * breakpoint record; the event data read back carries them too, as the data built for a
	 * request does.
	 */
	private void fillEventData()
	{
		EStdView context = (_context.length > 0) ? _context[0] : EStdView.EMPTY_VIEW;
		String action = getBreakpointAction();
		if (_eventData instanceof EStdWatchBPData)
		{
			EStdWatchBPData data = (EStdWatchBPData) _eventData;
			data.setContext(context);
			data.setConditionalExpr(_conditionalExpr);
			data.setAction(action);
			data.setRestoreAddress(getAddress());
			data.setModuleName(getModuleName());
			data.setPartName(getPartName());
			data.setFileName(getFileName());
		}
		else if (_eventData instanceof EStdEnhancedWatchBPData)
		{
			EStdEnhancedWatchBPData data = (EStdEnhancedWatchBPData) _eventData;
			data.setContext(context);
			data.setConditionalExpr(_conditionalExpr);
			data.setAction(action);
			data.setRestoreAddress(getAddress());
			data.setByteCount(_bkpByteCount);
		}
		else if (_eventData instanceof EStdOccurrenceBPData)
		{
			((EStdOccurrenceBPData) _eventData).setAction(action);
		}
		else if (_eventData instanceof EStdZeroAddressBPData)
		{
			EStdZeroAddressBPData data = (EStdZeroAddressBPData) _eventData;
			data.setConditionalExpr(_conditionalExpr);
			data.setAction(action);
		}
	}

	public int getId()
	{
		return _bkpID;
	}

	/**
	 * @return the breakpoint type: 0 line, 1 address, 2 entry, 3 macro, 5 module load, 6 watch,
	 *         7 enhanced watch, 8 occurrence, 12 module load with run to entry, 13 zero address
	 */
	public short getType()
	{
		return _bkpType;
	}

	private boolean isFlagSet(int flag)
	{
		return (_bkpFlags & flag) != 0;
	}

	public boolean isNew()
	{
		return isFlagSet(BKP_NEW);
	}

	public boolean isDeleted()
	{
		return isFlagSet(BKP_DELETED);
	}

	public boolean isChanged()
	{
		return isFlagSet(BKP_CHANGED);
	}

	public boolean isEnabled()
	{
		return isFlagSet(BKP_ENABLED);
	}

	/**
	 * Replaces the enabled state the engine reported, so that a breakpoint is saved with the
	 * given state.
	 */
	public void overrideEnabled(boolean enabled)
	{
		if (enabled)
			_bkpFlags |= BKP_ENABLED;
		else
			_bkpFlags &= ~BKP_ENABLED;
	}

	public boolean isDeferred()
	{
		return isFlagSet(BKP_DEFERRED);
	}

	public boolean isCaseSensitive()
	{
		return isFlagSet(BKP_CASE_SENSITIVE);
	}

	public boolean isAutoSetEntry()
	{
		return isFlagSet(BKP_AUTO_SET_ENTRY);
	}

	public boolean isStopSynchronous()
	{
		return isFlagSet(BKP_SYNCHRONOUS);
	}

	public boolean isPending()
	{
		return isFlagSet(BKP_PENDING);
	}

	public boolean isReadOnly()
	{
		return isFlagSet(BKP_READ_ONLY);
	}

	/**
	 * @return true when the engine asks that the breakpoint not be saved and restored
	 */
	public boolean isDoNotRestore()
	{
		return isFlagSet(BKP_DO_NOT_RESTORE);
	}

	public short getFlags()
	{
		return _bkpFlags;
	}

	public EEveryClause getClause()
	{
		return _clause;
	}

	/**
	 * @return the thread the breakpoint is for, 0 for every thread
	 */
	public int getDU()
	{
		return _bkpDU;
	}

	public EStdExpression2 getConditionalExpr()
	{
		return _conditionalExpr;
	}

	public boolean isConditional()
	{
		return getExprString() != null;
	}

	/**
	 * Returns the internal array itself, so changes made by a caller show up in this object.
	 */
	public EStdView [] getContexts()
	{
		return _context;
	}

	/**
	 * The entry name is stored in _varPtr.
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

	/**
	 * @return the data of an event breakpoint (module load, watch, enhanced watch, occurrence,
	 *         zero address), or null for the other types
	 */
	public EStdEventBPData getEventBPData()
	{
		return _eventData;
	}

	public boolean hasEngineData()
	{
		return getEngineData() != null;
	}

	public String getEngineData()
	{
		if (_engineData == null)
			return null;
		return _engineData.toString();
	}

	@Override
	int getPacketID()
	{
		return 2;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.NameVal[] nv = { new EPDC_DumpUtils.NameVal(BKP_DELETED, "BkpDeleted"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(BKP_NEW, "BkpNew"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(BKP_CHANGED, "BkpChanged"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(BKP_ENABLED, "BkpEnabled"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(BKP_DEFERRED, "BkpDeferred"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(BKP_CASE_SENSITIVE, "BkpCaseSensitive"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(BKP_AUTO_SET_ENTRY, "BkpAutoSetEntry"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(BKP_SYNCHRONOUS, "BkpSynchronous"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(BKP_PENDING, "BkpPending"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(BKP_READ_ONLY, "BkpReadOnly"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(BKP_DO_NOT_RESTORE, "BkpDoNotRestore") }; //$NON-NLS-1$

		EPDC_DumpUtils.writeVariable(dos, "ID", _bkpID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Type", EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, ".*BkpType", _bkpType)); //$NON-NLS-1$ //$NON-NLS-2$
		EPDC_DumpUtils.writeFlagDetails(dos, "Flags", _bkpFlags, nv); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "DU", _bkpDU); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Statement", getStatementNumber()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Address", getAddress()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Entry", getEntryName()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "DLL", getModuleName()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Source", getPartName()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "File", getFileName()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Byte_Count", _bkpByteCount); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Action", getBreakpointAction()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Engine_Data", getEngineData()); //$NON-NLS-1$
		if (_clause != null)
		{
			EPDC_DumpUtils.beginStructure(dos, _clause.getDescription());
			_clause.writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
		if (_conditionalExpr != null)
		{
			EPDC_DumpUtils.beginStructure(dos, _conditionalExpr.getDescription());
			_conditionalExpr.writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
		if (_bkpOriginalLocation != null)
		{
			EPDC_DumpUtils.beginStructure(dos, "Original location"); //$NON-NLS-1$
			_bkpOriginalLocation.writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
		for (int i = 0; i < _context.length; i++)
		{
			EPDC_DumpUtils.beginStructure(dos, "Context[" + i + "]"); //$NON-NLS-1$ //$NON-NLS-2$
			_context[i].writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
		if (_eventData != null)
		{
			EPDC_DumpUtils.beginStructure(dos, _eventData.getDescription());
			_eventData.writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
	}

	@Override
	public String getDescription()
	{
		return "Breakpoint change item"; //$NON-NLS-1$
	}
}
