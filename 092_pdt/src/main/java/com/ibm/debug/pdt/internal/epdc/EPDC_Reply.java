/*
 * Decodes reply packets from a debug engine session into typed reply objects and collects the
 * change items that follow them. decodeReplyStream reads one packet and peeks at its leading
 * packet code to choose a subclass, whose constructor parses the common header through the
 * byte-buffer constructor here. When asked, it then keeps reading change packets, one group for
 * each bit set in the changed-info field, passing this reply to each change-packet decode. Change
 * items are filed by add and read back through the get...Changes accessors. Message text is
 * converted lazily and cached, and request properties are looked up through the request attached
 * with setRequest.
 */
package com.ibm.debug.pdt.internal.epdc;

import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * Parent class for EPDC replies
 */
public abstract class EPDC_Reply extends EPDC_Base {

	/**
	 * Request this reply answers, attached through setRequest; null until then, in which case
	 * retrieveObject returns null, getProperties returns an empty map and getMultiRequestParent
	 * returns null.
	 */
	private EPDC_Request                           _request = null;

	protected int                                  _reply_code;
	protected int                                  _return_code;
	/**
	 * Bit field of change types that follow this reply on the wire; each set bit makes
	 * decodeReplyStream read one group of change packets, and the isXxxChgd methods test single
	 * bits of it.
	 */
	private int                                    _changed_info;

	protected EStdString                           _message_text;
	/**
	 * Cache for getMessageText; the processed flag below lets a null result be cached too, so the
	 * conversion runs at most once.
	 */
	private String                                 fMessageText = null;
	private boolean								   fMessageTextProcessed = false;

	public boolean                                 _processed = false;

	/**
	 * Set to 333 only when the engine sends that return code, which the constructor then replaces
	 * with 0 in _return_code; otherwise stays 0.
	 */
	protected short                                fEventCode = 0;

	/**
	 * Change lists are created lazily by add, so null means no item of that type arrived; the
	 * accessors turn null into the type's EMPTY array.
	 */
	private ArrayList<ECPPart>                        fPartChanges;
	private ArrayList<ECPBreakpoint>                  fBkptChanges;
	private ArrayList<ECPThread>                      fThreadChanges;
	private ArrayList<ECPMonitorExprBase>             fMonitorChanges;
	private ArrayList<ECPStorage>                     fStorageChanges;
	private ArrayList<ECPStack>                       fStackChanges;
	private ArrayList<ECPModule>                      fModuleChanges;
 	private ArrayList<ECPRegister>                    fRegisterChanges;
	private ArrayList<ECPFCT>                         FFCTChanges;
	private ArrayList<ECPLog>                         fLogChanges;
	private ArrayList<ECPCC>                          fCCChanges;
	private ArrayList<ECPTrace>                       fTraceChanges;

	/**
	 * Cached result of getMultiRequestParent; stays null until a matching parent is found.
	 */
	private EPDC_Request                           fMultiParent;

	EPDC_Reply(EPDC_EngineSession es)
	{
		super(es);
	}

	/**
	 * Header fields are read in fixed order: reply code, return code, changed info, message
	 * offset, four reserved bytes, total length; dis must be positioned at the start of the
	 * packet.
	 */
	EPDC_Reply(byte[] buff, DataInputStream dis, EPDC_EngineSession es)
		throws IOException
	{
		super(buff, es);

		_reply_code = dis.readInt();
		_return_code = dis.readInt();
		if (_return_code == 333)
		{
			// tweek conversion so that existing processing is not upset
			fEventCode = 333;
			_return_code = 0;
		}
		_changed_info = dis.readInt();
		int loc;
		// An offset of 0 means no message text; otherwise the offset is an absolute position in
		// buff, so the text is read from a separate stream and dis stays on the next header field.
		if( (loc = dis.readInt()) != 0)
		{
			_message_text = new EStdString(new OffsetDataInputStream(buff,loc), getEPDCEngineSession());
		}

		// if we get a user event code, then ignore the message text:
		if (fEventCode > 0)
		{
			_message_text = null;
		}

		// A short skip of the reserved bytes is only logged, and parsing goes on to read the
		// length.
		if( 4 != dis.skipBytes(4))
		{
			PDTCoreUtils.logString(this, "Unable to read all reserved bytes.", IStatus.ERROR);
		}
		setTotalBytes(dis.readInt());

	}
	
	
	EPDC_Reply(byte[] byteBuffer, EPDC_EngineSession engineSession)
	{
		super(byteBuffer, engineSession);
	}

	/**
	 * Convenience overload that always allows the debug dump, still subject to the session's dump
	 * setting.
	 */
	public static EPDC_Reply decodeReplyStream(InputStream sessionStream, int totalBytes, EPDC_EngineSession engineSession,
											   boolean bChangePackets)
		throws IOException
	{
		return decodeReplyStream(sessionStream, totalBytes, engineSession, bChangePackets, true);
	}

	/**
	 * Decode a reply stream
	 *
	 * @param sessionStream Stream to read packets from.
	 * @param totalBytes Number of bytes of the reply packet.
	 * @param engineSession EPDC Engine Session who's responsible for handling this packet.
	 * @param bChangePackets Handle change packets by retrieving them from the wire.
	 * @param bDumpPacket Dump this packet for debugging purposes.
	 */
	public static EPDC_Reply decodeReplyStream(InputStream sessionStream, int totalBytes, EPDC_EngineSession engineSession,
											   boolean bChangePackets, boolean bDumpPacket)
			throws IOException
	{
		// Reads exactly totalBytes of the packet into memory; every later parse works on this
		// buffer, not on the session stream.
		byte[] buff = getPacket(sessionStream, totalBytes);
		if (engineSession.isEPDCDumpEnabled() && bDumpPacket) {
			EPDC_Base.dumpEPDC(buff, engineSession, (byte) 1);
		}
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buff));
		// Peek at the packet code, then reset, so the chosen subclass constructor reads the header
		// from the first byte again.
		dis.mark(4);
		int packet_code = dis.readInt();
		dis.reset();

		EPDC_Reply reply = null;

		// Some codes share one class (44 and 77, 46 and 49), and any code not listed falls back to
		// EPDC_BasicReply, so reply is never null after the switch.
		switch( packet_code )
		{
			case 1:
				reply = new ERepBreakpointLocation(buff,dis, engineSession);
				break;
			case 2:
				reply = new ERepExecute(buff, dis, engineSession);
				break;
			case 8:
				reply = new ERepPartGet(buff, dis, engineSession);
				break;
			case 10:
				reply = new ERepEntrySearch(buff, dis, engineSession);
				break;
			case 15:
				reply = new ERepStackBuildView(buff, dis, engineSession);
				break;
			case 17:
				reply = new ERepPartOpen(buff, dis, engineSession);
				break;
			case 24:
				reply = new ERepStringFind(buff, dis, engineSession);
				break;
			case 29:
				reply = new ERepInitializeDE(buff,dis, engineSession);
				break;
			case 30:
				reply = new ERepPreparePgm(buff,dis, engineSession);
				break;
			case 31:
				reply = new ERepStartPgm(buff,dis, engineSession);
				break;
			case 43:
				reply = new ERepEntryWhere(buff,dis, engineSession);
				break;
			case 44:
			case 77:
				reply = new ERepCommandLog(buff,dis, engineSession);
				break;
			case 46:
			case 49:
				reply = new ERepProcessAttach(buff,dis, engineSession);
				break;
			case 47:
				reply = new ERepProcessDetach(buff,dis, engineSession);
				break;
			case 48:
				reply = new ERepProcessListGet(buff,dis, engineSession);
				break;
			case 50:
				reply = new ERepContextConvert(buff,dis, engineSession);
				break;
			case 66:
				reply = new ERepVersion(buff,dis, engineSession);
				break;
			case 68:
				reply = new ERepLocalFilterList(buff,dis, engineSession);
				break;
			case 69:
				reply = new ERepGlobalList(buff,dis, engineSession);
				break;
			case 70:
				reply = new ERepGlobalSymbolQuery(buff,dis, engineSession);
				break;
			case 71:
				reply = new ERepStorageGetBlock(buff,dis, engineSession);
				break;
			case 73:
				reply = new ERepStorageConvertToAddress(buff,dis, engineSession);
				break;
			case 76:
				reply = new ERepNotify(buff,dis, engineSession);
				break;
			case 79:
				reply = new ERepVersionSecure(buff,dis, engineSession);
				break;
			case 78:
				reply = new ERepReSync(buff,dis, engineSession);
				break;
			case 211:
				reply = new ERepContextQualGet(buff,dis, engineSession);
				break;
			case 219:
				reply = new ERepProcessDetailsGet(buff,dis, engineSession);
				break;
			case 218:
				reply = new ERepStackDetailsGet(buff,dis, engineSession);
				break;
			case 209:
				reply = new ERepTypesNumGet(buff,dis, engineSession);
				break;
			case 216:
				reply = new ERepRegistersDetailsGet(buff,dis, engineSession);
				break;
			case 215:
				reply = new ERepJobsListGet(buff,dis, engineSession);
				break;
			case 237:
				reply = new ERepStartCC(buff,dis, engineSession);
				break;
			case 240:
				reply = new ERepGetFile(buff,dis, engineSession);
				break;
			case 241:
				reply = new ERepMultiRequest(buff,dis, engineSession);
				break;
			case 231:
				reply = new ERepSourcePathUpdate(buff,dis, engineSession);
				break;
			case 229:
				reply = new ERepGetEventContent(buff,dis, engineSession);
				break;
			case 230:
				reply = new ERepPutEventContent(buff,dis, engineSession);
				break;
			case 232:
				reply = new ERepGetNodeExpression(buff,dis, engineSession);
				break;
			case 233:
				reply = new ERepGetList(buff,dis, engineSession);
				break;
			case 227:
				reply = new ERepViewSearchPath(buff,dis, engineSession);
				break;
			case 235:
				reply = new ERepPlayback(buff,dis, engineSession);
				break;
			case 236:
				reply = new ERepPlaybackControl(buff,dis, engineSession);
				break;
			case 999:
				reply = new ERepEngineFailure(buff,dis, engineSession);
				break;
			default:
				reply = new EPDC_BasicReply(buff,dis, engineSession);
				break;
		}

		if( bChangePackets )
		{
			// For each change type flagged in the change bit field, keep reading
			// change packets until all items of that change have been received.
			int minChgPacketsExpected = reply.getNumUniqueChangePacketTypes();
			
			for(int x = 0; x < minChgPacketsExpected; x++)
			{
				// Example: if a change type's first packet reports 5 total items and carries 3,
				// currPktNum is 3 and a second packet is read; if it carries 2, the sum reaches 5
				// and the loop moves to the next type.
				int minPktsToGetWholeChange = 0;
				int currPktNum = 0;
				do
				{
					EPDC_ChangePacket changePkt = EPDC_ChangePacket.decodeChangePacketStream(sessionStream, 0, reply, engineSession);
					minPktsToGetWholeChange = changePkt.getTotalChgItems();
					currPktNum += changePkt.getNumChgItems();

				} while (currPktNum < minPktsToGetWholeChange);
			}
		}
		return reply;
	}

	public int getReplyCode(){ return _reply_code;}
	public int getReturnCode(){ return _return_code;}
	/**
	 * Converts the raw message text once and caches it; empty or absent text yields null. For
	 * non-error replies from engines that pass isMsgIDCheckSupported, text without a valid message
	 * ID gets a generated "PDTnnnnI " prefix.
	 */
	public String getMessageText()
	{
		if(!fMessageTextProcessed)
		{
			fMessageTextProcessed = true;
			if (_message_text != null && _message_text.length() > 0)
			{
				fMessageText = _message_text.toString();
				if (!isError() && isMsgIDCheckSupported())
				{
					// None-error, no msg ID present, generate one for consistency:
					if (!EPDCUtils.isValidMessageID(fMessageText))
					{
						// Example: a hash of -123456 loses its sign to give "123456", is cut to
						// its last four digits "3456", and yields "PDT3456I " plus the text; a
						// hash of 42 is zero-padded to "PDT0042I ".
						String txtHash = String.valueOf(fMessageText.hashCode());
						
						if (txtHash.startsWith("-"))
						{
							txtHash = txtHash.substring(1);
						}
						// make sure we get a valid length string out:
						if (txtHash.length() > 4)
						{
							txtHash = txtHash.substring(txtHash.length()-4);
						}
						
						txtHash = String.format("PDT%04dI %s", Integer.parseInt(txtHash), fMessageText);
						fMessageText = txtHash;
					}
				}
			}
		}
		return fMessageText;
	}

	/**
	 * Only some engines include PDT message IDs in their message text, so the
	 * message ID check is limited to those engines.
	 * 
	 * @return true if the engine supports PDT message ID check in its messages
	 */
	private boolean isMsgIDCheckSupported()
	{
		// DebugTool, System i and PICL engines:
		if (getEPDCEngineSession().isDebugTool() || getEPDCEngineSession().isiSeriesEngine() || getEPDCEngineSession().isPICL())
		{
			return true;
		}
		
		return false;
	}

	/**
	 * Each accessor returns a new array built from its list, so callers can change the array
	 * without touching the reply's list.
	 */
	public ECPFCT[]      getFCTChanges()      { return FFCTChanges == null ? ECPFCT.EMPTY : FFCTChanges.toArray(new ECPFCT[FFCTChanges.size()]) ; }
	public ECPStorage[] getStorageChanges()  { return fStorageChanges == null ? ECPStorage.EMPTY : fStorageChanges.toArray(new ECPStorage[fStorageChanges.size()]); }
	public ECPModule[]   getModuleChanges()   { return fModuleChanges == null ? ECPModule.EMPTY : fModuleChanges.toArray(new ECPModule[fModuleChanges.size()]); }
	public ECPThread[]   getThreadChanges()   { return fThreadChanges == null ? ECPThread.EMPTY : fThreadChanges.toArray(new ECPThread[fThreadChanges.size()]); }
	public ECPPart[]     getPartChanges()     { return fPartChanges == null ? ECPPart.EMPTY : fPartChanges.toArray(new ECPPart[fPartChanges.size()]); }
	public ECPBreakpoint[]     getBreakpointChanges()     { return fBkptChanges == null ? ECPBreakpoint.EMPTY : fBkptChanges.toArray(new ECPBreakpoint[fBkptChanges.size()]); }
	public ECPMonitorExprBase[] getMonitorChanges()     { return fMonitorChanges == null ? ECPMonitorExprBase.EMPTY : fMonitorChanges.toArray(new ECPMonitorExprBase[fMonitorChanges.size()]); }
	public ECPStack[] 			   getStackChanges()	  { return fStackChanges == null ? ECPStack.EMPTY : fStackChanges.toArray(new ECPStack[fStackChanges.size()]); }
	public ECPRegister[]		   getRegisterChanges()   { return fRegisterChanges == null ? ECPRegister.EMPTY : fRegisterChanges.toArray(new ECPRegister[fRegisterChanges.size()]); }
	public ECPLog[]                getLogChanges()        { return fLogChanges == null ? ECPLog.EMPTY : fLogChanges.toArray(new ECPLog[fLogChanges.size()]) ; }
 	public ECPCC[]                 getCCChanges()         { return fCCChanges == null ? ECPCC.EMPTY : fCCChanges.toArray(new ECPCC[fCCChanges.size()]) ; }
	public ECPTrace[]              getTraceChanges()      { return fTraceChanges == null ? ECPTrace.EMPTY : fTraceChanges.toArray(new ECPTrace[fTraceChanges.size()]) ; }
	
	/**
	 * Files a change item into the list for its packet ID, creating the list on first use; the
	 * cast must match the ID, and IDs not listed here are not stored.
	 */
	void add(EPDC_ChangeItem chgPkt)
	{
		// dependent on EPDC_ChangePacket scheme
		switch(chgPkt.getPacketID())
		{
			case 3: {
				if( fThreadChanges == null) {
					fThreadChanges = new ArrayList<ECPThread>();
				}
				fThreadChanges.add((ECPThread)chgPkt);
				break;
			}
			case 4: {
				if( fMonitorChanges == null) {
					fMonitorChanges = new ArrayList<ECPMonitorExprBase>();
				}
				fMonitorChanges.add((ECPMonitorExprBase)chgPkt);
				break;
			}
			case 1:{
				if( fPartChanges == null) {
					fPartChanges = new ArrayList<ECPPart>();
				}
				fPartChanges.add((ECPPart)chgPkt);
				break;
			}
			case 2: {
				if( fBkptChanges == null) {
					fBkptChanges = new ArrayList<ECPBreakpoint>();
				}
				fBkptChanges.add((ECPBreakpoint)chgPkt);
				break;
			}
			case 9: {
				if( fStorageChanges == null) {
					fStorageChanges = new ArrayList<ECPStorage>();
				}
				fStorageChanges.add((ECPStorage)chgPkt);
				break;
			}
			case 12: {
				if( fModuleChanges == null) {
					fModuleChanges = new ArrayList<ECPModule>();
				}
				fModuleChanges.add((ECPModule)chgPkt);
				break;
			}
			case 10: {
				if( fStackChanges == null) {
					fStackChanges = new ArrayList<ECPStack>();
				}
				fStackChanges.add((ECPStack)chgPkt);
				break;
			}
			case 14: {
				if( fRegisterChanges == null) {
					fRegisterChanges = new ArrayList<ECPRegister>();
				}
				fRegisterChanges.add((ECPRegister)chgPkt);
				break;
				
			}
			case 17: {
				if( FFCTChanges == null) {
					FFCTChanges = new ArrayList<ECPFCT>();
				}
				FFCTChanges.add((ECPFCT)chgPkt);
				break;
			}
			case 13: {
				if( fLogChanges == null) {
					fLogChanges = new ArrayList<ECPLog>();
				}
				fLogChanges.add((ECPLog)chgPkt);
				break;
			}
			case 18: {
				if( fCCChanges == null) {
					fCCChanges = new ArrayList<ECPCC>();
				}
				fCCChanges.add((ECPCC)chgPkt);
				break;
			}
			case 19: {
				if( fTraceChanges == null) {
					fTraceChanges = new ArrayList<ECPTrace>();
				}
				fTraceChanges.add((ECPTrace)chgPkt);
				break;
			}
		}
	}
	/**
	 * True when any change bit is set, including bits that no isXxxChgd method tests.
	 */
	public boolean hasChangePackets()  { return _changed_info != 0 ? true : false;}

	/**
	 * Masks match the entries in the dump table of writeFormattedEPDC, so the two must be changed
	 * together.
	 */
	public boolean isPartChgd() { return (_changed_info & 0x80000000) != 0 ? true : false; }
	public boolean isBrkPtChgd() { return (_changed_info & 0x40000000) != 0 ? true : false; }
 	public boolean isThreadStateChgd() { return (_changed_info & 0x20000000) != 0 ? true : false; }
 	public boolean isMonVariableChgd() { return (_changed_info & 0x10000000) != 0 ? true : false; }
 	public boolean isMonStorChgd() { return (_changed_info & 0x800000) != 0 ? true : false; }
 	public boolean isMonStackChgd() { return (_changed_info & 0x400000) != 0 ? true : false; }
  	public boolean isMonRegsChgd() { return (_changed_info & 0x40000) != 0 ? true : false; }
 	public boolean isModuleEntryChgd() { return (_changed_info & 0x100000) != 0 ? true : false; }
 	public boolean isFCTChgd() { return (_changed_info & 0x8000) != 0 ? true : false; }
   	public boolean isLogChgd() { return (_changed_info & 0x4000) != 0 ? true : false; }
	public boolean isCCChgd() { return (_changed_info & 0x2000) != 0 ? true : false; }
	public boolean isTraceChgd() { return (_changed_info & 0x1000) != 0 ? true : false; }

	/**
	 * Writes a readable dump: a header with type, codes, length, change flags and message, then
	 * the subclass body, then optional raw bytes. getMessageText is called here, so dumping also
	 * fills the message cache.
	 */
	@Override
	public final void writeFormattedEPDC(DataOutputStream dos, boolean bDumpBytes) throws IOException
	{
		// The 0 entry names the case where no change bit is set.
		EPDC_DumpUtils.NameVal[] chngInfoConstants = new EPDC_DumpUtils.NameVal[]{
			new EPDC_DumpUtils.NameVal(0,  "Nothing changed"),
			new EPDC_DumpUtils.NameVal(0x80000000,  "Parts"),
			new EPDC_DumpUtils.NameVal(0x40000000,  "Breakpoints"),
			new EPDC_DumpUtils.NameVal(0x20000000,  "Threads"),
			new EPDC_DumpUtils.NameVal(0x10000000,  "Variables"),
			new EPDC_DumpUtils.NameVal(0x800000,  "Storage"),
			new EPDC_DumpUtils.NameVal(0x400000,  "Stack/stackframes"),
			new EPDC_DumpUtils.NameVal(0x100000,  "Modules"),
		 	new EPDC_DumpUtils.NameVal(0x40000,  "Registers"),
			new EPDC_DumpUtils.NameVal(0x8000,  "FCT bits"),
			new EPDC_DumpUtils.NameVal(0x4000,  "Logs"),
			new EPDC_DumpUtils.NameVal(0x2000,  "Code Coverage"),
			new EPDC_DumpUtils.NameVal(0x1000,  "Trace")};

		EPDC_DumpUtils.beginPacket(dos, this);
		EPDC_DumpUtils.startHeader(dos);
		EPDC_DumpUtils.writeVariable(dos, "reply_type", getDescription());
		EPDC_DumpUtils.writeVariable(dos, "reply_code", EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class,
				"Remote_.*",  this._reply_code));
		EPDC_DumpUtils.writeVariable(dos, "length", getTotalBytes());
		EPDC_DumpUtils.writeVariable(dos, "return_code", EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, 
				"ExecRc_.*", getReturnCode()));
		EPDC_DumpUtils.writeFlagDetails(dos, "Change packets returned", this._changed_info, chngInfoConstants);
		EPDC_DumpUtils.writeVariable(dos, "Engine message", getMessageText());
		EPDC_DumpUtils.endHeader(dos);

		// EPDC_BasicReply has no body of its own, so only specific reply types write their fields
		// after the header.
		if( !(this instanceof EPDC_BasicReply) )
		{
			writeEPDC(dos);
		}

		if( bDumpBytes )
		{
			// The length is printed in decimal and in hex from the same argument, for example
			// "Length = 32,0x20".
			EPDC_DumpUtils.writeBytes(dos, String.format("Hex dump: Length = %1$d,0x%1$02X", getByteBuffer().length), getByteBuffer(), 0);
		}
		
		EPDC_DumpUtils.endPacket(dos);
	}

	/**
	 * Counts set bits in _changed_info; each set bit stands for one change type, and
	 * decodeReplyStream reads one group of packets per type. Example: 0xC0000000 (parts and
	 * breakpoints) gives 2.
	 */
	private int getNumUniqueChangePacketTypes()
	{
		if( _changed_info == 0)
		{
			return 0;
		}
		int numberOfChangePackets = 0;
		// i runs through all 32 single-bit masks; after shifting past bit 31 it becomes 0, which
		// ends the loop.
		for( int i = 1; i != 0; i <<= 1 )
		{
			if( (_changed_info & i) != 0 )
			{
				numberOfChangePackets++;
			}
		}
		return numberOfChangePackets;
	}

	/**
	 * Length and output are fixed at zero and a no-op, and declared final, so replies contribute
	 * nothing when serialized through this path.
	 */
	@Override
	final int getFixedLen()
	{
		return 0;
	}

	@Override
	final int getVarLen()
	{
		return 0;
	}

	@Override
	final void output(DataOutputStream dos) throws IOException
	{
	}

	public void setRequest(EPDC_Request req)
	{
		_request = req;
	}

	public EPDC_Request getRequest()
	{
		return _request;
	}

	/**
	 * Looks the key up among the attached request's properties; a missing key returns null and,
	 * when fModelEPDC is set, logs a warning, while having no request returns null without
	 * logging.
	 */
	public Object retrieveObject(int key)
	{
		if( null != _request ) {
			if( _request.contains(key) )
				return _request.retrieveObject(key);
			if (PDTCorePlugin.fModelEPDC)
				PDTCoreUtils.logString(this, "Missing request property key " + key, IStatus.WARNING);
		}
		return null;

	}

	/**
	 * Without an attached request, an empty immutable map is returned rather than null.
	 */
	public Map<Integer,Object> getProperties()
	{
		if( null == _request )
			return Collections.emptyMap();
		return _request.getProperties();
	}

	/**
	 * Only ERepProcessStop replies can report termination; every other reply type returns false.
	 */
	public boolean isProgramTerminating()
	{
		if( this instanceof ERepProcessStop )
		{
			return ((ERepProcessStop)this).getStopInfo().isEnded();
		}
		return false;
	}

	public short getEventCode()
	{
		return fEventCode;
	}

	@Override
	public String getPacketType()
	{
		return "Reply";
	}

	@Override
	public String toString()
	{
		return getDescription() +" ("+_reply_code+")";
	}

	/**
	 * Any nonzero return code counts as an error; because the constructor clears 333 to 0, those
	 * replies are not errors.
	 */
	protected boolean isError()
	{
		if (_return_code != 0)
			return true;
		
		return false;
	}

	/**
	 * The parent is cached only when the stored property is both an IMultiRequest and an
	 * EPDC_Request; otherwise the value is put back under the same key, null is returned, and
	 * later calls check again.
	 */
	public EPDC_Request getMultiRequestParent() {
		if (fMultiParent == null && _request != null && _request.contains(20180713)) {
			Object prnt = _request.retrieveObject(20180713);
			if (prnt instanceof IMultiRequest && prnt instanceof EPDC_Request)
				fMultiParent = (EPDC_Request) prnt;
			else
				_request.putProperty(new EPDC_Request.EProperty(20180713, prnt));
		}
		return fMultiParent;
	}
}
