// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): the log of a job;
// reading it needs the system, which is not reachable here.
package com.ibm.as400.access;

import java.io.IOException;
import java.util.Enumeration;

public class JobLog {

	private final AS400 system;
	private final String name;
	private final String user;
	private final String number;

	public JobLog(AS400 system, String name, String user, String number) {
		this.system = system;
		this.name = name;
		this.user = user;
		this.number = number;
	}

	/** The messages of the log, as QueuedMessage objects. */
	public Enumeration getMessages() throws AS400SecurityException, ErrorCompletingRequestException,
			InterruptedException, IOException, ObjectDoesNotExistException {
		throw system.unreachable();
	}
}
