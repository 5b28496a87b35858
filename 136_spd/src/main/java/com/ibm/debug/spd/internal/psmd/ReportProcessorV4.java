package com.ibm.debug.spd.internal.psmd;

import com.ibm.debug.spd.internal.core.ClientSessionManager;
import com.ibm.debug.spd.internal.core.ConnectionModelInfo;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.SourceRoutine;
import com.ibm.debug.spd.internal.sourcegetter.SourceGetter;
import com.ibm.debug.spd.internal.sourcegetter.SourceGetterFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

/**
 * Turns one report message (XML plus a binary block) into updates of the session model: failures,
 * routines, call stacks, variable data, execution state and line maps.
 */
public class ReportProcessorV4 {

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
	private static final int NODE_ROUTINETEXT = 13;
	private static final int NODE_LINEMAP = 14;
	private static final int NODE_ROUTINE = 15;
	/**
	 * Shares the value 15 with NODE_ROUTINE. The two are told apart only by which switch sees the
	 * value: processReport treats 15 as a Routine node and readRoutineNode treats it as a
	 * VarCardinality node. Both names are in the hash, so the later put does not replace the
	 * earlier one.
	 */
	private static final int NODE_VARCARDINALITY = 15;

	private Hashtable<String, Integer> fNodeNames;
	private ClientSessionManager fClientSessionManager;
	private int fServerPlatform;

	/**
	 * The constructor
	 */
	public ReportProcessorV4(ClientSessionManager sessionMgr, int serverPlatform) {
		fClientSessionManager = sessionMgr;
		fServerPlatform = serverPlatform;
		setupNodeHash();
	}

	/**
	 * Parse and process the report
	 */
	public void processReport(Message report) {

		ReportParser parser = new ReportParser();
		String msg;

		try {
			// UTF-8 is required on every Java platform. If decoding fails anyway, the report is
			// logged and skipped.
			msg = new String(report.getXmlData(), "UTF-8"); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			SPDUtils.logError(e);
			return;
		}
		SPDUtils.logText("Report processor : msg = " + msg); //$NON-NLS-1$
		parser.parse(msg);

		PSMDNode topNode = parser.getNode();

		// version is at the top of the report
		topNode.getVersion();

		// handle all child nodes
		PSMDNode node = topNode.getFirstNode();
		while (node != null) {

			String nodeName = node.getNodeName();
			String replyConnectionId = node.getConnectionId();
			int replyStackframe = report.getStackFrame();
			PSMDStackFrame curStackFrame = null ;
			ConnectionModelInfo conModelInfo = null;

			if (replyConnectionId != null && replyConnectionId.length() != 0 )
			{
				conModelInfo = fClientSessionManager.getConnectionModelInfo(replyConnectionId);
			}
			if (conModelInfo != null)
			{
				SPDUtils.logText("ReportProcessor working with info for connection " + conModelInfo.getConnectionId()); //$NON-NLS-1$
			}

			// Unknown names map to 0, which matches no case and goes to default.
			switch (getNodeNameValue(nodeName)) {
			case NODE_FAILURE:
				// <Failure>...</Failure>
				Vector<PSMDFailure> failures = readFailureNode(node);
				if (conModelInfo == null) {
					SPDUtils.logText("ReportProcessor - received FAILURE event but no connection info"); //$NON-NLS-1$
					break;
				}
				conModelInfo.setFailures(failures);
				break;

			case NODE_ADDROUTINE:
				// <AddRoutine>...</AddRoutine>
				readAddRoutineNode(node);
				break;

			case NODE_CALLSTACK:
				// <CallStack>...</CallStack>
				if (conModelInfo == null) {
					SPDUtils.logText("ReportProcessor - received CALLSTACK event but no connection info"); //$NON-NLS-1$
					break;
				}
				PSMDCallStack oldCallStack = conModelInfo.getCallStack();
				PSMDCallStack callstack = readCallStackNode(node, replyConnectionId, oldCallStack);
				conModelInfo.setCallStack(callstack);
				break;	

			case NODE_TIMEDOUT:
				// <TimedOut>
				if (conModelInfo == null) {
					SPDUtils.logText("ReportProcessor - received TIMEDOUT event but no connection info"); //$NON-NLS-1$
					// TODO - figure out what connection we should say has TO. We should wait for all answers?
					// For now mark first one as TO
					conModelInfo = fClientSessionManager.getFirstConnectionModelInfo();
					// With no connection id, the first known connection is marked as timed out. If
					// there is none, the event is dropped.
					if (conModelInfo != null) {
						conModelInfo.setStateTimedOut();
					}
				} else {
					conModelInfo.setStateTimedOut();
				}
				break;	
			case NODE_VARDEFINE:
				PSMDVarDefine varDefine = readVarDefineNode(node);
				// Add to all the stackframes
				if (conModelInfo == null) {
					SPDUtils.logText("ReportProcessor - received VARDEFINE event but no connection info"); //$NON-NLS-1$
					break;
				}
				int stackFrameNum = conModelInfo.getCallStack().getStackFrameCount();
				List<PSMDStackFrame> stackFrameList = conModelInfo.getCallStack().getStackFrames();
				// A top-level VarDefine or VarValue is added to every non-null frame of the
				// current call stack. When there are no frames, the event is only logged.
				for(PSMDStackFrame sf : stackFrameList)
				{
					if(sf != null)
						sf.addVarDefine(varDefine);
				}
				if( stackFrameNum <= 0)
					SPDUtils.logText("Report processor : NODE_VARDEFINE ERROR no stackframe "); //$NON-NLS-1$

				break;

			case NODE_VARVALUE:
				PSMDVarValue varValue = readVarValueNode(node);
				readBinaryValue(report.getBinData(), varValue);
				// Add to all the stackframes
				if (conModelInfo == null) {
					SPDUtils.logText("ReportProcessor - received VARVALUE event but no connection info"); //$NON-NLS-1$
					break;
				}
				stackFrameNum = conModelInfo.getCallStack().getStackFrameCount();
				stackFrameList = conModelInfo.getCallStack().getStackFrames();
				for(PSMDStackFrame sf : stackFrameList)
				{
					if(sf != null)
						sf.addVarValue(varValue);	
				}
				if( stackFrameNum <= 0)
					SPDUtils.logText("Report processor : NODE_VARVALUE ERROR no stackframe "); //$NON-NLS-1$

				break;

			case NODE_ROUTINE:
				// NODE_VARCARDINALITY shares this value
				if (conModelInfo == null) {
					SPDUtils.logText("ReportProcessor - received ROUTINE event but no connection info"); //$NON-NLS-1$
					break;
				}
				readRoutineNode(node, conModelInfo, report);
				break;	
			case NODE_OPTIONS:
				// <Options>...</Options>
				break;	

			case NODE_ROUTINETEXT:
			case NODE_LINEMAP:
				PSMDLineMap lineMap = readLineMap(node);
				readBinaryForLineMap(report.getBinData(), lineMap);
				if (conModelInfo == null) {
					SPDUtils.logText("ReportProcessor - received LINEMAP event but no connection info"); //$NON-NLS-1$
					break;
				}
				if (curStackFrame ==null){
					// The frame is looked up by the stack frame number carried by the report, not
					// by the node. RoutineText is handled as a line map as well.
					curStackFrame = conModelInfo.getStackFrame(replyStackframe);
				}
				// The line map is stored on the SourceRoutine that matches the frame's rid, so all
				// frames of one routine share it.
				SourceRoutine srcRtn = fClientSessionManager.getSourceRoutineByRID(
						curStackFrame.getRid());
				srcRtn.setLineMap(lineMap.getLineMap());
				break;	

			default:
				SPDUtils.logText("ReportProcessor - unknown node " + nodeName); //$NON-NLS-1$
			}

			// Children are walked through the parent's cursor: getFirstNode, then getNextNode on
			// the parent, never on the child. The same pattern appears in readFailureNode,
			// readRoutineNode and readAtLineNode.
			node = topNode.getNextNode();
			fClientSessionManager.addConnectionModelInfo(conModelInfo);
		}
	}

	/**
	 * NODE_FAILURE processing
	 * 
	 * <Failure>
	 * <Reason reason="00900003" routineName="BANK2.PSMDSERV"/> 
	 * <Reason reason="SQL0443" rSchema="BANK2" rName="PSMDSERV" /> 
	 * <Reason reason="09000002" rSchema="BANK2" rName="PSMDSERV2" /> 
	 * </Failure>
	 * @param node Failure node
	 * @return Vector of PSMDFailure
	 */
	protected Vector<PSMDFailure> readFailureNode(PSMDNode node) {

		PSMDNode failnode;
		Vector<PSMDFailure> failures = new Vector<PSMDFailure>();

		failnode = node.getFirstNode();
		// One PSMDFailure is built per Reason child, in document order. An empty Failure node
		// yields an empty vector.
		while (failnode != null) {
			String reason = failnode.getReasonCode();
			String schema = failnode.getRoutineSchema();
			String name = failnode.getName();
			String specificSchema = failnode.getSpecificSchema();
			String specificName = failnode.getSpecificName();
			int type = failnode.getType();
			int lang = failnode.getRoutineLanguage();

			PSMDFailure failure = new PSMDFailure(reason, schema, name, specificSchema, specificName,type, lang);
			failures.add(failure);

			failnode = node.getNextNode();
		}
		return(failures);
	}

	/**
	 * NODE_ADDROUTINE processing
	 * 
	 * <AddRoutine rid="4" schema="BANK2" module="" name="PSMDSERV" 
	 *    specificschema="BANK2" specificname="PSMD" type="4" routinelanguage="2" version=""/>
	 * <AddRoutine rid="5" schema="BANK" module="" name="PSMDSERV" 
	 *    specificschema="BANK" specificname="P0" type="1" routinelanguage="1" version=""/>
	 * @param node node 
	 */
	protected void readAddRoutineNode(PSMDNode node) {

		// Create a routine object to keep routine information
		PSMDNode rnode = node;
		String rid = rnode.getRoutineId();
		String schema = rnode.getRoutineSchema();
		String moduleName = rnode.getModuleName();
		String name = rnode.getName();
		String specificName = rnode.getSpecificName();
		String specificSchema = rnode.getSpecificSchema();
		int type = rnode.getType();
		int language = rnode.getRoutineLanguage();
		String version = rnode.getVersion();
		String subroutineName = rnode.getSubRoutine();

		// Schema is always in the routine schema field for V7 and in the
		// specific schema field for Unix.  Name is in rname for V7 and
		// in the specific name field for Unix.
		if ((schema == null) || (schema.length() == 0)) {
			schema = specificSchema;
		}
		// On platform 2 the specific schema always wins, even over a non-empty routine schema.
		if (fServerPlatform == 2) {
			schema = specificSchema;
		}
		if ((name == null) || (name.length() == 0)) {
			name = specificName;
		}

		// Unix does not support version, but the xml contains the value 0,
		// so clear that here, for use in retrieving source
		if ((fServerPlatform == 2) && ("0".equals(version))) { //$NON-NLS-1$
			// An empty version, not "0", is what source retrieval expects on platform 2.
			version = ""; //$NON-NLS-1$
		}

		String timestamp = rnode.getTimestamp();
		SPDUtils.logText("ReportProcessor.readAddRoutineNode: hplNote hookupSource 1 download and save source code into our own model"); //$NON-NLS-1$
		
		PSMDRoutine psmdRtn =
			new PSMDRoutine(rid, schema, moduleName, name, specificSchema, specificName,
				type, language, version, timestamp, subroutineName);
		try
		{
			String src = ""; //$NON-NLS-1$
			String createdTS = null;
			ConnectionInfo conInfo = fClientSessionManager.getConnectionInfo();
			SourceGetter getter = SourceGetterFactory.getInstance(conInfo, psmdRtn);
			getter.execute();
			src = getter.getSource();
			createdTS = getter.getCreatedTS();
			
			// Type 4 routines get their source from local data rather than only from the getter. A
			// non-subroutine reads the project's anonymousblock.tmp file. A subroutine copies the
			// text of its parent routine.
			if(psmdRtn.getType() == 4)
			{
				if(!psmdRtn.isSubRoutine())
				{
					// for anonymous block that has subroutine, we don't want to get it from the file, instead we use the stored program
					IProject project  = SPDUtils.getDebuggerProject();
					String path = project.getLocation().toString() + File.separator + "anonymousblock.tmp"; //$NON-NLS-1$
					File file = new File(path);
					if(file.exists())
					{
						StringBuffer result = new StringBuffer();
						// FileReader decodes with the platform default charset. Characters are
						// read one at a time until ready() reports no more buffered input.
						BufferedReader reader = new BufferedReader(new FileReader(path)); 
						while(reader.ready())
						{
							result.append((char)reader.read());
						}
						reader.close();
						// The file is deleted after reading, so only the first type-4 routine
						// added afterwards picks it up. Later ones keep the getter's source.
						file.delete();
						src = result.toString();
					}
				}
				else
				{
					// get parent routine src
					PSMDRoutine parentRtn = fClientSessionManager.getRoutineByRid(psmdRtn.getParentRid());
					// The parent must have been added by an earlier AddRoutine. Otherwise the
					// getter's source is kept.
					if(parentRtn != null)
					{
						src = parentRtn.getfRoutineText();
					}
				}
			}
			// take all new information from routine and pass to routine object
			psmdRtn.setRoutineInfo(fClientSessionManager, src, createdTS, getter.getMethodName(), getter.getClassName(),
					getter.getJdbcType(), getter.getParmCount());
		}
		catch(Exception e)
		{
			// On any failure the routine is still added below, possibly without the getter's
			// details.
			SPDUtils.logError(e);
		}
		// Added after source lookup, so a subroutine's AddRoutine must follow its parent's for the
		// parent text to be found.
		fClientSessionManager.addRoutine(psmdRtn);
	}

	/**
	 * NODE_CALLSTACK processing.
	 * @param node call stack node
	 * @return PSMDCallStack
	 */
	protected PSMDCallStack readCallStackNode(PSMDNode node, String connectionId, PSMDCallStack oldCallStack)
	{
		PSMDCallStack callStack = new PSMDCallStack();

		callStack.setConnectionId(node.getConnectionId());
		callStack.setThreadId(node.getThreadId());
		callStack.setEvent(node.getEvent());

		Iterator<PSMDStackFrame> oldstackframes = null;
		if (oldCallStack != null) {
			try {
				oldstackframes = oldCallStack.getStackFrames().iterator();				
			} catch (NumberFormatException e) {
				SPDUtils.logError(e);
				SPDUtils.logText("ERROR: Invalid stackframe for stack frame received: " + oldCallStack.getConnectionId()); //$NON-NLS-1$
			}
		}
		
		PSMDStackFrame oldstackframe = null;
		long newtimestamp = 0;
		long oldtimestamp = 0;
		boolean isJavaRoutine = false;
		
		PSMDNode rnode = node.getLastNode();
		// find out if java node exists
		if (rnode != null) {
			String ip = rnode.getJVMDebugIP();
			// A JVM debug IP that is present, non-empty and not "-" marks the routine as Java. The
			// same test is used in createNewStackFrame.
			if (ip != null && ip.length() != 0 && !ip.equals("-")) { //$NON-NLS-1$
				isJavaRoutine = true;
			}
			else
			{
				// Timestamps in epoch milliseconds act as frame identity. An old frame whose
				// timestamp matches the innermost routine node decides whether that node is Java
				// or SQL.
				newtimestamp = Long.parseLong(getTimeStr(rnode.getTimestamp()));
				if(oldstackframes != null)
				{
					while (oldstackframes.hasNext()) {
						oldstackframe = oldstackframes.next();
						oldtimestamp = oldstackframe.getTimestamp();
						if (newtimestamp == oldtimestamp) {
							// Find the stackframe
							if (oldstackframe instanceof PSMDJavaStackFrame) {
								isJavaRoutine = true;
							}
							else {
								isJavaRoutine = false;	
							}
						}
					}
				}
			}
		}
		else
		{
			//iterate through the stackframe to see if there is java or sql
			if (oldCallStack != null) {
				try {
					oldstackframes = oldCallStack.getStackFrames().iterator();				
				} catch (NumberFormatException e) {
					SPDUtils.logError(e);
					SPDUtils.logText("ERROR: Invalid stackframe for stack frame received: " + oldCallStack.getConnectionId()); //$NON-NLS-1$
				}
			}
			
			if(oldstackframes != null)
			{
				// With no routine nodes, the kind of the last old frame decides isJavaRoutine.
				while (oldstackframes.hasNext()) {
					oldstackframe = oldstackframes.next();
				}
				if (oldstackframe != null) {
					if (oldstackframe instanceof PSMDJavaStackFrame) {
						isJavaRoutine = true;
					}
					else {
						isJavaRoutine = false;	
					}
				}
			}
		}
		
		// No routine nodes and no previous frames means the new call stack carries only the
		// connection, thread and event.
		if ((rnode == null) && (oldstackframe == null)){
			return(callStack);
		}
		
		// The iterator is restarted because the checks above may have consumed it.
		if (oldCallStack != null && oldCallStack.getStackFrames() != null)
			oldstackframes = oldCallStack.getStackFrames().iterator();
		
		if(oldstackframes != null && oldstackframes.hasNext())
			oldstackframe = oldstackframes.next();

		// Merge step: old frames are walked in order against routine nodes in order. A reused SQL
		// frame, or a reused Java frame while in Java mode, consumes one routine node. Frames of
		// the other kind are kept as they are. Old frames of the current kind whose timestamp does
		// not match are dropped.
		rnode = node.getFirstNode();
		int line=0;

		// based on old stackframe
		while(oldstackframe != null)
		{
			oldtimestamp = 0;
			newtimestamp = 0;
			PSMDStackFrame frame = null;
			
			if (isJavaRoutine && (!(oldstackframe instanceof PSMDJavaStackFrame))){
				//Reuse the old stack frame
				frame = oldstackframe;
			}
			else if (isJavaRoutine && (oldstackframe instanceof PSMDJavaStackFrame)){
				//There is java routine and java stackframe
				oldtimestamp = oldstackframe.getTimestamp();
				if (rnode != null) {
					newtimestamp = Long.parseLong(getTimeStr(rnode.getTimestamp()));
					if (oldtimestamp == newtimestamp) {
						//Reuse the old stack frame
						frame = oldstackframe;
						rnode = node.getNextNode();
					}
				}
			}
			else if (!isJavaRoutine && (oldstackframe instanceof PSMDJavaStackFrame)){
				//Reuse the old stack frame
				frame = oldstackframe;
			}
			else if (!isJavaRoutine && (!(oldstackframe instanceof PSMDJavaStackFrame))){
				//Reuse the old stack frame
				oldtimestamp = oldstackframe.getTimestamp();
				if (rnode != null) {
					// The frame's line is refreshed from the node only when the timestamps match.
					newtimestamp = Long.parseLong(getTimeStr(rnode.getTimestamp()));
					line = rnode.getLine();
					if (oldtimestamp == newtimestamp) {
						//Reuse the old stack frame
						frame = oldstackframe;
						frame.setLine(line);
						rnode = node.getNextNode();
					}
				}
			}
			
			if (frame != null){
				callStack.addStackFrame(frame);
			}
			if (oldstackframes.hasNext())
				oldstackframe = oldstackframes.next();
			else 
				oldstackframe = null;
		}
		
		//Set the rest of the data
		while (rnode != null){
			// Routine nodes not matched to an old frame become new frames, appended above the
			// reused ones.
			newtimestamp = Long.parseLong(getTimeStr(rnode.getTimestamp()));
			PSMDStackFrame frame = createNewStackFrame(rnode, connectionId, newtimestamp);
			line = rnode.getLine();
			frame.setLine(line);

			if (frame != null) {
				callStack.addStackFrame(frame);
				//Add the stackframe if routine is subroutine
				PSMDRoutine routine = fClientSessionManager.getRoutineByRid(frame.getRid());
				// A subroutine frame also receives the variables of the frame directly below it
				// (stack frame number - 1). For that to work, the parent frame must already be in
				// this call stack.
				if (routine.isSubRoutine()){
					PSMDStackFrame parentStackFrame = callStack.getStackFramebyStackFrame(frame.getStackFrame() - 1);
					frame.getVariables().addAll(parentStackFrame.getVariables());
				}
			}
			rnode = node.getNextNode();
		}
		
		//Check for caltype at enter
		int eventId = callStack.getEventId();
		// On ENTER the call type compares the new top frame with the frame beneath it. A single
		// frame means the call came from nothing.
		if (eventId == PSMDCallStack.EVENT_ENTER) {
			int sf_count = callStack.getStackFrameCount(); 
			PSMDStackFrame top_sf = callStack.getTopStackFrame();
			PSMDStackFrame prev_sf;
			
			if (sf_count == 1) {
				if (top_sf instanceof PSMDJavaStackFrame) {
					callStack.setCallType(PSMDCallStack.CALL_NONE_TO_JAVA);
				}
				else {
					callStack.setCallType(PSMDCallStack.CALL_NONE_TO_SQL);
				}
			}
			else {
				prev_sf = callStack.getStackFrame(sf_count-2);
				if (top_sf instanceof PSMDJavaStackFrame) {
					// Current frame is java
					if (prev_sf instanceof PSMDJavaStackFrame) {
						callStack.setCallType(PSMDCallStack.CALL_JAVA_TO_JAVA);
					}
					else {
						callStack.setCallType(PSMDCallStack.CALL_SQL_TO_JAVA);
					}
				}
				else { // Current frame is not java
					if (prev_sf instanceof PSMDJavaStackFrame) {
						callStack.setCallType(PSMDCallStack.CALL_JAVA_TO_SQL);
					}
					else {
						callStack.setCallType(PSMDCallStack.CALL_SQL_TO_SQL);
					}
				}		
			}
		}
		else if (eventId == PSMDCallStack.EVENT_EXIT) {
			// Exited a frame
			PSMDStackFrame prev_sf = null;
			// Account for the case when the callstack stuff is missing from connectionModelInfo
			// ie the first report ever received is an EXIT report. 
			if (oldCallStack != null) {
				// On EXIT the call type compares the new top with the top of the previous call
				// stack. A missing previous stack leaves prev_sf null, which counts as SQL because
				// instanceof is false for null.
				prev_sf = oldCallStack.getTopStackFrame();
			}
			int sf_count = callStack.getStackFrameCount(); 
			if (sf_count == 0) {
				if (prev_sf instanceof PSMDJavaStackFrame) {
					callStack.setCallType(PSMDCallStack.CALL_JAVA_TO_NONE);
				}
				else {
					callStack.setCallType(PSMDCallStack.CALL_SQL_TO_NONE);
				}
			}
			else {
				PSMDStackFrame top_sf = callStack.getTopStackFrame();
				if (top_sf instanceof PSMDJavaStackFrame) {
					// Current frame is java
					if (prev_sf instanceof PSMDJavaStackFrame) {
						callStack.setCallType(PSMDCallStack.CALL_JAVA_TO_JAVA);
					}
					else {
						callStack.setCallType(PSMDCallStack.CALL_SQL_TO_JAVA);
					}
				}
				else { // Current frame is not java
					if (prev_sf instanceof PSMDJavaStackFrame) {
						callStack.setCallType(PSMDCallStack.CALL_JAVA_TO_SQL);
					}
					else {
						callStack.setCallType(PSMDCallStack.CALL_SQL_TO_SQL);
					}
				}		
			}
		}
		return(callStack);
	}

	private PSMDStackFrame createNewStackFrame(PSMDNode rnode, String connectionId, long timestamp)
	{	
		int stackframe = 0;
		PSMDStackFrame frame = null;
		if (rnode != null) {
			String rid = rnode.getRoutineId();			
			String ip = rnode.getJVMDebugIP();			
			String port = rnode.getJVMDebugPort();
			stackframe = rnode.getStackFrameInt();
			if (ip != null && ip.length() != 0 && !ip.equals("-")) { //$NON-NLS-1$
				// Java frames get stack frame number -1 and no line.
				frame = new PSMDJavaStackFrame(connectionId, rid, -1, ip, port);
				frame.setTimestamp(timestamp);
			}
			else {
				frame = new PSMDStackFrame(connectionId, rid, stackframe);
				frame.setTimestamp(timestamp);
				int line = rnode.getLine();
				frame.setLine(line);
			}
		}
		
		return frame;
	}
	
	private String getTimeStr(String lastTime)
	{
		StringBuffer result = new StringBuffer();
		try
		{
			if(lastTime != null && lastTime.length() >= 23)
			{
				// Keeps characters 0..9 (the date) and 11..22 (time to the millisecond), and skips
				// the separator at index 10. Any digits past index 22 are dropped. A value shaped
				// "yyyy-MM-dd-HH.mm.ss.SSSSSS" becomes "yyyy-MM-dd HH.mm.ss.SSS". Colons are
				// turned into dots so that "HH:mm:ss" and "HH.mm.ss" forms parse alike.
				String timeStr = lastTime.substring(0,10) + " " + lastTime.substring(11,23); //$NON-NLS-1$
				String newStr=timeStr.replaceAll(":", "."); //$NON-NLS-1$ //$NON-NLS-2$

				DateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd HH.mm.ss.SSS"); //$NON-NLS-1$
				// Strict parsing rejects out-of-range fields such as minute 60 instead of rolling
				// them into the next hour.
				dateFormat.setLenient(false);		// always use strict format
				Date timeDate = dateFormat.parse(newStr);
				Long lastAlertedTSLong = timeDate.getTime();
				result.append(lastAlertedTSLong);
			}
			else
			{
				// Values shorter than 23 characters are passed through unchanged. A null value
				// becomes the text "null".
				result.append(lastTime);
			}
		}
		catch(Exception e)
		{
			// On a parse failure the result is empty. Callers feed the result to Long.parseLong,
			// so a NumberFormatException is raised there.
			SPDUtils.logError(e);
		}
		return result.toString();
	}
	
	/**
	 * NODE_ROUTINE processing
	 * 
	 * <Routine connection="1231231231231" threadid="13982" event="3" 
	 * mode="1" line="8" path="" jvmip="" jvmport="" routineid="16" stackframe="0" routinedebuginfo="0" foo="123453">
	 *   <AtLine line="" statement="" > 
	 *   </AtLine >
	 * </Routine >
	 * @param l2Node Routine node
	 * @param conModelInfo 
	 * @param report 
	 */
	protected void readRoutineNode(PSMDNode l2Node, ConnectionModelInfo conModelInfo, 
			Message report) {

		SPDUtils.logText("Report processor : readRoutineNode "); //$NON-NLS-1$
		int stackFrame = l2Node.getStackFrameInt();

		PSMDNode node = l2Node.getFirstNode();
		// Handle all child nodes of Routine
		PSMDStackFrame curStackFrame = null;
		// The frame is looked up once, on first need, using the Routine's stackframe attribute.
		// All later children of this Routine reuse it.
		while (node != null) {
			String nodeName = node.getNodeName();

			switch (getNodeNameValue(nodeName)) {

			case NODE_ATLINE:
				// <AtLine>...</AtLine>
				PSMDAtLine atLine = readAtLineNode(node);
				if (curStackFrame ==null){
					curStackFrame = conModelInfo.getStackFrame(stackFrame);
				}
				if (curStackFrame != null){
					curStackFrame.addAtLineInfo(atLine);
					curStackFrame.setPSMDLevel(fClientSessionManager.getPSMDVersion());
				}
				// The state becomes AtLine even when no frame was found to hold the line info.
				conModelInfo.setStateAtLine();
				break;	

			case NODE_ATBREAK:
				// <AtBreak>...</AtBreak>
				conModelInfo.setStateAtBreak();
				break;	

			case NODE_ATBREAKPT:
				// <AtBreakPt>...</AtBreakPt>
				PSMDAtBreakpoint atBp = readAtBreakptNode(node);
				conModelInfo.setStateAtBreakpoint(atBp);
				break;	

			case NODE_ATEXCEPTION:
				// <AtException>...</AtException>
				PSMDAtException atException = readAtExceptionNode(node);
				conModelInfo.setStateAtException(atException);
				break;	

			case NODE_VARDEFINE:
				PSMDVarDefine varDefine = readVarDefineNode(node);
				if (curStackFrame ==null){
					curStackFrame = conModelInfo.getStackFrame(stackFrame);
				}
				if (curStackFrame != null){
					curStackFrame.addVarDefine(varDefine);	
				}
				else{
					SPDUtils.logText("ReportProcessor.readRoutineNode : NODE_VARDEFINE ERROR no stackframe "); //$NON-NLS-1$
				}
				break;	

			case NODE_VARVALUE:
				PSMDVarValue varValue = readVarValueNode(node);
				readBinaryValue(report.getBinData(), varValue);
				if (curStackFrame ==null){
					curStackFrame = conModelInfo.getStackFrame(stackFrame);
				}
				if (curStackFrame != null){
					curStackFrame.addVarValue(varValue);
				}
				else{
					SPDUtils.logText("ReportProcessor.readRoutineNode : NODE_VARVALUE ERROR no stackframe "); //$NON-NLS-1$
				}
				break;	
			case NODE_VARVISIBILITY:
				PSMDVarVisibility varVis = readVarVisibilityNode(node);
				if (curStackFrame ==null){
					curStackFrame = conModelInfo.getStackFrame(stackFrame);
				}
				if (curStackFrame != null){
					curStackFrame.addVarVisibility(varVis);	
				}
				else{
					SPDUtils.logText("ReportProcessor.readRoutineNode : NODE_VARVISIBILITY ERROR no stackframe "); //$NON-NLS-1$
				}
				break;	
				
			case NODE_VARCARDINALITY:				
				PSMDVarCardinality varCardinality = readVarCardinalityNode(node);
				if (curStackFrame ==null){
					curStackFrame = conModelInfo.getStackFrame(stackFrame);
				}
				if (curStackFrame != null){
					curStackFrame.addVarCardinality(varCardinality);	
				}
				else{
					SPDUtils.logText("ReportProcessor.readRoutineNode : NODE_VARCARDINALITY ERROR no stackframe "); //$NON-NLS-1$
				}
				break;
			default:
				SPDUtils.logText("ReportProcessor.readRoutineNode - unknown node " + nodeName); //$NON-NLS-1$
			}
			node = l2Node.getNextNode();
		}
		return;

	}

	/**
	 * NODE_ATLINE processing
	 * 
	 * <AtLine line="" statement="" > 
	 *   <Diagnostics>
	 *     <Dvar name="" value="" /> 
	 *     ...
	 *   </Diagnostics>
	 * </AtLine >
	 * @param node
	 * @return PSMDAtLine
	 */
	protected PSMDAtLine readAtLineNode(PSMDNode node) {
		// Create a Diagnostics object to store diagnostics information
		PSMDNode dnode;
		Vector<PSMDDiagnosticVariable> diagVariables = new Vector<PSMDDiagnosticVariable>();

		int line = node.getLine();
		String statement = node.getStatement();
		// Handle child Diagnostics node element

		PSMDNode diagnosticsNode = node.getFirstNode();
		// Now handle Dvar node elements individually
		dnode = (diagnosticsNode == null) ? null : diagnosticsNode.getFirstNode();
		while (dnode != null) {
			String vname = dnode.getName();
			String vvalue = dnode.getValue();
			PSMDDiagnosticVariable dvariable = new PSMDDiagnosticVariable(vname, vvalue);
			diagVariables.add(dvariable);
			dnode = diagnosticsNode.getNextNode();
		}

		PSMDAtLine atLine = new PSMDAtLine(line, statement, diagVariables);
		return(atLine);
	}

	/**
	 * NODE_ATBREAKPT processing
	 * 
	 * <AtBreakPt bid="" /> 
	 * @param node
	 * @return PSMDAtBreakpoint 
	 */
	protected PSMDAtBreakpoint readAtBreakptNode(PSMDNode node) {

		String bid = node.getBId();

		PSMDAtBreakpoint atBp = new PSMDAtBreakpoint(bid);

		return(atBp);
	}

	/**
	 * NODE_ATEXCEPTION processing
	 * 
	 * <AtException exception="" /> 
	 * @param node
	 * @return PSMDAtException
	 */
	protected PSMDAtException readAtExceptionNode(PSMDNode node) {

		String exception = node.getException();

		PSMDAtException atException = new PSMDAtException(exception);

		return(atException);
	}

	/**
	 * NODE_VARDEFINE processing
	 * 
	 * <VarDefine vid="34" updatable="1" name="NEXTVAL" scope="PSMDTEST.SMALLDEPOSIT8" 
	 *   line="22" type="14" size="5" scale="0" nameext="" /> 			
	 * <VarDefine vid="35" updatable="1" name="NULLVAL" scope="PSMDTEST.SMALLDEPOSIT8" 
	 *   line="23" type="14" size="5" scale="0" nameext="" /> 			
	 * <VarValue vid="35" row="-1" isNull="1" offset="91" size="24" dSize="12" 
	 *   boffset="3" bsize="64" ename="" etype="0" esize="12" escale="0" 
	 *   eupdatable="0" index="-1"/> 
	 * 
	 * @param node
	 * @return PSMDVarDefine 
	 */
	protected PSMDVarDefine readVarDefineNode(PSMDNode node) {

		String vid = node.getVId();
		int updatable = node.getUpdatable();
		String name = node.getName();
		String scope = node.getScope();
		int line = node.getLine();
		int type = node.getType();
		int size = node.getSize();
		String scale = node.getScale();
		String nameext = node.getNameext();

		PSMDVarDefine varDefine = new PSMDVarDefine(vid, updatable, name, scope,
			line, type, size, scale, nameext);

		return(varDefine);
	}

	/**
	 * NODE_VARVALUE processing
	 * 
	 * <VarDefine vid="34" updatable="1" name="NEXTVAL" scope="PSMDTEST.SMALLDEPOSIT8" 
	 *   line="22" type="14" size="5" scale="0" nameext="" /> 			
	 * <VarDefine vid="35" updatable="1" name="NULLVAL" scope="PSMDTEST.SMALLDEPOSIT8" 
	 *   line="23" type="14" size="5" scale="0" nameext="" /> 			
	 * <VarValue vid="35" row="-1" isNull="1" offset="91" size="24" dSize="12" 
	 *   boffset="3" bsize="64" ename="" etype="0" esize="12" escale="0" 
	 *   eupdatable="0" index="-1"/> 
	 * 
	 * @param node
	 * @return PSMDVarValue 
	 */
	protected PSMDVarValue readVarValueNode(PSMDNode node) 
	{
		String vid = node.getVId();
		int row = node.getRow();
		int field = node.getField();
		int isNull = node.getIsNull();
		int offset = node.getOffset();
		int size = node.getSize();
		int dSize = node.getDSize();
		int boffset = node.getBoffset();
		int bsize = node.getBsize();
		String ename = node.getEName();
		int etype = node.getEType();
		int esize = node.getESize();
		int escale = node.getEScale();
		int eupdatable = node.getEUpdatable();
		String index = node.getIndex();

		PSMDVarValue varValue = new PSMDVarValue(vid, row, field, isNull, offset, 
			size, dSize, boffset, bsize,ename, etype, esize, escale, eupdatable, index);

		return(varValue);
		
	}

	/**
	 * NODE_ROUTINETEXT processing
	 * 
	 * <RoutineText boffset="0" bsize="3836" /> 
	 * @param node
	 * @return PSMDRoutineText 
	 */
	protected PSMDRoutineText readRoutineTextNode(PSMDNode node) {

		int boffset = node.getBoffset();
		int bsize = node.getBsize();

		PSMDRoutineText rtnText = new PSMDRoutineText(boffset, bsize);

		return(rtnText);
	}

	
	/**
	 * NODE_LINEMAP processing
	 * 
	 * <LineMap boffset="0" bsize="8" /> 
	 * @param node
	 * @return PSMDLineMap 
	 */
	protected PSMDLineMap readLineMap(PSMDNode node) {

		int boffset = node.getBoffset();
		int bsize = node.getBsize();

		PSMDLineMap lineMap = new PSMDLineMap(boffset, bsize);

		return(lineMap);
	}

	/**
	 * NODE_VARVISIBILITY processing
	 * 
	 * <VarVisibility vid="0" visible="0" />
	 * 
	 * @param node
	 * @return PSMDVarVisibility 
	 */
	protected PSMDVarVisibility readVarVisibilityNode(PSMDNode node) 
	{
		String vid = node.getVId();
		int visible = node.getVisible();

		PSMDVarVisibility vargvisibility = new PSMDVarVisibility(vid, visible);

		return(vargvisibility);
	}

	/**
	 * NODE_OPTIONS processing
	 * 
	 *<Options sessionTimeout="0" maxVarReportSize="8" /> 
	 *@param node
	 *@return PSMDOptions
	 */
	protected PSMDOptions readOptionsNode(PSMDNode node) 
	{
		int timeout = node.getSessionTimeout();
		int maxVarRepsize = node.getMaxVarReportSize();

		PSMDOptions options = new PSMDOptions(timeout, maxVarRepsize);

		return(options);
	}


	/*
	 * Create a hash for node names
	 */
	private void setupNodeHash() {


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
		fNodeNames.put("RoutineText", new Integer(NODE_ROUTINETEXT)); //$NON-NLS-1$
		fNodeNames.put("LineMap", new Integer(NODE_LINEMAP)); //$NON-NLS-1$
		fNodeNames.put("Routine", new Integer(NODE_ROUTINE)); //$NON-NLS-1$
		fNodeNames.put("VarCardinality", new Integer(NODE_VARCARDINALITY)); //$NON-NLS-1$

	}

	/**
	 * returns the val associated with this node
	 * @param nodeName
	 * @return int value associated with the node
	 */
	protected int getNodeNameValue(String nodeName) {

		int value = 0;
		Integer tmp = fNodeNames.get(nodeName);
		
		// Returns 0 for names that are not in the table, and 0 is never a node constant.
		if (tmp != null) {
			value = tmp.intValue();
		}
		return(value);
	}

	/*
	 * Copy binary data into byte array for the specific variable value node.
	 */
	protected void readBinaryValue(byte[] binData, PSMDVarValue varValue) {

		int size = varValue.getBSize();
		int offset = varValue.getBoffset();
		if (!isWithinBinData(binData, offset, size)) {
			return;
		}
		// Out-of-range values leave binValue unset rather than throwing.
		byte[] binValue = new byte[size];
		for (int i = 0; i < size; i++) {
			binValue[i] = binData[offset + i];
		}
		varValue.setBinValue(binValue);
	}

	/*
	 * Copy binary data into byte array for the specific routine text node
	 */
	protected void readBinaryText(byte[] binData, PSMDRoutineText rtnText) {

		int size = rtnText.getBSize();
		int offset = rtnText.getBoffset();
		if (!isWithinBinData(binData, offset, size)) {
			return;
		}
		byte[] binValue = new byte[size];
		for (int i = 0; i < size; i++) {
			binValue[i] = binData[offset + i];
		}
		rtnText.setBinText(binValue);
	}
	
	protected void readBinaryForLineMap(byte[] binData, PSMDLineMap lineMap) {

		int size = lineMap.getBSize();
		int offset = lineMap.getBoffset();
		if (!isWithinBinData(binData, offset, size)) {
			return;
		}
		byte[] binValue = new byte[size];
		for (int i = 0; i < size; i++) {
			binValue[i] = binData[offset + i];
		}
		lineMap.setLineMap(binValue);
	}

	/*
	 * Check that the given range lies inside the binary data of the report.
	 */
	private boolean isWithinBinData(byte[] binData, int offset, int size) {
		int length = (binData == null) ? 0 : binData.length;
		// Written as offset > length - size rather than offset + size > length so that a large
		// offset plus size cannot overflow int. For example, boffset=3 and bsize=64 need at least
		// 67 bytes. A null binData counts as length 0, so only a zero-size range at offset 0
		// passes.
		if (offset < 0 || size < 0 || offset > length - size) {
			SPDUtils.logText("ReportProcessor - binary data range out of bounds: offset=" + offset + " size=" + size + " length=" + length); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return false;
		}
		return true;
	}
	
	/**
	 * NODE_VARCARDINALITY
	 * 
	 * <VarCardinality index="0" size="2" vid="9" connection="1244772662043"  /> 
	 * @param node
	 * @return PSMDVarCardinality
	 */
	protected PSMDVarCardinality readVarCardinalityNode(PSMDNode node){
		return new PSMDVarCardinality(node.getConnectionId(), node.getIndex(), node.getSize(), node.getVId());
	}
}
