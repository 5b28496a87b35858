/*
 * Holds one parsed element as a name, a string-to-string attribute table and an ordered list of
 * child nodes, with one shared cursor for walking the children. Callers walk the children by
 * calling getFirstNode once and then getNextNode until it returns null. getLastNode reads the
 * newest child without moving the cursor. The typed getters look attributes up by the keys in
 * PSMDTokens and return either the raw string or a parsed int that falls back to 0.
 */
package com.ibm.debug.spd.oracle.internal.psmd;

import java.util.Hashtable;
import java.util.Vector;

/**
 * abstraction of an PSMD XML element which consists of : 
 *  - a name 
 *  - a List of child nodes
 *  - a Map of properties/tokens 
 *
 */
public class PSMDNode 
{
	/**
	 * Element tag name exactly as the parser reported it; toString returns it too.
	 */
	protected String  mName;
    /**
     * Attribute values keyed by attribute name; adding the same name again overwrites the earlier
     * value.
     */
    protected Hashtable<String,String> mProperties;
    protected Vector<PSMDNode> mChilds;
    /**
     * Cursor into mChilds shared by getFirstNode and getNextNode, so two walks over the same node
     * at the same time move each other's position.
     */
    protected int mChildIndex;

    public PSMDNode(String name){
    	this.mName = name;
    	this.mProperties = new Hashtable<String,String>();
    	this.mChilds = new Vector<PSMDNode>();
    	this.mChildIndex = 0;
    }
    
    public String getNodeName(){
    	return mName;
    }

    public String toString() {
    	return mName;
    }

    /**
     * Resets the cursor to 0 and returns the first child; with no children it returns null and
     * leaves the cursor alone.
     */
    public PSMDNode getFirstNode(){
    	PSMDNode node;

    	node = null;
    	if (mChilds.size() > 0){
    		mChildIndex = 0;
    		node = mChilds.get(mChildIndex);
    	}
    	return node;
    }
    
    /**
     * Advances the cursor and returns that child, or null once the cursor already sits on the last
     * child. Because the cursor starts at 0, calling this before getFirstNode skips the first
     * child: with children [a, b, c] the first call gives b.
     */
    public PSMDNode getNextNode(){
    	PSMDNode	node;
    	
		node = null;
        if (mChildIndex < mChilds.size()-1){
        	mChildIndex++;
        	node = mChilds.get(mChildIndex);
        }

        return node;
    }

    /**
     * Returns the most recently added child, or null when there are none; the cursor is not
     * touched.
     */
    public PSMDNode getLastNode(){
    	int			listSize;
    	PSMDNode	node;
    	
		node = null;
        // Holds the last index rather than the size: -1 for an empty list, which the check below
        // rejects.
        listSize = mChilds.size()-1;
        if (listSize >= 0){
        	node = mChilds.get(listSize);
        }

        return node;
    }

    public void addProperty(String name, String value)
    {
        mProperties.put(name, value);
    }

    public void addNewNode(PSMDNode childNode)
    {
    	mChilds.add(childNode);
    }

    /**
     * A missing attribute also yields 0, because Hashtable.get returns null and
     * Integer.parseInt(null) throws the NumberFormatException caught below. So 0 cannot be told
     * apart from an absent or malformed value; for example, line="12a" gives 0.
     */
    protected int getIntProperty(String token){
    	int value = 0;
    	try{
    		value = Integer.parseInt(mProperties.get(token));
    	}
    	catch(NumberFormatException e) {
    		/*
    		 * An invalid value may be passed from server - just return 0
    		 */
    	}
  	
        return value;
    }

    protected String getStrProperty(String token){
        return mProperties.get(token);
    }
    
	/**
	 * Each getter reads one attribute keyed by a PSMDTokens constant. String getters return null
	 * when the attribute is absent, and int getters return 0 as getIntProperty does.
	 */
	public String getClientId() {return getStrProperty(PSMDTokens.CLIENTID);}
    public String getConnectionId() {return getStrProperty(PSMDTokens.CONNECTIONID);}
    public String getRoutineId() {return getStrProperty(PSMDTokens.RID);}
    public String getRoutineSchema() {return getStrProperty(PSMDTokens.SCHEMA);}
    public String getSpecificSchema() {return getStrProperty(PSMDTokens.SPECIFICSCHEMA);}
    public String getSpecificName() {return getStrProperty(PSMDTokens.SPECIFICNAME);}
    public String getMessage() {return getStrProperty(PSMDTokens.MESSAGE);}
    public int getType() {return getIntProperty(PSMDTokens.TYPE);}
    public int getRoutineLanguage() {return getIntProperty(PSMDTokens.LANGUAGE);}
    public int getTimeout() {return getIntProperty(PSMDTokens.TIMEOUT);}
    public int getRc() {return getIntProperty(PSMDTokens.RC);}
    public int getMore() {return getIntProperty(PSMDTokens.MORE);}
    public int getMode() {return getIntProperty(PSMDTokens.MODE);}
    public int getLine() {return getIntProperty(PSMDTokens.LINE);}
    public String getStatement() {return getStrProperty(PSMDTokens.STATEMENT);}
    public String getBId() {return getStrProperty(PSMDTokens.BID);}
    public String getVId() {return getStrProperty(PSMDTokens.VID);}
    public String getState() {return getStrProperty(PSMDTokens.STATE);}
    public String getName() {return getStrProperty(PSMDTokens.NAME);}
    public String getHitMode() {return getStrProperty(PSMDTokens.HITMODE);}
    public int getHitCount() {return getIntProperty(PSMDTokens.HITCOUNT);}
	public String getReasonCode() {return getStrProperty(PSMDTokens.REASONCODE);}
    public String getVersion() {return getStrProperty(PSMDTokens.VERSION);}
	public String getTimestamp() {return getStrProperty(PSMDTokens.TIMESTAMP);}
	public String getThreadId() {return getStrProperty(PSMDTokens.THREADID);}
	public String getEvent() {return getStrProperty(PSMDTokens.EVENT);}
	public String getStackFrame() {return getStrProperty(PSMDTokens.STACKFRAME);}
	public String getJVMDebugIP() {return getStrProperty(PSMDTokens.JVMDEBUGIP);}
	public String getJVMDebugPort() {return getStrProperty(PSMDTokens.JVMDEBUGPORT);}
    public String getScope() {return getStrProperty(PSMDTokens.SCOPE);}
	public String getValue() {return getStrProperty(PSMDTokens.VALUE);}
	public String getException() {return getStrProperty(PSMDTokens.EXCEPTION);}
	public int getUpdatable() {return getIntProperty(PSMDTokens.UPDATEABLE);}
	public int getSize() {return getIntProperty(PSMDTokens.SIZE);}
	/**
	 * Scale is kept as the raw attribute string, while the escale variant below is parsed as an
	 * int.
	 */
	public String getScale() {return getStrProperty(PSMDTokens.SCALE);}
	/**
	 * Reads the attribute whose key is the text "null" and returns it as an int, so 0 covers both
	 * an absent attribute and an explicit 0.
	 */
	public int getIsNull() {return getIntProperty(PSMDTokens.NULL);}
	public int getOffset() {return getIntProperty(PSMDTokens.OFFSET);}
	public int getBoffset() {return getIntProperty(PSMDTokens.BOFFSET);}
	public int getBsize() {return getIntProperty(PSMDTokens.BSIZE);}
	public int getVisible() {return getIntProperty(PSMDTokens.VISIBLE);}
	public int getSessionTimeout() {return getIntProperty(PSMDTokens.SESSIONTIMEOUT);}
	public int getMaxVarReportSize() {return getIntProperty(PSMDTokens.MAXVARREPORTSIZE);}
	public String getPlatform() {return getStrProperty(PSMDTokens.PLATFORM);}
	public String getLevel() {return getStrProperty(PSMDTokens.LEVEL);}
	public String getBuild() {return getStrProperty(PSMDTokens.BUILD);}
	public int getRow() {return getIntProperty(PSMDTokens.ROW);}
    public int getField() {return getIntProperty(PSMDTokens.FIELD);}
	public String getEName() {return getStrProperty(PSMDTokens.ENAME);}
	public int getEType() {return getIntProperty(PSMDTokens.ETYPE);}
	public int getESize() {return getIntProperty(PSMDTokens.ESIZE);}
	public int getEScale() {return getIntProperty(PSMDTokens.ESCALE);}
}
