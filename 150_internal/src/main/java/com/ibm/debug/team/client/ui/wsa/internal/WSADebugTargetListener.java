/*
 * Hooks into the creation of server debug targets so that a launch can join an existing team debug
 * session instead of attaching directly. Before a target is created, it searches the logged-in
 * repositories for a session that matches the target's host and port. It then requests to debug,
 * connects the Java connections, and returns init info pointed at the session's service debug host
 * and port, while recording team attributes on the launch. The later callbacks read the repository
 * URI and session id back from the launch and register this client's address with the session's
 * daemon and XSLT connections.
 */
package com.ibm.debug.team.client.ui.wsa.internal;

import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.TeamDebugDependencyValidator;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.client.ui.internal.dnd.TeamDebugHyperLinkHandler;
import com.ibm.debug.team.client.ui.internal.jdt.JavaTeamDebugDelegate;
import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.debug.team.model.EUser;
import com.ibm.debug.team.model.ModelFactory;
import com.ibm.debug.wsa.IWSAConnectionInfo;
import com.ibm.debug.wsa.IWSADebugTarget;
import com.ibm.debug.wsa.IWSADebugTargetInitInfo;
import com.ibm.debug.wsa.IWSADebugTargetListener;
import com.ibm.debug.wsa.WSAConnectionInfo;
import com.ibm.debug.wsa.WSADebugTargetInitInfo;
import com.ibm.debug.wsa.extensions.java.IJavaElementDebugTarget;
import com.ibm.debug.xsl.internal.core.XSLDebugTarget;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Iterator;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.emf.common.util.EList;

/**
 * setTeamAttributes comes from the Java team delegate. The other two callbacks depend on the
 * launch carrying the repository URI and session id attributes.
 */
public class WSADebugTargetListener extends JavaTeamDebugDelegate implements IWSADebugTargetListener {

	/**
	 * Returns either the given info unchanged, which means a normal direct attach, or a copy
	 * redirected to a team session. Each repository is checked only through its first matching
	 * session, and the method returns as soon as one session supplies both a service host and a
	 * service port.
	 */
	public IWSADebugTargetInitInfo aboutToCreateWSADebugTarget(
			IWSADebugTargetInitInfo info) {
		ILaunch launch = info.getLaunch();
		ILaunchConfiguration launchConfig = launch.getLaunchConfiguration();

		// Without a launch configuration or an installed team client there is nothing to look up,
		// so the default attach goes ahead.
		if (launchConfig == null || !TeamDebugDependencyValidator.isRTCInstalled()) {
			return info;
		}

		try {
			ITeamRepository[] repositories = TeamPlatform.getTeamRepositoryService().getTeamRepositories();
			for (int j = 0; j < repositories.length; j++) {
				if (repositories[j].loggedIn()) {
					String repositoryUri = repositories[j].getRepositoryURI();
					EDebugSession[] sessions = null;

					// A repository with no URI cannot be queried for sessions, so it is skipped.
					if (repositoryUri == null || repositoryUri.length() <= 0)
						continue;

					// Sessions are matched by repository, normalized host name and the port of the
					// target about to be created.
					sessions = TeamDebugUIUtil.getExistingDebugSession(repositoryUri, TeamDebugUIUtil.getHostName(info.getHost()), Integer.valueOf(info.getPort()));

					// No debug sessions for this repository
					if (sessions == null || sessions.length <= 0)
						continue;

					// get client handle
					ITeamDebugClientLibrary lib =  TeamDebugUIUtil.getTeamDebugClientLibrary(repositoryUri);
					if (lib == null) continue;

					String userId = TeamDebugUIUtil.getUserId(repositoryUri);
					// The repository URI and the session id are encoded together into the URI sent
					// with the debug request.
					String serializedURI = TeamDebugHyperLinkHandler.encodeURI(repositoryUri, sessions[0].getId()).toString();
					//attempt to activate session locally
					if (lib.canConnectWithClient(sessions[0].getId(), userId)) {
						EDebugSession session = sessions[0];
						if (session != null) {
							// A debug request is sent only when the session has a user under this
							// fixed key. A null reply keeps the original info, while a repository
							// error is logged and the connection step still runs.
							EUser user = session.getUsers().get("com.ibm.debug.team.park"); //$NON-NLS-1$
							if ( user != null) {
								try {
									EDebugSession debugSession = lib.requestToDebug(userId, serializedURI);
									if (debugSession == null) {
										return info;
									}
								} catch (TeamRepositoryException e) {
									TeamDebugUIUtil.logError(e);
								}
							}
							// get connections
							EList<EDebugConnection> connections = sessions[0].getConnections();
							// Only connections of the JDT debug type are connected. Any repository
							// error during this step stops the redirect and returns the original
							// info.
							for (int i = 0; i < connections.size(); i++) {
								try {
									EDebugConnection connection = connections.get(i);
									if (connection.getConnectionType().equals("org.eclipse.jdt.debug")) { //$NON-NLS-1$
										lib.connectWithClient(userId, sessions[0].getId(), connection.getConnectionId(), new EDebugAttribute[0]);
									}
								} catch (TeamRepositoryException e) {
									return info;
								}
							}

							// start up a new JavaDebugTarget
							WSADebugTargetInitInfo newInfo = new WSADebugTargetInitInfo(info);
							// Both values come from the session's JDT debug connection. If either
							// one is missing, this repository is passed over and the loop moves on
							// to the next.
							String serviceDebugHost = getAttribute(sessions[0], "org.eclipse.jdt.debug", "serviceDebugHost"); //$NON-NLS-1$ //$NON-NLS-2$
							String serviceDebugPort = getAttribute(sessions[0], "org.eclipse.jdt.debug", "serviceDebugPort"); //$NON-NLS-1$ //$NON-NLS-2$

							if (serviceDebugHost != null && serviceDebugPort != null) {
								newInfo.setHost(serviceDebugHost);
								newInfo.setPort(serviceDebugPort);

								// The label falls back to the original target label and then gets
								// a localized prefix, so a label server1 becomes that prefix
								// followed by server1.
								String name = sessions[0].getAttributes().get("debugTarget.name"); //$NON-NLS-1$
								if (name == null) {
									name = info.getLabel();
								}
								name = Messages.PreLaunchDelegate_0 + name;
								newInfo.setLabel(name);

								// Integer.valueOf needs a numeric port string and would throw
								// NumberFormatException, which is not caught in this method.
								setTeamAttributes(launch, launchConfig.getName(), sessions[0].getId(), repositoryUri, serviceDebugHost, Integer.valueOf(serviceDebugPort));
								return newInfo;
							}
						}
					}
				}
			}
		} catch (URISyntaxException ex) {
			TeamWSAUtils.logError(ex);
		}

		return info;
	}

	/**
	 * Walks the session's connections and reads the key from the first connection whose type
	 * equals the given type.
	 */
	private String getAttribute(EDebugSession session, String connectonType, String key) {
		Iterator<EDebugConnection> iter = session.getConnections().iterator();

		EDebugConnection conn = null;
		while (iter.hasNext()) {
			conn = iter.next();
			if (conn.getConnectionType().equals(connectonType))
				break;
		}

		return conn.getAttributes().get(key);
	}

	/**
	 * Points the debug attach agent at the session's daemon. For each daemon-type connection it
	 * sends this client's IP and port to the repository, and it returns the daemon host and port
	 * from the first connection the repository accepts. A launch without team attributes, a
	 * missing client library or a repository error leaves the info unchanged.
	 */
	public IWSAConnectionInfo aboutToSetupDebugAttachAgent(
			IDebugTarget debugTarget, IWSAConnectionInfo info) {
		try {
			ILaunch launch = debugTarget.getLaunch();
			String uri = launch.getAttribute("com.ibm.debug.team.client.ui.repositoryURI"); //$NON-NLS-1$
			String debugSessionId = launch.getAttribute("com.ibm.debug.team.client.ui.debugSessionId"); //$NON-NLS-1$

			if (uri == null || debugSessionId == null) {
				return info;
			}
			ITeamDebugClientLibrary lib = TeamDebugUIUtil.getTeamDebugClientLibrary(uri);
			if (lib == null) {
				return info;
			}
			EDebugSession session = lib.getDebugSessionById(debugSessionId);
			EList<EDebugConnection> connections = session.getConnections();
			Iterator<EDebugConnection> iter = connections.iterator();
			while (iter.hasNext()) {
				EDebugConnection connection = iter.next();
				if (connection.getConnectionType().equals("com.ibm.debug.daemon")) { //$NON-NLS-1$
					String host = connection.getAttributes().get("com.ibm.debug.daemon.host"); //$NON-NLS-1$
					String port = connection.getAttributes().get("com.ibm.debug.daemon.port"); //$NON-NLS-1$

					String userId = TeamDebugUIUtil.getUserId(uri);
					EDebugAttribute hostAttr = ModelFactory.eINSTANCE.createEDebugAttribute();
					hostAttr.setKey("com.ibm.debug.daemon.clientHost"); //$NON-NLS-1$
					// The client host is sent as an IP address worked out from the host in the
					// incoming info.
					String ip = TeamDebugUIUtil.getIPAddress(info.getHost());
					hostAttr.setValue(ip);

					EDebugAttribute portAttr = ModelFactory.eINSTANCE.createEDebugAttribute();
					portAttr.setKey("com.ibm.debug.daemon.clientPort"); //$NON-NLS-1$
					portAttr.setValue(info.getPort());

					EDebugConnection connected = lib.connectWithClient(userId, debugSessionId, connection.getConnectionId(), new EDebugAttribute[] {hostAttr, portAttr});
					if (connected != null) {
						return new WSAConnectionInfo(host, port);
					}
				}
			}
		} catch (TeamRepositoryException e) {
			TeamDebugUIUtil.logError(e);
		}
		return info;
	}

	/**
	 * When a new target has an XSLT child target, this registers the local host IP and that
	 * child's port with each XSLT-type connection of the launch's team session.
	 */
	public void wsaDebugTargetCreated(IWSADebugTarget debugTarget, IJavaElementDebugTarget[] javaTargets) {
		IDebugTarget target = null;
		XSLDebugTarget xslTarget = null;
		if (debugTarget instanceof IDebugTarget) {
			target = (IDebugTarget) debugTarget;
		}

		// If several children are XSLT targets, the last one wins. If none is, nothing is
		// registered.
		for (int i = 0; i < javaTargets.length; i++) {
			if ((Object) javaTargets[i] instanceof XSLDebugTarget) {
				xslTarget = (XSLDebugTarget) (Object) javaTargets[i];
			}
		}

		if (xslTarget == null) {
			return;
		}
		try {
			ILaunch launch = target.getLaunch();
			String uri = launch.getAttribute("com.ibm.debug.team.client.ui.repositoryURI"); //$NON-NLS-1$
			String debugSessionId = launch.getAttribute("com.ibm.debug.team.client.ui.debugSessionId"); //$NON-NLS-1$

			if (uri == null || debugSessionId == null) {
				return;
			}
			ITeamDebugClientLibrary lib = TeamDebugUIUtil.getTeamDebugClientLibrary(uri);
			if (lib == null) {
				return;
			}
			EDebugSession session = lib.getDebugSessionById(debugSessionId);
			EList<EDebugConnection> connections = session.getConnections();
			Iterator<EDebugConnection> iter = connections.iterator();
			while (iter.hasNext()) {
				EDebugConnection connection = iter.next();
				if (connection.getConnectionType().equals("com.ibm.debug.xslt")) { //$NON-NLS-1$
					String userId = TeamDebugUIUtil.getUserId(uri);
					// Uses this machine's canonical host name, converted to an IP address, instead
					// of the target's host.
					String host = InetAddress.getLocalHost().getCanonicalHostName();
					String port = xslTarget.getPort();

					EDebugAttribute hostAttr = ModelFactory.eINSTANCE.createEDebugAttribute();
					hostAttr.setKey("com.ibm.debug.xslt.host"); //$NON-NLS-1$
					String ip = TeamDebugUIUtil.getIPAddress(host);
					hostAttr.setValue(ip);

					EDebugAttribute portAttr = ModelFactory.eINSTANCE.createEDebugAttribute();
					portAttr.setKey("com.ibm.debug.xslt.port"); //$NON-NLS-1$
					portAttr.setValue(port);

					lib.connectWithClient(userId, debugSessionId, connection.getConnectionId(), new EDebugAttribute[] {hostAttr, portAttr});
				}
			}
		} catch (TeamRepositoryException e) {
			// Errors are logged only, because this callback cannot return a value to stop target
			// creation.
			TeamDebugUIUtil.logError(e);
		} catch (UnknownHostException e) {
			TeamDebugUIUtil.logError(e);
		}
	}
}
