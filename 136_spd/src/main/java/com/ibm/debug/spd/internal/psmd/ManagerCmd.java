/*
 * Message subtype for Session and Port Manager commands that only forwards sizes or XML and binary
 * data to Message.
 */
package com.ibm.debug.spd.internal.psmd;

/**
 * Used for Session Manager(Port Manager) Commands.
 *
 */
public class ManagerCmd extends Message
{
	public ManagerCmd() {
	}

	public ManagerCmd(int xmlSize, int binSize) 
	{
		super(xmlSize, binSize);
	}

	public ManagerCmd(byte[] xmlData, byte[] binData)
	{
		super(xmlData, binData);
	}

}
