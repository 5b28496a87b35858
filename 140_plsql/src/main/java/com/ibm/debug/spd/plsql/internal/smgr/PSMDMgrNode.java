/*
 * Tree node built from one XML element: the element name, its attributes as name/value strings and
 * its child nodes in document order. Children are walked with getFirstNode then getNextNode, which
 * share the index cursor in mChildIndex, while getLastNode reads the tail without moving it. Typed
 * getters look attributes up by PSMDMgrTokens keys; string getters give null for a missing
 * attribute and int getters give 0 for a missing or non-numeric one.
 */
package com.ibm.debug.spd.plsql.internal.smgr;

import java.util.Hashtable;
import java.util.Vector;

public class PSMDMgrNode {

	protected String mName;
	/**
	 * Attribute values keyed by name; Hashtable refuses null keys and null values.
	 */
	protected Hashtable<String, String> mProperties;
	protected Vector<PSMDMgrNode> mChilds;
	/**
	 * Cursor into mChilds for getFirstNode/getNextNode; it is shared, so two interleaved walks
	 * over one node move each other's position.
	 */
	protected int mChildIndex;
	
	//-----------------------------------------------		
	public PSMDMgrNode(String name) {
		mName = name;
		mProperties = new Hashtable<String, String>();
		mChilds = new Vector<PSMDMgrNode>();	
		mChildIndex = 0;
	}
		
	//-----------------------------------------------		
	public String getNodeName() {
		return mName;
	}
	
	//-----------------------------------------------		
	public String toString() {
		return mName;
	}
	
	//-----------------------------------------------		
	public PSMDMgrNode getFirstNode() {
		// With no children this returns null and leaves the cursor where it was.
		PSMDMgrNode child = null;
		if (mChilds.size() > 0) {
			mChildIndex = 0;
			child = mChilds.get(mChildIndex);
		}
		return child;
	}

	//-----------------------------------------------		
	public PSMDMgrNode getNextNode() {
		PSMDMgrNode child = null;
		// Advances only while a later child exists. With three children, getFirstNode gives index
		// 0, then getNextNode gives 1, then 2, then null with the cursor staying at 2. Without a
		// prior getFirstNode the cursor starts at 0, so the first call returns the second child.
		if (mChildIndex < mChilds.size() - 1) {
			mChildIndex += 1;
			child = mChilds.get(mChildIndex);
		}
		return child;
	}

	//-----------------------------------------------		
	public PSMDMgrNode getLastNode() {
		PSMDMgrNode child = null;
		// With no children this is -1, which the check below turns into null.
		int index = mChilds.size() - 1;
		if (index >= 0) {
			child = mChilds.get(index);
		}
		return child;
	}

	//-----------------------------------------------		
	public void addProperty(String name, String value) {
		// A repeated name replaces the earlier value.
		mProperties.put(name, value);
	}

	//-----------------------------------------------		
	public void addNewNode(PSMDMgrNode childNode) {
		// Appended at the end, so getLastNode returns the child added most recently; PSMDMgrParser
		// uses that to find the parent for deeper elements.
		mChilds.add(childNode);
	}	

	//-----------------------------------------------		
	protected int getIntProperty(String token) {
		int value = 0;
		try {
		// A missing attribute hands null to parseInt, which throws NumberFormatException just as
		// text like "abc" does, so both give 0; "42" gives 42 and "-7" gives -7.
		value = Integer.parseInt(mProperties.get(token));
		} catch(NumberFormatException e) {}
		return value;
	}		
	
	//-----------------------------------------------		
	protected String getStrProperty(String token) {
		// null when the attribute is absent.
		return mProperties.get(token);
	}		
	
	//-----------------------------------------------		
	public String getClientId() {
		// Client id used by the processors to look up the SessionClient.
		return getStrProperty(PSMDMgrTokens.CLIENTID);
	}
	
	//-----------------------------------------------		
	public String getConnectionId() {		
		return getStrProperty(PSMDMgrTokens.CONNECTIONID);
	}

	//-----------------------------------------------		
	public String getRoutineId() {		
		return getStrProperty(PSMDMgrTokens.RID);
	}
	
	//-----------------------------------------------		
	public String getRoutineSchema() {		
		return getStrProperty(PSMDMgrTokens.SCHEMA);
	}
	
	//-----------------------------------------------		
	public String getRoutineName() {		
		return getStrProperty(PSMDMgrTokens.NAME);
	}
	
	//-----------------------------------------------		
	public String getModuleName() {		
		return getStrProperty(PSMDMgrTokens.MODULENAME);
	}
	
	//-----------------------------------------------		
	public String getSpecificSchema() {		
		return getStrProperty(PSMDMgrTokens.SPECIFICSCHEMA);
	}
	
	//-----------------------------------------------		
	public String getSpecificName() {		
		return getStrProperty(PSMDMgrTokens.SPECIFICNAME);
	}
	
	//-----------------------------------------------		
	public String getMessage() {
		return getStrProperty(PSMDMgrTokens.MESSAGE);
	}
	
	//-----------------------------------------------		
	public int getRoutineType() {
		// Reads the same TYPE key as getType.
		return getIntProperty(PSMDMgrTokens.TYPE);
	}
	
	//-----------------------------------------------		
	public int getRoutineLanguage() {
		// Same LANGUAGE key as getLanguage.
		return getIntProperty(PSMDMgrTokens.LANGUAGE);
	}
			
	//-----------------------------------------------		
	public int getStackFrame() {
		// Frame number, 0 if absent; the processors use it with the connection id to locate a
		// SessionRoutine.
		return getIntProperty(PSMDMgrTokens.STACKFRAME);
	}
	
	//-----------------------------------------------		
	public int getTimeout() {
		// The report processors sleep this many milliseconds when it is above 5; 0 when absent.
		return getIntProperty(PSMDMgrTokens.TIMEOUT);
	}
	
	//-----------------------------------------------		
	public int getRc() {
		return getIntProperty(PSMDMgrTokens.RC);
	}
	
	//-----------------------------------------------		
	public int getMore() {
		// Copied into the reply info by the receiving processor's getReport.
		return getIntProperty(PSMDMgrTokens.MORE);
	}
	
	//-----------------------------------------------		
	public int getType() {
		return getIntProperty(PSMDMgrTokens.TYPE);
	}
	
	//-----------------------------------------------		
	public int getMode() {
		return getIntProperty(PSMDMgrTokens.MODE);
	}
	
	//-----------------------------------------------		
	public int getLanguage() {
		return getIntProperty(PSMDMgrTokens.LANGUAGE);
	}
	
	//-----------------------------------------------		
	public int getLine() {
		return getIntProperty(PSMDMgrTokens.LINE);
	}
	
	//-----------------------------------------------		
	public String getStatement() {
		return getStrProperty(PSMDMgrTokens.STATEMENT);
	}
	
	//-----------------------------------------------		
	public String getBId() {
		return getStrProperty(PSMDMgrTokens.BID);
	}
	
	//-----------------------------------------------		
	public String getVId() {
		return getStrProperty(PSMDMgrTokens.VID);
	}
	
	//-----------------------------------------------		
	public String getState() {
		return getStrProperty(PSMDMgrTokens.STATE);
	}
	
	//-----------------------------------------------		
	public String getName() {
		// Same NAME key as getRoutineName.
		return getStrProperty(PSMDMgrTokens.NAME);
	}
	
	//-----------------------------------------------		
	public String getHitMode() {
		return getStrProperty(PSMDMgrTokens.HITMODE);
	}
	
	//-----------------------------------------------		
	public int getHitCount() {
		return getIntProperty(PSMDMgrTokens.HITCOUNT);
	}
	
	//-----------------------------------------------		
	public String getJVMDebugIP() {
		return getStrProperty(PSMDMgrTokens.JVMDEBUGIP);
	}
	
	//-----------------------------------------------		
	public int getJVMDebugPort() {
		// 0 when the attribute is missing, so a caller can't tell that apart from an explicit 0.
		return getIntProperty(PSMDMgrTokens.JVMDEBUGPORT);
	}
	
	//-----------------------------------------------		
	public int getFrom() {
		return getIntProperty(PSMDMgrTokens.FROM);
	}
	
	//-----------------------------------------------		
	public int getTo() {
		return getIntProperty(PSMDMgrTokens.TO);
	}

	//-----------------------------------------------		
	public int getPort() {
		return getIntProperty(PSMDMgrTokens.PORT);
	}
	
	//-----------------------------------------------		
	public String getVersion() {		
		// Version string of the top-level element; the processors pass it to
		// setClientRequestVersion.
		return getStrProperty(PSMDMgrTokens.VERSION);
	}
	
	//-----------------------------------------------		
	public String getTimestamp() {		
		return getStrProperty(PSMDMgrTokens.TIMESTAMP);
	}
	
	//-----------------------------------------------		
	public String getITimestamp() {		
		return getStrProperty(PSMDMgrTokens.ITIMESTAMP);
	}
	
	//-----------------------------------------------		
	public String getEvent() {		
		return getStrProperty(PSMDMgrTokens.EVENT);
	}
	
	//-----------------------------------------------		
	public int getSessionTimeout() {
		return getIntProperty(PSMDMgrTokens.SESSIONTIMEOUT);
	}
	
	//-----------------------------------------------		
	public int getMaxVarReportSize() {
		return getIntProperty(PSMDMgrTokens.MAXVARREPORTSIZE);
	}
	
	//-----------------------------------------------		
	public int getBOffset() {
		return getIntProperty(PSMDMgrTokens.BOFFSET);
	}

	//-----------------------------------------------		
	public int getBSize() {
		return getIntProperty(PSMDMgrTokens.BSIZE);
	}
	
	//-----------------------------------------------		
	public int getNull() {
		// Parsed like the other int values, so an absent attribute and "0" both give 0.
		return getIntProperty(PSMDMgrTokens.NULL);
	}
	
	//-----------------------------------------------		
	public int getExit() {
		return getIntProperty(PSMDMgrTokens.EXIT);
	}
	
}
