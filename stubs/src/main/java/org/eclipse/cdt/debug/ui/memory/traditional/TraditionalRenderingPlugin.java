// Stand-in for CDT's traditional memory rendering: its plug-in, which holds the rendering preferences.
package org.eclipse.cdt.debug.ui.memory.traditional;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.BundleContext;

public class TraditionalRenderingPlugin extends AbstractUIPlugin
{
	public static final String PLUGIN_ID = "org.eclipse.cdt.debug.ui.memory.traditional"; //$NON-NLS-1$

	private static TraditionalRenderingPlugin plugin;

	private IPreferenceStore fPreferenceStore;

	public TraditionalRenderingPlugin()
	{
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		plugin = this;
	}

	/** The plug-in; no bundle starts it here, so the first caller makes it. */
	public static synchronized TraditionalRenderingPlugin getDefault()
	{
		if (plugin == null)
			new TraditionalRenderingPlugin();
		return plugin;
	}

	@Override
	public synchronized IPreferenceStore getPreferenceStore()
	{
		if (getBundle() != null)
			return super.getPreferenceStore();
		if (fPreferenceStore == null)
			fPreferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID);
		return fPreferenceStore;
	}
}
