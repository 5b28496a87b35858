package com.ibm.etools.iseries.connectorservice;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.rse.core.model.IHost;

/**
 * Hands out the toolbox connector service of a host. The subsystems of a host that implement the
 * same subsystem interface (IToolboxSubSystem) share one connector service, and so one connection.
 */
public class ToolboxConnectorServiceManager {

	private static ToolboxConnectorServiceManager instance;

	private final Map<IHost, Map<Class<?>, ToolboxConnectorService>> services = new HashMap<IHost, Map<Class<?>, ToolboxConnectorService>>();

	private ToolboxConnectorServiceManager() {
	}

	public static synchronized ToolboxConnectorServiceManager getInstance() {
		if (instance == null) instance = new ToolboxConnectorServiceManager();
		return instance;
	}

	/**
	 * @return the connector service that the host's subsystems implementing the interface share;
	 *         made on the first request
	 */
	public synchronized ToolboxConnectorService getConnectorService(IHost host, Class<?> commonSSinterface) {
		Map<Class<?>, ToolboxConnectorService> byInterface = services.get(host);
		if (byInterface == null) {
			byInterface = new HashMap<Class<?>, ToolboxConnectorService>();
			services.put(host, byInterface);
		}
		ToolboxConnectorService service = byInterface.get(commonSSinterface);
		if (service == null) {
			service = new ToolboxConnectorService(host);
			byInterface.put(commonSSinterface, service);
		}
		return service;
	}
}
