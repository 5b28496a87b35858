// Stand-in for the data tools' routine model ParameterValue (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.core.model;

/**
 * The value a user gave a routine parameter for running it; null stands for SQL NULL.
 */
public class ParameterValue {

	private String inString;

	public ParameterValue(String inString) {
		this.inString = inString;
	}

	public String getInString() {
		return inString;
	}

	public void setInString(String inString) {
		this.inString = inString;
	}
}
