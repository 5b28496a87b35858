// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a program called on
// a system; the call needs the system, which is not reachable here.
package com.ibm.as400.access;

import java.io.IOException;

public class ProgramCall {

	private final AS400 system;

	public ProgramCall(AS400 system) {
		this.system = system;
	}

	public AS400 getSystem() {
		return system;
	}

	/** The server job the program calls run in; it is known only once the command server is connected. */
	public Job getServerJob() throws AS400SecurityException, ErrorCompletingRequestException, IOException,
			InterruptedException, ObjectDoesNotExistException {
		if (!system.isConnected(AS400.COMMAND)) throw system.unreachable();
		return new Job(system);
	}

	/** The messages the last call returned; none, as no call reaches the system. */
	public AS400Message[] getMessageList() {
		return new AS400Message[0];
	}

	/** Runs the program of the path with the parameters on the system. */
	public boolean run(String program, ProgramParameter[] parameterList) throws AS400SecurityException,
			ErrorCompletingRequestException, IOException, InterruptedException, ObjectDoesNotExistException {
		if (!system.isConnected(AS400.COMMAND)) throw system.unreachable();
		return false;
	}
}
