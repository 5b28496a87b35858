// Stand-in for the z/OS tools' remote debug subsystem (outside product, not on any registry): only the members this program calls.
// The host's debug manager is not rebuilt: the Debug Profile Service location it reports is read
// from the host's "DebugProfileService" property set (port, secureport, contextroot). A connect of its connection
// is told as the subsystem's log-in (a model change event SYSTEM_RESOURCE_CHANGED of the subsystem), a disconnect
// as its log-out (SYSTEM_RESOURCE_REORDERED).
package com.ibm.ftt.rse.debug.subsystems;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemModelChangeEvents;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;

public class DebugSubSystem extends SubSystem
{
	public static final String API_SERVER_PROPERTY_SET = "DebugProfileService"; //$NON-NLS-1$
	private static final String C_GET_API_SERVER_INFO = "C_GET_API_SERVER_INFO"; //$NON-NLS-1$

	/** Where the host's Debug Profile Service listens. */
	public static class APIServerInfo
	{
		public String port;
		public String secureport;
		public String contextroot;
	}

	/** The host refused the query; the error id names why. */
	public static class ServerInfoException extends Exception
	{
		private static final long serialVersionUID = 1L;
		private final String errorID;

		public ServerInfoException(String errorID)
		{
			super(errorID);
			this.errorID = errorID;
		}

		public String getErrorID()
		{
			return errorID;
		}
	}

	public DebugSubSystem(IHost host, IConnectorService connectorService)
	{
		super(host, connectorService);
		connectorService.addCommunicationsListener(new ICommunicationsListener()
		{
			public void communicationsStateChange(CommunicationsEvent e)
			{
				if (e.getState() == CommunicationsEvent.AFTER_CONNECT || e.getState() == CommunicationsEvent.AFTER_DISCONNECT)
					RSECorePlugin.getTheSystemRegistry().fireModelChangeEvent(e.getState() == CommunicationsEvent.AFTER_CONNECT
							? ISystemModelChangeEvents.SYSTEM_RESOURCE_CHANGED : ISystemModelChangeEvents.SYSTEM_RESOURCE_REORDERED,
							ISystemModelChangeEvents.SYSTEM_RESOURCETYPE_SUBSYSTEM, DebugSubSystem.this, null);
			}

			public boolean isPassiveCommunicationsListener()
			{
				return true;
			}
		});
	}

	/** @return whether the host's debug manager understands the command */
	public boolean supportsCommand(String command)
	{
		return C_GET_API_SERVER_INFO.equals(command) && getHost() != null && getHost().getPropertySet(API_SERVER_PROPERTY_SET) != null;
	}

	public APIServerInfo getAPIServerInfo() throws ServerInfoException
	{
		if (!isConnected())
			throw new ServerInfoException("ERROR_NOT_CONNECTED"); //$NON-NLS-1$
		IPropertySet set = getHost().getPropertySet(API_SERVER_PROPERTY_SET);
		if (set == null)
			throw new ServerInfoException("ERROR_NO_API_SERVER"); //$NON-NLS-1$
		APIServerInfo info = new APIServerInfo();
		info.port = set.getPropertyValue("port"); //$NON-NLS-1$
		info.secureport = set.getPropertyValue("secureport"); //$NON-NLS-1$
		info.contextroot = set.getPropertyValue("contextroot"); //$NON-NLS-1$
		return info;
	}

	/** @return whether the connection is up and the host's debug manager is in use */
	public boolean readyToDebug()
	{
		return isConnected() && getHost() != null && getHost().getPropertySet(API_SERVER_PROPERTY_SET) != null;
	}
}
