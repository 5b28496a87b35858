package com.ibm.debug.pdt.internal.ui.team;

import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Finds the team debug support that a plug-in contributes to the extension point
 * com.ibm.debug.pdt.ui.teamDebugSupport (element "teamDebugSupport", attribute "class"
 * implementing ITeamDebugSupport). The first contribution that can be created is used, and kept.
 */
public class TeamDebugSupportProxy
{
	public static final String EXTENSION_POINT_ID = "teamDebugSupport"; //$NON-NLS-1$

	private static ITeamDebugSupport fTeamDebugSupport = null;
	private static boolean fLoaded = false;

	private TeamDebugSupportProxy()
	{
	}

	/**
	 * @return the team debug support, null if no plug-in contributes one
	 */
	public static synchronized ITeamDebugSupport getTeamDebugSupport()
	{
		if (fLoaded)
		{
			return fTeamDebugSupport;
		}
		fLoaded = true;
		IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(PICLDebugPlugin.getPluginID(), EXTENSION_POINT_ID);
		if (extensionPoint == null)
		{
			return null;
		}
		IConfigurationElement[] elements = extensionPoint.getConfigurationElements();
		for (int i = 0; i < elements.length; i++)
		{
			try
			{
				Object support = PICLDebugPlugin.createExtension(elements[i], "class"); //$NON-NLS-1$
				if (support instanceof ITeamDebugSupport)
				{
					fTeamDebugSupport = (ITeamDebugSupport) support;
					break;
				}
			}
			catch (CoreException e)
			{
				PICLUtils.logError(e);
			}
		}
		return fTeamDebugSupport;
	}
}
