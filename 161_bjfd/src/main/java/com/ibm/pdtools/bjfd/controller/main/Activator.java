/*
 * Ties this plug-in's life cycle to a single static instance and supplies its images. The
 * constructor records the instance and runs the global manager's pre-UI setup. start records the
 * instance again and stop clears it, so getDefault returns null once the bundle has stopped.
 * initializeImageRegistry loads a gif from the icons folder of the bundle named by PLUGIN_ID for
 * each image ID constant, and other code reads the images from the registry by those keys.
 */
package com.ibm.pdtools.bjfd.controller.main;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 * 
 *          This is an activate class to manage the whole lid time of eclipse
 *          plgin: it inits the global manager and registers the plug-in images.
 * 
 */
public class Activator extends AbstractUIPlugin {

	/** copy rights */
	public final static String COPY_RIGHT = " Licensed Materials - "
			+ "Property of IBM 5655-W70: Debug Tool for z/OS "
			+ "Copyright IBM Corp. 2009, 2012 "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.pdtools.debugtool.bjfd";

	// The shared instance
	private static Activator plugin;

	/**
	 * Keys under which initializeImageRegistry stores each image; callers pass the same strings to
	 * the registry to get the image back.
	 */
	public static final String USER_IMAGE_ID = "user.image";

	public static final String SYSTEM_IMAGE_ID = "system.image";

	public static final String FILES_IMAGE_ID = "files.image";

	public static final String EDIT_IMAGE_ID = "edit.image";

	public static final String VIEW_IMAGE_ID = "view.image";

	public static final String JOB_SUB_IMAGE_ID = "jobSub.image";

	public static final String DEBUG_EXC_IMAGE_ID = "debugExc.image";

	public static final String SEARCH_IMAGE_ID = "search.image";

	public static final String WARNING_OBJ_IMAGE_ID = "warning.image";

	public static final String TEST_CONN_IMAGE_ID = "testConn.image";

	/**
	 * The constructor
	 */
	public Activator() {
		// Set here as well as in start, so getDefault already returns this instance while the
		// global manager initialises on the next line.
		plugin = this;

		// Runs when the framework creates the activator, before start is called and before any UI
		// is built.
		GlobalManager.getSingleton().initBeforeUI();
	}

	/**
	 * start
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	/**
	 * stop
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass shuts down, so code running during or after stop sees
		// getDefault return null.
		plugin = null;
		super.stop(context);
	}

	/**
	 * get default
	 */
	public static Activator getDefault() {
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
		// Resolves the path inside the bundle whose ID is PLUGIN_ID, for example
		// "icons/search.gif".
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * Folder prefix joined with a file name, so "user.gif" becomes the bundle path
	 * "icons/user.gif".
	 */
	public static String getIconPath() {
		return "icons/";
	}
	
	/**
	 * AbstractUIPlugin calls this to fill the registry when the registry is first requested. Each
	 * step finds a file in the bundle, wraps its URL in a descriptor and stores it under its ID,
	 * reusing the same descriptor variable each time.
	 */
	protected void initializeImageRegistry(ImageRegistry registry){
		ImageDescriptor desc=null;
		String iconPath=getIconPath();
      
        desc=ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(iconPath +"user.gif"), null));
        registry.put(USER_IMAGE_ID, desc);
                
        desc=ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(iconPath +"system.gif"), null));
        registry.put(SYSTEM_IMAGE_ID, desc);    

		desc=ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(iconPath +"files.gif"), null));
		registry.put(FILES_IMAGE_ID,desc);
		
		desc=ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(iconPath +"edit.gif"), null));
		registry.put(EDIT_IMAGE_ID, desc);

		// From here on some file names differ from their keys: VIEW_IMAGE_ID maps to
		// details_view.gif, JOB_SUB_IMAGE_ID to job_submitter_wiz.gif and TEST_CONN_IMAGE_ID to
		// add_test_environment.gif.
		desc=ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(iconPath +"details_view.gif"), null));
        registry.put(VIEW_IMAGE_ID, desc);

        desc=ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(iconPath +"job_submitter_wiz.gif"), null));
        registry.put(JOB_SUB_IMAGE_ID, desc);
        
        desc=ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(iconPath +"debug_exc.gif"), null));
        registry.put(DEBUG_EXC_IMAGE_ID, desc);
        
        desc=ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(iconPath +"search.gif"), null));
        registry.put(SEARCH_IMAGE_ID, desc);
        
        desc=ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(iconPath +"warning_obj.gif"), null));
        registry.put(WARNING_OBJ_IMAGE_ID, desc);
        
        desc=ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(iconPath +"add_test_environment.gif"), null));
        registry.put(TEST_CONN_IMAGE_ID, desc);
	}
}
