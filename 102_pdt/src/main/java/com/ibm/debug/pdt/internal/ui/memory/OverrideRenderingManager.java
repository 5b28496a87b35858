package com.ibm.debug.pdt.internal.ui.memory;

import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Instance to map a rendering type that has been associated to an expression type
 * to one that will be used to render the bytes.
 * For frameworks which have not yet created a unique rendering, or for languages that have their own
 * renderings that work in multiple argument types.
 */
public class OverrideRenderingManager 
{
	private static OverrideRenderingManager instance = null;
	
	/**
	 * The single instance is created on first call, so the override bindings are read only once.
	 */
	static OverrideRenderingManager instance()
	{
		if (instance == null)
			instance = new OverrideRenderingManager();
		return instance;
	}
	

	/**
	 * Contains a mapping of a rendering id to the corresponding rendering id that should override.
	 */
	Map<String, String> fOverriddenRenderings = new HashMap<String, String>();
	
	private OverrideRenderingManager()
	{
		IConfigurationElement[] overrideBindings = PICLDebugPlugin.getOverrideMemoryRenderingBindings();

		for (int i=0;i<overrideBindings.length;++i)
		{
			if (overrideBindings[i].getName().equals("overrideRendering")) //$NON-NLS-1$
			{
				String renderingToOverride = overrideBindings[i].getAttribute("renderingToOverride"); //$NON-NLS-1$
				String renderingId = overrideBindings[i].getAttribute("renderingId"); //$NON-NLS-1$
				
				// The first binding for a rendering id wins. Later duplicates, and bindings
				// missing either attribute, are ignored.
				if ((renderingToOverride != null) && (renderingId != null) && !fOverriddenRenderings.containsKey(renderingToOverride))
				{
					fOverriddenRenderings.put(renderingToOverride, renderingId);
				}
			}
		}
	}
	
	/**
	 * Only one level of override is applied. For example, with A mapped to B, A gives B and an
	 * unmapped C gives C. An override defined for B is not followed.
	 */
	public String getRenderingId(String renderingToOverride)
	{
		if (fOverriddenRenderings.containsKey(renderingToOverride))
			return fOverriddenRenderings.get(renderingToOverride);
		return renderingToOverride;
	}
}
