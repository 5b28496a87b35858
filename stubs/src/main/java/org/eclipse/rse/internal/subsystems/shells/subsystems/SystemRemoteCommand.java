// Stand-in for the Remote System Explorer's SystemRemoteCommand (outside code, not on any registry): a command that
// was run on a remote system, sent as the source of the resource change event that tells of it, with its
// additional information (for a compile, the qualified name of its events file).
package org.eclipse.rse.internal.subsystems.shells.subsystems;

public class SystemRemoteCommand {

	private final String command;
	private final String info;

	public SystemRemoteCommand(String command, String info) {
		this.command = command;
		this.info = info;
	}

	public String getCommand() {
		return command;
	}

	public String getInfo() {
		return info;
	}
}
