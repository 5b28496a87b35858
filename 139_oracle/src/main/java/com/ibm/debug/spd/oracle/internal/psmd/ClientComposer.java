package com.ibm.debug.spd.oracle.internal.psmd;

import com.ibm.debug.spd.oracle.internal.core.SPDUtils;

import java.io.UnsupportedEncodingException;

/**
 *  This class has utility to compose client request to send
 *  to server.
*/
public class ClientComposer {
	
	// ----- Member variables -----

	protected static final String COM_TOK_XML			= "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"; //$NON-NLS-1$
	/**
	 * This is written as the version attribute of every PSMDRequest and PSMDCommands root element.
	 */
	protected static final String VERSION				= "2.0"; //$NON-NLS-1$

	/**
	 * @return byte[] -> exit manager request
	 */
	public static  byte[] composeReqExitManager(){
			// This is only an initial capacity; the buffer grows as needed.
			StringBuffer b = new StringBuffer(100); 
			
			// header
			b.append(COM_TOK_XML);
			// request tag
			b.append("<").append("PSMDRequest"); //$NON-NLS-1$ //$NON-NLS-2$
			b.append(genProperty("version",VERSION)).append(">"); //$NON-NLS-1$ //$NON-NLS-2$
			// add token and blank value attributes
			b.append("<").append("EndManager").append("/>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// end tag
			b.append("</").append("PSMDRequest").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			String result = b.toString(); 
			SPDUtils.logText(new StringBuilder("Composed request : ").append(result).toString()); //$NON-NLS-1$
			
			// The bytes are encoded as UTF-8 to match the encoding declared in the XML header.
			return getByteInUTF8(b.toString()); 
	}
	
	/**
	 * generate request to establish a client connection with the TCP/IP server. 
	 * the server will return a unique client identifier.
	 * @param clientId
	 * @return byte[]-> request 
	 */
	public static  byte[] composeReqInitializeClient(String clientId){
			StringBuffer b = new StringBuffer(260); 
			
			// header
			b.append(COM_TOK_XML);
			// request tag
			b.append("<").append("PSMDRequest"); //$NON-NLS-1$ //$NON-NLS-2$
			b.append(genProperty("version",VERSION)).append(">"); //$NON-NLS-1$ //$NON-NLS-2$
			b.append("<").append("InitializeClient"); //$NON-NLS-1$ //$NON-NLS-2$
			b.append(genProperty("clientID",clientId)).append(">"); //$NON-NLS-1$ //$NON-NLS-2$
			
			// add supported routines
			b.append("<").append("SupportedRoutines").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			//we will only support PL/SQL formatted CALL syntax routines
			// and StoredProcedure routines.
			b.append("<").append("Routine"); //$NON-NLS-1$ //$NON-NLS-2$
			// Each Routine element announces one supported type and language pair, with both
			// values sent as string attributes.
			b.append(genProperty("type","0")); //$NON-NLS-1$ //$NON-NLS-2$
			b.append(genProperty("language","3")); //$NON-NLS-1$ //$NON-NLS-2$
			b.append("/>"); //$NON-NLS-1$
			
			b.append("<").append("Routine"); //$NON-NLS-1$ //$NON-NLS-2$
			b.append(genProperty("type","1")); //$NON-NLS-1$ //$NON-NLS-2$
			b.append(genProperty("language","3")); //$NON-NLS-1$ //$NON-NLS-2$
			b.append("/>"); //$NON-NLS-1$
					
			b.append("</").append("SupportedRoutines").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
			b.append("</").append("InitializeClient").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			// end tag
			b.append("</").append("PSMDRequest").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			String result = b.toString();
			
			SPDUtils.logText(new StringBuilder("Composed request : ").append(result).toString()); //$NON-NLS-1$
			return getByteInUTF8(b.toString());		
	}
	
	/**
	 *  generate  request to terminate the client.
	 * @param clientId
	 * @return byte [] -> request
	 */
	public static byte[] composeReqTerminateClient(String clientId){
			StringBuffer b = new StringBuffer(260); 
			
			// header
			b.append(COM_TOK_XML);
			// request tag
			b.append("<").append("PSMDRequest"); //$NON-NLS-1$ //$NON-NLS-2$
			b.append(genProperty("version",VERSION)).append(">"); //$NON-NLS-1$ //$NON-NLS-2$
			b.append("<").append("TerminateClient"); //$NON-NLS-1$ //$NON-NLS-2$
			// This element is self-closing because TerminateClient carries only the client id.
			b.append(genProperty("clientID",clientId)).append("/>"); //$NON-NLS-1$ //$NON-NLS-2$
		
			// end tag
			b.append("</").append("PSMDRequest").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			String result = b.toString();
			
			SPDUtils.logText(new StringBuilder("Composed request : ").append(result).toString()); //$NON-NLS-1$
			return getByteInUTF8(b.toString());		
	}
	
	/**
	 * request to receive any unsolicited reports from the TCP/IP server on 	
	 *  OnNotifyXXXX reports.
	 * @param clientId
	 * @return byte[]-> request to send to the server.
	 */
	public static byte[] composeReqRecvReports(String clientId){
			StringBuffer b = new StringBuffer(200); 
			
			// header
			b.append(COM_TOK_XML);
			// request tag
			b.append("<").append("PSMDRequest"); //$NON-NLS-1$ //$NON-NLS-2$
			b.append(genProperty("version",VERSION)).append(">"); //$NON-NLS-1$ //$NON-NLS-2$
			b.append("<").append("RecvClientReports"); //$NON-NLS-1$ //$NON-NLS-2$
			b.append(genProperty("clientID",clientId)); //$NON-NLS-1$
			// The timeout is a fixed int attribute, written as timeout="2000".
			b.append(genProperty("timeout",2000)).append("/>"); //$NON-NLS-1$ //$NON-NLS-2$
				
			// end tag
			b.append("</").append("PSMDRequest").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			String result = b.toString();
			
			SPDUtils.logText(new StringBuilder("Composed request : ").append(result).toString()); //$NON-NLS-1$
			return getByteInUTF8(b.toString());		
	}
	
	/**
	 *  compose  request to send Set, Get and SetLen commands to the server.
	 * @param clientId
	 * @param connectionId
	 * @param routineId
	 * @param frameId
	 * @return byte[] -> request
	 */
	public static byte[] composeSendClientCommands(String clientId, String connectionId, String routineId, String frameId){
			StringBuffer b = new StringBuffer(260); 
			
			// header
			b.append(COM_TOK_XML);
			// request tag
			b.append("<").append("PSMDRequest"); //$NON-NLS-1$ //$NON-NLS-2$
			b.append(genProperty("version",VERSION)).append(">"); //$NON-NLS-1$ //$NON-NLS-2$
			b.append("<").append("SendClientCommands"); //$NON-NLS-1$ //$NON-NLS-2$
			b.append(genProperty("clientID",clientId)); //$NON-NLS-1$
			b.append(genProperty("connectionID",connectionId)); //$NON-NLS-1$
			b.append(genProperty("rid", routineId)); //$NON-NLS-1$
			b.append(genProperty("stackFrame", frameId)); //$NON-NLS-1$
			b.append("/>"); //$NON-NLS-1$
			
			// end tag
			b.append("</").append("PSMDRequest").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			String result = b.toString();
			SPDUtils.logText(new StringBuilder("Composed request : ").append(result).toString()); //$NON-NLS-1$
			
			return getByteInUTF8(b.toString());		
	}			
	
	/**
	 * This writes the XML declaration and the opening PSMDRequest tag. It must be paired with
	 * addSendClientRequestFooter on the same buffer, or the document is left unclosed.
	 */
	protected static void addSendClientRequestHeader(StringBuffer buf) {
		
		// header
		buf.append(COM_TOK_XML);
		// request tag
		buf.append("<").append("PSMDRequest"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(genProperty("version",VERSION)).append(">"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	protected static void addSendClientRequestFooter(StringBuffer buf) {
		
		// end tag
		buf.append("</").append("PSMDRequest").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
	
	/**
	 * composes the connection request
	 * @param cmdToken
	 * @return
	 */
	public static String composeConnectionRequest(String clientID, String connectionID, String cmdToken, String routineID, int line){
		
		// This overload never adds an exit attribute.
		return composeConnectionRequest(clientID, connectionID, cmdToken, routineID, line, null);
	}
	
	public static String composeConnectionRequest(String clientID, String connectionID, String cmdToken, String routineID, int line, String exitValue) {
		StringBuffer b = new StringBuffer(300);
		
		addSendClientRequestHeader(b);
		
		// add token and blank value attributes
		b.append("<").append("ConnectionRequest"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("clientID",clientID)); //$NON-NLS-1$
		b.append(genProperty("connectionID",connectionID)); //$NON-NLS-1$
		b.append(">"); //$NON-NLS-1$
		
		// cmdToken becomes the element name exactly as given.
		b.append("<").append(cmdToken);	 //$NON-NLS-1$
		
		// run to line
		if ("RunToLine".equals(cmdToken)) { //$NON-NLS-1$
			b.append(genProperty("rid", routineID)); //$NON-NLS-1$
			b.append(genProperty("line", line)); //$NON-NLS-1$
		}

		if (exitValue != null) {
			b.append(genProperty("exit", exitValue)); //$NON-NLS-1$
		}
		b.append("/>"); //$NON-NLS-1$

		b.append("</").append("ConnectionRequest").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		addSendClientRequestFooter(b);
		
		return b.toString();		
	}
	

	/**
	 * As above; an Options request also carries the largest variable value size to report.
	 */
	public static String composeClientRequest(String clientID, String cmdToken, String sessionTimeout, String maxVarReportSize) {
		StringBuffer b = new StringBuffer(300);
		
		addSendClientRequestHeader(b);
		
		b.append("<").append("ClientRequest"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("clientID",clientID)).append(">"); //$NON-NLS-1$ //$NON-NLS-2$
		
		b.append("<").append(cmdToken); //$NON-NLS-1$
		if ("Options".equals(cmdToken)) { //$NON-NLS-1$
			b.append(genProperty("sessionTimeout", sessionTimeout)); //$NON-NLS-1$
			b.append(genProperty("maxVarReportSize", maxVarReportSize)); //$NON-NLS-1$
		}
		b.append("/>"); //$NON-NLS-1$

		b.append("</").append("ClientRequest").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		addSendClientRequestFooter(b);
		
		return b.toString();
	}

	/**
	 * compose the client request for clientID, timeout handling....
	 * @param cmdToken
	 * @return
	 */
	public static String composeClientRequest(String clientID, String cmdToken, String sessionTimeout) {
		StringBuffer b = new StringBuffer(260);
		
		addSendClientRequestHeader(b);
		
		b.append("<").append("ClientRequest"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("clientID",clientID)).append(">"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// add token and blank value attributes
		b.append("<").append(cmdToken); //$NON-NLS-1$

		// sessionTimeout is used only for the Options token and is ignored for every other token.
		if ("Options".equals(cmdToken)) { //$NON-NLS-1$
			b.append(genProperty("sessionTimeout", sessionTimeout)); //$NON-NLS-1$
		}
		
		b.append("/>"); //$NON-NLS-1$

		b.append("</").append("ClientRequest").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		addSendClientRequestFooter(b);
		
		return b.toString();
	}
	
	/**
	 * composes the routine requests by the given specification
	 * @param clientID
	 * @param cmdToken
	 * @return
	 */
	public static String composeRtnRequest_General(String clientID, String routineID, String cmdToken, String bid) {
		StringBuffer b = new StringBuffer(300);
		
		addSendClientRequestHeader(b);
		
		b.append("<").append("RoutineRequests"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("clientID",clientID)); //$NON-NLS-1$
		b.append(genProperty("rid", routineID)); //$NON-NLS-1$
		b.append(">"); //$NON-NLS-1$
		
		// add token and blank value attributes
		b.append("<").append(cmdToken); //$NON-NLS-1$

		// cmdToken must not be null here, because equals is called on it. RemoveAllBreakPts is the
		// only token written without a bid.
		if (!cmdToken.equals("RemoveAllBreakPts")) { //$NON-NLS-1$
			b.append(genProperty("bid", bid)); //$NON-NLS-1$
		}
		b.append("/>"); //$NON-NLS-1$

		b.append("</").append("RoutineRequests").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		addSendClientRequestFooter(b);
		
		return b.toString();
	}

	/**
	 * composes the request telling the server that the routine is linked to the debug JVM
	 * @param clientID
	 * @param connectionID
	 * @param routineID
	 * @param rc
	 * @return
	 */
	public static String composeRtnRequest_LinkedJVM(String clientID, String connectionID, String routineID, String rc) {
		StringBuffer b = new StringBuffer(300);

		addSendClientRequestHeader(b);

		b.append("<").append("RoutineRequests"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("clientID",clientID)); //$NON-NLS-1$
		b.append(genProperty("connectionID",connectionID)); //$NON-NLS-1$
		b.append(genProperty("rid", routineID)); //$NON-NLS-1$
		b.append(">"); //$NON-NLS-1$

		b.append("<").append("LinkedToDebugJVM"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("rc", rc)); //$NON-NLS-1$
		b.append("/>"); //$NON-NLS-1$

		b.append("</").append("RoutineRequests").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		addSendClientRequestFooter(b);

		return b.toString();
	}
	
	
	/**
	 * composes the routine requests by the given specification
	 * @param clientID
	 * @param cmdTokens
	 * @return
	 */
	public static String composeRtnRequest_GeneralMultiple(String clientID, String[] routineIDs, String[] cmdTokens, String[] bids) {
		// routineIDs sets the element count. cmdTokens, and bids for every token other than
		// RemoveAllBreakPts, must be at least as long, or an ArrayIndexOutOfBoundsException is
		// thrown. All the RoutineRequests elements are siblings under one PSMDRequest root.
		StringBuffer b = new StringBuffer(300);
		
		addSendClientRequestHeader(b);

		for (int i = 0; i < routineIDs.length; i++) {
			b.append("<").append("RoutineRequests"); //$NON-NLS-1$ //$NON-NLS-2$
			b.append(genProperty("clientID",clientID)); //$NON-NLS-1$
			b.append(genProperty("rid", routineIDs[i])); //$NON-NLS-1$
			b.append(">"); //$NON-NLS-1$
			
			// add token and blank value attributes
			b.append("<").append(cmdTokens[i]); //$NON-NLS-1$
			
			if (!cmdTokens[i].equals("RemoveAllBreakPts")) { //$NON-NLS-1$
				b.append(genProperty("bid", bids[i])); //$NON-NLS-1$
			}
			b.append("/>"); //$NON-NLS-1$
			
			b.append("</").append("RoutineRequests").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		
		addSendClientRequestFooter(b);
		
		return b.toString();
	}

	
	//<RoutineRequests
	//	clientID="6f13a4cd-fd0f-4654-a904-4d9de18adb75" rid="61988"> 
	// <AddLineBreakPt
	//		bid="157104" line="17"/>
	//</RoutineRequests>
	
	public static String composeRtnRequest_AddLineBkpt(String clientID, String routineID, String bid, int line, String state, String hitCount, String hitMode) {
		StringBuffer b = new StringBuffer(350);

		addSendClientRequestHeader(b);

		b.append("<").append("RoutineRequests"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("clientID",clientID)); //$NON-NLS-1$
		b.append(genProperty("rid", routineID)); //$NON-NLS-1$
		b.append(">"); //$NON-NLS-1$

		b.append("<").append("AddLineBreakPt"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("bid", bid)); //$NON-NLS-1$
		// line is always written; state, hitCount and hitMode are written only when non-null.
		b.append(genProperty("line", line)); //$NON-NLS-1$
		if (state != null) {
			b.append(genProperty("state", state)); //$NON-NLS-1$
		}
		if (hitCount != null) {
			b.append(genProperty("hitCount", hitCount)); //$NON-NLS-1$
		}
		if (hitMode != null) {
			b.append(genProperty("hitMode", hitMode)); //$NON-NLS-1$
		}
		b.append("/>"); //$NON-NLS-1$

		b.append("</").append("RoutineRequests").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		addSendClientRequestFooter(b);

		return b.toString();
	}
	
	
	public static String composeRtnRequest_AddVarBkpt(String clientID, String routineID, String bid, String vid, String name, String scope, String state, String hitCount, String hitMode) {
		StringBuffer b = new StringBuffer(350);
		
		addSendClientRequestHeader(b);
		
		b.append("<").append("RoutineRequests"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("clientID",clientID)); //$NON-NLS-1$
		b.append(genProperty("rid", routineID)); //$NON-NLS-1$
		b.append(">"); //$NON-NLS-1$
		
		b.append("<").append("AddVarBreakPt"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("bid", bid)); //$NON-NLS-1$

		// Only bid is mandatory; each of the attributes below is written only when its argument is
		// non-null.
		if (vid != null) {
			b.append(genProperty("vid", vid)); //$NON-NLS-1$
		}

		if (name != null) {
			b.append(genProperty("name", name)); //$NON-NLS-1$
		}

		if (scope != null) {
			b.append(genProperty("scope", scope)); //$NON-NLS-1$
		}

		if (state != null) {
			b.append(genProperty("state", state)); //$NON-NLS-1$
		}
		if (hitCount != null) {
			b.append(genProperty("hitCount", hitCount)); //$NON-NLS-1$
		}
		if (hitMode != null) {
			b.append(genProperty("hitMode", hitMode)); //$NON-NLS-1$
		}
		b.append("/>"); //$NON-NLS-1$

		b.append("</").append("RoutineRequests").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		addSendClientRequestFooter(b);

		return b.toString();
	}
	
	/**
	 * composes the set variable client command request to change some parts of the supplied variable.
	 * @param vid
	 * @param row
	 * @param field
	 * @param isNull
	 * @param boffset
	 * @param bsize
	 * @param frame
	 * @return
	 */
	public static String composeClientCommand_SetVar(String vid, String row, String field, String isNull, String boffset, String bsize, String frame) {
		// Commands use a PSMDCommands root rather than PSMDRequest. They are returned as logged
		// text, not bytes.
		StringBuffer b = new StringBuffer(260); 
		
		// header
		b.append(COM_TOK_XML);
		// command tag
		b.append("<").append("PSMDCommands"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("version",VERSION)).append(">"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// add token and blank value attributes
		b.append("<").append("SetVar"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("vid", vid)); //$NON-NLS-1$
		if (row != null) {
			b.append(genProperty("row", row)); //$NON-NLS-1$
		}
		if (field != null) {
			b.append(genProperty("field", field)); //$NON-NLS-1$
		}
		if (isNull != null) {
			b.append(genProperty("null", isNull)); //$NON-NLS-1$
		}
		// boffset and bsize are always written, so a null argument here becomes the text "null".
		b.append(genProperty("boffset", boffset)); //$NON-NLS-1$
		b.append(genProperty("bsize", bsize)); //$NON-NLS-1$
		if (frame != null) {
			b.append(genProperty("frame", frame)); //$NON-NLS-1$
		}
		b.append("/>"); //$NON-NLS-1$
		
		// end tag
		b.append("</").append("PSMDCommands").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String result = b.toString(); 
		SPDUtils.logText(new StringBuilder("Composed request : ").append(result).toString()); //$NON-NLS-1$
		
		return result;
	}
	
	/**
	 * This overload addresses part of the variable by offset and size instead of row, field and
	 * frame.
	 */
	public static String composeClientCommand_SetVar(String vid, String isNull, String offset, String size, String boffset, String bsize) {
		StringBuffer b = new StringBuffer(260); 
		
		// header
		b.append(COM_TOK_XML);
		// command tag
		b.append("<").append("PSMDCommands"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("version",VERSION)).append(">"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// add token and blank value attributes
		b.append("<").append("SetVar"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("vid", vid)); //$NON-NLS-1$
		if (isNull != null) {
			b.append(genProperty("null", isNull)); //$NON-NLS-1$
		}
		if (offset != null) {
			b.append(genProperty("offset", offset)); //$NON-NLS-1$
		}
		if (size != null) {
			b.append(genProperty("size", size)); //$NON-NLS-1$
		}
		b.append(genProperty("boffset", boffset)); //$NON-NLS-1$
		b.append(genProperty("bsize", bsize)); //$NON-NLS-1$
		b.append("/>"); //$NON-NLS-1$
		
		// end tag
		b.append("</").append("PSMDCommands").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String result = b.toString(); 
		SPDUtils.logText(new StringBuilder("Composed request : ").append(result).toString()); //$NON-NLS-1$
		
		return result;
	}
	
	/**
	 * composes the get variable client command request to obtain some parts of the supplied variable.
	 * @param vid
	 * @param from
	 * @param to
	 * @param offset
	 * @param size
	 * @return
	 */
	public static String composeClientCommand_GetVar(String vid, String from, String to, String offset, String size) {
		StringBuffer b = new StringBuffer(260); 
		
		// header
		b.append(COM_TOK_XML);
		// command tag
		b.append("<").append("PSMDCommands"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("version",VERSION)).append(">"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// add token and blank value attributes
		b.append("<").append("GetVar"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("vid", vid)); //$NON-NLS-1$
		// from/to and offset/size are written only as complete pairs; if either half of a pair is
		// null, neither half is written.
		if ((from != null) && (to != null)) {
			b.append(genProperty("from", from)); //$NON-NLS-1$
			b.append(genProperty("to", to)); //$NON-NLS-1$
		}
		if ((offset != null) && (size != null)) {
			b.append(genProperty("offset", offset)); //$NON-NLS-1$
			b.append(genProperty("size", size)); //$NON-NLS-1$
		}
		b.append("/>"); //$NON-NLS-1$
		
		// end tag
		b.append("</").append("PSMDCommands").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String result = b.toString(); 
		SPDUtils.logText(new StringBuilder("Composed request : ").append(result).toString()); //$NON-NLS-1$
		
		return result;
	}
	
	/**
	 * composes the SetLen client command request to extend the length of a variable.
	 * @param vid
	 * @param length
	 * @return
	 */
	public static String composeClientCommand_SetLen(String vid, String length) {
		StringBuffer b = new StringBuffer(260); 
		
		// header
		b.append(COM_TOK_XML);
		// command tag
		b.append("<").append("PSMDCommands"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("version",VERSION)).append(">"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// add token and blank value attributes
		b.append("<").append("SetLen"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append(genProperty("vid", vid)); //$NON-NLS-1$
		b.append(genProperty("len", length)); //$NON-NLS-1$
		b.append("/>"); //$NON-NLS-1$

		// end tag
		b.append("</").append("PSMDCommands").append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String result = b.toString(); 
		SPDUtils.logText(new StringBuilder("Composed request : ").append(result).toString()); //$NON-NLS-1$
		
		return result;
	}

	/**
	 * generates property with String value
	 * @param property
	 * @param value
	 * @return
	 */
	protected static String genProperty(String property, String value) {
		// This produces an attribute with a leading space, ready to follow an element name; for
		// example ("rid", "42") gives  rid="42". The value is written verbatim between double
		// quotes with no XML escaping, and a null value becomes the text "null".
		StringBuffer buf = new StringBuffer();
		buf.append(" ").append(property).append("=\"").append(value).append("\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return buf.toString();
	}

	/**
	 * generates the property with int Value
	 * @param property
	 * @param value
	 * @return
	 */
	protected static String genProperty(String property, int value) {
		// This is the int form; for example ("line", 17) gives  line="17".
		StringBuffer buf = new StringBuffer();
		buf.append(" ").append(property).append("=\"").append(value).append("\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return buf.toString();
	}

	/**
	 * generates the property with boolean Value
	 * @param property
	 * @param value
	 * @return
	 */
	protected static String genProperty(String property, boolean value) {
		// This is the boolean form; true is written as "true" and false as "false".
		StringBuffer buf = new StringBuffer();
		buf.append(" ").append(property).append("=\"").append(value).append("\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return buf.toString();
	}

	/**
	 * generates bytes from UTF-8 encoded data 
	 * @param data
	 * @return
	 */
	protected static byte[] getByteInUTF8(String data){
		// Every Java platform must support UTF-8, so this empty-array fallback is not expected to
		// be returned.
		byte[]bData = new byte[0];
		try {
			bData = data.getBytes("UTF-8");//$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			// log the exception
			SPDUtils.logError(e);
		}
		return bData;
	}

}
