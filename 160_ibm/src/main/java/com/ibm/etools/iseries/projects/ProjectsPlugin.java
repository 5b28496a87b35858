package com.ibm.etools.iseries.projects;

import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.perspective.MenuRegistry;
import com.ibm.etools.iseries.perspective.internal.ISeriesAdapterFactory;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesProjectRoot;
import com.ibm.etools.iseries.perspective.internal.util.ISeriesOverlayImageRegistry;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.remotebuild.RBResource;
import com.ibm.etools.iseries.remotebuild.RBResourceAdapterFactory;
import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.remotebuild.internal.ArtifactCleanupManager;
import com.ibm.etools.iseries.remotebuild.internal.BuildStyleFactory;
import com.ibm.etools.iseries.remotebuild.internal.NavigatorMenuListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.logging.Logger;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.osgi.framework.BundleContext;

/**
*
* The ProjectsPlugin class controls the Projects plug-in.
 */

public class ProjectsPlugin extends SystemBasePlugin {
	
	///////////////////////////
	///constants
	//////////////////////////
	public final static String Copyright = "(C) Copyright Example Company 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$
	
	// Plug-in identifier
	public final static String ID = "com.ibm.etools.iseries.projects";		 //$NON-NLS-1$
	
	/**
	 * Each value is a path below the bundle's icons folder and is also the key under which
	 * initializeImages stores its descriptor, so getImageDescriptor must be called with one of
	 * these constants.
	 */
	public static final String 
	  BuildStyleWizardBannerIcon 		= "full/wizban/build_config_wiz.gif", //$NON-NLS-1$
      NewProjectWizardIcon = "new_prj_icon_view.gif", //$NON-NLS-1$
      NewSrcpfWizardIcon = "new_srcpf_icon_view.gif", //$NON-NLS-1$
      NewMemberWizardIcon = "new_mbr_icon_view.gif"; //$NON-NLS-1$
	  
    private static final String IPSMessageFileName =  "IPSmessages.xml"; //$NON-NLS-1$

	/*
	* Plug-in logger
	*/
	static public Logger out = null;
	
	///////////////////////////
	///attributes
	//////////////////////////
	static private ProjectsPlugin singleton; // singleton plugin instance
	private MenuRegistry menuRegistry;   
	private ISeriesOverlayImageRegistry overlayImageRegistry = null;

	///////////////////////////
	///methods
	//////////////////////////
	
	/*
	* Constructor
	*/
	public ProjectsPlugin() {
		super();
		// Each construction replaces the shared instance, so getDefault returns the most recently
		// constructed plug-in, or null before any has been made.
		singleton = this;
	}
	
	/*
	 * ********************************************************************************************
	 * ********************************************************************************************
	 * BEGIN Logging functions...
	 * ********************************************************************************************
	 * ********************************************************************************************
	 */
	
	public static ProjectsPlugin getDefault() {
		return singleton;
	}
	/**
	* Debug logging is disabled; the message is not written anywhere.
	* @param c - Class
	* @param msg - message
	*/
	public static void logDebug(Class c, String msg){
		String cname = (c == null) ? "*NONE" : c.getName(); //$NON-NLS-1$
	}
		
	/**
	* Logs the input exception to toolbox RemoteBuild plugin logger.
	* @param e - Throwable
	*/
	public static void logError(Throwable e){
	
		// Unexpected exceptions are logged with status code 9998, which keeps them apart from the
		// 9999 entries written by logInternalError.
		RBStatus s = new RBStatus(9998, IPBmessages.CODE_UNEXPECTED_EXCEPTION, IPBmessages.CODE_UNEXPECTED_EXCEPTION_DETAILS, e);
		logError(s);
	}

	/**
	* Logs the input RBStatus to toolbox RemoteBuild plugin logger.
	* @param s - RBStatus
	*/
	public static void logError(RBStatus s){
		out.logError(s.getMessage(), s.getException());
	}
	/**
	 * Method used to report internal/implementation problems. 
	 * @param e Exception. May be null.
	 * @param errorMsg Short internal error message. May be null.
	 */
	public static void logInternalError(Throwable e, String errorMsg){
		// A null message falls back to the generic internal-error details text.
		if (errorMsg == null) {
			errorMsg = IPBmessages.CODE_INTERNAL_ERROR_DETAILS;
		}
		// A null exception is replaced by one carrying the message, so the logged status always
		// holds a throwable.
		if (e == null) {
			e = new RuntimeException(errorMsg);
		}
		
		// The message is passed twice, once as details and once as the final argument.
		RBStatus s = new RBStatus(9999, 
				IPBmessages.CODE_INTERNAL_ERROR,
				errorMsg, e, errorMsg);
		logError(s);
	}

	/**
	* Logs the input informational message to toolbox RemoteBuild plugin logger.
	* @param s - RBStatus
	*/
	public static void logInfo(RBStatus s){
		out.logInfo(s.getMessage());
	}
	
	/*
	 * ********************************************************************************************
	 * ********************************************************************************************
	 * END Logging functions...
	 * ********************************************************************************************
	 * ********************************************************************************************
	 */
	
	
	
	/**
	 * When a new wizard page is created for an arbitrary number of times, the same
	 * ImageDescriptor in need for all the wizard pages can be retrieved through this method.
	 * @param imageName The image name to be retrieved.
	 * @return The {@link ImageDescriptor} requested.
	 */
	public ImageDescriptor getImageDescriptor(String imageName)
	{
		// Returns null for any name that initializeImages did not register, or whose URL could not
		// be built.
		return imageDescriptors.get(imageName);
	}

	/**
	 * Keyed by the image path relative to icons/, which is the same string as the icon constants.
	 */
	private Hashtable<String, ImageDescriptor> imageDescriptors = new Hashtable<String, ImageDescriptor>(20);
	private BuildStyleFactory factory = new BuildStyleFactory();
	private SystemMessageFile ipsMessageFile;
	private ArtifactCleanupManager cleanupManager;
	
	/**
	 * Method start.
	 * @param context
	 * @throws Exception
	 */
	public void start(BundleContext context) throws Exception {
		
		super.start(context);

		// The logger must be set before the steps below run, because createImageDescriptor logs
		// through it when a URL is malformed.
		out = this.getLogger();

		out.logInfo("loading: " + this.getClass()); //$NON-NLS-1$
	

		// The menu registry has to exist before initializeListeners, which adds a listener to it.
		initializeMenuRegistry();
		initializeImages();
		initializeListeners();
		registerAdapterFactories();
		cleanupManager = new ArtifactCleanupManager(5, 5, 20);
		cleanupManager.start();
		Platform.getAdapterManager().registerAdapters(new ISeriesAdapterFactory(), AbstractISeriesResource.class);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// The shared project-root instance is cleared after the superclass has stopped.
		ISeriesProjectRoot.clearInstance();
	}

		
	private void initializeListeners() {
		// Relies on initializeMenuRegistry having run; before that the registry is null.
		MenuRegistry r = getMenuRegistry();
		r.addMenuListener(new NavigatorMenuListener());
	}
	

	/**
	 * Adapter factories.
	 */
	private void registerAdapterFactories() {
	
		// register IAdapterFactory
		IAdapterFactory factory = new RBResourceAdapterFactory();
		Platform.getAdapterManager().registerAdapters(factory, RBResource.class);
			
	}

	/**
	 * @return BuildStyleFactory
	 */
	public BuildStyleFactory getBuildStyleFactory() {
		return factory;
	}
	

	/**
	 * initialize and register all the images used in i5/OS plugin
	 */
	private void initializeImages() {
		// Bundle root; each icon URL is resolved relative to it.
		URL u = getBundle().getEntry("/"); //$NON-NLS-1$
		createImageDescriptor(u, BuildStyleWizardBannerIcon);
		createImageDescriptor(u, NewProjectWizardIcon);
		createImageDescriptor(u, NewSrcpfWizardIcon);
		createImageDescriptor(u, NewMemberWizardIcon);
	}

	/**
	 * Creates the descriptor for the image icons/<id> and stores it under id.
	 * @param u base URL of the bundle
	 * @param id image path relative to the icons folder
	 */
	private void createImageDescriptor(URL u, String id) {
		try {
			// For example, "new_prj_icon_view.gif" resolves to icons/new_prj_icon_view.gif under
			// the bundle root. On a malformed URL the error is logged and only this image is
			// skipped.
			URL url = new URL(u,"icons/" + id); //$NON-NLS-1$
			ImageDescriptor desc = ImageDescriptor.createFromURL(url);
			imageDescriptors.put(id, desc);
		} catch (MalformedURLException e) {
			logError(e);
		}
	}
	
	public SystemMessageFile getMessageFile() {
		// Loaded on first request and cached; if loading yields null, the next call tries again.
		if (ipsMessageFile == null) {
			ipsMessageFile = loadMessageFile(getBundle(), IPSMessageFileName);
		}
		return ipsMessageFile;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.rse.ui.SystemBasePlugin#initializeImageRegistry()
	 */
	protected void initializeImageRegistry() {
		// intentionally empty
	}

	/**
	 * Initialize this plugin's menu registry.
	 */
	private void initializeMenuRegistry() {
		menuRegistry = new MenuRegistry();
	}
	
	/**
	 * @return MenuRegistry
	 */
	public MenuRegistry getMenuRegistry() {
		return menuRegistry;
	}



	/**
	 * @return the overlay image registry, created on first use
	 */
	public ISeriesOverlayImageRegistry getOverlayImageRegistry() {
		if (overlayImageRegistry == null) {
			overlayImageRegistry = new ISeriesOverlayImageRegistry();

		}
		return overlayImageRegistry;
	}

}
