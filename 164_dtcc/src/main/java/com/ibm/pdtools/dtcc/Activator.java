package com.ibm.pdtools.dtcc;

import com.ibm.pdtools.dtcc.controller.conn.ConnectionDetails;
import com.ibm.pdtools.dtcc.model.codecoverage.GlobalManager;
import com.ibm.pdtools.dtcc.ui.actions.LogManager;
import com.ibm.pdtools.dtcc.ui.actions.UIManager;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The Activator Class which controls plug-ins life cycle. Starts Code Coverage Bundle and WBListener. 
 */
public class Activator extends AbstractUIPlugin implements IStartup{
	/** The copyright info. */
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-W70: Debug Tool for z/OS Copyright Example Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** The PLUGIN ID. */
	public static final String PLUGIN_ID = "com.ibm.pdtools.debugtool.dtcc";

	/** The shared instance. */
	private static Activator plugin;

	/** The workbench listener registered in start. */
	private WBListener wbListener;

	/** The Constant EXPAND_ALL_IMAGE_ID. */
	// Define image IDs

	public static final String EXPAND_ALL_IMAGE_ID = "expandall.image";

	/** The Constant EXPORT_PDF_IMAGE_ID. */
	public static final String EXPORT_PDF_IMAGE_ID = "exportPDF.image";
	
	/** The Constant EXPORT_XML_IMAGE_ID. */
	public static final String EXPORT_XML_IMAGE_ID = "exportXML.image";	

	/** The Constant COLLAPSE_ALL_IMAGE_ID. */
	public static final String COLLAPSE_ALL_IMAGE_ID = "collapseall.image";

	/** The Constant REPORT_IMAGE_ID. */
	public static final String REPORT_IMAGE_ID = "report.image";

	/** The Constant SELECTION_IMAGE_ID. */
	public static final String SELECTION_IMAGE_ID = "selection.image";

	/** The Constant SYSTEM_IMAGE_ID. */
	public static final String SYSTEM_IMAGE_ID = "system.image";

	/** The Constant VIEW_IMAGE_ID. */
	public static final String VIEW_IMAGE_ID = "view.image";

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext
	 * )
	 */
	public void start(BundleContext context) throws Exception {
		// The superclass start has to run before this plug-in publishes itself or initialises
		// anything that depends on it.
		super.start(context);
		// The shared instance is set before initBeforeUI, so code reached from there can already
		// use getDefault().
		plugin = this;
		GlobalManager.getSingleton().initBeforeUI();

		// PlatformUI.getWorkbench needs a running workbench, so this start assumes the bundle is
		// activated inside one.
		IWorkbench iwb = PlatformUI.getWorkbench();
		wbListener = new WBListener();
		// The listener's preShutdown closes the coverage text editors and hides the output tree
		// view when the workbench exits.
		iwb.addWorkbenchListener(wbListener);
	}


	public void stop(BundleContext context) throws Exception {
		// Teardown runs in reverse of start: hide the view while the managers still exist,
		// uninitialise them, then clear the shared instance before the superclass stops.
		if (wbListener != null && PlatformUI.isWorkbenchRunning()) {
			PlatformUI.getWorkbench().removeWorkbenchListener(wbListener);
		}
		wbListener = null;
		UIManager.getSingleton().hideOutputTreeView();
		GlobalManager.getSingleton().uninitWhenStopBundle();
		LogManager.info("Code Coverage Instance Ends");
		// From here on getDefault() returns null again, as it does before start.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		// Null before start has run and after stop has run.
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path
	 * 
	 * @param path
	 *            the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		// The path is relative to the bundle root, for example getIconPath() + "view.gif".
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	
	/**
	 * Return icon path.
	 *
	 * @return the icon path
	 */
	public static String getIconPath() {
		// The trailing slash matters because callers append file names directly: "icons/" +
		// "view.gif" gives "icons/view.gif".
		return "icons/";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.plugin.AbstractUIPlugin#initializeImageRegistry(org.eclipse
	 * .jface.resource.ImageRegistry)
	 */
	protected void initializeImageRegistry(ImageRegistry registry) {
		// Each icon is registered under its *_IMAGE_ID constant, which is the key callers pass to
		// the image registry to get the image back.
		String path = getIconPath();
		// Create descriptors for images
		ImageDescriptor desc = ImageDescriptor.createFromURL(FileLocator.find(
				Platform.getBundle(PLUGIN_ID),
				new Path(path + "expandall.gif"), null));
		// Add image descriptors to registry
		registry.put(EXPAND_ALL_IMAGE_ID, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(
				Platform.getBundle(PLUGIN_ID), new Path(path
						+ "collapseall.gif"), null));
		registry.put(COLLAPSE_ALL_IMAGE_ID, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(
				Platform.getBundle(PLUGIN_ID), new Path(path
						+ "exportPDF.gif"), null));
		registry.put(EXPORT_PDF_IMAGE_ID, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(
				Platform.getBundle(PLUGIN_ID), new Path(path
						+ "exportXML.gif"), null));
		registry.put(EXPORT_XML_IMAGE_ID, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(
				Platform.getBundle(PLUGIN_ID), new Path(path + "report.gif"),
				null));
		registry.put(REPORT_IMAGE_ID, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(
				Platform.getBundle(PLUGIN_ID), new Path(path
						+ "selection.gif"), null));
		registry.put(SELECTION_IMAGE_ID, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(
				Platform.getBundle(PLUGIN_ID), new Path(path + "system.gif"),
				null));
		registry.put(SYSTEM_IMAGE_ID, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(
				Platform.getBundle(PLUGIN_ID), new Path(path + "view.gif"), null));
		registry.put(VIEW_IMAGE_ID, desc);
	}

	/**
	 * The workbench calls earlyStartup after it has started, on a background thread, so the
	 * connection details are loaded without waiting for a view or action to open.
	 */
	@Override
	public void earlyStartup() {
		// Initialise the connection details early
		ConnectionDetails.getInstance();
	}

}
