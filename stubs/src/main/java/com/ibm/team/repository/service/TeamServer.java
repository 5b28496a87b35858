// Stand-in for the team server (a host this machine lacks), kept in the workbench's process: it logs users in (any
// non-empty user and password) and hosts the services that plug-ins declare at com.ibm.team.repository.client.services,
// each activated once with its declared configuration properties (checked by its validator first).
package com.ibm.team.repository.service;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.TeamRepositoryException;

public final class TeamServer {
	private static final String SERVICES = "com.ibm.team.repository.client.services"; //$NON-NLS-1$
	private static final TeamServer SERVER = new TeamServer();

	private final Map<String, Object> fServices = new HashMap<String, Object>();
	private final Map<String, IContributor> fContributors = new LinkedHashMap<String, IContributor>();
	private boolean fStarted;

	private TeamServer() {
	}

	public static TeamServer getDefault() {
		return SERVER;
	}

	/** Logs the user in; an empty user id or password is refused. */
	public synchronized IContributor login(final String userId, String password) throws TeamRepositoryException {
		if (userId == null || userId.trim().length() == 0 || password == null || password.length() == 0) {
			throw new TeamRepositoryException("The user id or password is not valid"); //$NON-NLS-1$
		}
		IContributor contributor = fContributors.get(userId.trim());
		if (contributor == null) {
			final String id = userId.trim();
			contributor = new IContributor() {
				public String getUserId() {
					return id;
				}

				public String getName() {
					return id;
				}
			};
			fContributors.put(id, contributor);
		}
		return contributor;
	}

	public synchronized IContributor getContributor(String userId) throws TeamRepositoryException {
		IContributor contributor = fContributors.get(userId);
		if (contributor == null) {
			throw new TeamRepositoryException("No user " + userId + " is known to the team server"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return contributor;
	}

	/** The hosted service that answers the interface, or null when none is declared. */
	public synchronized Object getService(Class<?> serviceInterface) {
		if (!fStarted) {
			fStarted = true;
			startServices();
		}
		return fServices.get(serviceInterface.getName());
	}

	private void startServices() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry == null) {
			return;
		}
		for (IConfigurationElement element : registry.getConfigurationElementsFor(SERVICES)) {
			try {
				Map<String, Object> properties = new HashMap<String, Object>();
				for (IConfigurationElement property : element.getChildren("configurationProperty")) { //$NON-NLS-1$
					String value = property.getAttribute("value"); //$NON-NLS-1$
					try {
						properties.put(property.getAttribute("name"), Integer.valueOf(value)); //$NON-NLS-1$
					} catch (NumberFormatException e) {
						properties.put(property.getAttribute("name"), value); //$NON-NLS-1$
					}
				}
				if (element.getAttribute("validator") != null) { //$NON-NLS-1$
					IConfigurationPropertyValidator validator = (IConfigurationPropertyValidator) element.createExecutableExtension("validator"); //$NON-NLS-1$
					Map<String, IStatus> errors = validator.validateProperties(properties, false);
					if (!errors.isEmpty()) {
						Platform.getLog(TeamServer.class).error(element.getAttribute("class") + ": " + errors.values().iterator().next().getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
						continue;
					}
				}
				AbstractService service = (AbstractService) element.createExecutableExtension("class"); //$NON-NLS-1$
				service.configure(properties, false);
				for (IConfigurationElement served : element.getChildren("serviceInterface")) { //$NON-NLS-1$
					fServices.put(served.getAttribute("name"), service); //$NON-NLS-1$
				}
			} catch (CoreException e) {
				Platform.getLog(TeamServer.class).log(e.getStatus());
			}
		}
	}
}
