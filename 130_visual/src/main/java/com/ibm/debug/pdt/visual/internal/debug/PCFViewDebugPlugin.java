/*
 * Plug-in activator that keeps itself as a static instance while it is active. On start it
 * registers a static web resource path and a flow-visualization worker class with the
 * visualization services.
 */
package com.ibm.debug.pdt.visual.internal.debug;

import com.ibm.debug.pdt.visual.debug.internal.views.DebugVisualizationView;
import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.web.ServiceTrackerContainer;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class PCFViewDebugPlugin extends AbstractUIPlugin
{
	private static PCFViewDebugPlugin fgPlugin;
	
	/**
	 * Computed once, at class load, from the lowercased os.name system property.
	 */
	public static final boolean IS_MAC_OS = System.getProperty("os.name").toLowerCase().startsWith("mac"); //$NON-NLS-1$ //$NON-NLS-2$
	
	public static PCFViewDebugPlugin getInstance()
	{
		return fgPlugin;
	}
	
	public void start(BundleContext context) throws Exception 
	{
		super.start(context);
		
		// Set only after super.start returns, so getInstance stays null if startup throws.
		fgPlugin= this;
		
		ServiceTrackerContainer trackerContainer= ServiceTrackerContainer.getInstance();
		trackerContainer.registerResource(context, "/visualization/debug/static", "/visualization_files"); //$NON-NLS-1$ //$NON-NLS-2$
		// The Visual Debug view draws the models that the graph library is asked to visualize.
		VisualizationController.getInstance().registerWorker("com.ibm.visualization.workers", "visualizeFlow", //$NON-NLS-1$ //$NON-NLS-2$
				DebugVisualizationView.Client.class);
	}
	
	public void stop(BundleContext context) throws Exception 
	{
		// Cleared before super.stop, so getInstance returns null during and after shutdown.
		fgPlugin = null;
		super.stop(context);
	}
	
	public static boolean isLicenseValid()
	{
		return true;
	}
}
