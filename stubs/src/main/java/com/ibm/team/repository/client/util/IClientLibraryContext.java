// Stand-in for the team server's repository API (outside product, not on any registry): only the members this program calls.
package com.ibm.team.repository.client.util;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.repository.common.TeamRepositoryException;

/** What a client library sees of its repository: the server's services. */
public interface IClientLibraryContext {

	interface IServiceRunnable<T> {
		T run(IProgressMonitor monitor) throws TeamRepositoryException;
	}

	/** The server's service for the interface, or null when the server does not offer it. */
	Object getServiceInterface(Class<?> serviceInterface);

	<T> T callCancelableService(IServiceRunnable<T> runnable, IProgressMonitor monitor) throws TeamRepositoryException;
}
