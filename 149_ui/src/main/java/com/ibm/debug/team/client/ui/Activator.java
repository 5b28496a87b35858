/*
 * Plugin lifecycle class that publishes the running instance through a static field for
 * getDefault. Start registers login participants after the superclass has started. Stop cleans up
 * launch configurations before clearing the instance and stopping the superclass. A second static
 * slot remembers the last search action across callers.
 */
package com.ibm.debug.team.client.ui;

import com.ibm.debug.team.client.ui.internal.TeamDebugLaunchConfigManager;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.client.ui.internal.artifacts.AbstractSearch;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {
	
	public static final String PLUGIN_ID = "com.ibm.debug.team.client.ui"; //$NON-NLS-1$ 
	private static Activator plugin;
	private static AbstractSearch fLastSearch;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		TeamDebugUIUtil.registerLoginParticipants();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		TeamDebugLaunchConfigManager.cleanup();
		plugin = null;
                super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
	
	public static AbstractSearch getLastSearchAction() {
		return fLastSearch;
	}
	
	public static void setLastSearchAction(AbstractSearch last) {
		fLastSearch = last;
	}
	
	
}
