// Stand-in for the team server (a host this machine lacks), kept in the process of the first workbench that logs in
// to it: it logs users in (any non-empty user and password) and hosts the services that plug-ins declare at
// com.ibm.team.repository.client.services, each activated once with its declared configuration properties (checked by
// its validator first). It listens on the loopback port of the repository URI, so that a second workbench that logs
// in to the same URI reaches the same users and services through it (ServerCall carries the calls).
package com.ibm.team.repository.service;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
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
	/** The target name of the server's own calls (log-in, users). */
	static final String SERVER = "server"; //$NON-NLS-1$
	private static final Map<Integer, TeamServer> SERVERS = new HashMap<Integer, TeamServer>();

	private final int fPort;
	/** Null while this process hosts the server (or it has no port), else the loopback port of the host. */
	private Integer fRemotePort;
	private final Map<String, Object> fServices = new HashMap<String, Object>();
	private final Map<String, IContributor> fContributors = new LinkedHashMap<String, IContributor>();
	private boolean fStarted;

	private TeamServer(int port) {
		fPort = port;
	}

	/**
	 * The team server of the repository URI: hosted here when its port is free on loopback (or the URI names
	 * none), else reached on that port.
	 */
	public static synchronized TeamServer at(String repositoryUri) {
		int port = -1;
		try {
			port = new URI(repositoryUri).getPort();
		} catch (URISyntaxException e) {
		}
		TeamServer server = SERVERS.get(port);
		if (server == null) {
			server = new TeamServer(port);
			if (port > 0) {
				server.listen();
			}
			SERVERS.put(port, server);
		}
		return server;
	}

	private void listen() {
		final ServerSocket socket;
		try {
			socket = new ServerSocket(fPort, 50, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			fRemotePort = Integer.valueOf(fPort);
			return;
		}
		Thread thread = new Thread("Team server " + fPort) { //$NON-NLS-1$
			public void run() {
				while (true) {
					try {
						final Socket client = socket.accept();
						Thread call = new Thread("Team server call") { //$NON-NLS-1$
							public void run() {
								ServerCall.answer(client, TeamServer.this);
							}
						};
						call.setDaemon(true);
						call.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	/** Logs the user in; an empty user id or password is refused. */
	public IContributor login(String userId, String password) throws TeamRepositoryException {
		if (fRemotePort != null) {
			return contributor((String) ServerCall.call(fRemotePort.intValue(), SERVER, "login", new Object[] { userId, password })); //$NON-NLS-1$
		}
		if (userId == null || userId.trim().length() == 0 || password == null || password.length() == 0) {
			throw new TeamRepositoryException("The user id or password is not valid"); //$NON-NLS-1$
		}
		synchronized (fContributors) {
			IContributor contributor = fContributors.get(userId.trim());
			if (contributor == null) {
				contributor = contributor(userId.trim());
				fContributors.put(contributor.getUserId(), contributor);
			}
			return contributor;
		}
	}

	public IContributor getContributor(String userId) throws TeamRepositoryException {
		if (fRemotePort != null) {
			return contributor((String) ServerCall.call(fRemotePort.intValue(), SERVER, "getContributor", new Object[] { userId })); //$NON-NLS-1$
		}
		synchronized (fContributors) {
			IContributor contributor = fContributors.get(userId);
			if (contributor == null) {
				throw new TeamRepositoryException("No user " + userId + " is known to the team server"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return contributor;
		}
	}

	private static IContributor contributor(final String id) {
		return new IContributor() {
			public String getUserId() {
				return id;
			}

			public String getName() {
				return id;
			}
		};
	}

	/** Answers a call of another workbench: the server's own calls, or a hosted service's. */
	Object invoke(String target, String method, Object[] args) throws Throwable {
		if (SERVER.equals(target)) {
			IContributor contributor = "login".equals(method) ? login((String) args[0], (String) args[1]) : getContributor((String) args[0]); //$NON-NLS-1$
			return contributor.getUserId();
		}
		Class<?> type = Class.forName(target, false, TeamServer.class.getClassLoader());
		Object service = getService(type);
		if (service == null) {
			throw new TeamRepositoryException("The team server has no service " + target); //$NON-NLS-1$
		}
		for (Method candidate : type.getMethods()) {
			if (candidate.getName().equals(method) && candidate.getParameterTypes().length == args.length) {
				try {
					return candidate.invoke(service, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		}
		throw new NoSuchMethodException(target + "." + method); //$NON-NLS-1$
	}

	/** The hosted service that answers the interface, or null when none is declared. */
	public Object getService(final Class<?> serviceInterface) {
		if (fRemotePort != null) {
			return Proxy.newProxyInstance(serviceInterface.getClassLoader(), new Class<?>[] { serviceInterface }, (proxy, method, args) -> {
				if (method.getDeclaringClass() == Object.class) {
					return method.invoke(this, args);
				}
				return ServerCall.call(fRemotePort.intValue(), serviceInterface.getName(), method.getName(), args == null ? new Object[0] : args);
			});
		}
		synchronized (fServices) {
			if (!fStarted) {
				fStarted = true;
				startServices();
			}
			return fServices.get(serviceInterface.getName());
		}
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
