// Stand-in for the IBM i Projects local builder's ISeriesPerspectivePlugin (outside code, not on any registry): the plug-in whose preference store holds the perspective's preferences.
package com.ibm.etools.iseries.projects.internal.localbuilder;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ISeriesPerspectivePlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.etools.iseries.perspective"; //$NON-NLS-1$

	private static ISeriesPerspectivePlugin plugin;

	public ISeriesPerspectivePlugin() {
		plugin = this;
	}

	public static synchronized ISeriesPerspectivePlugin getDefault() {
		if (plugin == null) plugin = new ISeriesPerspectivePlugin();
		return plugin;
	}
}
