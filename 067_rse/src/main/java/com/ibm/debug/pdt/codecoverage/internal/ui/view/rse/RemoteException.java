package com.ibm.debug.pdt.codecoverage.internal.ui.view.rse;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultException;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * An exception that indicates something went wrong while performing Remote operation(s).
 */
public class RemoteException extends ResultException {

	private static final long serialVersionUID = 20210817L;

	/** Unable to create connection; the connection profile is invalid. */
	public static final int TYPE_INVALID_PROFILE = 1;

	/** Unable to create connection; not able to connect to a remote system. */
	public static final int TYPE_INVALID_CONNECTION = 2;

	/** Specified path does not exist on remote system. */
	public static final int TYPE_INVALID_REMOTE_PATH = 3;

	/** The specified path exists on the remote system, but is not a folder. */
	public static final int TYPE_REMOTE_PATH_NOT_A_FOLDER = 4;

	/**
	 * One or more possible problems with connecting to the remote system could exist. RSE
	 * will report on those possible problems.
	 */
	public static final int TYPE_SYSTEM_MESSAGE_EXCEPTION = 5;
	
	/** Unspecified problem occurred. */
	public static final int TYPE_OTHER = 6;
	
	private int fType;
	
	/**
	 * Initializes a new <code>RemoteException</code>.
	 *
	 * @param exception the details about what went wrong
	 */
	public RemoteException (SystemMessageException exception) {
		// The RSE system message text becomes this exception's message, and the type is always
		// TYPE_SYSTEM_MESSAGE_EXCEPTION.
		super(exception.getSystemMessage().toString());
		fType = TYPE_SYSTEM_MESSAGE_EXCEPTION;
	}
	
	/**
	 * Intializes a new <code>RemoteException</code> with the specified message and type.
	 *
	 * @param message the details about what went wrong
	 * @param type the type of remote exception
	 */
	public RemoteException (String message, int type) {
		super (message);
		// The type is stored as given; nothing checks that it is one of the TYPE constants.
		fType = type;
	}
	
	/**
	 * Returns the type of remote exception.
	 *
	 * @return the type of remote exception. One of {@link #TYPE_INVALID_PROFILE}, 
	 * {@link #TYPE_INVALID_CONNECTION}, {@link #TYPE_INVALID_REMOTE_PATH}, {@link #TYPE_REMOTE_PATH_NOT_A_FOLDER},
	 * {@link #TYPE_SYSTEM_MESSAGE_EXCEPTION} or {@link #TYPE_OTHER}.
	 */
	public int getType() {
		return fType;
	}
	
	/* (non-Javadoc)
	 * @see Throwable#Throwable(String)
	 */
	public RemoteException (String message) {
		// fType keeps its default 0, which matches none of the TYPE constants, so getType returns
		// 0 for exceptions built here.
		super (message);
	}

	/* (non-Javadoc)
	 * @see Throwable#Throwable(Throwable)
	 */
	public RemoteException (Throwable cause) {
		// As with the message-only constructor, the type stays 0 here.
		super (cause);
	}
	
}
