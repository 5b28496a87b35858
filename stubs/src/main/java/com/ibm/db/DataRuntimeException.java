// Stand-in for the data access beans' DataRuntimeException (outside product, not on any registry): only the members this program calls.
package com.ibm.db;

/** A data access bean could not be set up. */
public class DataRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DataRuntimeException(String message) {
		super(message);
	}
}
