// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): an object the system does not have.
package com.ibm.as400.access;

public class ObjectDoesNotExistException extends Exception {
	private static final long serialVersionUID = 1L;
	public ObjectDoesNotExistException(String message) { super(message); }
}
