/*
 * Tree node whose string properties and ordered children hold the parsed fields of a manager
 * message. The typed getters read fixed keys: string getters return null for a missing key, and
 * int getters go through getIntProperty. Children are walked with a cursor stored in the node
 * itself, so getFirstNode should start each walk. On a fresh node getNextNode skips the first
 * child, and two walks over one node at the same time disturb each other.
 */
package com.ibm.debug.spd.oracle.internal.smgr;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Node of a structured PSMD manager message: named properties and child nodes.
 */

public class PSMDMgrNode {

	protected String mName;
	protected Hashtable<String, String> mProperties;
	protected Vector<PSMDMgrNode> mChilds;
	/**
	 * Cursor shared by getFirstNode and getNextNode; only getFirstNode moves it back to 0.
	 */
	protected int mChildIndex;

	public PSMDMgrNode(String name) {
		mName = name;
		mProperties = new Hashtable<String, String>();
		mChilds = new Vector<PSMDMgrNode>();
		mChildIndex = 0;
	}

	public String getNodeName() {
		return mName;
	}

	public String toString() {
		return mName;
	}

	public PSMDMgrNode getFirstNode() {
		if (mChilds.size() > 0) {
			// Resetting the cursor here restarts any walk already in progress.
			mChildIndex = 0;
			return mChilds.get(mChildIndex);
		}
		return null;
	}

	public PSMDMgrNode getNextNode() {
		// Advances only while a later child exists. At the last child the cursor stays put and
		// each further call returns null.
		if (mChildIndex < mChilds.size()-1) {
			mChildIndex++;
			return mChilds.get(mChildIndex);
		}
		return null;
	}

	public PSMDMgrNode getLastNode() {
		// Reads the last child without moving the cursor.
		int index = mChilds.size()-1;
		if (index >= 0) {
			return mChilds.get(index);
		}
		return null;
	}

	public void addProperty(String name, String value) {
		// Hashtable rejects null, so a null name or value throws NullPointerException; a repeated
		// name replaces the earlier value.
		mProperties.put(name,value);
	}

	public void addNewNode(PSMDMgrNode childNode) {
		mChilds.add(childNode);
	}

	/**
	 * Return property value
	 * @param token
	 * @return integer value
	 */
	protected int getIntProperty(String token) {
		// A missing key, or text that is not a plain decimal integer, yields 0, because
		// Integer.parseInt throws NumberFormatException for null and for input such as " 7" or
		// "abc". Callers cannot tell a stored 0 from an absent or bad value.
		int value = 0;
		try {
			value = Integer.parseInt(mProperties.get(token));
		}
		catch (NumberFormatException ign) { }
		return value;
	}

	protected String getStrProperty(String token) {
		return mProperties.get(token);
	}

	public String getClientId() {
		return getStrProperty("clientID");
	}

	public String getConnectionId() {
		return getStrProperty("connectionID");
	}
	
	public String getRoutineId() {
		return getStrProperty("rid");
	}
	
	public String getRoutineSchema() {
		return getStrProperty("schema");
	}
	
	public String getRoutineName() {
		return getStrProperty("name");
	}
	
	public String getSpecificSchema() {
		return getStrProperty("specificSchema");
	}
	
	public String getSpecificName() {
		return getStrProperty("specificName");
	}
	
	public String getMessage() {
		return getStrProperty("message");
	}
	
	/**
	 * Reads the same "type" key as getType, just as getRoutineLanguage shares "language" with
	 * getLanguage.
	 */
	public int getRoutineType() {
		return getIntProperty("type");
	}
	
	public int getRoutineLanguage() {
		return getIntProperty("language");
	}
	
	public int getStackFrame() {
		return getIntProperty("stackFrame");
	}
	
	public int getTimeout() {
		return getIntProperty("timeout");
	}
	
	public int getRc() {
		return getIntProperty("rc");
	}
	
	public int getMore() {
		return getIntProperty("more");
	}
	
	public int getType() {
		return getIntProperty("type");
	}

	public int getMode() {
		return getIntProperty("mode");
	}

	public int getLanguage() {
		return getIntProperty("language");
	}
	
	public int getLine() {
		return getIntProperty("line");
	}
	
	public String getStatement() {
		return getStrProperty("statement");
	}
	
	public String getBId() {
		return getStrProperty("bid");
	}
	
	public String getVId() {
		return getStrProperty("vid");
	}
	
	public String getState() {
		return getStrProperty("state");
	}
	
	/**
	 * Shares the "name" key with getRoutineName.
	 */
	public String getName() {
		return getStrProperty("name");
	}

	public String getHitMode() {
		return getStrProperty("hitMode");
	}

	public int getHitCount() {
		return getIntProperty("hitCount");
	}

	public String getJVMDebugIP() {
		return getStrProperty("JVMDebugIP");
	}

	public int getJVMDebugPort() {
		return getIntProperty("JVMDebugPort");
	}

	public int getFrom() {
		return getIntProperty("from");
	}

	public int getTo() {
		return getIntProperty("to");
	}

	public int getPort() {
		return getIntProperty("port");
	}

	public String getVersion() {
		return getStrProperty("version");
	}

	public String getTimestamp() {
		return getStrProperty("timestamp");
	}

	public String getEvent() {
		return getStrProperty("event");
	}

	public int getSessionTimeout() {
		return getIntProperty("sessionTimeout");
	}

	public int getMaxVarReportSize() {
		return getIntProperty("maxVarReportSize");
	}

	public int getBOffset() {
		return getIntProperty("boffset");
	}

	public int getBSize() {
		return getIntProperty("bsize");
	}

	public int getNull() {
		return getIntProperty("null");
	}

	public int getExit() {
		return getIntProperty("exit");
	}
	
}
