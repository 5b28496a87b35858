package com.ibm.debug.team.service.internal.java;

/**
 * A JDWP reply packet: it has the id of the command it answers and an error code (0: none).
 */
public class JdwpReplyPacket extends JdwpPacket {

	private int fErrorCode;

	JdwpReplyPacket(int id, byte flags, int errorCode) {
		super(id, flags);
		fErrorCode = errorCode & 0xffff;
	}

	public int getErrorCode() {
		return fErrorCode;
	}

	protected int getHeaderTail() {
		return fErrorCode;
	}

	public String toString() {
		return "JDWP reply id=" + getId() + " error=" + fErrorCode + " length=" + getLength(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
