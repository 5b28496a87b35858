package com.ibm.debug.pdt.ui.profile.internal.view;

import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Decorates the connection of a profile whose connection is known but not connected.
 */
public class DebugProfileConnectionLabelDecorator extends AbstractDebugProfileDecorator
{
	@Override
	protected ImageDescriptor getOverlay(DebugProfile profile)
	{
		Connection c = ConnectionUtilities.getConnection(profile.getConnectionName());
		return c != null && !c.isConnected() ? getRegistryDescriptor("PROFILE_ICON_CONN_DISCONNECTED") : null; //$NON-NLS-1$
	}
}
