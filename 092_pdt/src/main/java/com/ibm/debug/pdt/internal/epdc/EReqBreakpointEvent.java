package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <dl>
 * <dt>Request code
 * <dd>Breakpoint Set (0x0023)
 * 
 * <dt>Reply code
 * <dd>Event Breakpoint Info (0x0023)
 * 
 * <dt>Description
 * <dd>Requests that a breakpoint be set for an event. This command is architecture independent.
 * 
 * <dt>Request format
 * <pre>{@code<EReqBreakpointEvent {
    short                     Breakpoint_Action;
    short                     Breakpoint_Type;
    short                     Breakpoint_Attributes;
    EEveryClause              On_When_Clause;
    signed int                Bkpt_Data;
    signed int                DLL_NamePtr;
    signed int                Source_NamePtr;
    signed int                File_NamePtr;
    signed int                Conditional_ExprPtr;
    signed int                Byte_Count;
    EStdView                  View;
    signed int                Thread_ID;
    signed int                Breakpoint_ID;
    signed int                Computed_AddressPtr;
    signed int                BreakActionPtr; // only when breakpoint actions are supported
}></pre>
 * 
 * <dt>Request fields
 * <dl>
 * <dt><code>Breakpoint_Action</code>
 * <dd>Action that breakpoint should take. Actions may be one of:
 * <ul>
 * <li>0x0001 a new breakpoint should be set
 * <li>0x0003 a previous breakpoint should be replaced
 * <li>0x0006 the breakpoint will occur multiple times during the session
 * </ul>
 * 
 * <dt><code>Breakpoint_Type</code>
 * <dd>Type of event. Can be one of
 * <ul>
 * <li>0x0007 enhanced watchpoint
 * </ul>
 * 
 * <dt><code>Breakpoint_Attributes</code>
 * <dd>A set of flags indicating attributes of a breakpoint. Valid values are:
 * <ul>
 * <li>0x8000 = 1000 0000 0000 0000 always ON (immediately activated)
 * <li>0x4000 = 0100 0000 0000 0000 deferred (allows PLT processing)
 * <li>0x2000 = 0010 0000 0000 0000 Case sensitive
 * <li>0x1000 = 0001 0000 0000 0000 Learn wildcarding information for breakpoint location
 * <li>0x0080 = 0000 0000 1000 0000 Synchronous breakpoint
 * </ul>
 * These may be combined by bywise OR.
 * 
 * <dt><code>On_When_Clause</code>
 * <dd>Counter and filter specifications for the breakpoint.
 * 
 * <dt><code>Bkpt_Data</code>
 * <dd>See structure definition.
 * 
 * <dt><code>DLL_NamePtr</code>
 * <dd>Pointer to an <code>EStdString</code> containing the name of the DLL in which to set a breakpoint. The field
 * <code>ItemLength</code> = 0 if not specified (i.e. field <code>DLL_NamePtr</code> = NULL).
 * 
 * <dt><code>Source_NamePtr</code>
 * <dd>Pointer to an <code>EStdString</code> containing the name of the source module within the DLL in which to set
 * the breakpoint. The fields <code>ItemLength</code> and <code>StringPtr</code> = 0 (and NULL respectively) if not
 * specified (i.e. field <code>Source_NamePtr</code> = NULL).
 * 
 * <dt><code>File_NamePtr</code>
 * <dd>Pointer to an <code>EStdString</code> containing the name of the file within the DLL in which to set the
 * breakpoint. The field <code>ItemLength</code> = 0 if not specified (i.e. field <code>File_NamePtr</code> = NULL).
 * 
 * <dt><code>Conditional_ExprPtr</code>
 * <dd>Pointer to an <code>EStdExpression2</code> object.
 * 
 * <dt><code>Byte_Count</code>
 * <dd>A count of the number of bytes.
 * 
 * <dt><code>View</code>
 * <dd>Execution frame. See structure definition.
 * 
 * <dt><code>Thread_ID</code>
 * <dd>Identifies the multithreading environment
 * <ul>
 * <li>0 Equivalent to wildcard
 * <li>&lt;thread_id&gt; Refers to the specified thread
 * </ul>
 * 
 * <dt><code>Breakpoint_ID</code>
 * <dd>Identifies a previously defined breakpoint which is to be replaced
 * 
 * <dt><code>Computed_AddressPtr</code>
 * <dd>Pointer to an <code>EProp_PString2</code> object that holds the calculated address for the breakpoint
 * 
 * <dt><code>BreakActionPtr</code>
 * <dd>An <code>EProp_PString2</code> that represents the breakpoint action to be performed. The field
 * <code>ItemLength</code> = 0 if not specified.
 * </dl>
 * 
 * <dt>Reply Format
 * <pre>{@code<EPDC_Reply_Normal {
 *    EStdEventBPData           Data;
 *    EStdString                DLL_NamePtr;
 *    EStdString                Source_NamePtr;
 *    EStdString                File_NamePtr;
 *    int                       Byte_Count;
 *    int                       Thread_ID;
 *    int                       Breakpoint_ID;
 *    EStdString                Computed_AddressPtr;
 *    EPDC_Reply_Normal_Ext {
 *        EStdString            BreakActionPtr;
 *    }
 * }>}</pre>
 * 
 * <dt>Reply Fields
 * <dl>
 * <dt><code>Data</code>
 * <dd>See structure definition.
 * 
 * <dt><code>DLL_NamePtr</code>
 * <dd>Pointer to <code>EStdString</code> contains the name of the DLL the breakpoint was set in.
 * 
 * <dt><code>Source_NamePtr</code>
 * <dd>Pointer to <code>EStdString</code> contains the name of the source module the breakpoint was set in.
 * 
 * <dt><code>File_NamePtr</code>
 * <dd>Pointer to <code>EStdString</code> contains the name of the file the breakpoint was set in.
 * 
 * <dt><code>Section_OffsetPtr</code>
 * <dd>Pointer to a representation of the breakpoint location.
 * 
 * <dt><code>Byte_Count</code>
 * <dd>A count of the number of bytes.
 * 
 * <dt><code>Thread_ID</code>
 * <dd>Identifies the multithreading environment
 * <ul>
 * <li>0 Equivalent to wildcard
 * <li>&lt;thread_id&gt; Refers to the specified thread
 * </ul>
 * 
 * <dt><code>Breakpoint_ID</code>
  * <dd>Identifies the breakpoint in the EPDC engine's breakpoint table
 * 
 * <dt><code>Computed_AddressPtr</code>
 * <dd>Pointer to an <code>EProp_PString2</code> object that holds the calculated address for the following cases of
 * breakpoint:
 * <ul>
 * <li>instruction
 * <li>watch
 * <li>enhanced watch
 * </ul>
 * 
 * <dt><code>Extension 1 Fields</code>
 * <dd>This contains no fields
 * 
 * <dt><code>Extension 2 Fields</code>
 * <dd>This contains no fields
 * 
 * <dt><code>Extension 3 Fields</code>
 * <dd>This contains no fields
 * 
 * <dt><code>Extension 4 Fields</code>
 * <dd>This contains no fields
 * 
 * <dt><code>Extension 5 Fields</code>
 * <dd>This contains the following field:
 * <dl>
 * <dt><code>BreakActionPtr</code>
 * <dd>An <code>EProp_PString2</code> that represents the breakpoint action to be performed
 * </dl>
 * </dl>
 * 
 * <dt>Return Codes
 * <dl>
 * <dt><code>RcNotImplemented</code> Request Not Implemented
 * <dt><code>RcBkptDefined</code> Breakpoint Previously Defined
 * <dt><code>RcBkptLimitExceeded</code> Breakpoint Limit Exceeded
 * <dt><code>RcBadBkptId</code> Breakpoint ID Not Found
 * <dt><code>RcBkptOnAPI</code> Breakpoint on API
 * <dt><code>RcMemErr</code> Memory Structure Allocation Failure
 * <dt><code>RcBkptSymbolErr</code> Breakpoint Symbol Error
 * <dt><code>RcThreadNumErr</code> Thread Number Error
 * <dt><code>RcThreadDestErr</code> Destroyed Thread Error
 * <dt><code>RcSpaceAbsent</code> Execution Space Not Found
 * <dt><code>RcExpressionErr</code> Expression Evaluation Error
 * <dt><code>RcStrExpectedErr</code> Type Error - String Expected
 * <dt><code>RcBadSourceName</code> Cannot Recognize Source
 * <dt><code>RcBadFileName</code> File Name Not Recognized
 * <dt><code>RcBadDLLName</code> Cannot Resolve DLL Name
 * <dt><code>RcByteCountErr</code> Byte Count Is Wrong
 * <dt><code>RcBadCondition</code> Boolean Expression Needed
 * <dt><code>RcVariableRegisterErr</code> Indirect Reference Not Allowed
 * </dl>
 * </dl>
 * 
 * @see EReqBreakpointEnhancedWatchpoint
 */
public class EReqBreakpointEvent extends EPDC_Request
{
	/**
	 * Type of breakpoint action (set, replace or multiple).
	 */
	private short _action;
	/**
	 * Type of breakpoint event.
	 */
	private short _type;
	/**
	 * See EBreakpointAttributes
	 */
	private short _attr;
	/**
	 * Breakpoint occurrence criteria
	 */
	private EEveryClause _clause = new EEveryClause();
	/**
	 * Which subclass is held here depends on _type. It is null when the engine sent no data, or
	 * when the type has no decoder in the reading constructor.
	 */
	private EStdEventBPData fBrkData = null;
	private EStdString fModuleName = null; // m (ref) DLL_NamePtr
	private EStdString fPartName = null; // m (ref) Source_NamePtr
	private EStdString fFileName = null; // m (ref) File_NamePtr
	/**
	 * A Boolean expression to be evaluated
	 */
	private EStdExpression2 _condition = null; // o (ref) Conditional_ExprPtr
	/**
	 * (Ext 5 Field) Breakpoint action to be performed
	 */
	private EStdString _bkpAction = null; // o (ref) BkpActionPtr
	/**
	 * Number of bytes to be written to a Watch address
	 */
	private int _byteCount = 0; // m Byte_Count
	/**
	 * Execution frame containing the break event
	 */
	private EStdView _context = EStdView.EMPTY_VIEW; // m View
	/**
	 * Thread identifier. 0 represents wildcard.
	 */
	private int _threadID = 0; // m Thread_ID
	/**
	 * Breakpoint identifier. 0 means none.
	 */
	private int _bkpID = 0; // m Breakpoint_ID
	/**
	 * Breakpoint address (to be set to the address of a value-access site)
	 */
	private EStdString _address = null; // o (ref) Computed_AddressPtr

	/**
	 * Construct an object to represent an EPDC event breakpoint request packet.
	 */
	public EReqBreakpointEvent(byte[] buf, DataInputStream _dis, EPDC_EngineSession engineSession) throws IOException
	{
		// Every read below must stay in the same order as the writes in output, because the fixed
		// part has no field markers.
		super(buf, _dis, engineSession);

		/* Reads request field data */
		_action = _dis.readShort(); // m Breakpoint_Action
		_type = _dis.readShort(); // m Breakpoint_Type
		_attr = _dis.readShort(); // m Breakpoint_Attributes
		_clause = new EEveryClause(_dis); // m On_When_Clause

		int offset;

		// A zero offset means the item is absent. A nonzero offset is a position in buf, read
		// through a separate OffsetDataInputStream so that _dis keeps its place in the fixed part.
		if((offset = _dis.readInt()) != 0) // o (ref) Bkpt_Data
		{
			// Types other than 5, 6, 7, 8, 12 and 13 leave fBrkData null even when an offset was
			// sent.
			switch(_type)
			{
				// Types 5 and 12 both decode module-load data and differ only in the final flag
				// passed (false here, true for 12).
				case 5:
				{
					fBrkData = new EStdModuleLoadData(buf, new OffsetDataInputStream(buf, offset), engineSession, false);
					break;
				}

				case 6:
				{
					fBrkData = new EStdWatchBPData(buf, new OffsetDataInputStream(buf, offset), engineSession);
					break;
				}

				case 7:
				{
					fBrkData = new EStdEnhancedWatchBPData(buf, new OffsetDataInputStream(buf, offset), engineSession);
					break;
				}

				case 8:
				{
					fBrkData = new EStdOccurrenceBPData(buf, new OffsetDataInputStream(buf, offset), engineSession);
					break;
				}

				case 12:
				{
					fBrkData = new EStdModuleLoadData(buf, new OffsetDataInputStream(buf, offset), engineSession, true);
					break;
				}
				
				case 13:
				{
					fBrkData = new EStdZeroAddressBPData(buf, new OffsetDataInputStream(buf, offset), engineSession);
					break;
				}
			}
		}

		// This also covers a type 13 request whose data offset was zero, so writeEPDC and other
		// users of type 13 always find data.
		if(fBrkData == null && _type == 13)
		{
			// zero address breakpoint data comes back as null from the engine, so we manufacture it here to avoid
			// null pointer exceptions
			fBrkData = new EStdZeroAddressBPData(engineSession);
		}
		
		if((offset = _dis.readInt()) != 0) // o (ref) DLL_NamePtr
		{
			fModuleName = new EStdString(new OffsetDataInputStream(buf, offset), engineSession);
		}

		if((offset = _dis.readInt()) != 0) // o (ref) Source_NamePtr
		{
			fPartName = new EStdString(new OffsetDataInputStream(buf, offset), engineSession);
		}

		if((offset = _dis.readInt()) != 0) // o (ref) File_NamePtr
		{
			fFileName = new EStdString(new OffsetDataInputStream(buf, offset), engineSession);
		}

		if((offset = _dis.readInt()) != 0) // o (ref) Conditional_ExprPtr
		{
			_condition = new EStdExpression2(buf, new OffsetDataInputStream(buf, offset), engineSession);
		}

		// Byte_Count, View, Thread_ID and Breakpoint_ID are stored inline, not as offsets.
		_byteCount = _dis.readInt(); // m Byte_Count
		_context = new EStdView(_dis); // m View
		_threadID = _dis.readInt(); // m Thread_ID
		_bkpID = _dis.readInt(); // m Breakpoint_ID

		if((offset = _dis.readInt()) != 0) // o (ref) Computed_AddressPtr
		{
			_address = new EStdString(new OffsetDataInputStream(buf, offset), engineSession);
		}
		
		// Ext 5 field, only present when the engine supports breakpoint actions
		if(getEPDCEngineSession().supportsBreakpointActions() && (offset = _dis.readInt()) != 0) // o (ref) BkpActionPtr
		{
			// Whether this pointer was read at all depends on supportsBreakpointActions. Without
			// that support the int is not consumed and _bkpAction stays null.
			_bkpAction = new EStdString(new OffsetDataInputStream(buf, offset), engineSession);
		}
	}

	/**
	 * Construct an object to represent an Event breakpoint set request.
	 */
	public EReqBreakpointEvent(short bkpAction, short bkpType, short attr, EEveryClause onClause, int threadID, EStdEventBPData data, EPDC_EngineSession engineSession)
	{
		// Replace ID 0 is ignored anyway, because it is only copied when the action is 3.
		this(0, bkpAction, bkpType, attr, onClause, threadID, data, engineSession);
	}

	/**
	 * Construct an object to represent an Event breakpoint set request. The replace ID is only used when the action is
	 * a replace.
	 */
	public EReqBreakpointEvent(int replaceBkpID, short bkpAction, short bkpType, short attr, EEveryClause onClause, int threadID, EStdEventBPData data, EPDC_EngineSession engineSession)
	{
		super(35, engineSession);
		_action = bkpAction;
		_type = bkpType;
		_attr = attr;

		// With any action other than 3 (replace), Breakpoint_ID stays 0 (none), even if a nonzero
		// replace ID was given.
		if(bkpAction == 3)
		{
			_bkpID = replaceBkpID;
		}
		
		// A null clause keeps the default empty EEveryClause, so output and writeEPDC never see a
		// null clause from this constructor.
		if(onClause != null)
		{
			_clause = onClause;
		}
		
		_threadID = threadID;
		
		// data may be null. It is stored as given, and output then writes no data for it.
		fBrkData = data;
		
		/*
		 * Extract values from data object.
		 */
		if(data instanceof EStdWatchBPData)
		{
			// Only watch data supplies DLL, source and file names. Any field a branch does not set
			// keeps its default: null references, byte count 0, EMPTY_VIEW. Data of any other
			// class, such as module-load data, fills none of them.
			EStdWatchBPData temp = (EStdWatchBPData) data;
			fModuleName = temp.getModuleName();
			fPartName = temp.getPartName();
			fFileName = temp.getFileName();
			_condition = temp.getConditionalExpr();
			_byteCount = temp.getByteCount();
			_context = temp.getContext();
			_bkpAction = temp.getAction();
			_address = temp.getRestoreAddress();
		}
		else if(data instanceof EStdEnhancedWatchBPData)
		{
			// Enhanced watch data carries no names, so the DLL, source and file pointers go out as
			// absent.
			EStdEnhancedWatchBPData temp = (EStdEnhancedWatchBPData) data;
			_condition = temp.getConditionalExpr();
			_bkpAction = temp.getAction();
			_address = temp.getRestoreAddress();
			_context = temp.getContext();
			_byteCount = temp.getByteCount();
		}
		else if(data instanceof EStdOccurrenceBPData)
		{
			// Occurrence data contributes only the breakpoint action.
			EStdOccurrenceBPData temp = (EStdOccurrenceBPData) data;
			_bkpAction = temp.getAction();
		}
		else if(data instanceof EStdZeroAddressBPData)
		{
			// Zero-address data contributes only the condition and the action.
			EStdZeroAddressBPData temp = (EStdZeroAddressBPData) data;
			_condition = temp.getConditionalExpr();
			_bkpAction = temp.getAction();			
		}
	}

	/**
	 * Returns the variable part of the message for this message (excluding header). This requires that the message
	 * fields have all been correctly set, so that the size of each part of the message can be correctly computed.
	 */
	int getVarLen()
	{
		// This sum must cover exactly the items that output writes into the variable part, or the
		// declared length will not match the bytes sent.
		int varLen = super.getVarLen() + getTotalBytes(fBrkData) + getTotalBytes(fModuleName) + getTotalBytes(fPartName) + getTotalBytes(fFileName) + getTotalBytes(_condition) + getTotalBytes(_address);

		// This uses the same test as getFixedLen and output, so the action string is counted only
		// when it is actually written.
		if (getEPDCEngineSession().supportsBreakpointActions())
		{
			// _bkpAction is only sent when breakpoint actions are supported
			varLen += getTotalBytes(_bkpAction);
		}

		return varLen;
	}

	/**
	 * Returns the length of the fixed part of the message for this command (excluding header)
	 */
	int getFixedLen()
	{
		// 66 bytes cover Breakpoint_Action through Computed_AddressPtr, including the inline
		// On_When_Clause and View. The three shorts and nine ints alone account for 6 + 36 = 42 of
		// them. The extra 4 is the BreakActionPtr offset.
		int length = 66 + super.getFixedLen();
		
		if (getEPDCEngineSession().supportsBreakpointActions())
		{
			// _bkpAction is only sent when breakpoint actions are supported
			length += 4;
		}
		
		return length;
	}

	/**
	 * Writes the message for this command.
	 */
	void output(DataOutputStream _dos) throws IOException
	{
		int currentOffset;

		super.output(_dos);
		_dos.writeShort(_action); // m Breakpoint_Action
		_dos.writeShort(_type); // m Breakpoint_Type
		_dos.writeShort(_attr); // m Breakpoint_Attributes
		_clause.output(_dos); // m On_When_Clause

		// Variable data starts after this request's fixed part and the superclass's variable part,
		// and is laid out in the same order as the pointers.
		currentOffset = getFixedLen() + super.getVarLen();
		// fBrkData and _condition are written with their own start offsets, so those offsets are
		// captured before currentOffset moves past them.
		int brkDataOffset = currentOffset;
		// The value returned advances currentOffset to where the next variable item will start.
		currentOffset += writeOffsetOrZero(_dos, currentOffset, fBrkData); // o (ref) Bkpt_Data
		currentOffset += writeOffsetOrZero(_dos, currentOffset, fModuleName); // o (ref) DLL_NamePtr
		currentOffset += writeOffsetOrZero(_dos, currentOffset, fPartName); // o (ref) Source_NamePtr
		currentOffset += writeOffsetOrZero(_dos, currentOffset, fFileName); // o (ref) File_NamePtr
		int conditionOffset = currentOffset;
		currentOffset += writeOffsetOrZero(_dos, currentOffset, _condition); // o (ref) Conditional_ExprPtr
		// Inline fields sit in the fixed part and do not advance currentOffset.
		_dos.writeInt(_byteCount); // m Byte_Count
		
		// A watch or enhanced-watch data object can supply a null context. An empty view is
		// written instead so the fixed part keeps its size.
		if(_context == null)
			EStdView.EMPTY_VIEW.output(_dos); // m View
		else
			_context.output(_dos);

		_dos.writeInt(_threadID); // m Thread_ID
		_dos.writeInt(_bkpID); // m Breakpoint_ID
		currentOffset += writeOffsetOrZero(_dos, currentOffset, _address); // o (ref) Computed_AddressPtr

		// _bkpAction is only sent when breakpoint actions are supported
		if (getEPDCEngineSession().supportsBreakpointActions())
		{
			// The return value is not needed because the action string is the last variable item.
			writeOffsetOrZero(_dos, currentOffset, _bkpAction); // o (ref) BkpActionPtr
		}

		/*
		 * Output variable part of message.
		 */
		if(fBrkData != null)
		{
			// The variable items must follow the same order as their pointers above. Otherwise
			// every later offset would point at the wrong data.
			fBrkData.output(_dos, brkDataOffset);
		}

		if(fModuleName != null)
		{
			fModuleName.output(_dos); // m DLL_NamePtr
		}
		
		if(fPartName != null)
		{
			fPartName.output(_dos); // m Source_NamePtr
		}
		
		if(fFileName != null)
		{
			fFileName.output(_dos); // m File_NamePtr
		}
		
		if(_condition != null)
		{
			_condition.output(_dos, conditionOffset); // o (ref) Conditional_ExprPtr
		}
		
		if(_address != null)
		{
			_address.output(_dos); // o (ref) Computed_AddressPtr
		}
		
		// _bkpAction is only sent when breakpoint actions are supported
		if (getEPDCEngineSession().supportsBreakpointActions())
		{
			// The action string is written only under the same condition as its pointer, so the
			// byte count agrees with getVarLen.
			if(_bkpAction != null)
			{
				_bkpAction.output(_dos); // o (ref) BkpActionPtr
			}
		}
	}

	/**
	 * Writes a description of the data represented by this EPDC object.
	 */
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		// -32768 is 0x8000 read as a signed short, which is how the always-ON bit appears in
		// _attr.
		EPDC_DumpUtils.NameVal[] _bkptAttNames = {
		    new EPDC_DumpUtils.NameVal(-32768, "BkpAttrEnable"), //$NON-NLS-1$
		    new EPDC_DumpUtils.NameVal(16384, "BkpAttrDefer"), //$NON-NLS-1$
		    new EPDC_DumpUtils.NameVal(8192, "BkpAttrCaseSensitive"), //$NON-NLS-1$
		    new EPDC_DumpUtils.NameVal(4096, "BkpAttrSearchAll"), //$NON-NLS-1$
		    new EPDC_DumpUtils.NameVal(2048, "BkpAddressRange"), //$NON-NLS-1$
		    new EPDC_DumpUtils.NameVal(128, "BkpAttrSynchronous"), //$NON-NLS-1$
		};
		EPDC_DumpUtils.NameVal[] _bkptCmdNames = {
		    new EPDC_DumpUtils.NameVal(1, "SetBkp"), //$NON-NLS-1$
		    new EPDC_DumpUtils.NameVal(3, "ReplaceBkp"), //$NON-NLS-1$
		    new EPDC_DumpUtils.NameVal(6, "MultipleBkp"), //$NON-NLS-1$
		};
		EPDC_DumpUtils.writeVariable(dos, "Breakpoint_Action", EPDC_DumpUtils.getAttrbuteName(_bkptCmdNames, _action)); //$NON-NLS-1$
		// Type names are found by matching constants in IEPDCConstants whose names end in BkpType.
		EPDC_DumpUtils.writeVariable(dos, "Breakpoint_Type", EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, ".*BkpType", _type)); //$NON-NLS-1$
		EPDC_DumpUtils.writeFlagDetails(dos, "Breakpoint_Attributes", _attr, _bkptAttNames); //$NON-NLS-1$

		if(fBrkData != null)
		{
			EPDC_DumpUtils.beginStructure(dos, fBrkData.getDescription());
			fBrkData.writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}

		EPDC_DumpUtils.writeVariable(dos, "DLL_NamePtr", fModuleName); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Source_NamePtr", fPartName); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "File_NamePtr", fFileName); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Byte_Count", _byteCount); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Thread_ID", _threadID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Breakpoint_ID", _bkpID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Computed_Address", _address); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Breakpoint Action", _bkpAction); //$NON-NLS-1$

		if(_clause != null)
		{
			EPDC_DumpUtils.beginStructure(dos, _clause.getDescription());
			_clause.writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}

		if(_condition != null)
		{
			EPDC_DumpUtils.beginStructure(dos, _condition.getDescription());
			_condition.writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}

		if(_context != null)
		{
			EPDC_DumpUtils.beginStructure(dos, _context.getDescription());
			_context.writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
	}

	/**
	 * Returns an English-language description of the data represented by this EPDC object.
	 */
	public String getDescription()
	{
		return "Event breakpoint"; //$NON-NLS-1$
	}
}
