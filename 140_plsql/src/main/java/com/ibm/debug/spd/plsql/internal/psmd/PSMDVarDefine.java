package com.ibm.debug.spd.plsql.internal.psmd;

/**
 * Class to represent a PSMD variable definition.
 * It has all the attributes of a PSMD variable
 */
public class PSMDVarDefine {
	/**
	 * Holds one variable definition as reported. vid is the key that later value and visibility
	 * records refer back to.
	 */
	private String fVid;
	private boolean fUpdatable;
	private String fName;
	private String fScope;
	private int fLine;
	private int fType;
	private int fSize;
	/**
	 * Scale is kept as text, while line, type and size are ints.
	 */
	private String fScale;
	
	/**
	 * PSMDVarDefine constructor.
	 * Creates a new variable definition
	 */
	public PSMDVarDefine(String vid, int updatable, String name, String scope, int line, int type, int size, String scale) {
		// Values are stored as given, with no checks for null or range.
		fVid = vid;
		// Only 1 means updatable; 0, 2 or any other value gives false.
		fUpdatable = (updatable == 1) ? true : false;
		fName = name;
		fScope = scope;
		fLine = line;
		fType = type;
		fSize = size;
		fScale = scale;
	}
	
	/**
	 * Return the line
	 * @return the line
	 */
	public int getLine() {
		return fLine;
	}
	
	/**
	 * Set the line
	 * @param line is the line 
	 */
	public void setLine(int line) {
		fLine = line;
	}

	/**
	 * Return the name
	 * @return the name
	 */
	public String getName() {
		return fName;
	}

	/**
	 * Set the name 
	 * @param name is the name
	 */
	public void setName(String name) {
		fName = name;
	}

	/**
	 * Return the scale
	 * @return the scale
	 */
	public String getScale() {	
		return fScale;
	}
	
	/**
	 * Set the scale
	 * @param scale is the scale
	 */
	public void setScale(String scale) {
		fScale = scale;
	}
	
	/**
	 * Return the scope
	 * @return the scope
	 */
	public String getScope() {
		return fScope;
	}
	
	/**
	 * Set the scope
	 * @param scope is the scope 
	 */
	public void setScope(String scope) {
		fScope = scope;
	}
	
	/**
	 * Return the size
	 * @return the size
	 */
	public int getSize() {
		return fSize;
	}
	
	/**
	 * Set the size
	 * @param size is the size
	 */
	public void setSize(int size) {
		fSize = size;
	}
	
	/**
	 * Return the type
	 * @return the type
	 */
	public int getType() {
		return fType;
	}
	
	/**
	 * Set the type
	 * @param type is the type
	 */
	public void setType(int type) {
		fType = type;
	}
	
	/**
	 * Return if it is updatable
	 * @return the updatable
	 */
	public boolean isUpdatable() {
		return fUpdatable;
	}
	
	/**
	 * Set the updatable
	 * @param updatable is the updatable
	 */
	public void setUpdatable(boolean updatable) {
		fUpdatable = updatable;
	}
	
	/**
	 * Return the variable Id
	 * @return the vid
	 */
	public String getVid() {
		return fVid;
	}
	
	/**
	 * Set the variable Id
	 * @param vid is the variable Id
	 */
	public void setVid(String vid) {
		fVid = vid;
	}
	
}
