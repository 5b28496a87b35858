// Stand-in for the IBM i toolbox session layer's ToolboxPlugin (outside code, not on any registry): the plug-in that
// holds the toolbox; its log and bundle are the ones status messages of toolbox calls go to.
package com.ibm.etools.iseries.toolbox;

import org.eclipse.core.runtime.Plugin;

public class ToolboxPlugin extends Plugin {

	private static ToolboxPlugin plugin;

	public ToolboxPlugin() {
		plugin = this;
	}

	/** The plug-in; made on first use when no bundle started it (its bundle is then null). */
	public static synchronized ToolboxPlugin getDefault() {
		if (plugin == null) new ToolboxPlugin();
		return plugin;
	}
}
