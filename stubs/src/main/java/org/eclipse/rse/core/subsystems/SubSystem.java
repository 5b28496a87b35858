// Stand-in for the Remote System Explorer's SubSystem (outside code, not on any registry): a subsystem of a host that connects through its connector service
// and resolves the filter strings of its filters.
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.rse.core.model.IHost;

public abstract class SubSystem extends PlatformObject implements ISubSystem {

	protected IHost _host;
	private final IConnectorService connectorService;
	private String name;
	private String localUserId;
	private ISubSystemConfiguration subSystemConfiguration;

	protected SubSystem(IHost host, IConnectorService connectorService) {
		_host = host;
		this.connectorService = connectorService;
		if (connectorService instanceof AbstractConnectorService) {
			((AbstractConnectorService) connectorService).registerSubSystem(this);
		}
	}

	public IHost getHost() { return _host; }

	public String getName() { return name != null ? name : getClass().getSimpleName(); }

	public void setName(String name) { this.name = name; }

	public String getConfigurationId() {
		ISubSystemConfiguration c = getSubSystemConfiguration();
		return c != null ? c.getId() : null;
	}

	public ISubSystemConfiguration getSubSystemConfiguration() { return subSystemConfiguration; }

	/** Set by the configuration that made the subsystem. */
	public void setSubSystemConfiguration(ISubSystemConfiguration configuration) { subSystemConfiguration = configuration; }

	/** The user id set on this subsystem itself, null when it takes the connection's. */
	public String getLocalUserId() { return localUserId; }

	public void setLocalUserId(String userId) { localUserId = userId; }

	public IConnectorService getConnectorService() { return connectorService; }

	public String getUserId() {
		if (connectorService != null && connectorService.getUserId() != null) return connectorService.getUserId();
		return _host != null ? _host.getDefaultUserId() : null;
	}

	public boolean isConnected() { return connectorService != null && connectorService.isConnected(); }

	public boolean isOffline() { return _host != null && _host.isOffline(); }

	public void connect(IProgressMonitor monitor, boolean forcePrompt) throws Exception {
		if (connectorService != null) connectorService.connect(monitor);
	}

	public void disconnect() throws Exception {
		if (connectorService != null) connectorService.disconnect(null);
	}

	/** The host name of the subsystem's host. */
	/** The remote objects that the filter string lists, as the subsystem resolves them. */
	public Object[] resolveFilterString(String filterString, IProgressMonitor monitor) throws Exception {
		return internalResolveFilterString(filterString, monitor);
	}

	/** Resolves a filter string; subsystems of remote objects override this, a plain one lists nothing. */
	protected Object[] internalResolveFilterString(String filterString, IProgressMonitor monitor) throws Exception {
		return new Object[0];
	}

	public String getHostName() { return _host != null ? _host.getHostName() : null; }
}
