/*
 * Holds one variable definition as plain fields that the constructor fills and the setters change
 * later. The constructor turns the integer updatable flag into a boolean and stores every other
 * argument as given. No method validates the fields or checks them against each other.
 */
package com.ibm.debug.spd.oracle.internal.psmd;

public class PSMDVarDefine {

	private int fLine;
	private String fName;
	/**
	 * Scale stays a string, as PSMDNode.getScale returns it.
	 */
	private String fScale;
	private String fScope;
	private int fSize;
	private int fType;
	private boolean fUpdatable;
	private String fVid; 
	
	public PSMDVarDefine(String vid, int updatable, String name, String scope, int line, int type, int size, String scale){
		fVid = vid;
		// Only exactly 1 maps to true; 0, 2 and -1 all give false.
		fUpdatable = (updatable == 1) ? true : false;
		fName = name;
		fScope = scope;
		fLine = line;
		fType = type;
		fSize = size;
		fScale = scale;
	}
	
	public int getLine() {
		return fLine;
	}

	public void setLine(int line) {
		fLine = line;
	}

	public String getName() {
		return fName;
	}

	public void setName(String name) {
		fName = name;
	}
	
	public String getScale() {
		return fScale;
	}

	public void setScale(String scale) {
		fScale = scale;
	}
	
	public String getScope() {
		return fScope;
	}

	public void setScope(String scope) {
		fScope = scope;
	}
	
	public int getSize() {
		return fSize;
	}

	public void setSize(int size) {
		fSize = size;
	}
	
	public int getType() {
		return fType;
	}

	public void setType(int type) {
		fType = type;
	}
	
	public boolean isUpdatable() {
		return fUpdatable;
	}

	public void setUpdatable(boolean updatable) {
		fUpdatable = updatable;
	}
	public String getVid() {
		return fVid;
	}

	public void setVid(String vid) {
		fVid = vid;
	}

}
