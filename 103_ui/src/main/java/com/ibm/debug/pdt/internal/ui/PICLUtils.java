package com.ibm.debug.pdt.internal.ui;

import com.ibm.debug.common.GenericLineBreakpoint;
import com.ibm.debug.pdt.ISourceBreakpointAdapter;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.util.IBIDIEngine;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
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
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.sourcelookup.ISourceLookupResult;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.PropertySheetPage;
import org.osgi.framework.Bundle;

/**
 * Helpers of the PDT debug UI plug-in: logging to the plug-in log, help context ids, shared
 * images, the editor line and view file of engine supplied views, BIDI display strings and the
 * credentials kept in secure storage.
 */
public class PICLUtils {

	/** Extension point of the adapters that make other models' line breakpoints source line breakpoints. */
	private static final String SOURCE_BREAKPOINT_ADAPTER_EXTENSION = "com.ibm.debug.pdt.core.isourcebreakpointadapter"; //$NON-NLS-1$

	/** Marker type that keeps, on a source file, the module and object names of its line breakpoints. */
	private static final String BREAKPOINT_RESOURCE_INFO_MARKER = "com.ibm.debug.pdt.breakpointResourceInfoMarkerID"; //$NON-NLS-1$

	private static final String MODULE_NAME = "moduleName"; //$NON-NLS-1$
	private static final String OBJECT_NAME = "objectName"; //$NON-NLS-1$

	/** Model identifier of the PDT debug elements and breakpoints. */
	private static final String MODEL_IDENTIFIER = "com.ibm.debug.pdt"; //$NON-NLS-1$

	/** Working sets of this type hold breakpoints. */
	private static final String BREAKPOINT_WORKING_SET_ID = "org.eclipse.debug.ui.breakpointWorkingSet"; //$NON-NLS-1$

	/** Launch configuration attribute that holds the engine's preference page XML. */
	private static final String PREFERENCE_PAGE_XML = "com.ibm.debug.pdt.event_prefPage_XML"; //$NON-NLS-1$

	/** Keys of the user id and password in a host's secure storage node. */
	private static final String SECURE_USERID = "userid"; //$NON-NLS-1$
	private static final String SECURE_PASSWORD = "password"; //$NON-NLS-1$

	// icon folders under icons/full/
	private static final String CLCL = "clcl16/"; //$NON-NLS-1$
	private static final String DLCL = "dlcl16/"; //$NON-NLS-1$
	private static final String ELCL = "elcl16/"; //$NON-NLS-1$
	private static final String OBJECT = "obj16/"; //$NON-NLS-1$
	private static final String CVIEW = "cview16/"; //$NON-NLS-1$
	private static final String WIZBAN = "wizban/"; //$NON-NLS-1$

	private static ImageRegistry fImageRegistry;
	private static HashMap<String, ImageDescriptor> fImageDescriptors;
	private static final Object fImageRegistryLock = new Object();

	private PICLUtils() {
	}

	private static Bundle getBundle() {
		return Platform.isRunning() ? PICLDebugPlugin.getPluginBundle() : null;
	}

	// ---------------------------------------------------------------- logging

	private static void log(IStatus status) {
		ILog log = PICLDebugPlugin.fLogFile;
		if (log == null && getBundle() != null) {
			log = Platform.getLog(getBundle());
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
	public static void logError(Throwable e) {
		if (e == null) {
			return;
		}
		String message = e.getMessage();
		if (message == null) {
			message = e.getClass().getName();
		}
		log(new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), IStatus.ERROR, message, e));
	}

	/**
	 * Logs a message as information.
	 */
	public static void logText(String text) {
		log(new Status(IStatus.INFO, PICLDebugPlugin.getPluginID(), IStatus.OK, String.valueOf(text), null));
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
		log(new Status(severity, PICLDebugPlugin.getPluginID(), IStatus.OK, getBaseName(originator) + message, null));
	}

	/**
	 * Logs a debug event when event tracing (the plug-in's /events option) is on, with the
	 * stack when /eventstack is on too.
	 */
	public static void logEvent(String text, Object originator) {
		if (PICLDebugPlugin.fPDTEvents) {
			String s = "EVENT(" + getBaseName(originator) + ")-> " + text; //$NON-NLS-1$ //$NON-NLS-2$
			log(new Status(IStatus.INFO, PICLDebugPlugin.getPluginID(), IStatus.OK, s,
					PICLDebugPlugin.fPDTEventStack ? new Exception("event stack") : null)); //$NON-NLS-1$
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
	 * Returns the help context id for the key: the plug-in id, a dot and the key.
	 */
	public static String getHelpResourceString(String key) {
		return PICLDebugPlugin.getPluginID() + "." + key; //$NON-NLS-1$
	}

	/**
	 * @return the model identifier of the PDT debug elements
	 */
	public static String getModelIdentifier() {
		return MODEL_IDENTIFIER;
	}

	/**
	 * Returns the text as it is shown when BIDI visual editing is on (logical order turned to
	 * visual order by the BIDI engine); the text itself otherwise.
	 */
	public static String getVisualTextDisplayString(String text) {
		if (text == null || !PreferenceUI.isBIDIVisualEditing()) {
			return text;
		}
		IBIDIEngine engine = PDTCorePlugin.getBIDIEngine();
		return engine == null ? text : engine.convertLogicalToVisual(text);
	}

	/**
	 * Turns text edited in visual order back to logical order when BIDI visual editing is on,
	 * expanding Lam-Alef ligatures when Arabic shaping is on.
	 */
	public static String postProcessVisualTextEditString(String text) {
		if (text == null || !PreferenceUI.isBIDIVisualEditing()) {
			return text;
		}
		IBIDIEngine engine = PDTCorePlugin.getBIDIEngine();
		return engine == null ? text : engine.convertVisualToLogical(text, PreferenceUI.isBIDIArabicShaping());
	}

	/**
	 * Returns the text with each null character replaced by a blank, so a widget shows all of it.
	 */
	public static String getNullFreeDisplayString(String text) {
		if (text == null) {
			return null;
		}
		return text.replace('\0', ' ');
	}

	/**
	 * @return the engine preference page XML stored in the launch configuration, or null
	 */
	public static String getPreferencePageXML(ILaunchConfiguration configuration) {
		if (configuration == null) {
			return null;
		}
		try {
			return configuration.getAttribute(PREFERENCE_PAGE_XML, (String) null);
		} catch (CoreException e) {
			logError(e);
			return null;
		}
	}

	// ---------------------------------------------------------------- images

	private static URL getIconBaseURL() {
		try {
			Bundle bundle = getBundle();
			if (bundle != null) {
				URL root = bundle.getEntry("/"); //$NON-NLS-1$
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
			Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
			fImageRegistry = new ImageRegistry(display);
			HashMap<String, ImageDescriptor> descriptors = new HashMap<String, ImageDescriptor>(20);
			URL base = getIconBaseURL();
			declareRegistryImage(descriptors, base, "PICL_ICON_ACTIVE_BREAKPOINT", OBJECT + "brkp_obj.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_BREAKPOINT_WIZARD", WIZBAN + "breakpoint_wiz.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_DAEMON_TAB", OBJECT + "daemon_tab.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_CVIEW_GDB_VIEW", CVIEW + "gdb_view.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_CLCL_PRINT_VIEW", CLCL + "print_view.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_DLCL_PRINT_VIEW", DLCL + "print_view.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_ELCL_PRINT_VIEW", ELCL + "print_view.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_DLCL_DEBUGCONSOLE_STOP_CMD", DLCL + "debugconsole_stop_cmd.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_ELCL_DEBUGCONSOLE_STOP_CMD", ELCL + "debugconsole_stop_cmd.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			declareRegistryImage(descriptors, base, "PICL_ICON_ELCL_COLLAPSE_ALL", ELCL + "collapseall.gif"); //$NON-NLS-1$ //$NON-NLS-2$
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
	 * @return the shell of the active workbench window, else of the first one, or null
	 */
	public static Shell getShell() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null) {
			IWorkbenchWindow[] windows = getWorkbenchWindows();
			window = windows.length > 0 ? windows[0] : null;
		}
		return window == null ? null : window.getShell();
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
					IPage page = ((PropertySheet) view).getCurrentPage();
					if (page instanceof PropertySheetPage) {
						((PropertySheetPage) page).refresh();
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

	// ---------------------------------------------------------------- editors

	/**
	 * Returns the view file shown by the editor input: the one an engine supplied view carries,
	 * or the one kept as a session property on a workspace file; null for other inputs.
	 */
	public static ViewFile getViewFile(IEditorInput input) {
		if (input instanceof EngineSuppliedViewEditorInput) {
			return ((EngineSuppliedViewEditorInput) input).getViewFile();
		}
		if (input instanceof IFileEditorInput) {
			IFile file = ((IFileEditorInput) input).getFile();
			try {
				Object vf = file.getSessionProperty(ViewFile.VIEWFILE_KEY);
				if (vf instanceof ViewFile) {
					return (ViewFile) vf;
				}
			} catch (CoreException e) {
				// no view file for this file
			}
		}
		return null;
	}

	/**
	 * Returns the 1-based line of the file for a 1-based line of the editor: an engine supplied
	 * view holds only a window of the file, other inputs hold all of it.
	 */
	public static int getRealLineNumber(IEditorInput input, int bufferedLineNumber) {
		if (input instanceof EngineSuppliedViewEditorInput) {
			return ((EngineSuppliedViewEditorInput) input).getRealLineNumber(bufferedLineNumber);
		}
		return bufferedLineNumber;
	}

	/**
	 * Returns the 1-based line of the editor for a 1-based line of the file (the inverse of
	 * {@link #getRealLineNumber(IEditorInput, int)}).
	 */
	public static int getBufferedLineNumber(IEditorInput input, int realLineNumber) {
		if (input instanceof EngineSuppliedViewEditorInput) {
			return ((EngineSuppliedViewEditorInput) input).getBufferedLineNumber(realLineNumber);
		}
		return realLineNumber;
	}

	/**
	 * Returns the 1-based line of the file that the editor's selection starts on, or 0 when the
	 * editor has no text selection.
	 */
	public static int getLineNumber(ITextEditor editor) {
		if (editor == null || editor.getSelectionProvider() == null) {
			return 0;
		}
		ISelection selection = editor.getSelectionProvider().getSelection();
		if (!(selection instanceof ITextSelection)) {
			return 0;
		}
		return getRealLineNumber(editor.getEditorInput(), ((ITextSelection) selection).getStartLine() + 1);
	}

	/**
	 * Returns the text selected in the active text editor (an address or an expression), or null
	 * when there is no text editor or nothing is selected.
	 */
	public static String getAddrOrExprFromActiveEditor() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		IEditorPart editor = page == null ? null : page.getActiveEditor();
		ITextEditor textEditor = PICLDebugPlugin.getTextEditor(editor);
		if (textEditor == null || textEditor.getSelectionProvider() == null) {
			return null;
		}
		ISelection selection = textEditor.getSelectionProvider().getSelection();
		if (selection instanceof ITextSelection) {
			String text = ((ITextSelection) selection).getText();
			if (text != null && text.trim().length() > 0) {
				return text.trim();
			}
		}
		return null;
	}

	/**
	 * Opens the source of the debug context again (after its view changed) in the page and puts
	 * the cursor on the 1-based line of the file.
	 */
	public static void resetEditor(Object context, IWorkbenchPage page, int lineNumber) {
		if (context == null || page == null) {
			return;
		}
		ISourceLocator locator = null;
		if (context instanceof IDebugElement && ((IDebugElement) context).getLaunch() != null) {
			locator = ((IDebugElement) context).getLaunch().getSourceLocator();
		}
		ISourceLookupResult result = DebugUITools.lookupSource(context, locator);
		if (result == null || result.getEditorInput() == null || result.getEditorId() == null) {
			return;
		}
		IEditorInput input = result.getEditorInput();
		try {
			IEditorPart part = page.openEditor(input, result.getEditorId(), true);
			ITextEditor editor = PICLDebugPlugin.getTextEditor(part);
			if (editor == null || lineNumber <= 0) {
				return;
			}
			IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
			if (document == null) {
				return;
			}
			int line = getBufferedLineNumber(editor.getEditorInput(), lineNumber) - 1;
			if (line >= 0 && line < document.getNumberOfLines()) {
				IRegion region = document.getLineInformation(line);
				editor.selectAndReveal(region.getOffset(), 0);
			}
		} catch (PartInitException e) {
			logError(e);
		} catch (BadLocationException e) {
			logError(e);
		}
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
		if (!Platform.isRunning()) {
			return false;
		}
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(SOURCE_BREAKPOINT_ADAPTER_EXTENSION);
		if (ep == null) {
			return false;
		}
		IConfigurationElement[] adapters = ep.getConfigurationElements();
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

	// ---------------------------------------------------------------- secure storage

	/**
	 * Keeps the user id and password for the host in its node of the secure storage (the
	 * password encrypted), and saves the storage.
	 */
	public static void addCredentialToSecureStorage(ISecurePreferences root, String hostIP, String userID, String password) {
		addCredentialToSecureStorage(root, hostIP, userID, password == null ? null : password.toCharArray());
	}

	/**
	 * Keeps the user id and password for the host in its node of the secure storage (the
	 * password encrypted), and saves the storage.
	 */
	public static void addCredentialToSecureStorage(ISecurePreferences root, String hostIP, String userID, char[] password) {
		if (root == null || hostIP == null) {
			return;
		}
		try {
			ISecurePreferences node = root.node(hostIP);
			node.put(SECURE_USERID, userID, false);
			node.put(SECURE_PASSWORD, password == null ? null : String.valueOf(password), true);
			root.flush();
		} catch (Exception e) {
			// StorageException, or IOException from flush
			logError(e);
		}
	}

	/**
	 * Removes the host's node (user id and password) from the secure storage and saves it.
	 */
	public static void removeCredentialFromSecureStorage(ISecurePreferences root, String hostIP) {
		if (root == null || hostIP == null || !root.nodeExists(hostIP)) {
			return;
		}
		try {
			root.node(hostIP).removeNode();
			root.flush();
		} catch (Exception e) {
			logError(e);
		}
	}

	/**
	 * @return the user id kept in the host's secure storage node, or null
	 */
	public static String getUserIDFromSecureStorage(ISecurePreferences node) {
		try {
			return node == null ? null : node.get(SECURE_USERID, null);
		} catch (StorageException e) {
			logError(e);
			return null;
		}
	}

	/**
	 * @return the password kept in the host's secure storage node, or null
	 */
	public static char[] getPasswordFromSecureStorage(ISecurePreferences node) {
		try {
			String password = node == null ? null : node.get(SECURE_PASSWORD, null);
			return password == null ? null : password.toCharArray();
		} catch (StorageException e) {
			logError(e);
			return null;
		}
	}
}
