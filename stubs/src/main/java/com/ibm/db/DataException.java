// Stand-in for the data access beans' DataException (outside product, not on any registry): only the members this program calls.
package com.ibm.db;

/** A statement of the data access beans failed. */
public class DataException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataException(String message) {
		super(message);
	}
}
