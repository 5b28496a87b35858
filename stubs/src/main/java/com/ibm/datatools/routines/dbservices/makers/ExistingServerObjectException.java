// Stand-in for the data tools' routine services ExistingServerObjectException (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices.makers;

/** The object to build already stands on the server and may not be dropped. */
public class ExistingServerObjectException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExistingServerObjectException(String message) {
		super(message);
	}
}
