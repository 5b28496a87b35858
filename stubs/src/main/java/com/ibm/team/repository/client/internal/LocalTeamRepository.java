// Stand-in for the team server's repository API (outside product, not on any registry): only the members this program calls.
// The team server is the stand-in kept in the first workbench that logs in (com.ibm.team.repository.service.TeamServer): logging in asks for a
// user and password (LoginDialog; without a workbench, the system properties com.ibm.team.repository.user and
// com.ibm.team.repository.password), and a logged-in repository hands out the client libraries that plug-ins declare at
// com.ibm.team.repository.client.clientLibraries, over the server's services.
package com.ibm.team.repository.client.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;

import com.ibm.team.repository.client.IContributorManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.util.ClientLibraryFactory;
import com.ibm.team.repository.client.util.IClientLibraryContext;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.TeamServer;

public class LocalTeamRepository implements ITeamRepository, IClientLibraryContext {
	private static final String CLIENT_LIBRARIES = "com.ibm.team.repository.client.clientLibraries"; //$NON-NLS-1$

	private final String fUri;
	private final List<ILoginParticipant> fParticipants = new ArrayList<ILoginParticipant>();
	private final Map<String, Object> fLibraries = new HashMap<String, Object>();
	private volatile IContributor fContributor;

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
		IContributor contributor = fContributor;
		return contributor != null ? contributor.getUserId() : System.getProperty("user.name"); //$NON-NLS-1$
	}

	public boolean loggedIn() {
		return fContributor != null;
	}

	public void login(IProgressMonitor monitor) throws TeamRepositoryException {
		try {
			String[] credentials = LoginDialog.ask(fUri);
			if (credentials == null) {
				throw new TeamRepositoryException("The log-in to " + fUri + " was cancelled"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			fContributor = TeamServer.at(fUri).login(credentials[0], credentials[1]);
			ILoginParticipant[] participants;
			synchronized (this) {
				participants = fParticipants.toArray(new ILoginParticipant[0]);
			}
			for (ILoginParticipant participant : participants) {
				participant.handleLogin(this);
			}
		} finally {
			if (monitor != null) {
				monitor.done();
			}
		}
	}

	public synchronized Object getClientLibrary(Class<?> libraryInterface) {
		Object library = fLibraries.get(libraryInterface.getName());
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (library != null || registry == null) {
			return library;
		}
		for (IConfigurationElement element : registry.getConfigurationElementsFor(CLIENT_LIBRARIES)) {
			if (libraryInterface.getName().equals(element.getAttribute("interface"))) { //$NON-NLS-1$
				try {
					ClientLibraryFactory factory = (ClientLibraryFactory) element.createExecutableExtension("factory"); //$NON-NLS-1$
					library = factory.createClientLibrary(this);
				} catch (CoreException e) {
					Platform.getLog(LocalTeamRepository.class).log(e.getStatus());
				}
			}
		}
		if (library != null) {
			fLibraries.put(libraryInterface.getName(), library);
		}
		return library;
	}

	public IContributorManager contributorManager() {
		return new IContributorManager() {
			public IContributor fetchContributorByUserId(String userId, IProgressMonitor monitor) throws TeamRepositoryException {
				if (!loggedIn()) {
					throw new TeamRepositoryException("Not logged in to " + fUri); //$NON-NLS-1$
				}
				return TeamServer.at(fUri).getContributor(userId);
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

	/** The server's service for the interface, reached only while logged in. */
	public Object getServiceInterface(Class<?> serviceInterface) {
		return loggedIn() ? TeamServer.at(fUri).getService(serviceInterface) : null;
	}

	public <T> T callCancelableService(IServiceRunnable<T> runnable, IProgressMonitor monitor) throws TeamRepositoryException {
		return runnable.run(monitor != null ? monitor : new NullProgressMonitor());
	}
}
