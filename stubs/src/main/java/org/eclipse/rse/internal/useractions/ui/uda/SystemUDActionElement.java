// Stand-in for the Remote System Explorer's SystemUDActionElement (outside code, not on any registry): a user-defined
// action: a name, the command it runs (with substitution variables) and the domain of objects it applies to.
package org.eclipse.rse.internal.useractions.ui.uda;

public class SystemUDActionElement {

	private final String name;
	private String command;
	private final int domain;

	public SystemUDActionElement(String name, String command, int domain) {
		this.name = name;
		this.command = command;
		this.domain = domain;
	}

	public String getName() { return name; }

	public String getCommand() { return command; }

	public void setCommand(String command) { this.command = command; }

	public int getDomain() { return domain; }
}
