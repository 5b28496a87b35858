// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): the socket options
// the connections of a system object are opened with.
package com.ibm.as400.access;

public class SocketProperties implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private boolean keepAlive;

	public boolean isKeepAlive() {
		return keepAlive;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	/** Copies the options of another set into this one. */
	void copyValues(SocketProperties other) {
		keepAlive = other.keepAlive;
	}
}
