// Stand-in for the team server's repository API (outside product, not on any registry): only the members this program calls.
package com.ibm.team.repository.common;

public class TeamRepositoryException extends Exception {
	private static final long serialVersionUID = 1L;

	public TeamRepositoryException(String message) {
		super(message);
	}

	public TeamRepositoryException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}

	public TeamRepositoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
