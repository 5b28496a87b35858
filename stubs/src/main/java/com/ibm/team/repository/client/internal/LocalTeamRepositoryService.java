// Stand-in for the team server's repository API (outside product, not on any registry): only the members this program calls.
// No team server exists on this machine: repositories are kept by URI, and logging in to one fails.
package com.ibm.team.repository.client.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.ITeamRepositoryService;

public class LocalTeamRepositoryService implements ITeamRepositoryService {
	private final Map<String, ITeamRepository> fRepositories = new LinkedHashMap<String, ITeamRepository>();
	private final List<IRepositoryServiceListener> fListeners = new ArrayList<IRepositoryServiceListener>();

	public synchronized ITeamRepository[] getTeamRepositories() {
		return fRepositories.values().toArray(new ITeamRepository[0]);
	}

	public ITeamRepository getTeamRepository(String uri) {
		if (uri == null) {
			return null;
		}
		ITeamRepository repository;
		IRepositoryServiceListener[] listeners;
		synchronized (this) {
			repository = fRepositories.get(uri);
			if (repository != null) {
				return repository;
			}
			repository = new LocalTeamRepository(uri);
			fRepositories.put(uri, repository);
			listeners = fListeners.toArray(new IRepositoryServiceListener[0]);
		}
		for (IRepositoryServiceListener listener : listeners) {
			listener.addedRepository(repository);
		}
		return repository;
	}

	public ITeamRepository getTeamRepository(String uri, IProgressMonitor monitor) {
		return getTeamRepository(uri);
	}

	public synchronized void addRepositoryServiceListener(IRepositoryServiceListener listener) {
		if (!fListeners.contains(listener)) {
			fListeners.add(listener);
		}
	}
}
