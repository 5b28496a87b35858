/*
 * Tracks one routine's identity and breakpoints and decides when those breakpoints must be resent.
 * The metadata stays unset until initialize copies it from a PSMDMgrNode. Each change to the
 * breakpoint set moves breakpointsSQN to a new value from SessionUtil.getNewSQN.
 * processSendBreakpoints compares that stamp with the one held by a SessionRoutine and, on a
 * mismatch, appends a full replacement set to the outgoing buffer.
 */
package com.ibm.debug.spd.oracle.internal.smgr;

import java.util.Enumeration;
import java.util.Hashtable;

public class ClientRoutine {

	protected String routineId;
	protected String routineType;
	protected int    routineLanguage;
	protected String routineSchema;
	protected String routineName;
	protected String specificSchema;
	protected String specificName;
	protected String version;
	protected String timestamp;

	protected boolean isInit;

	// breakpoints
	protected Hashtable<String, Breakpoint> breakpoints;     // key->BId
	protected int breakpointsSQN;

	public ClientRoutine(String rid) {
		routineId = rid;
		breakpoints = new Hashtable<String, Breakpoint>();
		breakpointsSQN = 0; 
		isInit = false;
	}

	protected void finalize() {
	}

	public boolean isInitialized() {
		return isInit;
	}

	public void initialize(PSMDMgrNode rtnNode) {
		// The numeric type is kept as its decimal text, so 3 becomes "3".
		routineType = "" + rtnNode.getType();
		routineLanguage = rtnNode.getLanguage();
		routineSchema = rtnNode.getRoutineSchema();
		routineName = rtnNode.getRoutineName();
		specificSchema = rtnNode.getSpecificSchema();
		specificName = rtnNode.getSpecificName();
		version = rtnNode.getVersion();
		timestamp = rtnNode.getTimestamp();
		isInit = true;
	}

	public String getRoutineId() {
		return routineId;
	}

	public String getRoutineType() {
		return routineType;
	}

	public int getRoutineLanguage() {
		return routineLanguage;
	}

	public String getRoutineSchema() {
		return routineSchema;
	}

	public String getRoutineName() {
		return routineName;
	}

	public String getSpecificSchema() {
		return specificSchema;
	}

	public String getSpecificName() {
		return specificName;
	}

	public String getVersion() {
		return version;
	}

	public String getTimestamp() {
		return timestamp;
	}

	private byte[] composeAddBreakPts() {
		ByteArrayBuffer b = new ByteArrayBuffer();
		Enumeration<Breakpoint> e = breakpoints.elements();
		while (e.hasMoreElements()) {
			Breakpoint bp = e.nextElement();
			// Only breakpoints whose state is "1" are sent. If none qualify, the result is an
			// empty array, which the buffer's append ignores.
			if (bp.mState != null && bp.mState.equals("1")) 
				b.append(bp.composeAddBreakPt());
		}
		return b.getData();
	}

	public void processSendBreakpoints(ByteArrayBuffer buf, SessionRoutine rtn) {
		// Appends a remove-all followed by every enabled breakpoint, then copies this stamp into
		// the session routine, so later calls append nothing until the set changes again.
		if (breakpointsSQN != rtn.getBreakpointsSQN()) {
			buf.append(PSMDMgrComposer.composeRemoveAllBreakPts());
			buf.append(composeAddBreakPts());
			rtn.setBreakpointsSQN(breakpointsSQN);
		}
	}

	public void addBreakpoint(Breakpoint bp) {
		Breakpoint tmp = breakpoints.get(bp.getBId());
		// An identifier already present keeps its old breakpoint and the stamp is left alone, so a
		// duplicate add triggers no resend.
		if (tmp == null) {
			breakpoints.put(bp.getBId(), bp);
			breakpointsSQN = SessionUtil.getNewSQN(breakpointsSQN);
		}
	}

	public void removeBreakpoint(String bid) {
		breakpoints.remove(bid);
		// The stamp moves even when the identifier was absent, which forces a resend.
		breakpointsSQN = SessionUtil.getNewSQN(breakpointsSQN);
	}

	public void removeAllBreakpoints() {
		breakpoints.clear();	
		breakpointsSQN = SessionUtil.getNewSQN(breakpointsSQN);
	}

	public void enableBreakpoint(String bid) {
		Breakpoint bp = breakpoints.get(bid);
		if (bp != null) {
			bp.setState("1");
			breakpointsSQN = SessionUtil.getNewSQN(breakpointsSQN);
		}
	}

	public void disableBreakpoint(String bid) {
		Breakpoint bp = breakpoints.get(bid);
		if (bp != null) {
			bp.setState("0");
			breakpointsSQN = SessionUtil.getNewSQN(breakpointsSQN);
		}
	}

	public String toString() {
		return "ClientRoutine "+routineId;
	}
}
