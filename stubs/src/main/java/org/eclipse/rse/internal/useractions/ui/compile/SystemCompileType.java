// Stand-in for the Remote System Explorer's SystemCompileType (outside code, not on any registry): the compile commands of one source type in a compile profile, and the one used last.
package org.eclipse.rse.internal.useractions.ui.compile;

import java.util.ArrayList;
import java.util.List;

public class SystemCompileType {

	private final SystemCompileProfile parentProfile;
	private final String type;
	private final List<SystemCompileCommand> commands = new ArrayList<SystemCompileCommand>();
	private SystemCompileCommand lastUsed;

	public SystemCompileType(SystemCompileProfile parentProfile, String type) {
		this.parentProfile = parentProfile;
		this.type = type;
	}

	public SystemCompileProfile getParentProfile() { return parentProfile; }

	public String getType() { return type; }

	public void addCompileCommand(SystemCompileCommand command) {
		command.setParentType(this);
		commands.add(command);
	}

	public void removeCompileCommand(SystemCompileCommand command) {
		commands.remove(command);
		if (lastUsed == command) lastUsed = null;
	}

	public SystemCompileCommand[] getCompileCommandsArray() {
		return commands.toArray(new SystemCompileCommand[commands.size()]);
	}

	public int getNumOfCommands() { return commands.size(); }

	public SystemCompileCommand getCompileCommand(int index) { return commands.get(index); }

	/** @return the command of the label (compared without regard to case), or null */
	public SystemCompileCommand getCompileLabel(String label) {
		for (SystemCompileCommand c : commands) if (c.getLabel().equalsIgnoreCase(label)) return c;
		return null;
	}

	public SystemCompileCommand getLastUsedCompileCommand() { return lastUsed; }

	public void setLastUsedCompileCommand(SystemCompileCommand command) { lastUsed = command; }
}
