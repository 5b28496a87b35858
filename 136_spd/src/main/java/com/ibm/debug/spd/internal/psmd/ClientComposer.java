/*
 * Builds the XML request and command messages that the debug client sends to the stored-procedure
 * debug server. Each static helper appends tags and attributes to a StringBuffer and returns
 * either the text or its UTF-8 bytes. Every attribute goes through genProperty, which writes a
 * leading space and a quoted value, so attributes can be chained straight after an opening tag
 * name. Complete messages start with the XML declaration and a PSMDRequest or PSMDCommands root
 * that carries a version attribute. Fragment builders return bare elements that callers wrap with
 * the header and footer helpers. Some breakpoint composers also store bid, rid, vid or scope back
 * onto the breakpoint objects.
 */
package com.ibm.debug.spd.internal.psmd;

import com.ibm.datatools.project.dev.routines.util.RoutinePersistence;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.debug.spd.common.SPDLineBreakpoint;
import com.ibm.debug.spd.common.SPDVariableBreakpoint;
import com.ibm.debug.spd.common.syn.RoutineKeyUtility;
import com.ibm.debug.spd.internal.core.DB2ToolingUtils;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.SPDVariable;
import com.ibm.debug.spd.internal.core.SourceRoutine;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * This class composes xml formatted requests sent from client to server
 *   
 */
public class ClientComposer {
	/**
	 * XML declaration placed at the start of every complete message. Fragment builders and
	 * composeStopMode leave it out, so their output can sit inside a document that already begins
	 * with it.
	 */
	protected static final String COM_TOK_XML		= "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"; //$NON-NLS-1$//$NON-NLS-2$
	/**
	 * Protocol version written on most roots. Only composeReqInitializeClient and
	 * composeClientRequest (through addSendClientRequestHeaderForVer3x) write VERSION_V3x instead.
	 */
	protected static final String VERSION			= "4.0"; //$NON-NLS-1$
	protected static final String VERSION_V3x			= "3.3"; //$NON-NLS-1$
	
	protected static final int PD_RLANG_SQL		= 0;
	protected static final int PD_RLANG_JAVA   	= 1;
	protected static final int PD_RLANG_CLR    	= 2;
	protected static final int PD_RLANG_PLSQL 	= 3;
	protected static final int PD_RLANG_SPL		= 4;
	
	/**
	 * Generates an exit manager request xml segment
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <PSMDRequest version="4.0"><EndManager/></PSMDRequest>
	 * 
	 * @return exit manager request xml.
	 */
	public static byte[] composeReqExitManager() {
		// A fixed message with no parameters. The capacity of 100 is only a sizing hint, and the
		// buffer grows if the text is longer.
		StringBuffer b = new StringBuffer(100);
		b.append(COM_TOK_XML);
		b.append("<").append("PSMDRequest");
		b.append(genProperty("version", VERSION)).append(">"); //$NON-NLS-1$
		b.append("<").append("EndManager").append("/>"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append("</").append("PSMDRequest").append(">"); //$NON-NLS-1$ //$NON-NLS-2$
		String result = b.toString();
		SPDUtils.logText("Composed request : " + result); //$NON-NLS-1$
		return getByteInUTF8(result);
	}
	
	/**
	 * Generates an initialize client request xml segment
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <PSMDRequest version="3.3"><InitializeClient clientID="xxx"><SupportedRoutines><Routine type="r" language="0"/>...</SupportedRoutines></InitializeClient></PSMDRequest>
	 * 
	 * @return initialize request
	 */
	public static byte[] composeReqInitializeClient(String clientId, ArrayList<String> supportTypes){
		// Announces the client and lists the routine kinds it supports, with one Routine element
		// per entry of supportTypes in list order. An empty list produces an empty
		// SupportedRoutines element.
		StringBuffer b = new StringBuffer(260);
		b.append(COM_TOK_XML);
		b.append("<").append("PSMDRequest");
		b.append(genProperty("version", VERSION_V3x)).append(">");
		b.append("<").append("InitializeClient");
		b.append(genProperty("clientID", clientId)).append(">"); 
		
		// add supported routineArray
		b.append("<").append("SupportedRoutines").append(">");
		// Each entry is split by position: its first character becomes type and the rest becomes
		// language, so "r0" gives type="r" language="0". An empty entry makes substring(0,1) throw
		// StringIndexOutOfBoundsException, and a null list throws before any Routine element is
		// written.
		Iterator<String> it =  supportTypes.iterator();
		while (it.hasNext()){
			String tmp = it.next();	
			b.append("<").append("Routine"); 	
			b.append(genProperty("type", tmp.substring(0,1))); 
			b.append(genProperty("language", tmp.substring(1)));
			b.append("/>");
		}
		b.append("</").append("SupportedRoutines").append(">");

		b.append("</").append("InitializeClient").append(">"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append("</").append("PSMDRequest").append(">");
		String result = b.toString();
		SPDUtils.logText("Composed request : " + result); //$NON-NLS-1$
		return getByteInUTF8(result);
	}
	
	/**
	 * Generates an terminate client request xml segment
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <PSMDRequest version="4.0"><TerminateClient clientID="xxx"/></PSMDRequest>
	 * @param clientId
	 * @return terminate client request byte array
	 */
	public static byte[] composeReqTerminateClient(String clientId){
		// Unlike the initialize request, this uses VERSION and closes TerminateClient as an empty
		// element, so the client ID is its only payload.
		StringBuffer b = new StringBuffer(260);
		b.append(COM_TOK_XML);
		b.append("<").append("PSMDRequest");
		b.append(genProperty("version", VERSION)).append(">"); //$NON-NLS-1$ 
		b.append("<").append("TerminateClient"); 
		b.append(genProperty("clientID", clientId)).append("/>"); //$NON-NLS-1$ 
		b.append("</").append("PSMDRequest").append(">"); //$NON-NLS-1$ //$NON-NLS-2$
		String result = b.toString();
		SPDUtils.logText("Composed request : " + result); //$NON-NLS-1$
		return getByteInUTF8(result);
	}
	
	/**
	 * Generates an receive reports client request xml segment
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <PSMDRequest version="4.0"><RecvClientReports clientID="xxx" timeout="2000"/></PSMDRequest>
	 * @param clientId
	 * @return receive reports client request byte array
	 */
	public static byte[] composeReqRecvReports(String clientId){
		// The timeout attribute is fixed at 2000 and written through the int overload of
		// genProperty, so callers cannot change it.
		StringBuffer b = new StringBuffer(200);	
		b.append(COM_TOK_XML);
		b.append("<").append("PSMDRequest");
		b.append(genProperty("version", VERSION)).append(">"); 
		b.append("<").append("RecvClientReports"); 
		b.append(genProperty("clientID", clientId)); 
		b.append(genProperty("timeout", 2000)).append("/>");
		b.append("</").append("PSMDRequest").append(">"); 
		String result = b.toString();
		SPDUtils.logText("Composed request : " + result); 
		return getByteInUTF8(result);
	}
	
	/**
	 * All four values are always written as strings. A null argument appears as the literal text
	 * null, because StringBuffer.append renders null that way. The result is returned already
	 * encoded as UTF-8 bytes.
	 */
	public static byte[] composeSendClientCommands(String clientID, String connectionID, String routineID, String stackFrame){
		/***<?xml version="1.0" encoding="UTF-8"?>
		<PSMDRequest version="4.0">
		<SendClientCommands  clientID="xxx" connectionID="yyy" rid="zzz" stackFrame="9"/>
		</PSMDRequest>
		****/
		//create the request string
		StringBuffer b = new StringBuffer(260);

		b.append(COM_TOK_XML);
		b.append("<").append("PSMDRequest");
		b.append(genProperty("version", VERSION)).append(">");
		b.append("<").append("SendClientCommands"); 
		b.append(genProperty("clientID", clientID)); 
		b.append(genProperty("connectionID", connectionID)).append("");
		b.append(genProperty("rid", routineID)).append("");
		b.append(genProperty("stackFrame", stackFrame)).append("");
		b.append("/>");
		b.append("</").append("PSMDRequest").append(">");
		
		String result = b.toString();
		SPDUtils.logText("Composed request : " + result); 
		return getByteInUTF8(result);
	}
	
	
	
	/**
	 * Generates header information for a Send Client Request
	 * <?xml version="1.0" encoding="UTF-8"?><PSMDRequest version="4.0"> xml segment 
	 * 
	 * @param buf
	 */
	protected static void addSendClientRequestHeader(StringBuffer buf) {
		// Opens a version 4.0 request. Nothing closes the PSMDRequest element except
		// addSendClientRequestFooter, so each caller must later call it on the same buffer.
		buf.append(COM_TOK_XML);
		buf.append("<").append("PSMDRequest"); 
		buf.append(genProperty("version", VERSION)).append(">"); 
	}
	
	/**
	 * Generates header information for a Send Client Request
	 * <?xml version="1.0" encoding="UTF-8"?><PSMDRequest version="3.3"> xml segment 
	 * 
	 * This is only used for ClientRequests, Connection and RoutineRequests should be VERSION 4
	 * 
	 * @param buf
	 */
	protected static void addSendClientRequestHeaderForVer3x(StringBuffer buf) {
		// Differs from addSendClientRequestHeader only in writing VERSION_V3x as the version
		// attribute.
		buf.append(COM_TOK_XML);
		buf.append("<").append("PSMDRequest"); 
		buf.append(genProperty("version", VERSION_V3x)).append(">"); 
	}

	
	/**
	 * Generates the closing PSMDRequest tag
	 * @param buf
	 */
	protected static void addSendClientRequestFooter(StringBuffer buf) {
		// Closes the root opened by either header helper. It does not check that a header was
		// written first.
		buf.append("</").append("PSMDRequest").append(">"); 
	}
	


	
	
	/**
	 * Convenience overload that passes a null exit value, so the command element never gets an
	 * exit attribute.
	 */
	public static String composeConnectionRequest(String clientID, String connectionID, String cmdToken, String routineID, int line) {
		return composeConnectionRequest(clientID, connectionID, cmdToken, routineID, line, null);
	}


	/*  
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <PSMDRequest version="4.0">
	 * <ConnectionRequest clientID="CCSID:ApplicationIPAddress:PromotionID:ProcessID:ThreadID" connectionID="RequestorIPAddress:RequestorPortNumber">
	 * ...
	 * </ConnectionRequest>
	 * </PSMDRequest>
	 */
	public static String composeConnectionRequest(String clientID, String connectionID, String cmdToken, String routineID, int line, String exitValue) {
		StringBuffer b = new StringBuffer(300);
		
		// Request header
		addSendClientRequestHeader(b);
		
		// Connection request
		b.append("<").append("ConnectionRequest"); 
		b.append(genProperty("clientID", clientID)); 
		b.append(genProperty("connectionID", connectionID));
		b.append(">");
		{
			b.append("<").append(cmdToken); 
			// equals is called on the literal, so a null cmdToken does not throw here. By this
			// point it has already been written as the element name null.
			if ("RunToLine".equals(cmdToken)){
				b.append(genProperty("rid", routineID));
				b.append(genProperty("line", line));
			}
			if (exitValue != null) {
				b.append(genProperty("exit", exitValue));
			}
			b.append("/>");
		}
		b.append("</").append("ConnectionRequest").append(">"); 
		
		// Request footer
		addSendClientRequestFooter(b);
		
		String result = b.toString();
		SPDUtils.logText("Composed request : " + result); 
		return result;
	}



	/* 
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <PSMDRequest version="3.3">
	 * <ClientRequest clientID="TCPIP:IPADDRESS:PROMOTIONSTATUS:SERVERPROCESSID:SERVERTHREADID">
	 * <Options sessionTimeout="[true|false]" />
	 * ...
	 * </ClientRequest>
	 * </PSMDRequest>
	 */
	public static String composeClientRequest(String clientID, String cmdToken, String sessionTimeout) {
		// Uses the 3.3 header, unlike the connection and routine request builders, and wraps one
		// command element named by cmdToken inside ClientRequest.
		StringBuffer b = new StringBuffer(260);
		// Request header
		addSendClientRequestHeaderForVer3x(b);
		// Client request
		b.append("<").append("ClientRequest");
		b.append(genProperty("clientID", clientID)).append(">");
		{
			b.append("<").append(cmdToken);
			// Only the Options command carries sessionTimeout. For any other token the
			// sessionTimeout argument is ignored.
			if ("Options".equals(cmdToken)){
				b.append(genProperty("sessionTimeout", sessionTimeout));
			}
			b.append("/>");
		}
		b.append("</").append("ClientRequest").append(">"); 
		
		// Request footer
		addSendClientRequestFooter(b);
		
		String result = b.toString();
		SPDUtils.logText("Composed request : " + result); 
		return result;
	}
	
	
	/* 
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <PSMDRequest version="4.0">
	 * ...
	 * <RemoveAllBreakPts rid=\xxx_xx_xxx\">
	 * ...
	 * </PSMDRequest>
	 */
	public static String composeRtnRequest_General(String clientID, String routineID, String cmdToken, String bid) {
		// Wraps one command in a RoutineRequests element for a single routine. cmdToken must not
		// be null, because equals is called on it. A null bid on any other token would appear as
		// the text null.
		StringBuffer b = new StringBuffer(300);
		// Request header
		addSendClientRequestHeader(b);
		
		addRoutineRequestHeader(clientID, routineID, b);
		{
			b.append("<").append(cmdToken);
			if (!cmdToken.equals("RemoveAllBreakPts")) // Note: this command contains only rid.
				b.append(genProperty("bid", bid));
			b.append("/>");
		}		
		addRoutineRequestFooter(b);
		
		// Request footer
		addSendClientRequestFooter(b);
		
		String result = b.toString();
		SPDUtils.logText("Composed request : " + result); 
		return result;
	}

	/* 
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <PSMDRequest version="4.0">
	 * <RoutineRequests>
	 * <LinkedToDebugJVM rc=\"1\" >
	 * ...
	 * </PSMDRequest>
	 */
	public static String composeRtnRequest_LinkedJVM(String clientID, String connectionID, String routineID, String rc) {
		// Opens RoutineRequests inline instead of through addRoutineRequestHeader, because this
		// request also carries connectionID, which that helper does not write. The matching close
		// still comes from addRoutineRequestFooter.
		StringBuffer b = new StringBuffer(300);
		// Request header
		addSendClientRequestHeader(b);
		
		b.append("<").append("RoutineRequests");
		b.append(genProperty("clientID", clientID)); 
		b.append(genProperty("connectionID", connectionID));
		b.append(genProperty("rid", routineID));
		b.append(">");
		{
			b.append("<").append("LinkedToDebugJVM");
			b.append(genProperty("rc", rc));
			b.append("/>");
		}
		addRoutineRequestFooter(b);
		
		// Request footer
		addSendClientRequestFooter(b);
		
		String result = b.toString();
		SPDUtils.logText("Composed request : " + result); 
		return result;
	}


	/* 
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <PSMDRequest version="4.0">
	 * ...
	 * <RemoveAllBreakPts rid=\xxx_xx_xxx\">
	 * ...
	 * </PSMDRequest>
	 */
	public static String composeRtnRequest_GeneralMultiple(String clientID, String[] routineIDs, String[] cmdToken, String[] bid) {
		// Emits one RoutineRequests element per routine, all with the same clientID under one
		// PSMDRequest root. The three arrays are parallel. routineIDs sets the count, cmdToken
		// must be at least that long, and bid needs an entry at every index whose token is not
		// RemoveAllBreakPts; otherwise ArrayIndexOutOfBoundsException is thrown. An empty
		// routineIDs array gives a root with no children.
		StringBuffer b = new StringBuffer(300);
		// Request header
		addSendClientRequestHeader(b);
		
		for (int i=0; i<routineIDs.length; i++) {
			b.append("<").append("RoutineRequests");
			b.append(genProperty("clientID", clientID)); 
			b.append(genProperty("rid", routineIDs[i]));
			b.append(">");
			{
				b.append("<").append(cmdToken[i]);
				if (!cmdToken[i].equals("RemoveAllBreakPts")) // Note: this command contains only rid.
					b.append(genProperty("bid", bid[i]));
				b.append("/>");
			}
			addRoutineRequestFooter(b);
		}
		
		// Request footer
		addSendClientRequestFooter(b);
		
		String result = b.toString();
		SPDUtils.logText("Composed request : " + result); 
		return result;
	}

	/**
	 * Returns a bare AddLineBreakPt element with no declaration or root, meant to sit inside a
	 * RoutineRequests block. The line is written through the int overload, so it is always
	 * present.
	 */
	public static String composeAddLineBkpt(String clientID, String routineID, String bid, int line, String state, String hitCount, String hitMode) {
		StringBuffer b = new StringBuffer(350);
		b.append("<").append("AddLineBreakPt"); 
		b.append(genProperty("bid", bid));
		b.append(genProperty("line", line));
		// state, hitCount and hitMode are optional
		if (state != null)
			b.append(genProperty("state", state));
		if (hitCount != null)
			b.append(genProperty("hitCount", hitCount));
		if (hitMode != null)
			b.append(genProperty("hitMode", hitMode));
		b.append("/>");
				
		SPDUtils.logText("Composed request : " + b.toString());
		return b.toString();
	}

	/**
	 * Closes the element opened by addRoutineRequestHeader or by the inline opening in
	 * composeRtnRequest_LinkedJVM. The caller must keep the opens and closes balanced.
	 */
	private static void addRoutineRequestFooter(StringBuffer b) {
		b.append("</").append("RoutineRequests").append(">"); 
	}

	/**
	 * Opens a RoutineRequests element with clientID and rid. The caller appends the child commands
	 * and then calls addRoutineRequestFooter.
	 */
	private static void addRoutineRequestHeader(String clientID, String routineID, StringBuffer b) {
		b.append("<").append("RoutineRequests"); 
		b.append(genProperty("clientID", clientID)); 
		b.append(genProperty("rid", routineID));
		b.append(">");
	}

	/**
	 * Builds one complete request that adds the list's line breakpoints to a single routine.
	 * Entries that are not SPDLineBreakpoint are skipped, so an empty list, or one with no line
	 * breakpoints, yields an empty RoutineRequests element. As a side effect, each line
	 * breakpoint's bid is reassigned from its line number.
	 */
	public static String composeRtnRequest_AddLineBkpts(String clientID, String routineID,	ArrayList<IBreakpoint> list) {
		StringBuffer b = new StringBuffer(350);
		// Request header
		addSendClientRequestHeader(b);
		
		addRoutineRequestHeader(clientID, routineID, b);
		for (int i=0; i<list.size(); i++) {
			if ( list.get(i) instanceof SPDLineBreakpoint) {
				SPDLineBreakpoint lbp = (SPDLineBreakpoint) list.get(i);
				// If the line cannot be read, the error is logged and 0 is kept, which then
				// produces bid "l0" and line="0".
				int line = 0;
				try {
					line = lbp.getLineNumber();
				} catch (CoreException e) {
					SPDUtils.logError(e);
				}
				
				// adjust line number for iSeries
				if (lbp.getServerType() == 2){
				    line = getiSeriesAdjustedEngineLineNumber(lbp);
				}
				
				String state;
				String hitCount;
				String hitMode;
				try {
					// Each property is read separately, so one failing getter falls back to an
					// empty string while the others keep their values. An empty value is still
					// sent, for example state="", because composeAddLineBkpt skips only nulls.
					state = lbp.isEnabled()? "1": "0";
				} catch (CoreException e) {
					SPDUtils.logError(e);
					state = "";
				}
				try {
					hitCount = lbp.getHitCount();
				} catch (CoreException e) {
					SPDUtils.logError(e);
					hitCount = "";
				}
				try {
					hitMode = lbp.getHitMode();
				} catch (CoreException e) {
					SPDUtils.logError(e);
					hitMode = "";
				}

				lbp.setBid("l" + line);
				// The fragment is logged once inside composeAddLineBkpt, and the whole request is
				// logged again below.
				b.append(composeAddLineBkpt(clientID, routineID, lbp.getBid(), line, state, hitCount, hitMode));
			}			
		}
		addRoutineRequestFooter(b);
		
		// Request footer
		addSendClientRequestFooter(b);
		
		String result = b.toString();
		SPDUtils.logText("Composed request : " + result); 
		return result;
	}
	
	/**
	 * Returns a bare AddVarBreakPt element. bid is always written, and each other attribute is
	 * left out when its argument is null, which keeps the literal text null out of the output.
	 */
	public static String composeAddVarBkpt(String clientID, String routineID, String bid, String vid, String name, String scope, String state, String hitCount, String hitMode) {
		StringBuffer b = new StringBuffer(350);
		b.append("<").append("AddVarBreakPt"); 
		b.append(genProperty("bid", bid));
		// optional attributes are only added when present
		if (vid != null)		b.append(genProperty("vid", vid));
		if (name != null)		b.append(genProperty("name", name));
		if (scope != null)		
			b.append(genProperty("scope", scope));
		if (state != null)		
			b.append(genProperty("state", state));
		if (hitCount != null)	
			b.append(genProperty("hitCount", hitCount));
		if (hitMode != null)	
			b.append(genProperty("hitMode", hitMode));
		b.append("/>");
				
		SPDUtils.logText("Composed request : " + b.toString());
		return b.toString();
	}


	/**
	 * Variable-breakpoint counterpart of composeRtnRequest_AddLineBkpts. Entries that are not
	 * SPDVariableBreakpoint are skipped, and each match becomes one AddVarBreakPt child of the
	 * routine block. Unlike the line version it assigns no bid, so the breakpoint's existing bid
	 * is sent.
	 */
	public static String composeRtnRequest_AddVarBkpts(String clientID, String routineID, ArrayList<IBreakpoint> list) {
		StringBuffer b = new StringBuffer(350);
		// Request header
		addSendClientRequestHeader(b);
		
		addRoutineRequestHeader(clientID, routineID, b);
		for (int i=0; i<list.size(); i++) {
			if ( list.get(i) instanceof SPDVariableBreakpoint) {
				SPDVariableBreakpoint vbp = (SPDVariableBreakpoint) list.get(i);
 

				// vid and scope are fixed empty strings here, so each element carries vid="" and
				// scope="". composeAddVarBreakpt is the path that fills them from the variable.
				String vid = "";
				String name;
				try {
					name = vbp.getVariableName();
				} catch (CoreException e) {
					SPDUtils.logError(e);
					name = "";
				}
				String scope = "";
				
				String state;
				String hitCount;
				String hitMode;
				try {
					state = vbp.isEnabled()? "1": "0";
				} catch (CoreException e) {
					SPDUtils.logError(e);
					// On a read failure the state falls back to "1" and the hit mode to "e". The
					// line breakpoint builders fall back to empty strings instead.
					state = "1";
				}

				try {
					hitCount = vbp.getHitCount();
				} catch (CoreException e) {
					SPDUtils.logError(e);
					hitCount = "";
				}
				try {
					hitMode = vbp.getHitMode();
				} catch (CoreException e) {
					SPDUtils.logError(e);
					hitMode = "e";
				}

				b.append(composeAddVarBkpt(clientID, routineID, vbp.getBid(), vid, name, scope, state, hitCount, hitMode));
			}			
		}
		addRoutineRequestFooter(b);
		
		// Request footer
		addSendClientRequestFooter(b);
		
		String result = b.toString();
		SPDUtils.logText("Composed request : " + result); 
		return result;
	}

	
	/**
	 * Builds a standalone SetVar command under a PSMDCommands root rather than PSMDRequest. vid,
	 * boffset and bsize are always written, so null for any of them yields the text null. row,
	 * field, isNull and frame are optional. The parameter isNull is written as the attribute named
	 * null.
	 */
	public static String composeClientCommand_SetVar(String vid, String row, String field, String isNull, String boffset, String bsize, String frame) {
		StringBuffer b = new StringBuffer(260);
		b.append(COM_TOK_XML);
		b.append("<").append("PSMDCommands");
		b.append(genProperty("version", VERSION)).append(">");
		{
			b.append("<").append("SetVar");
			b.append(genProperty("vid", vid));
			if (row != null) 		b.append(genProperty("row", row));
			if (field != null)		b.append(genProperty("field", field));
			if (isNull != null)		b.append(genProperty("null", isNull));
			b.append(genProperty("boffset", boffset));
			b.append(genProperty("bsize", bsize));
			if (frame != null)		b.append(genProperty("frame", frame));
			b.append("/>");
		}
		b.append("</").append("PSMDCommands").append(">"); 
		
		String result = b.toString();
		SPDUtils.logText("Composed request : " + result); 
		return result;
	}

	// <SetVar vid=\"PROGRAM_STATUS\" null=\"False|True\" offset=\"0\" size=\"N\" boffset=\"N\" bsize=\"N\" />
	public static String composeClientCommand_SetVar(String vid, String isNull, String offset, String size, String boffset, String bsize) {
		// Overload that sets a variable by offset and size instead of row, field and frame. vid,
		// boffset and bsize are still always written, while isNull, offset and size are optional.
		StringBuffer b = new StringBuffer(260);
		b.append(COM_TOK_XML);
		b.append("<").append("PSMDCommands");
		b.append(genProperty("version", VERSION)).append(">"); 
		{
			b.append("<").append("SetVar");
			b.append(genProperty("vid", vid));
			if (isNull != null)		b.append(genProperty("null", isNull));
			if (offset != null)		b.append(genProperty("offset", offset));
			if (size != null)		b.append(genProperty("size", size));
			b.append(genProperty("boffset", boffset));
			b.append(genProperty("bsize", bsize));
			b.append("/>");
		}
		b.append("</").append("PSMDCommands").append(">");
		
		String result = b.toString();
		SPDUtils.logText("Composed request : " + result); 
		return result;
	}

	// <GetVar vid=\"%s\" from=\"0\" to=\"252\" offset=\"0\" size=\"0\" />
	public static String composeClientCommand_GetVar(String vid, String from, String to, String offset, String size) {
		// The range attributes come in pairs. from and to are written only when both are non-null,
		// and the same holds for offset and size, so passing just one of a pair drops both. With
		// all four null, the element carries only vid.
		StringBuffer b = new StringBuffer(260);
		b.append(COM_TOK_XML);
		b.append("<").append("PSMDCommands"); 
		b.append(genProperty("version", VERSION)).append(">");
		{
			b.append("<").append("GetVar"); 
			b.append(genProperty("vid", vid));
			if (from != null && to != null) {
				b.append(genProperty("from", from));
				b.append(genProperty("to", to));
			}
			if (offset != null && size != null) {
				b.append(genProperty("offset", offset));
				b.append(genProperty("size", size));
			}
			b.append("/>");
		}
		b.append("</").append("PSMDCommands").append(">");
		
		String result = b.toString();
		SPDUtils.logText("Composed request : " + result); 
		return result;
	}
	
	// <SetLen vid=\"" + vid + "\" len=\"" + length + "\"/>
	public static String composeClientCommand_SetLen(String vid, String length) {
		// Both vid and length are always written, and the length string is passed through
		// unchecked.
		StringBuffer b = new StringBuffer(260);
		b.append(COM_TOK_XML);
		b.append("<").append("PSMDCommands");
		b.append(genProperty("version", VERSION)).append(">"); 
		{
			b.append("<").append("SetLen");
			b.append(genProperty("vid", vid));
			b.append(genProperty("len", length));
			b.append("/>"); 
		}
		b.append("</").append("PSMDCommands").append(">"); 
		
		String result = b.toString();
		SPDUtils.logText("Composed request : " + result); 
		return result;
	}

	/**
	 * Returns a space-prefixed attribute such as ' line="23"', which is why callers append results
	 * directly after a tag name with no separator. The value is inserted as given, and a null
	 * value is rendered as the text null by StringBuffer.append.
	 */
	protected static String genProperty(String property, String value) {
		StringBuffer buf = new StringBuffer();
		buf.append(" ").append(property).append("=\"").append(value).append("\"");
		return buf.toString();
	}

	/**
	 * int form, used for line numbers, stack frames and the receive timeout. For example,
	 * genProperty("timeout", 2000) gives ' timeout="2000"'.
	 */
	protected static String genProperty(String property, int value) {
		StringBuffer buf = new StringBuffer();
		buf.append(" ").append(property).append("=\"").append(value).append("\"");
		return buf.toString();
	}
	/**
	 * boolean form, which writes the value as the lowercase text true or false.
	 */
	protected static String genProperty(String property, boolean value) {
		StringBuffer buf = new StringBuffer();
		buf.append(" ").append(property).append("=\"").append(value).append("\"");
		return buf.toString();
	}

	/**
	 * Encodes the given string as UTF-8.
	 * @param data
	 * @return the UTF-8 bytes, or an empty array if the encoding is not supported
	 */
	public static byte[] getByteInUTF8(String data) {
		// Starts from an empty array, so the method never returns null. UTF-8 is a charset every
		// Java platform must support, so the array is normally replaced by the encoded bytes. A
		// null data argument throws NullPointerException.
		byte[] bData = new byte [0];
		try {
			bData = data.getBytes("UTF-8"); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			SPDUtils.logError(e);
		}
		return bData;
	}
	
	/**
	 * Method to return the engine line number for a client breakpoint,
	 * or 0 if failed to obtain the editor line number
	 * @param lbp
	 */
	private static int getiSeriesAdjustedEngineLineNumber(SPDLineBreakpoint lbp) {
	    // Re-reads the editor line itself rather than taking the caller's value, and returns 0 if
	    // that read fails, before any routine is loaded. On success it converts the editor line to
	    // the engine line using the routine model loaded from the breakpoint's file.
	    int line = 0;
	    try {
	        line = lbp.getLineNumber();
	    } catch (CoreException e) {
	        SPDUtils.logError(e);
	        return 0;
	    }
	    
	    DB2Routine routine = getDB2Routine(lbp);
        return DB2ToolingUtils.convertEditorLineNumberToEngineLineNumber(line, routine);
	}
	
	/**
	 * Loads the routine model from the resource of the breakpoint's marker. The cast requires that
	 * resource to be an IFile, otherwise ClassCastException is thrown.
	 */
	private static DB2Routine getDB2Routine(SPDLineBreakpoint lbp){
	    IResource res = lbp.getMarker().getResource();
	    return RoutinePersistence.loadDB2Routine((IFile)res);
	}
	
	/*  
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <PSMDRequest version="4.0">
	 * <InitializeClient clientID="xxx" connectionID="yyy" sessionTimeout="true|false"/>
	 * </PSMDRequest>
	 */
	public static byte[] composeInitializeClient(String clientId, String connId, String sessionTimeout){
		// Version 4.0 initialization: connection and sessionTimeout are attributes of a single
		// self-closing element. This differs from composeReqInitializeClient, which uses 3.3 and
		// lists supported routines. composeReqInitializeClientV4 writes the same element under a
		// PSMDCommands root.
		StringBuffer b = new StringBuffer();
		b.append(COM_TOK_XML);
		b.append("<").append("PSMDRequest");
		b.append(genProperty("version", VERSION)).append(">"); //$NON-NLS-1$ 
		b.append("<").append("InitializeClient");
		b.append(genProperty("clientID", clientId)); 
		b.append(genProperty("connectionID", connId));
		b.append(genProperty("sessionTimeout", sessionTimeout));
		b.append(" />");
		b.append("</").append("PSMDRequest").append(">"); //$NON-NLS-1$ //$NON-NLS-2$
		SPDUtils.logText("Composed request : " + b.toString()); 
		return getByteInUTF8(b.toString());
	}
	
	/*  
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <PSMDRequest version="4.0">
	 * <TerminateClient clientID="xxx" connectionID="yyy"/>
	 * InitializeConnection clientID="xxx" connectionID="yyy"
	 * </PSMDRequest>
	 */
	public static byte[] composeMgrRequest(String mgrRequestToken, String clientId, String connId){
		// Generic manager request in which mgrRequestToken becomes the element name, so
		// "TerminateClient" yields <TerminateClient clientID=... connectionID=... />. The token is
		// not checked, so it must be a legal element name. composeInitConnection produces the same
		// output for the token InitializeConnection.
		StringBuffer b = new StringBuffer();

		b.append(COM_TOK_XML);
		b.append("<").append("PSMDRequest");
		b.append(genProperty("version", VERSION)).append(">"); 
		b.append("<").append(mgrRequestToken);
		b.append(genProperty("clientID", clientId)); 
		b.append(genProperty("connectionID", connId)); 
		b.append(" />");
		b.append("</").append("PSMDRequest").append(">"); 
		SPDUtils.logText("Composed request : " + b.toString()); 
		return getByteInUTF8(b.toString());
	}
	
	/**
	 * Byte form of the LinkedToDebugJVM report. Here the identifiers sit directly on the
	 * LinkedToDebugJVM element, not on a RoutineRequests wrapper as in
	 * composeRtnRequest_LinkedJVM.
	 */
	public static byte[] composeMgrRequest_LinkedJVM(String clientId, String connId, String routineID, String rc){
		StringBuffer b = new StringBuffer();

		b.append(COM_TOK_XML);
		b.append("<").append("PSMDRequest");
		b.append(genProperty("version", VERSION)).append(">"); 
		b.append("<").append("LinkedToDebugJVM");
		b.append(genProperty("clientID", clientId)); 
		b.append(genProperty("connectionID", connId));
		b.append(genProperty("rid", routineID));
		b.append(genProperty("rc", rc));
		b.append(" />");
		b.append("</").append("PSMDRequest").append(">"); 
		SPDUtils.logText("Composed request : " + b.toString()); 
		return getByteInUTF8(b.toString());
	}

	/**  
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <PSMDRequest version="4.0">
	 * @return
	 */
	public static String composeRequestHeader(){
		// Returns only the declaration and the opening root tag. Fragments such as the output of
		// composeRoutineRequests can be appended, followed by composeRequestFooter.
		StringBuffer b = new StringBuffer();

		b.append(COM_TOK_XML);
		b.append("<").append("PSMDRequest");
		b.append(genProperty("version", VERSION)).append(">"); 
		return b.toString();
	}

	/**  
	 * </PSMDRequest>
	 * @return
	 */
	public static String composeRequestFooter(){
		// Yields a well-formed document only when it follows a composeRequestHeader and the
		// fragments appended after it.
		StringBuffer b = new StringBuffer();
		b.append("</").append("PSMDRequest").append(">"); 
		return b.toString();
	}
	

	/**
	 * Generate request for a single routine.
	 * @param rid
	 * @param bkptList
	 * @return
	 */
	public static String composeRoutineRequests_i(String rid, ArrayList<IBreakpoint> bkptList) {
		// Builds the breakpoint fragment for one routine, with no declaration or root. Line and
		// variable breakpoints are handled in list order, and other breakpoint kinds are skipped.
		// An empty list for a routine type other than "2" yields an empty RoutineRequests element.
		StringBuffer b = new StringBuffer();
		// type must not be null, since equals is called on it below.
		String type = RoutineKeyUtility.getRoutineTypeFromRid(rid);
		RoutineKeyUtility.getRoutineNameFromRid(rid);
		RoutineKeyUtility.getRoutineSchemaFromRid(rid);
		
		// for routine type "2" the rid is put on each line breakpoint
		// instead of wrapping the breakpoints in a RoutineRequests tag
		if (!type.equals("2")){
			b.append("<").append("RoutineRequests"); 
			b.append(genProperty("rid", rid));
			b.append(">");
		}
		
		for (int i=0; i<bkptList.size(); i++) {
			if ( bkptList.get(i) instanceof SPDLineBreakpoint) {
				SPDLineBreakpoint lbp = (SPDLineBreakpoint) bkptList.get(i);
				int line = 0;
				try {
					line = lbp.getLineNumber();
				} catch (CoreException e) {
					SPDUtils.logError(e);
				}
				
				// adjust line number for iSeries
				if (lbp.getServerType() == 2){
					line = getiSeriesAdjustedEngineLineNumber(lbp);
				}
				
				String state;
				String hitCount;
				String hitMode;
				try {
					state = lbp.isEnabled()? "1": "0";
				} catch (CoreException e) {
					SPDUtils.logError(e);
					state = "";
				}
				try {
					hitCount = lbp.getHitCount();
				} catch (CoreException e) {
					SPDUtils.logError(e);
					hitCount = "";
				}
				try {
					hitMode = lbp.getHitMode();
				} catch (CoreException e) {
					SPDUtils.logError(e);
					hitMode = "";
				}

				lbp.setBid("l" + line);
				b.append("<").append("AddLineBreakPt");
				// add the rid here for routine type "2"
				if (type.equals("2")){
					b.append(genProperty("rid", rid));
				}
				b.append(genProperty("bid", lbp.getBid()));
				b.append(genProperty("line", line));
				// All three properties are written unconditionally here, unlike
				// composeAddLineBreakpt_i, which omits nulls. Empty fallback values therefore
				// appear as empty attributes.
				b.append(genProperty("state", state));
				b.append(genProperty("hitCount", hitCount));
				b.append(genProperty("hitMode", hitMode));
				b.append(" />");
				
			} else if (bkptList.get(i) instanceof SPDVariableBreakpoint) { 
				// <AddVarBreakPt rid="..." bid="..." vid="" name="..." scope="" state="1" hitCount="..." hitMode="..."/>
				SPDVariableBreakpoint vbp = (SPDVariableBreakpoint) bkptList.get(i);
				// As in composeRtnRequest_AddVarBkpts, vid and scope are empty, and the
				// breakpoint's existing bid is sent unchanged.
				String vid = "";
				String name;
				try {
					name = vbp.getVariableName();
				} catch (CoreException e) {
					SPDUtils.logError(e);
					name = "";
				}
				String scope = "";
				
				String state;
				String hitCount;
				String hitMode;
				try {
					state = vbp.isEnabled()? "1": "0";
				} catch (CoreException e) {
					SPDUtils.logError(e);
					state = "1";
				}

				try {
					hitCount = vbp.getHitCount();
				} catch (CoreException e) {
					SPDUtils.logError(e);
					hitCount = "";
				}
				try {
					hitMode = vbp.getHitMode();
				} catch (CoreException e) {
					SPDUtils.logError(e);
					hitMode = "e";
				}

				b.append("<").append("AddVarBreakPt");
				// Variable breakpoints carry rid for every routine type. For types other than "2",
				// the rid therefore appears both on the wrapper and on this element.
				b.append(genProperty("rid", rid));
				b.append(genProperty("bid", vbp.getBid()));
				if (vid != null)		b.append(genProperty("vid", vid));
				if (name != null)		b.append(genProperty("name", name));
				if (scope != null)		
					b.append(genProperty("scope", scope));
				if (state != null)		
					b.append(genProperty("state", state));
				if (hitCount != null)	
					b.append(genProperty("hitCount", hitCount));
				if (hitMode != null)	
					b.append(genProperty("hitMode", hitMode));
				b.append("/>");
			}			
		}
		
		// end the RoutineRequests tag for routine types other than "2"
		if (!type.equals("2")){
			b.append("</").append("RoutineRequests").append(">"); 
		}
		SPDUtils.logText("Composed request : " + b.toString()); 

		return b.toString();
	}
	

	/**
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <PSMDRequest version="4.0">
	 * ...
	 * <RoutineRequests rid=\"xxx_xx_xxx\">
	 * ...
	 * </RoutineRequests>
	 * ...
	 * </PSMDRequest>
	 * 
	 * @param list
	 * @return
	 */
	public static String composeRoutineRequests(ArrayList<SourceRoutine> list) {
		// Concatenates one fragment per source routine in list order. The result is not a full
		// document, so it needs composeRequestHeader before it and composeRequestFooter after it.
		// Each fragment is logged by composeRoutineRequests_i and the joined text is logged again
		// here. An empty list returns an empty string.
		StringBuffer b = new StringBuffer();
		for (int i=0; i<list.size(); i++){
			SourceRoutine srcRtn = list.get(i);
			b.append(composeRoutineRequests_i(srcRtn.getRid(), srcRtn.getBreakpoints()));
		}
		SPDUtils.logText("Composed request : " + b.toString()); 
		return b.toString();
	}
	

	/**
	 * A negative stackFrame and a line of zero or less mean "leave out": stackFrame is written
	 * when it is 0 or more, and line only when it is above 0. So ("StepOut", 0, 0) gives <StepOut
	 * stackFrame="0" />, and ("StepOut", -1, 5) gives <StepOut line="5" />. Unlike most builders,
	 * this one does not log the request.
	 */
	public static byte[] composeStepCommand(String cmdToken, int stackFrame, int line){
//		<?xml version="1.0" encoding="UTF-8"?>
//		<PSMDRequest version="4.0">
//		<StepOut [stackFrame="N"] [line="N"]/>
//		</PSMDRequest>
		StringBuffer b = new StringBuffer();
		b.append(COM_TOK_XML);
		b.append("<").append("PSMDRequest");
		b.append(genProperty("version", VERSION)).append(">"); 
		b.append("<").append(cmdToken);
		if (stackFrame >= 0)
			b.append(genProperty("stackFrame", stackFrame));
		if (line > 0) 
			b.append(genProperty("line", line));
		b.append(" />");
		b.append("</").append("PSMDRequest").append(">"); 
		return getByteInUTF8(b.toString());
	}

	/**
	 * Fragment form of an add-line request that names the routine on the element itself. rid, bid
	 * and line are always written, and state, hitCount and hitMode only when non-null.
	 */
	public static String composeAddLineBreakpt_i(String rid, String bid, int line, String state, String hitCount, String hitMode){
//		<AddLineBreakPt rid="xxx_xx_xxx\" bid="0000002-000000001" line="5" state="0" hitCount="0" hitMode="i"/>
//		<AddLineBreakPt rid="0002_JAVA_test/App" bid="0001-000000005" line="23" state="1" hitCount="0"/>
		StringBuffer b = new StringBuffer(350);

		b.append("<").append("AddLineBreakPt"); 
		b.append(genProperty("rid", rid));
		b.append(genProperty("bid", bid));
		b.append(genProperty("line", line));
		// state, hitCount and hitMode are optional
		if (state != null)
			b.append(genProperty("state", state));
		if (hitCount != null)
			b.append(genProperty("hitCount", hitCount));
		if (hitMode != null)
			b.append(genProperty("hitMode", hitMode));
		b.append("/>");
	
		SPDUtils.logText("Composed request : " + b.toString());
		return b.toString();
	}
	

	/**
	 * Complete single-breakpoint add request. The line fallbacks, property fallbacks and
	 * server-type 2 conversion match composeRtnRequest_AddLineBkpts. It also stores the rid and a
	 * fresh bid on the breakpoint.
	 */
	public static byte[] composeAddLineBreakpt(String rid, SPDLineBreakpoint lbp){
//		<?xml version="1.0" encoding="UTF-8"?>
//		<PSMDRequest version="4.0">
//		<AddLineBreakPt rid="0002_JAVA_test/App" bid="0001-000000005" line="23" state="1" hitCount="0"/>
//		</PSMDRequest>
		StringBuffer b = new StringBuffer(350);
		addSendClientRequestHeader(b);

		int line = 0;
		try {
			line = lbp.getLineNumber();
		} catch (CoreException e) {
			SPDUtils.logError(e);
		}
		
		// adjust line number for iSeries
		if (lbp.getServerType() == 2){
			line = getiSeriesAdjustedEngineLineNumber(lbp);
		}
		
		String state;
		String hitCount;
		String hitMode;
		try {
			state = lbp.isEnabled()? "1": "0";
		} catch (CoreException e) {
			SPDUtils.logError(e);
			state = "";
		}
		try {
			hitCount = lbp.getHitCount();
		} catch (CoreException e) {
			SPDUtils.logError(e);
			hitCount = "";
		}
		try {
			hitMode = lbp.getHitMode();
		} catch (CoreException e) {
			SPDUtils.logError(e);
			hitMode = "";
		}

		lbp.setBid("l" + line);			
		lbp.setRid(rid);			
		b.append(composeAddLineBreakpt_i(rid, lbp.getBid(), line, state, hitCount, hitMode));
		addSendClientRequestFooter(b);
		SPDUtils.logText("Composed request : " + b.toString());
		return getByteInUTF8(b.toString());
	}

	
	/**
	 * rid and bid are always written, and every other attribute is omitted only when null, so an
	 * empty vid or scope is still written as an empty attribute.
	 */
	public static String composeAddVarBreakpt_i(String rid, String bid, String vid, String name, String scope, String state, String hitCount, String hitMode) {
		StringBuffer b = new StringBuffer(350);
		b.append("<").append("AddVarBreakPt"); 
		b.append(genProperty("rid", rid));
		b.append(genProperty("bid", bid));

		// optional attributes are only added when present
		if (vid != null)		b.append(genProperty("vid", vid));
		if (name != null)		b.append(genProperty("name", name));
		if (scope != null)		
			b.append(genProperty("scope", scope));
		if (state != null)		
			b.append(genProperty("state", state));
		if (hitCount != null)	
			b.append(genProperty("hitCount", hitCount));
		if (hitMode != null)	
			b.append(genProperty("hitMode", hitMode));
		b.append("/>");
				
		SPDUtils.logText("Composed request : " + b.toString());
		return b.toString();
	}


	/**
	 * Complete single-variable add request. Name, state, hit count and hit mode are read with the
	 * same fallbacks as the list builders. The variable then supplies vid and scope, and the
	 * breakpoint is updated with vid, rid, scope and a bid equal to the vid.
	 */
	public static byte[] composeAddVarBreakpt(String rid, SPDVariableBreakpoint vbp) {
		StringBuffer b = new StringBuffer(350);
		addSendClientRequestHeader(b);

		
		String name;
		try {
			name = vbp.getVariableName();
		} catch (CoreException e) {
			SPDUtils.logError(e);
			name = "";
		}
		
		String state;
		try {
			state = vbp.isEnabled()? "1": "0";
		} catch (CoreException e) {
			SPDUtils.logError(e);
			state = "1";
		}
		String hitCount;
		try {
			hitCount = vbp.getHitCount();
		} catch (CoreException e) {
			SPDUtils.logError(e);
			hitCount = "";
		}
		String hitMode;
		try {
			hitMode = vbp.getHitMode();
		} catch (CoreException e) {
			SPDUtils.logError(e);
			hitMode = "e";
		}

		String vid = "";
		String scope = "";
		// One catch covers the whole block. Any exception, such as a variable that is not an
		// SPDVariable, leaves vid and scope as empty strings and skips the setters not yet
		// reached. Setters that already ran keep their effect, and the bid sent is then whatever
		// the breakpoint held before.
		try {
			SPDVariable var = (SPDVariable) vbp.getVariable();			
			vid = var.getVid();
			vbp.setVid(vid);
			vbp.setRid(rid);
			int index = vid.indexOf('.');          //find the index for pos of '.'
			// For example, vid "P1.COUNTER" gives scope "P1". With no dot, indexOf returns -1, the
			// scope stays empty, and setScope still stores it.
			if (index >= 0) {
				scope = vid.substring(0, index);        // the scope is the part before the first '.'
			}
			vbp.setScope(scope);
			// Because the bid equals the vid, two variable breakpoints on the same variable share
			// one bid.
			vbp.setBid(var.getVid());
		} catch (Exception e) {
			SPDUtils.logError(e);
		}
		
		b.append(composeAddVarBreakpt_i(rid, vbp.getBid(), vid, name, scope, state, hitCount, hitMode));
		addSendClientRequestFooter(b);

		SPDUtils.logText("Composed request : " + b.toString());
		return getByteInUTF8(b.toString());
	}

	// <SetVar stackFrame=\"0\" vid=\"\" row=\"0\" field=\"\" null=\"False|True\" boffset=\"N\" bsize=\"N\" frame="0"/>
	public static byte[] composeSetVar(String stackFrame, String vid, String row, String field, String isNull, String boffset, String bsize, String frame) {
		// Byte form of SetVar that also carries stackFrame, which is always written. The other
		// attributes follow the rules of the row-and-field form of composeClientCommand_SetVar.
		StringBuffer b = new StringBuffer(260);
		b.append(COM_TOK_XML);
		b.append("<").append("PSMDCommands");
		b.append(genProperty("version", VERSION)).append(">"); 
		{
			b.append("<").append("SetVar");
			b.append(genProperty("stackFrame", stackFrame));
			b.append(genProperty("vid", vid));
			if (row != null) 		b.append(genProperty("row", row));
			if (field != null)		b.append(genProperty("field", field));
			if (isNull != null)		b.append(genProperty("null", isNull));
			b.append(genProperty("boffset", boffset));
			b.append(genProperty("bsize", bsize));
			if (frame != null)		b.append(genProperty("frame", frame));
			b.append("/>");
		}
		b.append("</").append("PSMDCommands").append(">"); 
		
		SPDUtils.logText("Composed request : " + b.toString()); 
		return getByteInUTF8(b.toString());
	}

    public static byte[] composeRemoveBreakpt(String rid, String bid) {
//  	 <?xml version="1.0" encoding="UTF-8"?>
//           <PSMDRequest version="4.0">
//           <RemoveBreakPt rid="xxxx_xx_xxx" bid="yyyy-yyyyyyyyy"/>
//           </PSMDRequest>
 		StringBuffer b = new StringBuffer(300);
 		addSendClientRequestHeader(b);
 		b.append("<").append("RemoveBreakPt");
 		b.append(genProperty("rid", rid));
 		b.append(genProperty("bid", bid));
 		b.append("/>");
 		addSendClientRequestFooter(b);
 		SPDUtils.logText("Composed request : " + b.toString()); 
 		return getByteInUTF8(b.toString());
     }
    
    
    /**
     * Byte form of RemoveAllBreakPts carrying only rid, sent as its own PSMDRequest rather than
     * inside a RoutineRequests block as in composeRtnRequest_General.
     */
    public static byte[] composeRemoveAllBreakpts(String rid) {
//   	 <?xml version="1.0" encoding="UTF-8"?>
//           <PSMDRequest version="4.0">
//           <RemoveAllBreakPts rid="xxxx_xx_xxx" />
//           </PSMDRequest>
 		StringBuffer b = new StringBuffer(300);
 		addSendClientRequestHeader(b);
 		b.append("<").append("RemoveAllBreakPts");
 		b.append(genProperty("rid", rid));
 		b.append("/>");
 		addSendClientRequestFooter(b);
 		SPDUtils.logText("Composed request : " + b.toString()); 
 		return getByteInUTF8(b.toString());
    }
    
    // <GetVar stackFrame="0" vid="" />
	public static byte[] composeGetVar(String stackFrame, String vid) {
		// Requests one variable in a given stack frame. Both attributes are always written, so a
		// null argument appears as the text null.
		StringBuffer b = new StringBuffer(260);
		b.append(COM_TOK_XML);
		b.append("<").append("PSMDCommands"); 
		b.append(genProperty("version", VERSION)).append(">");
		{
			b.append("<").append("GetVar"); 
			b.append(genProperty("stackFrame", stackFrame));
			b.append(genProperty("vid", vid));
			b.append("/>");
		}
		b.append("</").append("PSMDCommands").append(">");
		SPDUtils.logText("Composed request : " + b.toString()); 
		return getByteInUTF8(b.toString());
	}
   
	// <GetVar stackFrame="0" vid="" index="" />
	public static byte[] composeGetVar(String stackFrame, String vid, String index) {
		// Same as the two-argument form plus an index attribute. Index is always written, so a
		// null index appears as the text null.
		StringBuffer b = new StringBuffer(260);
		b.append(COM_TOK_XML);
		b.append("<").append("PSMDCommands"); 
		b.append(genProperty("version", VERSION)).append(">"); 
		{
			b.append("<").append("GetVar"); 
			b.append(genProperty("stackFrame", stackFrame));
			b.append(genProperty("vid", vid));
			b.append(genProperty("index", index));
			b.append("/>");
		}
		b.append("</").append("PSMDCommands").append(">"); 
		
		SPDUtils.logText("Composed request : " + b.toString()); 
		return getByteInUTF8(b.toString());
	}

	/**  
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <PSMDCommands version="4.0">
	 * <InitializeClient clientID="xxx" connectionID="yyy" sessionTimeout="true|false"/>
	 * </PSMDCommands>
	 * @param clientId
	 * @param connId
	 * @param sessionTimeout
	 * @return
	 */
	public static byte[] composeReqInitializeClientV4(String clientId, String connId, String sessionTimeout){
		// Same InitializeClient element as composeInitializeClient, but under a PSMDCommands root
		// instead of PSMDRequest.
		StringBuffer b = new StringBuffer();
		b.append(COM_TOK_XML);
		b.append("<").append("PSMDCommands");
		b.append(genProperty("version", VERSION)).append(">"); 
		b.append("<").append("InitializeClient");
		b.append(genProperty("clientID", clientId)); 
		b.append(genProperty("connectionID", connId));
		b.append(genProperty("sessionTimeout", sessionTimeout));
		b.append(" />");
		b.append("</").append("PSMDCommands").append(">"); //$NON-NLS-1$ //$NON-NLS-2$
		SPDUtils.logText("Composed request : " + b.toString());
		return getByteInUTF8(b.toString());
	}
	
	/**
	 * Generates a step mode xml segment
	 * <StepMode mode="xxx" />
	 */
	public static String composeStopMode(String mode) {
		// Returns a bare element with no declaration and no logging, for placing inside a larger
		// message.
		StringBuffer b = new StringBuffer(260);
		b.append("<").append("StepMode"); 
		b.append(genProperty("mode", mode)).append(" />"); 
		return b.toString();
	}
	
	/**  
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <PSMDRequest version="4.0">
	 * <InitializeConnection clientID="xxx" connectionID="yyy"/>
	 * </PSMDRequest>
	 * @param clientId
	 * @param connId
	 * @return
	 */
	public static byte[] composeInitConnection(String clientId, String connId) {
		// Fixed-token form of composeMgrRequest, producing the same bytes for
		// InitializeConnection.
		StringBuffer b = new StringBuffer();
		b.append(COM_TOK_XML);
		b.append("<").append("PSMDRequest");
		b.append(genProperty("version", VERSION)).append(">"); 
		b.append("<").append("InitializeConnection"); 
		b.append(genProperty("clientID", clientId)); 
		b.append(genProperty("connectionID", connId));
		b.append(" />");
		b.append("</").append("PSMDRequest").append(">"); 
		SPDUtils.logText("Composed request : " + b.toString()); 
		return getByteInUTF8(b.toString());
	}

	
	/* 
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <PSMDCommands version="4.0">
	 * <GetVar stackFrame="0" vid="xxx" from="0" to="394" index="1"/>
	 * </PSMDCommands>
	 */
	public static byte[] composeClientCommand_GetIndexVar(String vid, String stackFrame, String from, String to, String index) {
		// Like composeClientCommand_GetVar, but stackFrame is always written and an optional index
		// takes the place of offset and size. from and to are still written only as a pair.
		StringBuffer b = new StringBuffer(260);
		b.append(COM_TOK_XML);
		b.append("<").append("PSMDCommands"); 
		b.append(genProperty("version", VERSION)).append(">");
		{
			b.append("<").append("GetVar"); 
			b.append(genProperty("stackFrame", stackFrame));
			b.append(genProperty("vid", vid));
			if (from != null && to != null) {
				b.append(genProperty("from", from));
				b.append(genProperty("to", to));
			}
			if (index != null) {
				b.append(genProperty("index", index));
			}
			b.append("/>");
		}
		b.append("</").append("PSMDCommands").append(">");
		
		String result = b.toString();
		SPDUtils.logText("Composed request : " + result); 
		return getByteInUTF8(b.toString());
	}
	
}
