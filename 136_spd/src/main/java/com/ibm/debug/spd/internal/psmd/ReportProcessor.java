package com.ibm.debug.spd.internal.psmd;

import com.ibm.debug.spd.internal.core.ClientSessionManager;
import com.ibm.debug.spd.internal.core.ConnectionModelInfo;
import com.ibm.debug.spd.internal.core.SPDUtils;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Processes the report node (ie the main report node) from a PSMD server into a model
 * of the SPD debug client. Dispatches the processing to functions for each of these nodes.
 */

public class ReportProcessor {
	
	// node values used in report processing 
	private final static int NODE_FAILURE = 1;
	private final static int NODE_ADDROUTINE = 2;
	private final static int NODE_CALLSTACK = 3;
	private final static int NODE_ATLINE = 4;
	private final static int NODE_ATBREAK = 5;
	private final static int NODE_ATBREAKPT = 6;
	private final static int NODE_ATEXCEPTION = 7;
	private final static int NODE_TIMEDOUT = 8;
	private final static int NODE_VARDEFINE = 9;
	private final static int NODE_VARVALUE = 10;
	private final static int NODE_VARVISIBILITY = 11;
	private final static int NODE_OPTIONS = 12;
	
	/**
	 * Maps report element names to the NODE_ values below; it is filled once per instance by
	 * setupNodeHash.
	 */
	private Hashtable fNodeNames;

	private ClientSessionManager fClientSessionManager;
	private int fServerPlatform; 
	
	/**
	 * Create a new reportProcessor.
	 * 
	 * @param sessionMgr the current client session manager.
	 * 
	 * @param serverPlatform the server platform value
	 */
	public ReportProcessor(ClientSessionManager sessionMgr, int serverPlatform) {
		fClientSessionManager = sessionMgr;
		fServerPlatform = serverPlatform;
		setupNodeHash();
	}
	
	/**
	 * Process a report received from the server. The main report node is parsed and
	 * its sub-nodes are passed into the processing methods.
	 * 
	 * @param report containing the xml report information
	 */
	public void processReport(Message report) {
		
		ReportParser parser = new ReportParser();
		
		String msg;
		try {
			// Every Java runtime must support UTF-8, so this branch is not expected to run; if it
			// did, the whole report would be dropped with no change to the model.
			msg = new String (report.getXmlData(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return;
		}
		SPDUtils.logText("Report processor : msg = "+msg);
		parser.parse(msg);
		// topNode is the <report> node
		PSMDNode topNode = parser.getNode();
		
		String replyConnectionId = report.getConnectionId();
		String replyRoutineId = report.getRoutineId();
		int replyStackframe = report.getStackFrame();
		SPDUtils.logText("Report processor : replyConId = "+replyConnectionId);
		SPDUtils.logText("Report processor : replyRoutineId = "+replyRoutineId);
		SPDUtils.logText("Report processor : replyStackFrame = "+replyStackframe);
		// Looked up from replyStackframe by the first AtLine or Var node that needs it, then
		// shared by every later such node in the same report.
		PSMDStackFrame curStackFrame = null;
		ConnectionModelInfo conModelInfo = null;
		if (replyConnectionId != null  && replyConnectionId != "")
			conModelInfo = fClientSessionManager.getConnectionModelInfo(replyConnectionId);
		
		// may not always have connection info
		if (conModelInfo != null)
			SPDUtils.logText("ReportProcessor working with info for connection " +
						conModelInfo.getConnectionId());
		
		// Children are walked by calling getNextNode on the parent, not on the child, so the
		// parent acts as the cursor for its own children.
		PSMDNode node = topNode.getFirstNode();
		while (node != null) {
			String nodeName = node.getNodeName();
			SPDUtils.logText("Report processor : nodeName = "+nodeName);
			// Names not in fNodeNames map to 0, which matches no case, so they are logged and
			// skipped and do not stop the loop.
			switch (getNodeNameValue(nodeName)) {
			
				case NODE_FAILURE: 
			
					Vector failures = readFailureNode(node);
					// Each Failure node replaces the connection's failure list, so an empty
					// Failure node clears earlier failures.
					if (conModelInfo != null)
						conModelInfo.setFailures(failures);
					else
						SPDUtils.logText("ReportProcessor - received Failure node but no connection info");
					break;
					
				case NODE_ADDROUTINE: 
					readAddRoutineNode(node);
					break;
									
				case NODE_CALLSTACK:   
					if (conModelInfo == null)
						break;
					// build the new call stack, re-using frames of the old one where possible
					PSMDCallStack oldCallStack = conModelInfo.getCallStack();	
					// oldCallStack may be null for the first call stack of a connection; in that
					// case every frame is built fresh.
					PSMDCallStack callstack = readCallStackNode(node, replyConnectionId, oldCallStack);
					conModelInfo.setCallStack(callstack);		
					break;
					
				case NODE_ATLINE:
					PSMDAtLine atLine = readAtLineNode(node);
					// Lazy lookup so a report that carries no frame-related nodes never touches
					// the stack frame.
					if (curStackFrame == null && conModelInfo != null)
						curStackFrame = conModelInfo.getStackFrame(replyStackframe);
					if (curStackFrame != null)
						curStackFrame.addAtLineInfo(atLine);
					if (conModelInfo != null)
						conModelInfo.setStateAtLine();
					break;
					
				case NODE_ATBREAK:
					if (conModelInfo != null)
						conModelInfo.setStateAtBreak();
					break;
					
				case NODE_ATBREAKPT:
					PSMDAtBreakpoint atBp = readAtBreakptNode(node);
					if (conModelInfo != null)
						conModelInfo.setStateAtBreakpoint(atBp); 
					break;
					
				case NODE_ATEXCEPTION:	
					PSMDAtException atException = readAtExceptionNode(node);
					if (conModelInfo != null)
						conModelInfo.setStateAtException(atException);
					break;
					
				case NODE_TIMEDOUT: 
					// A timeout may arrive with no connection id; the first known connection is
					// then marked, and it stays the connection for the rest of this report.
					if (conModelInfo == null) {
						SPDUtils.logText("ReportProcessor - received TIMEDOUT event but no connection info");
						conModelInfo = fClientSessionManager.getFirstConnectionModelInfo();
						if (conModelInfo != null)
							conModelInfo.setStateTimedOut();
					} else {
						conModelInfo.setStateTimedOut();
					}
					break;
										
				case NODE_VARDEFINE: 
					PSMDVarDefine varDefine = readVarDefineNode(node);
					if (curStackFrame == null && conModelInfo != null)
						curStackFrame = conModelInfo.getStackFrame(replyStackframe);
					if (curStackFrame != null)
						curStackFrame.addVarDefine(varDefine);
					else
						SPDUtils.logText("Report processor : NODE_VARDEFINE ERROR no stackframe ");
					break;
										
				case NODE_VARVALUE:   
				    // add the variable value to the current stack frame
					PSMDVarValue varValue = readVarValueNode(node);
					// The value bytes are cut out of the report's shared binary block using the
					// node's boffset and bsize; they are set before the value joins the frame.
					readBinaryValue(report.getBinData(), varValue);
					if (curStackFrame == null && conModelInfo != null)
						curStackFrame = conModelInfo.getStackFrame(replyStackframe);
					if (curStackFrame != null)
						curStackFrame.addVarValue(varValue);
					else
						SPDUtils.logText("Report processor : NODE_VARVALUE ERROR no stackframe ");
					break;
					
				case NODE_VARVISIBILITY: 
					PSMDVarVisibility varVis = readVarVisibilityNode(node);
					if (curStackFrame == null && conModelInfo != null)
						curStackFrame = conModelInfo.getStackFrame(replyStackframe);
					if (curStackFrame != null)
						curStackFrame.addVarVisibility(varVis);
					else
						SPDUtils.logText("Report processor : NODE_VARVISIBILITY ERROR no stackframe ");
					break;
					
				case NODE_OPTIONS: 
					// not doing anything with these currently	
					readOptionsNode(node);
					break;							
				default:
					SPDUtils.logText("ReportProcessor - unknown node " + nodeName);
					break;
			}
			node = topNode.getNextNode();
		}
		
		// Hands the connection info back after all nodes have been applied, including one picked
		// up by the TIMEDOUT fallback.
		fClientSessionManager.addConnectionModelInfo(conModelInfo);
	}
	
	/**
	 * A failure of some operation has been reported
	 * 
	 * @param node containing the report data
	 * @return PSMDFailure items in a vector
	 */
	protected Vector readFailureNode(PSMDNode node) {
		SPDUtils.logText("Report processor : readFailureNode ");
		
		Vector failures = new Vector();		
	
		// Each child becomes one PSMDFailure, kept in the order it arrives.
		PSMDNode failnode = node.getFirstNode();
		while (failnode != null) {
		
			String reason = failnode.getReasonCode();
			String schema = failnode.getRoutineSchema();
			String name = failnode.getName();
			String specificSchema = failnode.getSpecificSchema();
			String specificName  = failnode.getSpecificName();
			int type = failnode.getType();
			int lang = failnode.getRoutineLanguage();
		
			PSMDFailure failure = new PSMDFailure(reason, schema, name, specificSchema, specificName, type, lang);
			failures.add(failure);
            failnode = node.getNextNode();
		}
		
		return failures;
	}
	
	/**
	 * A routine is being recorded with a server routine id and all necessary info
	 * required for client identification 
	 * 
	 * @param node containing the AddRoutine data
	 */
	protected void readAddRoutineNode(PSMDNode node) {
		SPDUtils.logText("Report processor : readAddRoutineNode ");
			
		PSMDNode rnode = node;
			// have rid, schema, name, language
			String rid = rnode.getRoutineId();
			String schema = rnode.getRoutineSchema();
			String name = rnode.getName();
			String specificName = rnode.getSpecificName();
			String specificSchema = rnode.getSpecificSchema();
			int type = rnode.getType();
			int language = rnode.getRoutineLanguage();
			String version = rnode.getVersion();
			// On server platform 2 a version of "0" is stored as an empty string; every other
			// platform keeps "0" as given.
			if (fServerPlatform == 2 &&
				"0".equals(version))	
				version = "";		
			String timestamp = rnode.getTimestamp();
			
			fClientSessionManager.addRoutine(new PSMDRoutine(rid, schema, name,
										specificSchema, specificName, type,
										language, version, timestamp));
	}
	
	/**
	 * A new call stack has been received consisting of n stack frames. Add and read the 
	 * information from the server into a local structure (PSMDCallStack)
	 * 
	 * @param node containing the report call stack data
	 * @param connectionId is the connection that returned the data
	 * @param oldCallStack the previous call stack, whose frames may be re-used
	 */

	protected PSMDCallStack readCallStackNode(PSMDNode node, String connectionId, PSMDCallStack oldCallStack) {
		SPDUtils.logText("Report processor : readCallStackNode ");
		
		// set up the base callstack info for the connection
		PSMDCallStack callStack = new PSMDCallStack();
		// The stack takes its connection id from the node itself, while its frames take the
		// connectionId of the reply.
		callStack.setConnectionId(node.getConnectionId());
		callStack.setThreadId(node.getThreadId());
		callStack.setEvent(node.getEvent());

		PSMDNode rnode = node.getFirstNode();
		
		while (rnode != null) {
			PSMDStackFrame frame = null;
			String rid = rnode.getRoutineId();
			String frameId = rnode.getStackFrame();
			
			String ip = rnode.getJVMDebugIP();
			String port = rnode.getJVMDebugPort();
			// A non-empty JVM debug address other than "-" makes a Java frame; such frames are
			// never re-used and get no line set.
			if (ip != null && ip.length() != 0 && !ip.equals("-")) {
			  frame = new PSMDJavaStackFrame(connectionId, rid, frameNumber(frameId), ip, port);
			}
			else {
				// try and re-use the old frame if possible

				PSMDStackFrame oldFrame = null;
				if (oldCallStack != null) {
					try {
						// The frame id is used as an index into the old stack; a non-numeric id is
						// logged and the frame is built fresh.
						int index = Integer.parseInt(frameId);
						oldFrame = oldCallStack.getStackFrame(index);
					} catch (NumberFormatException e) {
						SPDUtils.logText("ERROR: Invalid frameId received: " + frameId);
					}
				}
				// An old frame is re-used only when both its connection and its routine id match
				// at the same index, so state held in it survives a new call stack.
				if (oldFrame != null && 
					oldFrame.getConnectionId().equals(connectionId) &&
					oldFrame.getRid().equals(rid)) {
					// All good - can re-use
					frame = oldFrame;
				}
				if (frame == null)
					frame = new PSMDStackFrame(connectionId, rid, frameNumber(frameId));
				// The line is updated on re-used frames as well as new ones.
				int line = rnode.getLine();
				frame.setLine(line);
			}
			
			// add frame to call stack
			callStack.addStackFrame(frame);

			rnode = node.getNextNode();
		}
		
		return callStack;
	}

	/**
	 * A new At-Line has been received.
	 * 
	 * @param node containing the report AtLine data
	 */
	protected PSMDAtLine readAtLineNode(PSMDNode node) {
		SPDUtils.logText("Report processor : readAtLineNode ");
		
		 Vector diagVariables = new Vector();
		 
		 int line = node.getLine();
		 String statement = node.getStatement(); 
		 
		 // the first sub-node holds the diagnostics variables
		 PSMDNode diagnosticsNode = node.getFirstNode();
		 
		 // loop for each variable in sub-node
		 PSMDNode dnode = (diagnosticsNode == null) ? null : diagnosticsNode.getFirstNode();
		 // Only the first sub-node is read; each of its children becomes one diagnostic variable,
		 // in order.
		 while (dnode != null) {
			 String vname = dnode.getName();
			 String vvalue = dnode.getValue();
			 
			 PSMDDiagnosticVariable dvariable = new PSMDDiagnosticVariable(vname, vvalue);			
			 diagVariables.add(dvariable);
			 dnode = diagnosticsNode.getNextNode();
		 }
		      
        // return atLine information for addition to the stackframe
        return new PSMDAtLine(line, statement, diagVariables);
	}

	/**
	 * Read information about AtBreakpoint from the server node
	 *  
	 * @param node containing the report AtBreakpointt data
	 * @return PSMDAtBreakpoint information in a structure
	 */
	protected PSMDAtBreakpoint readAtBreakptNode(PSMDNode node) {
		SPDUtils.logText("Report processor : readAtBreakptNode ");
		String bid = node.getBId();
		return new PSMDAtBreakpoint(bid);
	}

	/**
	 * Read information about AtException from the server node
	 *  
	 * @param node containing the report AtException data
	 * @return PSMDAtException information in a structure
	 */
	protected PSMDAtException readAtExceptionNode(PSMDNode node) {
		SPDUtils.logText("Report processor : readAtExceptionNode ");
		String exception = node.getException();
		return new PSMDAtException(exception);
	}

	/**
	 * read information about VarDefine from the server node
	 * 
	 * @param node containing the report VarDefine data
	 * @return PSMDVarDefine information in a structure
	 */
	protected PSMDVarDefine readVarDefineNode(PSMDNode node) {
		SPDUtils.logText("Report processor : readVarDefineNode ");
		String vid = node.getVId();
		int updatable = node.getUpdatable();
		String name = node.getName();
		String scope = node.getScope();
		int line = node.getLine();
		int type = node.getType();
		int size = node.getSize();
		String scale = node.getScale();
		
		return new PSMDVarDefine(vid, updatable, name, scope, line, type, size, scale);
	}
	
	/**
	 * Read information about VarValue from the server node
	 * 
	 * @param node containing the report VarValue data
	 * @return PSMDVarValue information in a structure
	 */
	protected PSMDVarValue readVarValueNode(PSMDNode node) {
		SPDUtils.logText("Report processor : readVarValueNode ");
		String vid = node.getVId(); 
		int isNull = node.getIsNull();
		int offset = node.getOffset();
		int size = node.getSize();
		int boffset = node.getBoffset();
		int bsize = node.getBsize();
		
		return new PSMDVarValue(vid, isNull, offset, size, boffset, bsize);
	}
	
	/**
	 * @return the number of a frame id, or -1 when the id is no number
	 */
	private static int frameNumber(String frameId) {
		try {
			return Integer.parseInt(frameId);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Read information about VarVisiblity from the server node
	 * 
	 * @param node containing the report VarVisibility data
	 * @return PSMDVarVisibility information in a structure
	 */
	protected PSMDVarVisibility readVarVisibilityNode(PSMDNode node) {
		SPDUtils.logText("Report processor : readVarVisibilityNode ");
		String vid = node.getVId();
		int visible = node.getVisible();

		return new PSMDVarVisibility(vid, visible);
	}
	
	/**
	 * Read information about options (timeout) from the server node
	 * 
	 * @param node containing the report Options data
	 * @return PSMDOptions information in a structure
	 */ 
	protected PSMDOptions readOptionsNode(PSMDNode node) {
		
		SPDUtils.logText("Report processor : readOptionsNode ");
		int timeout = node.getSessionTimeout();
		int maxVarRepsize = node.getMaxVarReportSize();
		
		return new PSMDOptions(timeout, maxVarRepsize);	
	}
	
	/**
	 * Keys are matched exactly and are case-sensitive; "AtBreak" and "AtBreakPt" are different
	 * nodes.
	 */
	private void setupNodeHash() {
		fNodeNames = new Hashtable();
		fNodeNames.put("Failure", new Integer(NODE_FAILURE));
		fNodeNames.put("AddRoutine", new Integer(NODE_ADDROUTINE));
		fNodeNames.put("CallStack", new Integer(NODE_CALLSTACK));
		fNodeNames.put("AtLine", new Integer(NODE_ATLINE));
		fNodeNames.put("AtBreak", new Integer(NODE_ATBREAK));
		fNodeNames.put("AtBreakPt", new Integer(NODE_ATBREAKPT));
		fNodeNames.put("AtException", new Integer(NODE_ATEXCEPTION));
		fNodeNames.put("TimedOut", new Integer(NODE_TIMEDOUT));
		fNodeNames.put("VarDefine", new Integer(NODE_VARDEFINE));
		fNodeNames.put("VarValue", new Integer(NODE_VARVALUE));
		fNodeNames.put("VarVisibility", new Integer(NODE_VARVISIBILITY));
		fNodeNames.put("Options", new Integer(NODE_OPTIONS));		
	}
	
	protected int getNodeNameValue(String nodeName) {
		// 0 is used by no NODE_ constant, so it always reaches the default case.
		int value = 0; // unknown
		
		Integer tmp = (Integer) fNodeNames.get(nodeName);
		if (tmp != null) 
			value = tmp.intValue();
		
		return value;
	}
	
	protected void readBinaryValue(byte[] binData, PSMDVarValue varValue) {
		int size = varValue.getBSize();
		int offset = varValue.getBoffset();
		
		// Rejects ranges that fall outside binData. With length 10 and offset 6, size 4 passes (6
		// <= 10 - 4) but size 5 fails. Subtracting from the length avoids overflow in offset +
		// size. Size 0 passes even when binData is null and yields an empty array. On rejection
		// binValue is left unset.
		if (size < 0 || offset < 0 ||
			(size > 0 && (binData == null || offset > binData.length - size))) {
			SPDUtils.logText("Report processor : invalid binary value offset " + offset + " size " + size);
			return;
		}
		
		// init subarray for data 
		byte[] binValue = new byte[size];
		// The bytes are copied, so the value does not share the report's buffer.
		for (int i=0; i<size; i++) 
			binValue[i] = binData[offset+i];
		
		varValue.setBinValue(binValue);
	}
}
