// Stand-in for the team server's repository API (outside product, not on any registry): only the members this program calls.
package com.ibm.team.repository.common.transport;

import com.ibm.team.repository.common.TeamRepositoryException;

/** Thrown when the repository does not offer a service that a client asks for. */
public class ServiceNotAvailableException extends TeamRepositoryException {
	private static final long serialVersionUID = 1L;

	public ServiceNotAvailableException(String message) {
		super(message);
	}
}
