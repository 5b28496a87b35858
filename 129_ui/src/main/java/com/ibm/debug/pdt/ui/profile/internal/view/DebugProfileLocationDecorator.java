package com.ibm.debug.pdt.ui.profile.internal.view;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Decorates the location of a profile that has none (a CICS region or a non-CICS location is
 * needed to activate it) with a warning.
 */
public class DebugProfileLocationDecorator extends AbstractDebugProfileDecorator
{
	@Override
	protected ImageDescriptor getOverlay(DebugProfile profile)
	{
		String location = DebugProfileLabelProvider.getColumnText(DebugProfileLabelProvider.COLUMN_LOCATION, profile);
		return location.isEmpty() ? getRegistryDescriptor("PROFILE_ICON_WARNING") : null; //$NON-NLS-1$
	}
}
