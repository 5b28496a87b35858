package com.ibm.debug.pdt.codecoverage.internal.ui;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * This custom RemoteException class that extends <code>Exception</code> will contain information that
 * describes the exception in a way that will help report the cause of the exception by
 * a wizard page.
 */
public class RemoteException extends Exception {

	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 8489394604960687549L;
	
	/**
	 * The type of exception was an invalid RSE profile.
	 */
	public static final int TYPE_INVALID_PROFILE = 1;
	
	/**
	 * The type of exception was an invalid RSE connection.
	 */
	public static final int TYPE_INVALID_CONNECTION = 2;
	
	/**
	 * The type of exception was due to an invalid remote path.
	 */
	public static final int TYPE_INVALID_REMOTE_PATH = 3;
	
	/**
	 * The type of exception was a valid remote path on host but not a folder.
	 */
	public static final int TYPE_REMOTE_PATH_NOT_A_FOLDER = 4;

	/**
	 * The type of exception was an other type of RSE SystemMessageException
	 */
	public static final int TYPE_SYSTEM_MESSAGE_EXCEPTION = 5;

	/**
	 * The type of exception was an other type than the above.
	 */
	public static final int TYPE_OTHER = 6;
	
	/**
	 * Meant to hold one of the TYPE_ constants. The two-argument constructor does not check the
	 * value, so any int passes through to getType.
	 */
	private int fType;
	
	public RemoteException(String msg, int type) {
		super(msg);
		fType = type;
	}
	
	/**
	 * Only the system message text is carried over, as the detail message, and the type is fixed
	 * to TYPE_SYSTEM_MESSAGE_EXCEPTION.
	 */
	public RemoteException(SystemMessageException e) {
		super(e.getSystemMessage().toString());
		fType = TYPE_SYSTEM_MESSAGE_EXCEPTION;
	}

	public int getType() {
		return fType;
	}

}
