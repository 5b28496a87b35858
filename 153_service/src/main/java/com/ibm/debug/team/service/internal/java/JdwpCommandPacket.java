package com.ibm.debug.team.service.internal.java;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A JDWP command packet. The command is the command set in the high byte and the command in the
 * low byte, e.g. 0x0106 for VirtualMachine.Dispose.
 */
public class JdwpCommandPacket extends JdwpPacket {

	/** Ids of the commands the service sends itself; kept far from the ids a debugger uses. */
	private static final AtomicInteger fgNextId = new AtomicInteger(0x40000000);

	private int fCommand;

	public JdwpCommandPacket(int command) {
		this(fgNextId.getAndIncrement(), (byte)0, command);
	}

	JdwpCommandPacket(int id, byte flags, int command) {
		super(id, flags);
		fCommand = command & 0xffff;
	}

	public int getCommand() {
		return fCommand;
	}

	public int getCommandSet() {
		return fCommand >>> 8;
	}

	protected int getHeaderTail() {
		return fCommand;
	}

	public String toString() {
		return "JDWP command id=" + getId() + " command=0x" + Integer.toHexString(fCommand) + " length=" + getLength(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
