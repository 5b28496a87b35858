package com.ibm.debug.xsl;

import com.ibm.debug.xsl.internal.core.XSLAbstractVariable;
import com.ibm.debug.xsl.internal.core.XSLDebugElementAdapterFactory;
import com.ibm.debug.xsl.internal.core.XSLDebugTarget;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Plug-in activator. The static getters below use the instance set in the constructor, so they
 * fail before the plug-in is created.
 */
public class XSLDebugPlugin extends AbstractUIPlugin {
	
	//The shared debugging plugin instance.
	private static XSLDebugPlugin instance;

	// The adapter factory registered in start, unregistered in stop.
	private XSLDebugElementAdapterFactory fAdapterFactory;

	public static boolean logging = false;
	public static boolean events = false;

	public static String DBG = null;
	public static String EVT = null;
	public static String ERR = null;

	public static ILog logFile = null;

	// Feature flag for XML node highlighting, set by a system property.
	public static boolean xmlNodeHighlighting = false;
    /** variable indicates our transform manager has been initialized **/
    public static int TRANSFORM_MANAGER_INITIALIZED = 0;


    /**
     * These three flags are loaded once from the preference store on first query.
     * fHaveInitializedStore guards that load.
     */
    private static boolean NAMESPACES_HIDDEN;
	
	private static boolean ATTRIBUTES_HIDDEN;

	/** variable to determine whether to show empty nodes **/
	private static boolean FILTER_EMPTY_TEXT;
	/** variable to determine whether we fetched UI preferences from plugin preference store **/
	private static boolean fHaveInitializedStore=false;	
	
	/**
	 * The constructor.
	 */	
	public XSLDebugPlugin() {
		instance = this;	
	}
		
	public static XSLDebugPlugin getInstance() {
		return instance;
	}
		
	/**
	 * Start this plugin
	 * 
	 * @see org.eclipse.core.runtime.Plugin#start(BundleContext)
	 */
	public void	start(BundleContext context) throws Exception {
		super.start(context);
		// Plug-in Debug Options
		if (isDebugging()){
			logFile = this.getLog();
			String test;
			String id = getPluginID();
			test = Platform.getDebugOption(id+"/debug/events");
			// Only the exact string "true" turns a flag on. A missing option leaves the flag
			// unchanged.
			if (test != null) events = test.equals("true");
			test = Platform.getDebugOption(id+"/debug/logging");
			if (test != null) logging = test.equals("true");
		}			
		// Check for XML node highlighting
		String property = System.getProperty("com.ibm.debug.xsl.xmlNodeHighlighting");
		// The property must be exactly "true"; any other value leaves highlighting off.
		if (property != null && property.equals("true")) {
			xmlNodeHighlighting = true;
		}
		
		// Registers the adapter factory for XSLAbstractVariable on each start.
		fAdapterFactory = new XSLDebugElementAdapterFactory();
		Platform.getAdapterManager().registerAdapters(fAdapterFactory, XSLAbstractVariable.class);
	}
	
	/**
	 * Stop this plugin
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(BundleContext)
	 */
	public void	stop(BundleContext context) throws Exception {
		ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
		IDebugTarget[] debugTargets = launchManager.getDebugTargets();
		// Targets are disconnected before super.stop, so the plug-in is still active while they
		// shut down.
		for (int i = 0; i < debugTargets.length; i++) {
			// Disconnect any XSL debug target that is still registered
			XSLDebugTarget xslDebugTarget = debugTargets[i].getAdapter(XSLDebugTarget.class);
			// A null adapter means the target is not an XSL target, and it is skipped.
			if (xslDebugTarget != null)
				xslDebugTarget.disconnect();
		}
		if (fAdapterFactory != null) {
			Platform.getAdapterManager().unregisterAdapters(fAdapterFactory);
			fAdapterFactory = null;
		}
		
		super.stop(context);
	}

	/**
	 * Initialize the default plug-in preferences.
	 */
	protected void initializeDefaultPluginPreferences()	{
		getPluginPreferences().setDefault("com.ibm.debug.xsl.filter_builtin_rules",true);
		getPluginPreferences().setDefault("com.ibm.debug.xsl.node_stepping",false);
		getPluginPreferences().setDefault("com.ibm.debug.xsl.port_range_start","");
		getPluginPreferences().setDefault("com.ibm.debug.xsl.port_range_end","");
		getPluginPreferences().setDefault("com.ibm.debug.xsl.hide_attributes",false);
		getPluginPreferences().setDefault("com.ibm.debug.xsl.hide_namespaces",false);
		getPluginPreferences().setDefault("com.ibm.debug.xsl.hide_whitespace",false);
	}
	


	/**
	 * Load UI preferences for this plugin from plugin preference store.
	 */
	private void syncWithPluginPreferences(){
		// These keys must match those in initializeDefaultPluginPreferences and the setters below.
		NAMESPACES_HIDDEN = getInstance().getPluginPreferences().getBoolean("com.ibm.debug.xsl.hide_namespaces");
		FILTER_EMPTY_TEXT = getInstance().getPluginPreferences().getBoolean("com.ibm.debug.xsl.hide_whitespace");
		ATTRIBUTES_HIDDEN = getInstance().getPluginPreferences().getBoolean("com.ibm.debug.xsl.hide_attributes");
		fHaveInitializedStore=true;
	}	

	/**
	 * Return plugin ID for the XSL debugger plugin
	 * 
	 * @return the plugin ID (currently: com.ibm.debug.xsl)
	 */
	public static String getPluginID() {
		return "com.ibm.debug.xsl";
	}
	
	/**
	 * Return plugin bundle object for this plugin
	 * 
	 * @return the plugin bundle
	 */
	public static Bundle getPluginBundle() {
		return Platform.getBundle(getPluginID());
	}

	/**
	 *  Get the shell in which to display XSL messages.
	 */
	public static final Shell getShell(){
		// A one-element array lets the UI-thread runnable hand its result back. syncExec blocks
		// until the runnable has run, so shell[0] is set when read. It may be null if no shell is
		// active.
		final Shell[] shell = new Shell[1];
		final Display display = PlatformUI.getWorkbench().getDisplay();
		Runnable code = new Runnable() {
			public void run(){
				shell[0] = display.getActiveShell();
			}
		};			
		display.syncExec(code);	
		return shell[0];		
	}	
	
	/**
	 * @return the display shown in the IDE.
	 */
	public static final Display getDisplay()
	{
		IWorkbench wb = PlatformUI.getWorkbench();
		if (wb != null)  {
			return wb.getDisplay();
		}
		return null;
	}

	/**
	 * Returns true if empty nodes should be filtered
	 * @return whether to filter empty text
	 */
	public static boolean shouldFilterEmptyNodes() {
		// The first query of any of the three flags loads all of them from the store.
		if (!fHaveInitializedStore)
			getInstance().syncWithPluginPreferences();
		return FILTER_EMPTY_TEXT;
	}

	
	/**
	 * Returns true if attributes should be hidden
	 */
	public static boolean shouldHideAttributes() {
		if (!fHaveInitializedStore)
			getInstance().syncWithPluginPreferences();
		return ATTRIBUTES_HIDDEN;
	}
	
	/**
	 * Returns true if namespaces should be hidden
	 */
	public static boolean shouldHideNamespaces() {
		if (!fHaveInitializedStore)
			getInstance().syncWithPluginPreferences();
		return NAMESPACES_HIDDEN;
	}
	
	/**
	 * Toggles showing namespaces.
	 */
	public static void toggleShowNamespaces() {
		// Reads through shouldHideNamespaces so the stored value is loaded before it is flipped.
		// Flipping the raw field could invert a value not yet loaded.
		NAMESPACES_HIDDEN = !shouldHideNamespaces();
		// add the info to plugin preference
		getInstance().getPluginPreferences().setValue("com.ibm.debug.xsl.hide_namespaces", NAMESPACES_HIDDEN);
	}
	
	/**
	 * Toggles showing attributes.
	 */
	public static void toggleShowAttributes() {
		// Same load-then-flip order as toggleShowNamespaces.
		ATTRIBUTES_HIDDEN = !shouldHideAttributes();
		// add the info to plugin preference
		getInstance().getPluginPreferences().setValue("com.ibm.debug.xsl.hide_attributes", ATTRIBUTES_HIDDEN);
	}
	
	/**
	 * Sets the field without the lazy load. The store gets the same value, so a later sync keeps
	 * it.
	 */
	public static void setFilterEmptyNodes(boolean filter) {
		FILTER_EMPTY_TEXT = filter;
		// add the info to plugin preference
		getInstance().getPluginPreferences().setValue("com.ibm.debug.xsl.hide_whitespace", FILTER_EMPTY_TEXT);
	}
	
}
