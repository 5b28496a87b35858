package com.ibm.debug.spd.plsql.internal.psmd;

/**
 * Class to represent an element of a PSMD collection variable.
 */
public class PSMDVariableElement {
	/**
	 * One element of a collection, taken from a single VarValue.
	 */
	private String fVid;
	private String fName;
	private int fType;
	private int fSize;
	private String fScale;
	private boolean fValueIsNull;
	private String fValue;
	private int fUpdatable;
	private int fNumVarValueUpdates = 0;
	private int fLastVarValueChunkSize = 0;
	
	/**
	 * PSMDVariableElement constructor.
	 * Creates a new element from a variable value
	 */
	public PSMDVariableElement(PSMDVarValue varValue) {
		fVid = varValue.getVid();
		// The value is read once, here, so the caller sets the binary flag first: binary element
		// types are read as hex text.
		fValue = varValue.getValue();
		fName = varValue.getEName();
		fType = varValue.getEType();
		fSize = varValue.getESize();
		// Scale arrives as an int and is stored as text; for example, 2 becomes "2".
		fScale = Integer.toString(varValue.getEScale());
		fUpdatable = varValue.getEUpdatable();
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
	 * Return the value of the element.
	 * 
	 * @return the value
	 */	
	public String getValue() {
		return fValue;
	}
	
	/**
	 * Set the value
	 * @param value is the value
	 */	
	public void setValue(String value) {
		fValue = value;
	}
	

	/**
	 * Return the vid
	 * @return the vid
	 */
	public String getVid() {
		return fVid;
	}
	
	/**
	 * Set vid
	 * @param vid is the vid
	 */
	public void setVid(String vid) {
		fVid = vid;
	}
	
	/**
	 * Returns the raw number as sent, not a boolean.
	 */
	public int getUpdatable() {
		return fUpdatable;
	}

}
