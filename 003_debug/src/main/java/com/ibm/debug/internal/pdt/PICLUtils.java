package com.ibm.debug.internal.pdt;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.PropertySheet;
import org.osgi.framework.Bundle;

import com.ibm.debug.internal.pdt.common.CommonUtils;
import com.ibm.debug.pdt.ISourceBreakpointAdapter;
import com.ibm.debug.pdt.common.GenericLineBreakpoint;

/**
 * Helpers of the PICL debug plug-in: logging to the plug-in log, resource and help strings,
 * shared images, workbench windows and the folder that debugger profiles are saved in.
 */
public class PICLUtils {

	/** Id of the PICL debug plug-in (the bundle of its log, icons and state location). */
	private static final String PLUGIN_ID = "com.ibm.debug.pdt"; //$NON-NLS-1$

	/** Extension point of the adapters that make other models' line breakpoints source line breakpoints. */
	private static final String SOURCE_BREAKPOINT_ADAPTER_EXTENSION = "com.ibm.debug.pdt.isourcebreakpointadapter"; //$NON-NLS-1$

	/** Folder, under the plug-in state location, that saved program profiles are kept in. */
	private static final String PROFILE_FOLDER = "profiles"; //$NON-NLS-1$

	/** Marker type that keeps, on a source file, the module and object names of its line breakpoints. */
	private static final String BREAKPOINT_RESOURCE_INFO_MARKER = "com.ibm.debug.pdt.breakpointResourceInfoMarkerID"; //$NON-NLS-1$

	private static final String MODULE_NAME = "moduleName"; //$NON-NLS-1$
	private static final String OBJECT_NAME = "objectName"; //$NON-NLS-1$

	/** Working sets of this type hold breakpoints. */
	private static final String BREAKPOINT_WORKING_SET_ID = "org.eclipse.debug.ui.breakpointWorkingSet"; //$NON-NLS-1$

	/** Resource bundle of the label texts that are looked up by key. */
	private static final String RESOURCE_BUNDLE = "com.ibm.debug.internal.pdt.PICLResources"; //$NON-NLS-1$

	// icon folders under icons/full/
	private static final String CLCL = "clcl16/"; //$NON-NLS-1$
	private static final String DLCL = "dlcl16/"; //$NON-NLS-1$
	private static final String ELCL = "elcl16/"; //$NON-NLS-1$
	private static final String OBJECT = "obj16/"; //$NON-NLS-1$
	private static final String WIZBAN = "wizban/"; //$NON-NLS-1$

	private static ResourceBundle fResourceBundle;
	private static ImageRegistry fImageRegistry;
	private static HashMap<String, ImageDescriptor> fImageDescriptors;
	private static final Object fImageRegistryLock = new Object();

	private PICLUtils() {
	}

	/**
	 * @return the bundle of the PICL debug plug-in, or null outside the platform
	 */
	private static Bundle getBundle() {
		return Platform.isRunning() ? Platform.getBundle(PLUGIN_ID) : null;
	}

	/**
	 * @return whether the plug-in runs in debug mode with the trace option set to "true"
	 */
	private static boolean isDebugOptionOn(String option) {
		if (!Platform.isRunning() || !Platform.inDebugMode()) {
			return false;
		}
		return "true".equals(Platform.getDebugOption(PLUGIN_ID + option)); //$NON-NLS-1$
	}

	// ---------------------------------------------------------------- logging

	private static void log(IStatus status) {
		ILog log = null;
		Bundle bundle = getBundle();
		if (bundle != null) {
			log = Platform.getLog(bundle);
		}
		if (log == null) {
			// not started inside the platform: the error stream takes the entry
			System.err.println(status.getMessage());
			if (status.getException() != null) {
				status.getException().printStackTrace();
			}
			return;
		}
		log.log(status);
	}

	/**
	 * Logs an exception as an error.
	 */
	public static void logError(Exception e) {
		if (e == null) {
			return;
		}
		String message = e.getMessage();
		if (message == null) {
			message = e.getClass().getName();
		}
		log(new Status(IStatus.ERROR, PLUGIN_ID, IStatus.ERROR, message, e));
	}

	/**
	 * Logs a message as information.
	 */
	public static void logText(String text) {
		log(new Status(IStatus.INFO, PLUGIN_ID, IStatus.OK, String.valueOf(text), null));
	}

	/**
	 * Logs a message as information, led by the name of the object that logs it.
	 */
	public static void logString(Object originator, String message) {
		logString(originator, message, IStatus.INFO);
	}

	/**
	 * Logs a message with the given {@link IStatus} severity (2 warning, 4 error), led by the name
	 * of the object that logs it.
	 */
	public static void logString(Object originator, String message, int severity) {
		switch (severity) {
			case IStatus.OK:
			case IStatus.INFO:
			case IStatus.WARNING:
			case IStatus.ERROR:
			case IStatus.CANCEL:
				break;
			default:
				severity = IStatus.INFO;
		}
		log(new Status(severity, PLUGIN_ID, IStatus.OK, getBaseName(originator) + message, null));
	}

	/**
	 * Logs a debug event when event tracing (debug/pdt/events) is on.
	 */
	public static void logEvent(String text, Object originator) {
		if (isDebugOptionOn("/debug/pdt/events")) { //$NON-NLS-1$
			String s = "EVENT(" + getBaseName(originator) + ")-> " + text; //$NON-NLS-1$ //$NON-NLS-2$
			log(new Status(IStatus.INFO, PLUGIN_ID, IStatus.OK, s, null));
			if (isDebugOptionOn("/debug/pdt/eventstack")) { //$NON-NLS-1$
				log(new Status(IStatus.INFO, PLUGIN_ID, IStatus.OK, s, new Exception("event stack"))); //$NON-NLS-1$
			}
		}
	}

	/**
	 * @return the unqualified class name of the object (a String is taken as the name itself), or
	 *         "null"
	 */
	private static String getBaseName(Object obj) {
		if (obj == null) {
			return "null"; //$NON-NLS-1$
		}
		if (obj instanceof String) {
			return (String) obj;
		}
		String name = (obj instanceof Class<?>) ? ((Class<?>) obj).getName() : obj.getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	// ---------------------------------------------------------------- strings

	/**
	 * Returns the text stored under the key in the plug-in's resource bundle, or !key! when the
	 * bundle or the key is missing.
	 */
	public static String getResourceString(String key) {
		if (fResourceBundle == null) {
			try {
				fResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE);
			} catch (MissingResourceException e) {
				return '!' + key + '!';
			}
		}
		try {
			return fResourceBundle.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	/**
	 * Returns the help context id for the key: the plug-in id, a dot and the key.
	 */
	public static String getHelpResourceString(String key) {
		return PLUGIN_ID + "." + key; //$NON-NLS-1$
	}

	/**
	 * Returns the text with every line break (CR, LF or CR LF) replaced by one blank.
	 */
	public static String getLineBreakFreeString(String text) {
		if (text == null) {
			return null;
		}
		return text.replaceAll("\r\n|\r|\n", " "); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the model identifier of the PICL debug elements
	 */
	public static String getModelIdentifier() {
		return PLUGIN_ID;
	}

	// ---------------------------------------------------------------- images

	private static URL getIconBaseURL() {
		try {
			if (getBundle() != null) {
				URL root = getBundle().getEntry("/"); //$NON-NLS-1$
				if (root != null) {
					return new URL(root, "icons/full/"); //$NON-NLS-1$
				}
			}
		} catch (MalformedURLException e) {
			// no icons
		}
		return null;
	}

	private static void initializeImageRegistry() {
		synchronized (fImageRegistryLock) {
			if (fImageDescriptors != null) {
				return;
			}
			fImageRegistry = new ImageRegistry(CommonUtils.getDisplay());
			HashMap<String, ImageDescriptor> descriptors = new HashMap<String, ImageDescriptor>(30);
			URL base = getIconBaseURL();
			declareRegistryImage(descriptors, base, "PICL_ICON_REGISTER", OBJECT + "register_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_REGISTER_CHANGED", OBJECT + "register_changed_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_VARIABLE", OBJECT + "variable_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_VARIABLE_CHANGED", OBJECT + "variable_changed_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_VARIABLE_DISABLED", OBJECT + "variable_disabled_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_CLCL_THREAD_ENABLE", CLCL + "thread_enable.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_CLCL_THREAD_DISABLE", CLCL + "thread_disable.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_DLCL_THREAD_ENABLE", DLCL + "thread_enable.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_DLCL_THREAD_DISABLE", DLCL + "thread_disable.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_ELCL_THREAD_ENABLE", ELCL + "thread_enable.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_ELCL_THREAD_DISABLE", ELCL + "thread_disable.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_BREAKPOINT_WIZARD", WIZBAN + "breakpoint_wiz.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			fImageDescriptors = descriptors;
		}
	}

	private static void declareRegistryImage(HashMap<String, ImageDescriptor> descriptors, URL base, String key, String path) {
		// an icon that cannot be located still registers the missing-image placeholder
		ImageDescriptor desc = ImageDescriptor.getMissingImageDescriptor();
		if (base != null) {
			try {
				desc = ImageDescriptor.createFromURL(new URL(base, path));
			} catch (MalformedURLException e) {
				// keep the placeholder
			}
		}
		fImageRegistry.put(key, desc);
		descriptors.put(key, desc);
	}

	/**
	 * Returns the image descriptor registered under the key, or null for an unknown key.
	 */
	public static ImageDescriptor getImageDescriptor(String key) {
		if (fImageDescriptors == null) {
			initializeImageRegistry();
		}
		return fImageDescriptors.get(key);
	}

	/**
	 * Returns the shared image registered under the key (not to be disposed), or null for an
	 * unknown key.
	 */
	public static Image getImage(String key) {
		if (fImageDescriptors == null) {
			initializeImageRegistry();
		}
		return fImageRegistry.get(key);
	}

	// ---------------------------------------------------------------- workbench

	/**
	 * @return the shell of the active workbench window, or null
	 */
	public static Shell getShell() {
		return CommonUtils.getShell();
	}

	/**
	 * @return all workbench windows; none when the workbench is not running
	 */
	public static IWorkbenchWindow[] getWorkbenchWindows() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return new IWorkbenchWindow[0];
		}
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
		return windows == null ? new IWorkbenchWindow[0] : windows;
	}

	/**
	 * @return true when the debugger runs without the Eclipse platform (no plug-in registry)
	 */
	public static boolean isRunningStandalone() {
		return !Platform.isRunning();
	}

	/**
	 * Refreshes every open Properties view so that it shows the current values of its selection.
	 * Must be called on the UI thread.
	 */
	public static void refreshPropertiesView() {
		IWorkbenchWindow[] windows = getWorkbenchWindows();
		for (int i = 0; i < windows.length; i++) {
			IWorkbenchPage[] pages = windows[i].getPages();
			for (int j = 0; pages != null && j < pages.length; j++) {
				IViewPart view = pages[j].findView("org.eclipse.ui.views.PropertySheet"); //$NON-NLS-1$
				if (view instanceof PropertySheet) {
					org.eclipse.ui.part.IPage page = ((PropertySheet) view).getCurrentPage();
					if (page instanceof org.eclipse.ui.views.properties.PropertySheetPage) {
						((org.eclipse.ui.views.properties.PropertySheetPage) page).refresh();
					}
				}
			}
		}
	}

	/**
	 * Returns the name of the first breakpoint working set that holds the breakpoint, or null.
	 */
	public static String getWorkingSetName(IBreakpoint breakpoint) {
		if (breakpoint == null || !PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		IWorkingSet[] sets = PlatformUI.getWorkbench().getWorkingSetManager().getWorkingSets();
		for (int i = 0; i < sets.length; i++) {
			if (!BREAKPOINT_WORKING_SET_ID.equals(sets[i].getId())) {
				continue;
			}
			IAdaptable[] elements = sets[i].getElements();
			for (int j = 0; j < elements.length; j++) {
				if (breakpoint.equals(elements[j]) || breakpoint.equals(elements[j].getAdapter(IBreakpoint.class))) {
					return sets[i].getName();
				}
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- source line breakpoints

	/**
	 * @return whether the breakpoint is a source line breakpoint: a generic line breakpoint, or
	 *         one that a source breakpoint adapter claims
	 */
	public static boolean isSourceLineBreakpoint(IBreakpoint breakpoint) {
		if (breakpoint instanceof GenericLineBreakpoint) {
			return true;
		}
		IConfigurationElement[] adapters = null;
		if (Platform.isRunning()) {
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(SOURCE_BREAKPOINT_ADAPTER_EXTENSION);
			if (ep != null) {
				adapters = ep.getConfigurationElements();
			}
		}
		if (adapters == null) {
			return false;
		}
		for (int i = 0; i < adapters.length; i++) {
			try {
				Object adapter = adapters[i].createExecutableExtension("class"); //$NON-NLS-1$
				if (adapter instanceof ISourceBreakpointAdapter
						&& ((ISourceBreakpointAdapter) adapter).isSourceLineBreakpoint(breakpoint)) {
					return true;
				}
			} catch (CoreException e) {
				logError(e);
			}
		}
		return false;
	}

	/**
	 * Stores the module and object names on the marker of a source line breakpoint.
	 */
	public static void updateSourceLineBreakpoint(IMarker marker, String moduleName, String objectName) {
		if (marker == null || !marker.exists()) {
			return;
		}
		try {
			marker.setAttribute(MODULE_NAME, moduleName);
			marker.setAttribute(OBJECT_NAME, objectName);
		} catch (CoreException e) {
			logError(e);
		}
	}

	/**
	 * Stores the module and object names on the breakpoint info marker of the source file
	 * (creating that marker when the file has none), so later line breakpoints in the file find
	 * them.
	 */
	public static void updateResourceSourceLineBPInfoMarker(IResource resource, String moduleName, String objectName) {
		if (resource == null || !resource.exists()) {
			return;
		}
		try {
			IMarker[] markers = resource.findMarkers(BREAKPOINT_RESOURCE_INFO_MARKER, false, IResource.DEPTH_ZERO);
			IMarker marker = (markers != null && markers.length > 0) ? markers[0] : resource.createMarker(BREAKPOINT_RESOURCE_INFO_MARKER);
			marker.setAttribute(MODULE_NAME, moduleName);
			marker.setAttribute(OBJECT_NAME, objectName);
		} catch (CoreException e) {
			logError(e);
		}
	}

	// ---------------------------------------------------------------- files

	/**
	 * Creates the workspace folder and any missing parent folders.
	 */
	public static void mkDir(IFolder folder) throws CoreException {
		mkDir((IContainer) folder);
	}

	private static void mkDir(IContainer container) throws CoreException {
		if (container == null || container.exists()) {
			return;
		}
		mkDir(container.getParent());
		if (container instanceof IFolder) {
			((IFolder) container).create(true, true, null);
		}
	}

	/**
	 * @return the folder that saved program and debugger profiles are kept in
	 */
	public static String getProfileSaveRestoreLocation() {
		Bundle bundle = getBundle();
		File base = (bundle != null) ? Platform.getStateLocation(bundle).toFile() : new File(System.getProperty("java.io.tmpdir")); //$NON-NLS-1$
		File dir = new File(base, PROFILE_FOLDER);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * @return the statement number at the line of the view file, or null
	 */
	public static String getStatementNumberFromLine(com.ibm.debug.pdt.internal.core.model.ViewFile viewFile, int lineNumber) {
		return com.ibm.debug.pdt.internal.core.util.PDTCoreUtils.getStatementNumberFromLine(viewFile, lineNumber);
	}

	/**
	 * @return the engine search path container of the source lookup director, or null if it has
	 *         none
	 */
	public static com.ibm.debug.pdt.sourcelocator.RemoteEnginePathContainer getDebugEnginePathContainer(org.eclipse.debug.core.sourcelookup.ISourceLookupDirector director) {
		org.eclipse.debug.core.sourcelookup.ISourceContainer[] containers = director.getSourceContainers();
		for (int i = 0; i < containers.length; i++) {
			if (containers[i] instanceof com.ibm.debug.pdt.sourcelocator.RemoteEnginePathContainer)
				return (com.ibm.debug.pdt.sourcelocator.RemoteEnginePathContainer) containers[i];
		}
		return null;
	}

}
