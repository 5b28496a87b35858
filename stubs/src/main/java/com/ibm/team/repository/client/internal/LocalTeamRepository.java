// Stand-in for the team server's repository API (outside product, not on any registry): only the members this program calls.
// No team server exists on this machine: logging in fails, so no services or users can be reached.
package com.ibm.team.repository.client.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.repository.client.IContributorManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.TeamRepositoryException;

public class LocalTeamRepository implements ITeamRepository {
	private final String fUri;
	private final List<ILoginParticipant> fParticipants = new ArrayList<ILoginParticipant>();

	public LocalTeamRepository(String uri) {
		fUri = uri;
	}

	public String getRepositoryURI() {
		return fUri;
	}

	public String getName() {
		return fUri;
	}

	public String getUserId() {
		return System.getProperty("user.name"); //$NON-NLS-1$
	}

	public boolean loggedIn() {
		return false;
	}

	public void login(IProgressMonitor monitor) throws TeamRepositoryException {
		try {
			throw new TeamRepositoryException("No team server can be reached at " + fUri); //$NON-NLS-1$
		} finally {
			if (monitor != null) {
				monitor.done();
			}
		}
	}

	public Object getClientLibrary(Class<?> libraryInterface) {
		return null;
	}

	public IContributorManager contributorManager() {
		return new IContributorManager() {
			public IContributor fetchContributorByUserId(String userId, IProgressMonitor monitor) throws TeamRepositoryException {
				throw new TeamRepositoryException("Not logged in to " + fUri); //$NON-NLS-1$
			}
		};
	}

	public synchronized void addLoginParticipant(ILoginParticipant participant) {
		if (!fParticipants.contains(participant)) {
			fParticipants.add(participant);
		}
	}

	public synchronized void removeLoginParticipant(ILoginParticipant participant) {
		fParticipants.remove(participant);
	}
}
