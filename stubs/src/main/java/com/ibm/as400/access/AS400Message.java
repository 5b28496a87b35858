// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a message the system sent.
package com.ibm.as400.access;

public class AS400Message {
	private final String id;
	private final String text;
	public AS400Message(String id, String text) { this.id = id; this.text = text; }
	public String getID() { return id; }
	public String getText() { return text; }
	public String getHelp() { return null; }
	public int getSeverity() { return 40; }
}
