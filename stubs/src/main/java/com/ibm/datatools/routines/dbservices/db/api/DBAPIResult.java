// Stand-in for the data tools' routine services DBAPIResult (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices.db.api;

/**
 * The outcome of one catalog lookup: a return code (0 when the query ran, negative on an
 * error), the value found (null when no row matched), its specific name and the error message.
 */
public class DBAPIResult {

	private int returnCode;
	private Object result;
	private String specificName;
	private String errorMessage;

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public String getSpecificName() {
		return specificName;
	}

	public void setSpecificName(String specificName) {
		this.specificName = specificName;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/** Lets go of the value found. */
	public void close() {
		result = null;
	}
}
