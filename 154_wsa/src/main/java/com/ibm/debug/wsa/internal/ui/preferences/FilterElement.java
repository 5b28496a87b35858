/*
 * Holds one filter name and its checked state. Equality and the hash code use only the name, so
 * two elements with the same name but different states count as the same entry.
 */
package com.ibm.debug.wsa.internal.ui.preferences;

public class FilterElement {
	
	private String fName;
	private boolean fChecked;

	public FilterElement(String name, boolean checked){
		fName = name;
		fChecked = checked;
	}

	public String getName(){
		return fName;
	}

	public void setName(String name) {
		fName = name;
	}

	public boolean isChecked() {
		return fChecked;
	}

	public void setChecked(boolean checked) {
		fChecked = checked;
	}

	public boolean equals(Object o) {
		if (o instanceof FilterElement) {
			FilterElement e = (FilterElement) o;
			if (fName.equals(e.getName())) {
				return true;
			}
		}
		return false;
	}

	public int hashCode() {
		return fName.hashCode();
	}
}
