// Stand-in for the data tools' routine services BuildException (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices.makers;

/** A routine could not be built on the server. */
public class BuildException extends Exception {

	private static final long serialVersionUID = 1L;

	public BuildException(String message) {
		super(message);
	}
}
