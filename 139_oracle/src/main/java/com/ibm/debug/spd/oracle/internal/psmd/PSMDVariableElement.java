/*
 * Copies one variable's element data out of a PSMDVarValue into its own fields when constructed.
 * After that the two objects are independent: the setters here change only this object.
 */
package com.ibm.debug.spd.oracle.internal.psmd;

public class PSMDVariableElement {

	private String fVid;
	private String fName;
	private int fSize;
	private int fType;
	private String fValue;
	private String fScale;
	
	public PSMDVariableElement(PSMDVarValue varValue){
        fVid = varValue.getVid();
        fValue = varValue.getValue();
        fName = varValue.getEName();
        fType = varValue.getEType();
        fSize = varValue.getESize();
        // The int scale is stored as its decimal string, so 2 becomes "2". Since Integer.toString
        // never returns null, fScale is never null after construction, unlike fValue and fName,
        // which are stored as returned.
        fScale = Integer.toString(varValue.getEScale());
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
	
	public String getValue() {
		return fValue;
	}

	public void setValue(String value) {
		fValue = value;
	}

	public String getVid() {
		return fVid;
	}

	public void setVid(String vid) {
		fVid = vid;
	}

}
