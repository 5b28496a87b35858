/*
 * A named tree node that stores string properties and an ordered list of child nodes, with typed
 * accessors that each read one fixed property key. Children are appended by addNewNode and walked
 * with getFirstNode followed by repeated getNextNode. Both walk methods share the single cursor
 * field, so every walk must begin with getFirstNode, and two interleaved walks over the same node
 * disturb each other. Integer accessors parse the stored text and fall back to 0.
 */
package com.ibm.debug.spd.plsql.internal.psmd;

import java.util.Hashtable;
import java.util.Vector;

public class PSMDNode
{
	protected String                 mName       = null;
	protected Hashtable<String,String>      mProperties = null;
	protected Vector<PSMDNode>               mChilds     = null;
	/**
	 * Index of the child most recently returned by getFirstNode or getNextNode; getLastNode leaves
	 * it untouched.
	 */
	protected int                    mChildIndex = 0;

	public PSMDNode(String name)
	{
		mName        = name;
		mProperties  = new Hashtable<String,String>();
		mChilds      = new Vector<PSMDNode>();
		mChildIndex  = 0;
	}

	public String getNodeName()
	{
		return mName;
	}

	@Override
	public String toString()
	{
		return mName;
	}

	/**
	 * Resets the cursor to 0 before returning the first child. With no children it returns null
	 * and leaves the cursor as it was.
	 */
	public PSMDNode getFirstNode()
	{
		if (mChilds.size() > 0)
		{
			mChildIndex = 0;
			return mChilds.get(mChildIndex);
		}
		return null;
	}

	/**
	 * Advances only while a later child exists. With three children, getFirstNode sets the index
	 * to 0, then getNextNode returns index 1, then 2, then null with the index staying at 2. On a
	 * fresh node, calling this without getFirstNode returns the second child.
	 */
	public PSMDNode getNextNode()
	{
		if (mChildIndex < (mChilds.size() - 1))
		{
			mChildIndex++;
			return mChilds.get(mChildIndex);
		}
		return null;
	}

	public PSMDNode getLastNode()
	{
		int index = mChilds.size()-1;
		if (index >= 0)
		{
			return mChilds.get(index);
		}
		return null;
	}

	/**
	 * A repeated name replaces the earlier value. Hashtable rejects a null name or value with a
	 * NullPointerException.
	 */
	public void addProperty(String name, String value)
	{
		mProperties.put(name, value);
	}

	public void addNewNode(PSMDNode childNode)
	{
		mChilds.add(childNode);
	}

	/**
	 * A missing key hands null to parseInt, which throws NumberFormatException, so absent, empty
	 * and non-numeric values all read as 0 ("12" reads as 12). Callers cannot tell a stored 0 from
	 * a missing key.
	 */
	protected int getIntProperty(final String token)
	{
		int value = 0;
		try
		{
			value = Integer.parseInt(mProperties.get(token));
		}
		catch(NumberFormatException nfe){}
		return value;
	}

	/**
	 * Returns null when the key was never added.
	 */
	protected String getStrProperty(final String token)
	{
		return mProperties.get(token);
	}

	/**
	 * Keys are case-sensitive and differ from the accessor names, for example "clientID" here and
	 * "rid" for getRoutineId.
	 */
	public String getClientId()			 { return getStrProperty("clientID"); }
	public String getConnectionId()		 { return getStrProperty("connectionID"); }
	public String getRoutineId()         { return getStrProperty("rid"); }
	public String getRoutineSchema()     { return getStrProperty("schema"); }
	public String getModuleName()        { return getStrProperty("moduleName"); }
	public String getSpecificSchema()    { return getStrProperty("specificSchema"); }
	public String getSpecificName()      { return getStrProperty("specificName"); }
	public String getMessage()           { return getStrProperty("message"); }
	public int    getType()              { return getIntProperty("type");}
	public int    getRoutineLanguage()   { return getIntProperty("language"); }
	public int    getTimeout()           { return getIntProperty("timeout"); }
	public int    getRc()                { return getIntProperty("rc"); }
	public int    getMore()              { return getIntProperty("more"); }
	public int    getMode()              { return getIntProperty("mode"); }
	public int    getLine()              { return getIntProperty("line"); }
	public String getStatement()         { return getStrProperty("statement"); }
	public String getBId()         		 { return getStrProperty("bid"); }
	public String getVId()         		 { return getStrProperty("vid"); }
	public String getState()			 { return getStrProperty("state"); }
	public String getName()         	 { return getStrProperty("name"); }
	public String getHitMode()			 { return getStrProperty("hitMode"); }
	public int    getHitCount()          { return getIntProperty("hitCount"); }
	public String getReasonCode()        { return getStrProperty("reasonCode"); }
	public String getVersion()			 { return getStrProperty("version"); }
	public String getTimestamp()		 { return getStrProperty("timestamp"); }
	public String getThreadId()          { return getStrProperty("threadID"); }
	public String getEvent()           	 { return getStrProperty("event"); }
	public String getStackFrame()		 { return getStrProperty("stackFrame"); }
	public String getJVMDebugIP() 		 { return getStrProperty("JVMDebugIP"); }
	public String getJVMDebugPort() 	 { return getStrProperty("JVMDebugPort"); }
	public String getScope()			 { return getStrProperty("scope"); }
	public String getValue()			 { return getStrProperty("value"); }
	public String getException()		 { return getStrProperty("exception"); }
	public int    getUpdatable()         { return getIntProperty("updatable"); }
	public int    getSize()              { return getIntProperty("size"); }
	public String getScale()       		 { return getStrProperty("scale"); }
	/**
	 * Reads the key "null"; like the other integer accessors, it yields 0 when the key is absent.
	 */
	public int    getIsNull()            { return getIntProperty("null"); }
	public int    getOffset()            { return getIntProperty("offset"); }
	public int    getBoffset()           { return getIntProperty("boffset"); }
	public int    getBsize()             { return getIntProperty("bsize"); }
	public int    getVisible()           { return getIntProperty("visible"); }
	public int    getSessionTimeout()    { return getIntProperty("sessionTimeout"); }
	public int    getMaxVarReportSize()  { return getIntProperty("maxVarReportSize"); }
	public String getPlatform()			 { return getStrProperty("platform"); }
	public String getLevel()			 { return getStrProperty("level"); }
	public String getBuild()			 { return getStrProperty("build"); }

	public int getRow() { return getIntProperty("row"); }
	public int getField() { return getIntProperty("field"); }

	/**
	 * The e-prefixed accessors read their own keys ("ename", "etype" and so on), separate from the
	 * unprefixed name, type, size, scale and updatable keys.
	 */
	public String getEName() { return getStrProperty("ename"); }
	public int  getEType() { return getIntProperty("etype"); }
	public int  getESize() { return getIntProperty("esize"); }
	public int  getEScale() { return getIntProperty("escale"); }
	public int  getEUpdatable() { return getIntProperty("eupdatable"); }
}
