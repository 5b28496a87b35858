// Stand-in for the team server's repository API (outside product, not on any registry): only the members this program calls.
package com.ibm.team.repository.client;

import org.eclipse.core.runtime.IProgressMonitor;

/** The repositories that this workbench knows. */
public interface ITeamRepositoryService {

	interface IRepositoryServiceListener {
		void addedRepository(ITeamRepository repository);

		void removedRepository(ITeamRepository repository);
	}

	ITeamRepository[] getTeamRepositories();

	ITeamRepository getTeamRepository(String uri);

	ITeamRepository getTeamRepository(String uri, IProgressMonitor monitor);

	void addRepositoryServiceListener(IRepositoryServiceListener listener);
}
