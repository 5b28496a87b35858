// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a CL command run on a system; it
// fails to run, since no system is reachable here.
package com.ibm.as400.access;

import java.beans.PropertyVetoException;
import java.io.IOException;

public class CommandCall {

	private AS400 system;
	private String command;

	public CommandCall(AS400 system) {
		this.system = system;
	}

	public CommandCall(AS400 system, String command) {
		this.system = system;
		this.command = command;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) throws PropertyVetoException {
		this.command = command;
	}

	public AS400 getSystem() {
		return system;
	}

	public boolean run() throws AS400SecurityException, ErrorCompletingRequestException, IOException, InterruptedException, PropertyVetoException {
		throw system.unreachable();
	}

	public boolean run(String command) throws AS400SecurityException, ErrorCompletingRequestException, IOException, InterruptedException, PropertyVetoException {
		this.command = command;
		return run();
	}

	/** No command has run, so no message came back. */
	public AS400Message[] getMessageList() {
		return new AS400Message[0];
	}
}
