// Stand-in for the team server's repository API (outside product, not on any registry): only the members this program calls.
package com.ibm.team.repository.client;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.repository.common.TeamRepositoryException;

/** A connection to one team server, named by its URI. */
public interface ITeamRepository {

	/** Told when a repository has logged in. */
	interface ILoginParticipant {
		void handleLogin(ITeamRepository repository);
	}

	String getRepositoryURI();

	String getName();

	String getUserId();

	boolean loggedIn();

	void login(IProgressMonitor monitor) throws TeamRepositoryException;

	Object getClientLibrary(Class<?> libraryInterface);

	IContributorManager contributorManager();

	void addLoginParticipant(ILoginParticipant participant);

	void removeLoginParticipant(ILoginParticipant participant);
}
