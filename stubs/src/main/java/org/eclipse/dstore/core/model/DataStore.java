// Stand-in for the DataStore framework's DataStore (outside code, not on any registry): the client side of a
// connection to a host's data store server, named after the host.
package org.eclipse.dstore.core.model;

public class DataStore {

	private final String name;
	private boolean connected;

	public DataStore(String name) {
		this.name = name;
	}

	public String getName() { return name; }

	public boolean isConnected() { return connected; }

	public void setConnected(boolean connected) { this.connected = connected; }
}
