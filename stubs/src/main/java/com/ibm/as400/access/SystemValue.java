// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a system value; it cannot be read,
// since no system is reachable here.
package com.ibm.as400.access;

import java.io.IOException;

public class SystemValue {
	private final AS400 system;
	private final String name;
	public SystemValue(AS400 system, String name) { this.system = system; this.name = name; }
	public String getName() { return name; }
	public Object getValue() throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException, IOException, ObjectDoesNotExistException {
		throw system.unreachable();
	}
}
