// Stand-in for the team server's repository API (outside product, not on any registry): only the members this program calls.
// Repositories are kept by URI; the team server's repository (system property com.ibm.team.repository.uri, default
// DEFAULT_URI) is known from the start (and logs in at once when the system property com.ibm.team.repository.login is
// true, as the team client's "log in at start-up" does), and every repository logs in to the team server stand-in.
package com.ibm.team.repository.client.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ICoreRunnable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.ITeamRepositoryService;
import com.ibm.team.repository.common.TeamRepositoryException;

public class LocalTeamRepositoryService implements ITeamRepositoryService {
	private final Map<String, ITeamRepository> fRepositories = new LinkedHashMap<String, ITeamRepository>();
	private final List<IRepositoryServiceListener> fListeners = new ArrayList<IRepositoryServiceListener>();

	public static final String DEFAULT_URI = "https://localhost:9443/team/"; //$NON-NLS-1$

	public LocalTeamRepositoryService() {
		String uri = System.getProperty("com.ibm.team.repository.uri", DEFAULT_URI); //$NON-NLS-1$
		final LocalTeamRepository repository = new LocalTeamRepository(uri);
		fRepositories.put(uri, repository);
		if (Boolean.getBoolean("com.ibm.team.repository.login")) { //$NON-NLS-1$
			Job.create("Log in to " + uri, new ICoreRunnable() { //$NON-NLS-1$
				public void run(IProgressMonitor monitor) throws CoreException {
					try {
						repository.login(monitor);
					} catch (TeamRepositoryException e) {
						throw new CoreException(new Status(IStatus.ERROR, "com.ibm.team.repository.client", e.getMessage(), e)); //$NON-NLS-1$
					}
				}
			}).schedule();
		}
	}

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
