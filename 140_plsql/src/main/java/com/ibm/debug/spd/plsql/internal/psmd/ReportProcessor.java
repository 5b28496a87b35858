package com.ibm.debug.spd.plsql.internal.psmd;

import com.ibm.debug.spd.plsql.internal.core.ClientSessionManager;
import com.ibm.debug.spd.plsql.internal.core.ConnectionModelInfo;
import com.ibm.debug.spd.plsql.internal.core.SPDUtils;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Parses incoming XML debug reports and applies their contents to the
 * connection model held by the client session manager.
 */
public class ReportProcessor {

    private static final int NODE_FAILURE = 1;

    private static final int NODE_ADDROUTINE = 2;

    private static final int NODE_CALLSTACK = 3;

    private static final int NODE_ATLINE = 4;

    private static final int NODE_ATBREAK = 5;

    private static final int NODE_ATBREAKPT = 6;

    private static final int NODE_ATEXCEPTION = 7;

    private static final int NODE_TIMEDOUT = 8;

    private static final int NODE_VARDEFINE = 9;

    private static final int NODE_VARVALUE = 10;

    private static final int NODE_VARVISIBILITY = 11;

    private static final int NODE_OPTIONS = 12;

    private Hashtable<String, Integer> fNodeNames;

    private ClientSessionManager fClientSessionManager;

    private int fServerPlatform;

    /**
     * This constructor is used to create the report processor.
     *
     * @param sessionMgr the manager of the current session
     * @param serverPlatform the platform of the debug server
     */
    public ReportProcessor(ClientSessionManager sessionMgr, int serverPlatform) {
        fClientSessionManager = sessionMgr;
        fServerPlatform = serverPlatform;
        setupNodeHash();
    }

    /**
     * This method is used for parsing incoming XML report contents.
     *
     * @param report the report received from the debug server
     */
    public void processReport(Message report) {

        ReportParser parser = new ReportParser();

        String msg = null;
        try {
            // The Java platform always supports UTF-8, so this return should not be reached; if it
            // were, the whole report would be skipped.
            msg = new String(report.getXmlData(), "UTF-8"); //$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
            return;
        }

        SPDUtils.logText("Report processor : msg = " + msg); //$NON-NLS-1$
        parser.parse(msg);
        PSMDNode topNode = parser.getNode();

        // Save the protocol version
        String PSMDLevel = topNode.getVersion();

        String replyConnectionId = report.getConnectionId();
        String replyRoutineId = report.getRoutineId();
        int replyStackframe = report.getStackFrame();

        SPDUtils.logText("Report processor : replyConId = " + replyConnectionId); //$NON-NLS-1$
        SPDUtils.logText("Report processor : replyRoutineId = " + replyRoutineId); //$NON-NLS-1$
        SPDUtils.logText("Report processor : replyStackFrame = " + replyStackframe); //$NON-NLS-1$

        PSMDStackFrame curStackFrame = null;
        ConnectionModelInfo conModelInfo = null;
        
        // A null or empty connection id leaves conModelInfo null; the nodes below then skip what
        // needs it, except TimedOut, which falls back to the first connection.
        if (replyConnectionId != null && !"".equals(replyConnectionId)) { //$NON-NLS-1$
        	conModelInfo = fClientSessionManager.getConnectionModelInfo(replyConnectionId);
        }
        
        if (conModelInfo != null)
        	SPDUtils.logText("ReportProcessor working with info for connection " + conModelInfo.getConnectionId()); //$NON-NLS-1$

        // Child nodes are walked through the parent's own first/next cursor, so they are handled
        // strictly in the order they appear in the report.
        for (PSMDNode node = topNode.getFirstNode(); (node != null); node = topNode.getNextNode()) {
            String nodeName = node.getNodeName();
            SPDUtils.logText("Report processor : nodeName = " + nodeName); //$NON-NLS-1$
            // Names missing from fNodeNames map to 0, which matches no case and ends up in the
            // default branch.
            switch (getNodeNameValue(nodeName)) {
                case NODE_FAILURE:
                    if (conModelInfo == null) {
                        break;
                    }
                    Vector<PSMDFailure> failures = readFailureNode(node);
                    conModelInfo.setFailures(failures);
                    break;
                // TODO two routineId's here, node and reply
                case NODE_ADDROUTINE:
                    readAddRoutineNode(node);
                    // routine is now in the collection
                    break;
                case NODE_CALLSTACK:
                    if (conModelInfo == null) {
                        break;
                    }
                    PSMDCallStack oldCallStack = conModelInfo.getCallStack();
                    PSMDCallStack callstack = readCallStackNode(node, replyConnectionId, oldCallStack);
                    conModelInfo.setCallStack(callstack);
                    break;
                case NODE_ATLINE:
                    if (conModelInfo == null) {
                        break;
                    }
                    PSMDAtLine atLine = readAtLineNode(node);
                    // The frame is looked up once, from the stack frame number in the message
                    // header, and reused by every later AtLine, VarDefine, VarValue and
                    // VarVisibility node in the same report.
                    if (curStackFrame == null) {
                        curStackFrame = conModelInfo.getStackFrame(replyStackframe);
                    }
                    if (curStackFrame != null) {
                        curStackFrame.addAtLineInfo(atLine);
                        curStackFrame.setPSMDLevel(PSMDLevel);
                    }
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
                    if (conModelInfo == null) {
                        SPDUtils.logText("ReportProcessor - received TIMEDOUT event but no connection info"); //$NON-NLS-1$
                        // For this special-case, there doesn't seem to be a way to
                        // tie the back end info to a connection, so just use
                        // the first ConnectionModelInfo object in the session
                        // manager to update the state of the first connection
                        conModelInfo = fClientSessionManager.getFirstConnectionModelInfo();
                        // With no connection registered at all, the timeout is dropped. Otherwise
                        // the fallback stays in conModelInfo for the remaining nodes and is what
                        // is added back to the session manager at the end.
                        if (conModelInfo != null) {
                            conModelInfo.setStateTimedOut();
                        }
                    } else {
                        conModelInfo.setStateTimedOut();
                    }
                    break;
                case NODE_VARDEFINE:
                    PSMDVarDefine varDefine = readVarDefineNode(node);
                    if (curStackFrame == null && conModelInfo != null) {
                        curStackFrame = conModelInfo.getStackFrame(replyStackframe);
                    }
                    if (curStackFrame != null) {
                        curStackFrame.addVarDefine(varDefine);
                    } else {
                        SPDUtils.logText("Report processor : NODE_VARDEFINE ERROR no stackframe "); //$NON-NLS-1$
                    }
                    break;
                case NODE_VARVALUE:
                    PSMDVarValue varValue = readVarValueNode(node);
                    // The node only carries an offset and size; the bytes themselves come from the
                    // message's separate binary block.
                    readBinaryValue(report.getBinData(), varValue);
                    if (curStackFrame == null && conModelInfo != null) {
                        curStackFrame = conModelInfo.getStackFrame(replyStackframe);
                    }
                    if (curStackFrame != null) {
                        curStackFrame.addVarValue(varValue);
                    } else {
                        SPDUtils.logText("Report processor : NODE_VARVALUE ERROR no stackframe "); //$NON-NLS-1$
                    }
                    break;
                case NODE_VARVISIBILITY:
                    PSMDVarVisibility varVis = readVarVisibilityNode(node);
                    if (curStackFrame == null && conModelInfo != null) {
                        curStackFrame = conModelInfo.getStackFrame(replyStackframe);
                    }
                    if (curStackFrame != null) {
                        curStackFrame.addVarVisibility(varVis);
                    } else {
                        SPDUtils.logText("Report processor : NODE_VARVISIBILITY ERROR no stackframe "); //$NON-NLS-1$
                    }
                    break;
                case NODE_OPTIONS:
                    readOptionsNode(node);
                    break;
                default:
                    SPDUtils.logText("ReportProcessor - unknown node " + nodeName); //$NON-NLS-1$
            }
        }
        // Hands the model back to the session manager once every node of the report has been
        // applied.
        fClientSessionManager.addConnectionModelInfo(conModelInfo);
    }

    /**
     * This method is used to read Failure nodes.
     *
     * @param node the Failure node read from the report
     */
    protected Vector<PSMDFailure> readFailureNode(PSMDNode node) {
        SPDUtils.logText("Report processor : readFailureNode "); //$NON-NLS-1$

        Vector<PSMDFailure> failures = new Vector<PSMDFailure>();

        for (PSMDNode failnode = node.getFirstNode(); (failnode != null); failnode = node.getNextNode()) {
            String reason = failnode.getReasonCode();
            String schema = failnode.getRoutineSchema();
            String name = failnode.getName();
            String specificSchema = failnode.getSpecificSchema();
            String specificName = failnode.getSpecificName();
            int type = failnode.getType();
            int lang = failnode.getRoutineLanguage();
            PSMDFailure failure =
                new PSMDFailure(
                    reason,
                    schema,
                    name,
                    specificSchema,
                    specificName,
                    type,
                    lang);
            failures.add(failure);
        }

        return failures;
    }

    /**
     * This method is used to read AddRoutine nodes.
     *
     * @param node the AddRoutine node read from the report
     */
    protected void readAddRoutineNode(PSMDNode node) {
        SPDUtils.logText("Report processor : readAddRoutineNode "); //$NON-NLS-1$

        PSMDNode rnode = node;
        String rid = rnode.getRoutineId();
        String schema = rnode.getRoutineSchema();
        String name = rnode.getName();
        String specificName = rnode.getSpecificName();
        String specificSchema = rnode.getSpecificSchema();
        int type = rnode.getType();
        int language = rnode.getRoutineLanguage();
        String version = rnode.getVersion();
        
        // On server platform 2 a version of "0" means no version; use ""
        // as for routines that have no version node at all.
        if (fServerPlatform == 2 && "0".equals(version))
        	version = "";
        
        String timestamp = rnode.getTimestamp();

        // pick up the script name from the launch metadata
        String fileName = null;
        if (fClientSessionManager != null) {
        	// The script file name is found by routine id, the same key used by readCallStackNode
        	// for new SQL frames.
        	fileName = fClientSessionManager.getScriptNameFromLaunchMetadata(rid);
        }
        
        fClientSessionManager.addRoutine(
            new PSMDRoutine(
                rid,
                schema,
                node.getModuleName(),
                name,
                specificSchema,
                specificName,
                type,
                language,
                version,
                timestamp, fileName));
    }

    /**
     * This method is used to read CallStack nodes and determine the call type.
     *
     * @param node the CallStack node read from the report
     * @param connectionId the connection the report belongs to
     * @param oldCallStack the previous call stack of the connection, may be null
     */
    protected PSMDCallStack readCallStackNode(PSMDNode node, String connectionId, PSMDCallStack oldCallStack) {

        // Builds a new call stack from the report and sets its call type from the event. For ENTER
        // the new top frame is compared with the frame below it. For EXIT it is compared with the
        // top of oldCallStack.
        SPDUtils.logText("Report processor : readCallStackNode "); //$NON-NLS-1$

        PSMDCallStack callStack = new PSMDCallStack();
        callStack.setConnectionId(node.getConnectionId());
        callStack.setThreadId(node.getThreadId());
        callStack.setEvent(node.getEvent());

        for (PSMDNode rnode = node.getFirstNode(); (rnode != null); rnode = node.getNextNode()) {

            PSMDStackFrame frame = null;
            String rid = rnode.getRoutineId();
            String frameId = rnode.getStackFrame();
            String ip = rnode.getJVMDebugIP();
            String port = rnode.getJVMDebugPort();

            // If we have a valid ip, this must be a java routine stack frame
            if (ip != null && ip.length() != 0 && !ip.equals("-")) {
            	frame = new PSMDJavaStackFrame(connectionId, rid, frameId, ip, port);
            }

            // Need to use the frameId if we don't have a Java stackframe (no valid IP)
            else {
            	// See if we can use a stackframe from an old callstack
                PSMDStackFrame oldFrame = null;
                
                // A SQL frame keeps the same object across reports when the old stack has a frame
                // at index frameId with the same connection and routine id. A frameId that is not
                // a number just means no reuse.
                if (oldCallStack != null) {
                	try {
                    	int index = Integer.parseInt(frameId);
                    	oldFrame = oldCallStack.getStackFrame(index);
                	} catch (NumberFormatException e) {
                		SPDUtils.logText("ERROR: Invalid frameId received: " + frameId);
                	}
                }
                if (oldFrame != null && oldFrame.getConnectionId().equals(connectionId) && oldFrame.getRid().equals(rid)) {
                	frame = oldFrame;
                }

                // Couldn't reuse a frame, create a new one
                if (frame == null) {
                	frame = new PSMDStackFrame(connectionId, rid, fClientSessionManager.getScriptNameFromLaunchMetadata(rid), frameId);
                }

                // Regardless if we created a new stackframe or didn't, update the line since it can change
                int line = rnode.getLine();
                frame.setLine(line);
            }
            
            callStack.addStackFrame(frame);
        }

        int eventId = callStack.getEventId();

        if (eventId == PSMDCallStack.EVENT_ENTER) {
            int sf_count = callStack.getStackFrameCount();

            // get top stack frame
            PSMDStackFrame top_sf = callStack.getTopStackFrame();

            if (sf_count == 1) {
                /*
                 * Check if the call is from none to Java/SQL
                 */
                if (top_sf instanceof PSMDJavaStackFrame) {
                    callStack.setCallType(PSMDCallStack.CALL_NONE_TO_JAVA);
                } else {
                    callStack.setCallType(PSMDCallStack.CALL_NONE_TO_SQL);
                }
            } else {
                // The caller is the frame at sf_count - 2; with 3 frames that is index 1.
                PSMDStackFrame prev_sf = callStack.getStackFrame(sf_count - 2);
                if (top_sf instanceof PSMDJavaStackFrame) {
                    if (prev_sf instanceof PSMDJavaStackFrame) {
                        callStack.setCallType(PSMDCallStack.CALL_JAVA_TO_JAVA);
                    } else {
                        callStack.setCallType(PSMDCallStack.CALL_SQL_TO_JAVA);
                    }
                } else {
                    if (prev_sf instanceof PSMDJavaStackFrame) {
                        callStack.setCallType(PSMDCallStack.CALL_JAVA_TO_SQL);
                    } else {
                        callStack.setCallType(PSMDCallStack.CALL_SQL_TO_SQL);
                    }
                }
            }
        } else if (eventId == PSMDCallStack.EVENT_EXIT) {
            // get the previous call stack to determine the previous top stack
            // frame
            PSMDStackFrame prev_sf = null;
            // With no old call stack, prev_sf stays null and the previous frame is treated as SQL
            // in every branch below.
            if (oldCallStack != null) {
                prev_sf = oldCallStack.getTopStackFrame();
            }

            /*
             * Check to see if we return back to none
             */
            int sf_count = callStack.getStackFrameCount();
            // An empty stack after EXIT means control has gone back to the client, so only the
            // type of the exited frame matters.
            if (sf_count == 0) {
                if (prev_sf instanceof PSMDJavaStackFrame) {
                    callStack.setCallType(PSMDCallStack.CALL_JAVA_TO_NONE);
                } else {
                    callStack.setCallType(PSMDCallStack.CALL_SQL_TO_NONE);
                }
            } else {
                PSMDStackFrame top_sf = callStack.getTopStackFrame();
                // For nested frames the constant names the caller first and the callee second on
                // both events. Returning from a SQL routine into a Java one therefore gives
                // CALL_JAVA_TO_SQL, just as the matching ENTER gave CALL_SQL_TO_JAVA.
                if (top_sf instanceof PSMDJavaStackFrame) {
                    if (prev_sf instanceof PSMDJavaStackFrame) {
                        callStack.setCallType(PSMDCallStack.CALL_JAVA_TO_JAVA);
                    } else {
                        callStack.setCallType(PSMDCallStack.CALL_JAVA_TO_SQL);
                    }
                } else {
                    if (prev_sf instanceof PSMDJavaStackFrame) {
                        callStack.setCallType(PSMDCallStack.CALL_SQL_TO_JAVA);
                    } else {
                        callStack.setCallType(PSMDCallStack.CALL_SQL_TO_SQL);
                    }
                }
            }
        }
        
        return callStack;
    }

    /**
     * This method is used to read AtLine nodes.
     *
     * @param node the AtLine node read from the report
     */
    protected PSMDAtLine readAtLineNode(PSMDNode node) {
        SPDUtils.logText("Report processor : readAtLineNode "); //$NON-NLS-1$

        Vector<PSMDDiagnosticVariable> diagVariables = new Vector<PSMDDiagnosticVariable>();

        int line = node.getLine();
        String statement = node.getStatement();

        // The first child is taken to be the diagnostics container; its own children are the
        // name/value pairs collected here.
        PSMDNode diagnosticsNode = node.getFirstNode();

        for (PSMDNode dnode = (diagnosticsNode == null) ? null : diagnosticsNode.getFirstNode(); (dnode != null); dnode = diagnosticsNode.getNextNode()) {
            String vname = dnode.getName();
            String vvalue = dnode.getValue();
            PSMDDiagnosticVariable dvariable = new PSMDDiagnosticVariable(vname, vvalue);
            diagVariables.add(dvariable);
        }

        return new PSMDAtLine(line, statement, diagVariables);
    }

    /**
     * This method is used to read AtBreakpt nodes.
     *
     * @param node the AtBreakpt node read from the report
     */
    protected PSMDAtBreakpoint readAtBreakptNode(PSMDNode node) {
        SPDUtils.logText("Report processor : readAtBreakptNode "); //$NON-NLS-1$

        String bid = node.getBId();
        return new PSMDAtBreakpoint(bid);
    }

    /**
     * This method is used to read AtException nodes.
     *
     * @param node the AtException node read from the report
     */
    protected PSMDAtException readAtExceptionNode(PSMDNode node) {
        SPDUtils.logText("Report processor : readAtExceptionNode "); //$NON-NLS-1$

        String exception = node.getException();
        return new PSMDAtException(exception);
    }

    /**
     * This method is used to read VarDefine nodes.
     *
     * @param node the VarDefine node read from the report
     */
    protected PSMDVarDefine readVarDefineNode(PSMDNode node) {
        SPDUtils.logText("Report processor : readVarDefineNode "); //$NON-NLS-1$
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
     * This method is used to read VarValue nodes.
     *
     * @param node the VarValue node read from the report
     */
    protected PSMDVarValue readVarValueNode(PSMDNode node) {
        SPDUtils.logText("Report processor : readVarValueNode "); //$NON-NLS-1$
        return new PSMDVarValue(
            node.getVId(),
            node.getRow(),
            node.getField(),
            node.getIsNull(),
            node.getOffset(),
            node.getSize(),
            node.getBoffset(),
            node.getBsize(),
            node.getEName(),
            node.getEType(),
            node.getESize(),
            node.getEScale(),
            node.getEUpdatable());
    }

    /**
     * This method is used to read VarVisibility nodes.
     *
     * @param node the VarVisibility node read from the report
     */
    protected PSMDVarVisibility readVarVisibilityNode(PSMDNode node) {
        SPDUtils.logText("Report processor : readVarVisibilityNode "); //$NON-NLS-1$
        String vid = node.getVId();
        int visible = node.getVisible();
        return new PSMDVarVisibility(vid, visible);
    }

    /**
     * This method is used to read Options nodes.
     *
     * @param node the Options node read from the report
     */
    protected PSMDOptions readOptionsNode(PSMDNode node) {
        SPDUtils.logText("Report processor : readOptionsNode "); //$NON-NLS-1$

        int timeout = node.getSessionTimeout();
        int maxVarRepsize = node.getMaxVarReportSize();
        return new PSMDOptions(timeout, maxVarRepsize);
    }

    private void setupNodeHash() {
        // Keys must match report element names exactly, case included (note "AtBreakPt").
        fNodeNames = new Hashtable<String, Integer>();
        fNodeNames.put("Failure", new Integer(NODE_FAILURE)); //$NON-NLS-1$
        fNodeNames.put("AddRoutine", new Integer(NODE_ADDROUTINE)); //$NON-NLS-1$
        fNodeNames.put("CallStack", new Integer(NODE_CALLSTACK)); //$NON-NLS-1$
        fNodeNames.put("AtLine", new Integer(NODE_ATLINE)); //$NON-NLS-1$
        fNodeNames.put("AtBreak", new Integer(NODE_ATBREAK)); //$NON-NLS-1$
        fNodeNames.put("AtBreakPt", new Integer(NODE_ATBREAKPT)); //$NON-NLS-1$
        fNodeNames.put("AtException", new Integer(NODE_ATEXCEPTION)); //$NON-NLS-1$
        fNodeNames.put("TimedOut", new Integer(NODE_TIMEDOUT)); //$NON-NLS-1$
        fNodeNames.put("VarDefine", new Integer(NODE_VARDEFINE)); //$NON-NLS-1$
        fNodeNames.put("VarValue", new Integer(NODE_VARVALUE)); //$NON-NLS-1$
        fNodeNames.put("VarVisibility", new Integer(NODE_VARVISIBILITY)); //$NON-NLS-1$
        fNodeNames.put("Options", new Integer(NODE_OPTIONS)); //$NON-NLS-1$
    }

    /**
     * Returns the NODE_ constant for a report element name, or 0 when the name is not known.
     */
    protected int getNodeNameValue(String nodeName) {
        int value = 0;
        Integer tmp = fNodeNames.get(nodeName);
        if (tmp != null) {
            value = tmp.intValue();
        }
        return value;
    }

    protected void readBinaryValue(byte[] binData, PSMDVarValue varValue) {
        int size = varValue.getBSize();
        int offset = varValue.getBoffset();
        // The bound is written as offset > length - size instead of offset + size > length so that
        // large values cannot overflow int. For example, with 10 bytes, offset 8 and size 4, 8 > 6
        // is rejected. Size 0 passes even with no binary data and gives an empty array.
        if (size < 0 || offset < 0
                || (size > 0 && (binData == null || offset > binData.length - size))) {
            SPDUtils.logText("Report processor : binary value out of range, offset = " + offset + ", size = " + size); //$NON-NLS-1$ //$NON-NLS-2$
            // On rejection the value keeps whatever binary value it already had.
            return;
        }
        byte[] binValue = new byte[size];
        for (int i = 0; i < size; i++) {
            binValue[i] = binData[offset + i];
        }
        varValue.setBinValue(binValue);
    }

}
