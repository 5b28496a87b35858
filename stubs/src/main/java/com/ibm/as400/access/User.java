// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a user profile of a system; its values
// cannot be read, since no system is reachable here.
package com.ibm.as400.access;

import java.io.IOException;

public class User {
	private final AS400 system;
	private final String name;
	public User(AS400 system, String name) { this.system = system; this.name = name; }
	public String getName() { return name; }
	public void loadUserInformation() throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException, IOException, ObjectDoesNotExistException {
		throw system.unreachable();
	}
	public String getHomeDirectory() {
		throw new ConnectionDroppedException(ConnectionDroppedException.CONNECTION_DROPPED);
	}
}
