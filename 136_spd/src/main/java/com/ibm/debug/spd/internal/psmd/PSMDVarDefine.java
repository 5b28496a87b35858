/*
 * Holds one variable's definition as reported for a vid. The int updatable flag is turned into a
 * boolean, and the eight-argument constructor leaves nameext null.
 */
package com.ibm.debug.spd.internal.psmd;

public class PSMDVarDefine {
	/**
	 * PSMDStackFrame.addVarDefine keys variables by this vid. A second definition with the same
	 * vid replaces the first and moves it to the end of the order.
	 */
	private String fVid;
	private boolean fUpdatable;
	private String fName;
	private String fScope;

	private int fLine;
	private int fType;
	private int fSize;
	private String fScale;
	private String fNameext;

	
	public PSMDVarDefine(String vid, int updatable, String name, String scope, int line, int type, int size, String scale, String nameext) {
		fVid = vid;
		// Only exactly 1 gives true; 0, 2 and -1 all give false.
		fUpdatable = updatable == 1;
		fName = name;
		fScope = scope;
		fLine = line;
		fType = type;
		fSize = size;
		fScale = scale;
		fNameext = nameext;
	}

	public PSMDVarDefine(String vid, int updatable, String name, String scope, int line, int type, int size, String scale) {
		// Delegates so that both constructors share a single assignment path.
		this(vid, updatable, name, scope, line, type, size, scale, null);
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

	/**
	 * Get the fNameext.
	 * @return the fNameext. 
	 */
	public String getfNameext() {
		return fNameext;
	}

	/**
	 * Set the fNameext.
	 * @param fNameext
	 */
	public void setfNameext(String fNameext) {
		this.fNameext = fNameext;
	}
}
