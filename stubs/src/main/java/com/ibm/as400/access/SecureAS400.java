// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a
// system object whose connections are made over SSL.
package com.ibm.as400.access;

public class SecureAS400 extends AS400 {

	private static final long serialVersionUID = 1L;

	/** A new SSL system object for the same system and user as the given one. */
	public SecureAS400(AS400 system) {
		super(system);
	}

	public SecureAS400(String systemName) {
		super(systemName);
	}

	public SecureAS400(String systemName, String userId) {
		super(systemName, userId);
	}

	public SecureAS400(String systemName, String userId, String password) {
		super(systemName, userId, password);
	}
}
