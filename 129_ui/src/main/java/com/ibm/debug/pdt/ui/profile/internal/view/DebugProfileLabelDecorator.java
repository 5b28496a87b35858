package com.ibm.debug.pdt.ui.profile.internal.view;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Decorates the name of a profile that is not complete (it could not be activated) with a
 * warning.
 */
public class DebugProfileLabelDecorator extends AbstractDebugProfileDecorator
{
	@Override
	protected ImageDescriptor getOverlay(DebugProfile profile)
	{
		return profile.isValid() ? null : getRegistryDescriptor("PROFILE_ICON_WARNING"); //$NON-NLS-1$
	}
}
