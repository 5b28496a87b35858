// Stand-in for the Remote System Explorer's connector services (outside code, not on any registry): a plain connector service that keeps its state and tells its listeners.
package org.eclipse.rse.core.subsystems;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.rse.core.model.IHost;

public class AbstractConnectorService extends PlatformObject implements IConnectorService {

	private final String name;
	private final IHost host;
	private final List<ISubSystem> subsystems = new ArrayList<ISubSystem>();
	private final List<ICommunicationsListener> listeners = new ArrayList<ICommunicationsListener>();
	private String userId;
	private boolean connected;
	private int port;

	public AbstractConnectorService(String name, IHost host) {
		this.name = name;
		this.host = host;
		this.userId = host != null ? host.getDefaultUserId() : null;
	}

	public IHost getHost() { return host; }

	public String getHostName() { return host != null ? host.getHostName() : null; }

	public String getName() { return name; }

	public String getUserId() { return userId; }

	public void setUserId(String userId) { this.userId = userId; }

	public boolean isConnected() { return connected; }

	public void connect(IProgressMonitor monitor) throws Exception {
		if (connected) return;
		fire(CommunicationsEvent.BEFORE_CONNECT);
		internalConnect(monitor);
		connected = true;
		fire(CommunicationsEvent.AFTER_CONNECT);
	}

	public void disconnect(IProgressMonitor monitor) throws Exception {
		if (!connected) return;
		fire(CommunicationsEvent.BEFORE_DISCONNECT);
		internalDisconnect(monitor);
		connected = false;
		fire(CommunicationsEvent.AFTER_DISCONNECT);
	}

	/** Opens the real connection; nothing to do for a service that needs none. */
	protected void internalConnect(IProgressMonitor monitor) throws Exception {
	}

	protected void internalDisconnect(IProgressMonitor monitor) throws Exception {
	}

	private boolean usingSSL;
	private boolean credentials;

	public boolean isUsingSSL() { return usingSSL; }

	public void setUsingSSL(boolean ssl) { usingSSL = ssl; }

	/** The plain stand-in knows the user id of the connection; without one there are no credentials to acquire. */
	public void acquireCredentials(boolean reacquire) throws InterruptedException {
		if (reacquire) clearCredentials();
		if (userId == null || userId.length() == 0) throw new InterruptedException("No user id for " + getHostName()); //$NON-NLS-1$
		credentials = true;
	}

	public void clearCredentials() { credentials = false; }

	public boolean hasCredentials() { return credentials; }

	public void registerSubSystem(ISubSystem subsystem) {
		if (!subsystems.contains(subsystem)) subsystems.add(subsystem);
	}

	public ISubSystem[] getSubSystems() {
		return subsystems.toArray(new ISubSystem[subsystems.size()]);
	}

	public void addCommunicationsListener(ICommunicationsListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) listeners.add(listener);
		}
	}

	public void removeCommunicationsListener(ICommunicationsListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	private void fire(int state) {
		ICommunicationsListener[] ls;
		synchronized (listeners) {
			ls = listeners.toArray(new ICommunicationsListener[listeners.size()]);
		}
		CommunicationsEvent e = new CommunicationsEvent(this, state);
		for (ICommunicationsListener l : ls) l.communicationsStateChange(e);
	}

	/** Tells the communications listeners of a state change (a CommunicationsEvent constant). */
	protected void fireCommunicationsEvent(int state) {
		fire(state);
	}

	private boolean suppressed;

	@Override
	public boolean isSuppressed() { return suppressed; }

	@Override
	public void setSuppressed(boolean suppressed) { this.suppressed = suppressed; }

	private String password;

	/** Keeps the password (and user id, when given) the service signs on with; the stand-in saves none. */
	@Override
	public void setPassword(String userId, String password, boolean propagate, boolean temporary) {
		if (userId != null) this.userId = userId;
		this.password = password;
		credentials = password != null && this.userId != null;
	}

	/** The port the service connects to; 0 for the default port of the service. */
	public int getPort() { return port; }

	public void setPort(int port) { this.port = port; }
}
