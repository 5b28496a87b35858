/*
 * Lazily created singleton that, on first use, reads every contribution to this plug-in's
 * teamDebugDelegate extension point. It maps each contribution's modelId attribute to a
 * TeamDebugDelegate proxy for it. The add and remove jobs call getDelegate with a debug model id
 * to find the delegate.
 */
package com.ibm.debug.team.client.ui.internal.base;

import com.ibm.debug.team.client.ui.ITeamDebugDelegate;

import java.util.Hashtable;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * 
 * 
 * Manages team debug ui delegates
 */
public class TeamDebugDelegateManager
{

	public static String	EXT_POINT	= "teamDebugDelegate";	//$NON-NLS-1$
	public static String	ATTR_MODEL_ID	= "modelId";			//$NON-NLS-1$
	public static String	ATTR_CLASS		= "class";				//$NON-NLS-1$
	public static String	ATTR_ID			= "id";					//$NON-NLS-1$

	private static TeamDebugDelegateManager	DEFAULT;

	private Hashtable										fDelegates;

	public static TeamDebugDelegateManager getManager()
	{
		if (DEFAULT == null)
		{
			DEFAULT = new TeamDebugDelegateManager();
		}
		return DEFAULT;
	}

	/**
	 * Only one manager per workbench
	 */
	private TeamDebugDelegateManager()
	{
		init();
	}

	public ITeamDebugDelegate getDelegate(String modelId)
	{
		// Returns null for a model id that nothing contributed, and a null id throws
		// NullPointerException from Hashtable.
		return (ITeamDebugDelegate) fDelegates.get(modelId);
	}

	private void init()
	{
		fDelegates = new Hashtable();

		IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint(
				"com.ibm.debug.team.client.ui", EXT_POINT); //$NON-NLS-1$
		if (extPoint != null)
		{
			IConfigurationElement[] infos = extPoint.getConfigurationElements();
			for (int i = 0; i < infos.length; i++)
			{
				IConfigurationElement info = infos[i];
				String modelId = this.getModelId(info);
				// Contributions without a modelId are skipped, and a later contribution with the
				// same modelId replaces an earlier one.
				if (modelId != null)
				{
					fDelegates.put(modelId, new TeamDebugDelegate(info));
				}
			}
		}
	}

	private String getModelId(IConfigurationElement info)
	{
		return info.getAttribute(ATTR_MODEL_ID);
	}

}
