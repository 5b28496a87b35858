package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Represents a Breakpoint Enable request. Request code 34 - at protocol level 310 or below, a reply of type 34 or 1 is
 * assumed to match.
 * 
 * 
 * <dl>
 * <dt> Request command:
 * <dd> Breakpoint Enable (0x0022)
 * 
 * <dt> Reply command code:
 * <dd> Breakpoint Enable Info (0x0022), Return Code (0x0001)
 * 
 * <dt> Description:
 * <dd> This command requests that the engine enable a breakpoint.
 * 
 * <dt> Request Format:
 * <pre>{@code<EPDC_Request {
 *     int        Clear_Breakpoint_ID;
 * }></pre>
 * 
 * <dt> Request Fields:
 * <dl>
 * <dt> <code>Clear_Breakpoint_ID</code>
 * <dd> Identifies the breakpoint to be enabled.
 * </dl>
 * 
 * <dt> Reply Format:
 * <pre>{@code<EPDC_Reply_Normal {
 *     EStdEventBPData        Bkpt_Data;
 *     EStdString             DLL_NamePtr;
 *     EStdString             Source_NamePtr;
 *     EStdString             File_NamePtr;
 *     int                    Section_OffsetPtr;
 *     int                    Byte_Count;
 *     EStdView               View;
 *     EStdString             Restore_AddressPtr;
 * }>}</pre>
 * 
 * <dt> Reply Fields:
 * <dl>
 * <dt> <code>Bkpt_Data</code>
 * <dd> See structure definition.
 * <dt> <code>DLL_NamePtr</code>
 * <dd> Pointer to the name of the DLL the breakpoint was set in.
 * <dt> <code>Source_NamePtr</code>
 * <dd> Pointer to the name of the source module the breakpoint was set in.
 * <dt> <code>File_NamePtr</code>
 * <dd> Pointer to the name of the file the source module was generated from.
 * <dt> <code>Section_OffsetPtr</code>
 * <dd> Pointer to a representation of the breakpoint location.
 * <dt> <code>Byte_Count</code>
 * <dd> A count of the number of bytes.
 * <dt> <code>View</code>
 * <dd> Debuggee context information.
 * <dt> <code>Restore_AddressPtr</code>
 * <dd> Pointer to a string containing information about the ranges of the symbol that was breakpointed on.
 * </dl>
 * 
 * <dt> Return Codes:
 * <dl>
 * <dt> <code>RcBadBkptId</code>
 * <dd> The Breakpoint_ID was not found in the EPDC engine's breakpoint table.
 * <dt> <code>RcAlreadyActive</code>
 * <dd> The breakpoint already is enabled.
 * <dt> <code>RcMemErr</code>
 * <dd> There is insufficient memory to complete the breakpoint enable request.
 * <dt> <code>RcBkptSymbolErr</code>
 * <dd> The breakpoint could not be set at the specified symbol. Additional information is available in the data.
 * </dl>
 * </dl>
 */
public class EReqBreakpointEnable extends EPDC_Request implements IReqHasBreakpointId
{
	/**
	 * Breakpoint ID
	 * <ul>
	 * <li>m (ref) Clear_Breakpoint_ID
	 * </ul>
	 */
	private int _bkpID;
	
	/** Fixed part of message size. */
	private static final int FIXED_LENGTH = 4;
	
	/**
	 * Construct an object to represent a Breakpoint Enable event read directly from the engine.
	 */
	EReqBreakpointEnable(byte[] buf, DataInputStream _dis, EPDC_EngineSession engineSession) throws IOException
	{
		// The superclass reads the header first. Clear_Breakpoint_ID is the only field that
		// follows, in the same position that output writes it.
		super(buf,_dis, engineSession);
		_bkpID = _dis.readInt();
	}
	
	/**
	 * Construct an object to represent a Breakpoint Enable request to be sent to the engine.
	 */
	public EReqBreakpointEnable(int id, EPDC_EngineSession engineSession)
	{
		// 34 (0x0022) is the Breakpoint Enable request code. isMatchingReply compares reply codes
		// against this value.
		super(34, engineSession);
		_bkpID = id;
	}

	/**
	 * Returns the length of the fixed part of the message for this request (excluding header)
	 */
	int getFixedLen()
	{
		// FIXED_LENGTH of 4 is the single int Clear_Breakpoint_ID, so the fixed part is the
		// superclass's fixed length plus 4 bytes.
		return FIXED_LENGTH + super.getFixedLen();
	}

	/**
	 * Writes the fixed part of the message for this request.
	 */
	void output(DataOutputStream _dos) throws IOException
	{
		super.output(_dos);
		// This must come after super.output so the ID lands directly after the header, where the
		// reading constructor expects it.
		_dos.writeInt(_bkpID);
	}
	
	/**
	 * Above the 310 level, requires the reply code to match. At or below this level, a return code reply (1) is also
	 * acceptable.
	 * 
	 * @param reply the potentially matching reply.
	 * @return {@code true} if it is likely that the reply matches this request (based on request and reply codes).
	 */
	public boolean isMatchingReply(EPDC_Reply reply)
	{
		// Engines above protocol level 310 must give the exact reply code checked by the
		// superclass.
		if(getEPDCVersion() > 310)
		{
			return super.isMatchingReply(reply);
		}
		else
		{
			// At level 310 or below, reply code 34 and the generic return-code reply 1 both match,
			// and any other code is rejected.
			int replyCode = reply.getReplyCode();
			
			// Reply code 1 - return code - is accepted here.
			if(replyCode != 34 && replyCode != 1)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
	}
	
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Clear_Breakpoint_ID", _bkpID);
	}

	public String getDescription()
	{
		return "Enable breakpoint"; //$NON-NLS-1$
	}

	public int getBkptId()
	{
		return _bkpID;
	}
}
