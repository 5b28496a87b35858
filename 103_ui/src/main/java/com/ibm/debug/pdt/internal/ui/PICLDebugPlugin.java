package com.ibm.debug.pdt.internal.ui;

import com.ibm.debug.pdt.core.IMessageEvent;
import com.ibm.debug.pdt.core.IMessageListener;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.debug.pdt.internal.core.IPDTDebugCoreConstants;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDCUtils;
import com.ibm.debug.pdt.internal.ui.editor.DebuggerDocumentProvider;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;
import com.ibm.debug.pdt.internal.ui.util.DefaultEditWidgetFactory;
import com.ibm.debug.pdt.rsecommon.IEditWidgetFactory;
import com.ibm.debug.pdt.rsecommon.RSECommonPlugin;
import com.ibm.debug.pdt.ui.IDebugHelp;
import com.ibm.debug.pdt.ui.IEditorDecorationsContributor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.spec.PBEKeySpec;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.Breakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.texteditor.ITextEditor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class PICLDebugPlugin extends AbstractUIPlugin implements
		IDebugContextListener, IMessageListener {
	// The shared instance.
	private static PICLDebugPlugin fInstance;

	private static boolean fShuttingDown = false;

	private static final String PLUGIN_ID = "com.ibm.debug.pdt.ui"; //$NON-NLS-1$
	
	private DebuggerDocumentProvider editorDocumentProvider = null;

	private ISelection fCurrentDebugContext = null;

	public static final String getPluginID() {
		return PLUGIN_ID;
	}

	public static Bundle getPluginBundle()
	{
		return Platform.getBundle(PLUGIN_ID);
	}
	
	private final static String DEFAULT_PASSWORD_SECURE_PREFERENCES = "changeit"; //$NON-NLS-1$
	private final static String SECURE_PREFERENCES_FILE_NAME = "securePreferences.properties"; //$NON-NLS-1$

	private static ISecurePreferences fSecurePreferences;
	private static File fSecurePreferencesDataFile;

	public static final PICLDebugPlugin getInstance() {
		return fInstance;
	}

	// Are we shutting down ?
	public static final boolean isShuttingDown() {
		return fShuttingDown;
	}

	/**
	 * Runs on bundle activation. The steps before the message listener is added make sure the
	 * breakpoint model and DebugPlugin exist before any core message can reach this plug-in.
	 */
	public void start(BundleContext context) throws Exception {

		super.start(context);
		fLogFile = getLog();

		// The shared instance.
		fInstance = this;

		// Force class load
		Object o = Breakpoint.class;
		o.getClass();
		// Access the DebugPlugin statically to ensure it is initialized
		DebugPlugin.getDefault().getBreakpointManager().getBreakpoints();

		// Add listener to show messages reported by PDT core.
		PDTDebugUtils.addMessageListener(this);
		// Follows the debug context from the start: a session may stop before the early startup runs.
		DebugUITools.getDebugContextManager().addDebugContextListener(this);

		// Tracing options are read only when the platform runs in debug mode. A flag whose option
		// is absent keeps its current value, and only the exact text "true" turns one on.
		if (isDebugging()) {
			String test = null;
			test = Platform.getDebugOption(PLUGIN_ID + "/events");
			if (null != test) {
				fPDTEvents = test.equals("true");
			}
			test = Platform.getDebugOption(PLUGIN_ID + "/eventstack");
			if (null != test) {
				fPDTEventStack = test.equals("true");
			}
			test = Platform.getDebugOption(PLUGIN_ID + "/trace");
			if (null != test) {
				fPDT = test.equals("true");
			}
			test = Platform.getDebugOption(PLUGIN_ID + "/is_can_checks");
			if (null != test) {
				fIsCanChecks = test.equals("true");
			}
			test = Platform.getDebugOption(PLUGIN_ID + "/timing");
			if (null != test) {
				fTiming = test.equals("true");
				if (fTiming) {
					// Start time for timing traces, taken once here when timing is enabled.
					fElapsedTime = System.currentTimeMillis();
				}
			}
		}

		if (fPDT) {
			PICLUtils.logString(this, "In startup()");
		}
	} // startup

	// Set to true to trace plug-in activity.
	public static boolean fPDT = false;

	// Set to true to compare the state of the thread when the event fired
	public static boolean fIsCanChecks = false;

	// Set to true to show events fired.
	public static boolean fPDTEvents = false;

	// Set to true to show when the event stack is modified.
	public static boolean fPDTEventStack = false;

	// Set to true to show timing of certain operations.
	public static boolean fTiming = false;

	public static ILog fLogFile = null;

	public static long fElapsedTime = 0L;

	/**
	 * This method is called when the plugIn is stopped.
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Runs on bundle shutdown.
		if (fPDT) {
			PICLUtils.logString(this, ".stop()");
		}
		try {
			// Set first so code that checks isShuttingDown() stops new work before teardown
			// begins.
			fShuttingDown = true;
			DebugUITools.getDebugContextManager().removeDebugContextListener(
					this);
		} finally {
			// In a finally block so the bundle stops even if removing the context listener throws.
			super.stop(context);
		}

		// Remove PDT listener.
		PDTDebugUtils.removeMessageListener(this);

		fInstance = null;
	} // shutdown

	/**
	 * Returns the preference store contributed by PreferenceUI.
	 * @return a preference store
	 */
	public IPreferenceStore getPreferenceStore() {
		// this redirects to the preference store contributed by PreferencesUI
		return PreferenceUI.getPreferenceStore();
	}

	/**
	 * Opened lazily and cached in a static field. If opening fails, the error is logged and null
	 * is returned, and because the field stays null the next call tries again.
	 */
	public ISecurePreferences getSecurePreferences() {
		if (fSecurePreferences == null) {
			Map<String, Object> options = new HashMap<String, Object>();
			options.put("org.eclipse.equinox.security.storage.defaultPassword", new PBEKeySpec(DEFAULT_PASSWORD_SECURE_PREFERENCES.toString().toCharArray())); //$NON-NLS-1$
			options.put("org.eclipse.equinox.security.storage.promptUser", true); //$NON-NLS-1$
			try {
				// get the path to the plug-in metadata for this plug-in
				fSecurePreferencesDataFile = new File(getStateLocation()
						.toOSString()
						+ File.separator
						+ SECURE_PREFERENCES_FILE_NAME);
				// The store file lives in this plug-in's state location, for example
				// <state>/securePreferences.properties. All entries go under a node named by
				// PLUGIN_ID.
				fSecurePreferences = SecurePreferencesFactory.open(
						fSecurePreferencesDataFile.toURI().toURL(), options)
						.node(PLUGIN_ID);
			} catch (Exception e) {
				PICLUtils.logError(e);
			}
		}
		return fSecurePreferences;
	}

	public final static IWorkbenchPart getPart(String partId) {
		IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		IWorkbenchPage page = null;
		if (null != window) {
			page = window.getActivePage();
			if (null != page) {
				return page.findView(partId);
			}
		}
		return null;
	}

	/**
	 * Collects matching views from every workbench window, in window order. The result is empty,
	 * never null, when nothing matches.
	 */
	public final static IWorkbenchPart[] getParts(String partId,
			boolean visibleOnly) {
		List<IWorkbenchPart> parts = new ArrayList<IWorkbenchPart>(5);
		IWorkbenchWindow[] windows = PICLUtils.getWorkbenchWindows();
		IWorkbenchPart[] tmpParts = null;
		for (int windowIndex = 0; windowIndex < windows.length; ++windowIndex) {
			tmpParts = getParts(windows[windowIndex], partId, visibleOnly);
			for (int partIndex = 0; partIndex < tmpParts.length; ++partIndex) {
				parts.add(tmpParts[partIndex]);
			}
		}
		return parts.toArray(new IWorkbenchPart[parts.size()]);
	}

	/**
	 * A part is kept when visibleOnly is false or when its page reports it visible. A window with
	 * null pages yields an empty array.
	 */
	public final static IWorkbenchPart[] getParts(IWorkbenchWindow window,
			String partId, boolean visibleOnly) {
		List<IWorkbenchPart> parts = new ArrayList<IWorkbenchPart>(5);
		IWorkbenchPage[] pages = window.getPages();
		IWorkbenchPart part = null;
		if (null != pages) {
			for (int pageIndex = 0; pageIndex < pages.length; ++pageIndex) {
				part = pages[pageIndex].findView(partId);
				if (null != part) {
					if (!visibleOnly
							|| (visibleOnly && pages[pageIndex]
									.isPartVisible(part))) {
						parts.add(part);
					}
				}
			}
		}
		return parts.toArray(new IWorkbenchPart[parts.size()]);
	}

	/**
	 * Collects editor references from every workbench window whose ID equals editorId exactly.
	 */
	public final static IEditorReference[] getEditors(String editorId) {
		List<IEditorReference> editorList = new ArrayList<IEditorReference>(5);
		IWorkbenchWindow[] windows = PICLUtils.getWorkbenchWindows();
		IEditorReference[] tmpEditors = null;
		for (int windowIndex = 0; windowIndex < windows.length; ++windowIndex) {
			tmpEditors = getEditors(windows[windowIndex], editorId);
			for (int partIndex = 0; partIndex < tmpEditors.length; ++partIndex) {
				editorList.add(tmpEditors[partIndex]);
			}
		}
		return editorList
				.toArray(new IEditorReference[editorList.size()]);
	}

	/**
	 * Null references in a page are skipped. Matching is case-sensitive on the editor ID.
	 */
	public final static IEditorReference[] getEditors(
			IWorkbenchWindow window, String editorId) {
		List<IEditorReference> editorList = new ArrayList<IEditorReference>(5);
		IWorkbenchPage[] pages = window.getPages();
		IEditorReference editorRef = null;
		IEditorReference[] editors = null;
		if (null != pages) {
			for (int pageIndex = 0; pageIndex < pages.length; ++pageIndex) {
				editors = pages[pageIndex].getEditorReferences();
				if (editors != null) {
					for (int i = 0; i < editors.length; ++i) {
						editorRef = editors[i];
						if (null != editorRef) {
							if (editorRef.getId().equals(editorId)) {
								editorList.add(editorRef);
							}
						}
					}
				}
			}
		}
		return editorList
				.toArray(new IEditorReference[editorList.size()]);
	}

	// Gets the ITextEditor or null
	public static ITextEditor getTextEditor(IWorkbenchPart part) {
		// A multi-page editor gives the first nested ITextEditor opened on its own input. Any
		// other part, including null, gives null.
		if (part instanceof ITextEditor) {
			return (ITextEditor) part;
		} else if (part instanceof MultiPageEditorPart) {
			IEditorInput ei = ((MultiPageEditorPart) part).getEditorInput();
			IEditorPart[] parts = ((MultiPageEditorPart) part)
					.findEditors(ei);
			for (IEditorPart editorPart : parts) {
				if (editorPart instanceof ITextEditor) {
					return (ITextEditor) editorPart;
				}
			}
		}
		return null;
	}

	/**
	 * Runs on the UI thread via syncExec and blocks the caller until it finishes. The one-element
	 * array carries the result out of the Runnable.
	 */
	public static Location getLocationFromEditor(final ITextEditor editor) {
		final Location[] editorLocation = new Location[1];
		Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				ITextEditor ted = editor;
				editorLocation[0] = null;
				// Or take the one from global UI if we do not have one we were
				// handed
				if (ted == null) {
					// With no editor passed in, the active editor is used. No text editor or no
					// ViewFile gives a null Location.
					IEditorPart ep = PlatformUI.getWorkbench()
							.getActiveWorkbenchWindow().getActivePage()
							.getActiveEditor();
					ted = getTextEditor(ep);
					if (ted == null) {
						// Get out of here
						return;
					}
				}
				// ViewFile has the state variables for the current Item
				ViewFile vf = getViewFile(ted);
				if (vf == null) {
					return; // Might not be a batch editor
				}
				int lineNumber = PICLUtils.getLineNumber(ted);
				editorLocation[0] = new Location(vf, lineNumber);
			}
		});
		return editorLocation[0];
	}

	/**
	 * The debug target only gates the lookup: the ViewFile is resolved from the editor input
	 * alone, but only once a PDT target is known.
	 */
	public static ViewFile getViewFile(ITextEditor editor) {
		if (editor == null) {
			return null;
		}
		IEditorInput ei = editor.getEditorInput();
		PDTDebugTarget tgt = null;
		// For now, we need to get the PICLDebugTarget from the IEditorInput
		// instead
		// of going down the currently selected pathway as the currently selected
		// element in the currently active debug view may not be alive
		if (ei instanceof EngineSuppliedViewEditorInput) {
			tgt = ((EngineSuppliedViewEditorInput) ei).getPICLDebugTarget();
		} else {
			tgt = getCurrentPDTDebugTarget();
		}
		if (tgt == null) {
			return null; // Might not be a batch target
		}
		return PICLUtils.getViewFile(ei);
	}

	public static ITextEditor getActiveTextEditor() {
		return getActiveTextEditor(PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow());
	}

	public static ITextEditor getActiveTextEditor(
			IWorkbenchWindow workbenchWindow) {
		if (workbenchWindow == null) {
			return null;
		}
		IEditorPart part = workbenchWindow.getActivePage().getActiveEditor();
		return getTextEditor(part);
	}

	/**
	 * Returns the PICL debug target of the given debug element.
	 * 
	 * @return the PICL debug target or <code>null</code>
	 */
	public final static PICLDebugTarget getPICLDebugTarget(IDebugElement debugElement) {
		IDebugTarget dbgTgt = getDebugTarget(debugElement);
		return (PICLDebugTarget) (dbgTgt instanceof PICLDebugTarget ? dbgTgt
				: null);
	}

	public final static PDTDebugTarget getPDTDebugTarget(
			IDebugElement debugElement) {
		IDebugTarget dbgTgt = getDebugTarget(debugElement);
		return (PDTDebugTarget) (dbgTgt instanceof PDTDebugTarget ? dbgTgt
				: null);
	}

	/**
	 * A null element gives a null target. The typed variants below also give null when the target
	 * is of another type.
	 */
	public final static IDebugTarget getDebugTarget(IDebugElement debugElement) {
		if (debugElement == null)
			return null;
		return debugElement.getDebugTarget();
	}

	/**
	 * Returns the PICL debug target of the current debug context.
	 * 
	 * @return the PICL debug target or <code>null</code>
	 */
	public final static PICLDebugTarget getCurrentPICLDebugTarget() {
		IDebugTarget dbgTgt = getDebugTarget(getCurrentDebugElement());
		return (PICLDebugTarget) (dbgTgt instanceof PICLDebugTarget ? dbgTgt
				: null);
	}

	public final static PDTDebugTarget getCurrentPDTDebugTarget() {
		IDebugTarget dbgTgt = getDebugTarget(getCurrentDebugElement());
		return (PDTDebugTarget) (dbgTgt instanceof PDTDebugTarget ? dbgTgt
				: null);
	}

	public final static IDebugTarget getCurrentDebugTarget() {
		return getDebugTarget(getCurrentDebugElement());
	}

	public final static PICLDebugTarget getPICLDebugTarget(ISelection selection) {
		IDebugTarget dbgTgt = getDebugTarget(getDebugElement(selection));
		return (PICLDebugTarget) (dbgTgt instanceof PICLDebugTarget ? dbgTgt
				: null);
	}

	public final static PDTDebugTarget getPDTDebugTarget(ISelection selection) {
		IDebugTarget dbgTgt = getDebugTarget(getDebugElement(selection));
		return (PDTDebugTarget) (dbgTgt instanceof PDTDebugTarget ? dbgTgt
				: null);
	}

	public final static IPDTDebugTarget getIPDTDebugTarget(ISelection selection) {
		IDebugTarget dbgTgt = getDebugTarget(getDebugElement(selection));
		return (IPDTDebugTarget) (dbgTgt instanceof IPDTDebugTarget ? dbgTgt
				: null);
	}

	public final static IDebugTarget getDebugTarget(ISelection selection) {
		return getDebugTarget(getDebugElement(selection));
	}

	/**
	 * Null before start() sets the instance and after stop() clears it.
	 */
	private final static IDebugElement getCurrentDebugElement() {
		if (getInstance() != null) {
			return getDebugElement(getInstance().getCurrentDebugContext());
		}
		return null;
	}

	/**
	 * Only the first selected element is used. A launch is mapped to its debug target, and a
	 * non-structured or empty selection gives null.
	 */
	private final static IDebugElement getDebugElement(ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			Object elem = ((IStructuredSelection) selection).getFirstElement();
			if (elem instanceof ILaunch)
				elem = ((ILaunch) elem).getDebugTarget();
			if (elem instanceof IDebugElement) {
				return (IDebugElement) elem;
			}
		}
		return null;
	}

	public final static DebuggeeThread getCurrentThread() {
		return getThread(getCurrentDebugElement());
	}

	/**
	 * A stack frame maps to its owning thread. Any other element falls back to the stopping thread
	 * of its target, but only when that target is a PICLDebugTarget.
	 */
	private final static DebuggeeThread getThread(IDebugElement debugElement) {
		if (debugElement == null) {
			return null;
		}
		Object o = debugElement;
		if (o instanceof StackFrame) {
			o = ((StackFrame)debugElement).getThread();
		}
		if (o instanceof DebuggeeThread) {
			return (DebuggeeThread)o;
		}
		IDebugTarget tgt = debugElement.getDebugTarget();
		if (tgt != null
				&& tgt instanceof PICLDebugTarget) {
			return ((PDTDebugTarget) tgt).getStoppingThread();
		}
		return null;
	}

	public final static DebuggeeThread getThread(ISelection selection) {
		return getThread(getDebugElement(selection));
	}

	public final static StackFrame getCurrentStackFrame() {
		return getStackFrame(getCurrentDebugElement());
	}

	public final static StackFrame getStackFrame(ISelection selection) {
		return getStackFrame(getDebugElement(selection));
	}

	/**
	 * Any element other than a frame gives the top frame of its thread. A DebugException while
	 * reading it gives null rather than propagating.
	 */
	public final static StackFrame getStackFrame(IDebugElement debugElement) {
		if (debugElement == null) {
			return null;
		}

		if (debugElement instanceof StackFrame) {
			return (StackFrame) debugElement;
		}
		DebuggeeThread thread = getThread(debugElement);
		if (thread != null) {
			try {
				return (StackFrame) thread.getTopStackFrame();
			} catch (DebugException e) {
				return null;
			}
		}

		return null;
	}

	/**
	 * Saves all the dialog settings.
	 */
	public void saveDialogSettings() {
		PlatformUI.getDialogSettingsProvider(getBundle()).saveDialogSettings();
    }
	
	/**
	 * If the contributing bundle is already active, the extension is created directly. Otherwise
	 * creating it activates the bundle, so a busy cursor is shown while it does.
	 */
	public static Object createExtension(final IConfigurationElement element, final String classAttribute) throws CoreException
	{
		Bundle bndl = Platform.getBundle(element.getDeclaringExtension().getNamespaceIdentifier());
		
		// if the bundle is already active, go ahead as usual
		if ( bndl.getState() == Bundle.ACTIVE )
			return element.createExecutableExtension(classAttribute);
		
		final Object[] ret = new Object[1];
		// Runnable.run cannot throw a checked exception, so a CoreException is captured here and
		// rethrown on the caller's side. showWhile runs the Runnable before returning, so both
		// arrays are filled when read.
		final CoreException[] exc = new CoreException[1];
		
		// show a "busy" cursor whilst activating the bundle
		BusyIndicator.showWhile(null, new Runnable() {
			public void run()
			{
				try
				{
					ret[0] = element.createExecutableExtension(classAttribute);
				}
				catch (CoreException e)
				{
					exc[0] = e;
				}
			}	
		});
		
		if ( exc[0] != null )
			throw exc[0];
		
		return ret[0];
	}
	
	//-- Extension contributions and metadata  ------------------------------------

	public static final String EDITORDECORATIONSCONTRIBUTOR = "com.ibm.debug.pdt.ui.ieditordecorationscontributor";   //$NON-NLS-1$
	private static boolean retrievedEditorDecorationsContributors = false;
	public static IConfigurationElement[] fEditorDecorationsContributors;
	
	public static final String OVERRIDEMEMORYRENDERINGBINDINGS = "com.ibm.debug.pdt.ui.overridememoryrenderingbindings";   //$NON-NLS-1$
	private static boolean retrievedOverrideMemoryRenderingBindings = false;
	public static IConfigurationElement[] fOverrideMemoryRenderingBindings;
	
	private static final String HELP_EXTENSION_POINT = "com.ibm.debug.pdt.ui.debughelpoverride"; //$NON-NLS-1$
	private static boolean retrievedDebugHelpImplementors = false;
	public static IConfigurationElement[] fDebugHelpImplementors;
	private static HashMap<String, IDebugHelp> fDebugHelpImplementorMap = new HashMap<String, IDebugHelp>();
	
	public static final String LAUNCHCONFIGENVDEFAULTPROVIDER = "com.ibm.debug.pdt.ui.locallaunchconfigenvdefaultprovider";   //$NON-NLS-1$
	private static boolean retrievedLaunchConfigEnvDefaultProviders = false;
	public static IConfigurationElement[] fLaunchConfigEnvDefaultProviders;
	
	private static IEditWidgetFactory fEditWidgetFactoryImplementation;
	private static IEditWidgetFactory fEditWidgetFactoryDefaultImplementation;

	/**
	 * Looked up once. The result stays null when the extension point is not registered, so callers
	 * must handle null.
	 */
	public static IConfigurationElement[] getEditorDecorationContributors()
	{
		if (!retrievedEditorDecorationsContributors)
		{
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(EDITORDECORATIONSCONTRIBUTOR);
			if (ep != null)
			{
				fEditorDecorationsContributors = ep.getConfigurationElements();
			}
			retrievedEditorDecorationsContributors = true;
		}
		return fEditorDecorationsContributors;
	}

	/**
	 * Instantiates the contributed implementations of
	 * IEditorDecorationsContributor. Creation errors are logged.
	 */
	public static void loadEditorDecorationContributors()
	{
		IConfigurationElement[] decorators = getEditorDecorationContributors();
		if (decorators == null)
			return;

		for (int i = 0; i < decorators.length; i++)
		{
			try
			{
				Object decoratorClass = decorators[i]
						.createExecutableExtension("class"); //$NON-NLS-1$
				if (!(decoratorClass instanceof IEditorDecorationsContributor))
					continue;
			} catch (CoreException e)
			{
				PICLUtils.logError(e);
			}
		}
	}

	public static boolean loadRestartContributors()
	{
		boolean restartRequired = false;

		return restartRequired;
	}

	/**
	 * Each help class is created once per ID and reused from the map afterwards. A null ID or no
	 * contributions gives null. An element with a matching ID that is not an IDebugHelp is skipped
	 * and the scan goes on. Any exception is logged and null returned.
	 */
	public static IDebugHelp getHelpClass(String helpClassExtensionID)
	{
		try
		{
			if (!retrievedDebugHelpImplementors)
			{
				IExtensionPoint ep = Platform.getExtensionRegistry()
						.getExtensionPoint(HELP_EXTENSION_POINT);
				if (ep != null)
				{
					fDebugHelpImplementors = ep.getConfigurationElements();
				}
				retrievedDebugHelpImplementors = true;
			}
			if (helpClassExtensionID != null && fDebugHelpImplementors != null)
			{
				// reuse already instantiated classes rather than recreating them
				if (fDebugHelpImplementorMap.containsKey(helpClassExtensionID))
				{
					return fDebugHelpImplementorMap.get(helpClassExtensionID);
				}
				for (int i = 0; i < fDebugHelpImplementors.length; i++)
				{
					String sid = fDebugHelpImplementors[i].getAttribute("id"); //$NON-NLS-1$
					if (helpClassExtensionID.equals(sid))
					{
						Object obj = fDebugHelpImplementors[i].createExecutableExtension("class"); //$NON-NLS-1$
						if (obj instanceof IDebugHelp)
						{
							IDebugHelp implementor = (IDebugHelp) obj;
							fDebugHelpImplementorMap.put(helpClassExtensionID, implementor);
							return implementor;
						}
					}
				}
			}

		} catch (Exception e)
		{
			PICLUtils.logError(e);
		}

		return null;
	}

	public static IConfigurationElement[] getOverrideMemoryRenderingBindings()
	{
		if (!retrievedOverrideMemoryRenderingBindings)
		{
			// The flag is set before the lookup, so the registry is queried at most once.
			retrievedOverrideMemoryRenderingBindings = true;
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(OVERRIDEMEMORYRENDERINGBINDINGS);
			if (ep == null)
			{
				return IPDTDebugCoreConstants.EMPTYCONFIGELEMENTS;
			}
			fOverrideMemoryRenderingBindings = ep
					.getConfigurationElements();
		}
		return fOverrideMemoryRenderingBindings;
	}

	/**
	 * Returns the configuration elements contributed to the local launch
	 * configuration environment default provider extension point.
	 * 
	 * @return array of IConfigurationElement
	 */
	public static IConfigurationElement[] getLocalLaunchConfigEnvDefaultProviders()
	{
		if (!retrievedLaunchConfigEnvDefaultProviders)
		{
			// The flag is set before the lookup, so the registry is queried at most once.
			retrievedLaunchConfigEnvDefaultProviders = true;
			IExtensionPoint ep = Platform.getExtensionRegistry()
					.getExtensionPoint(LAUNCHCONFIGENVDEFAULTPROVIDER);
			if (ep == null)
			{
				return IPDTDebugCoreConstants.EMPTYCONFIGELEMENTS;
			}
			fLaunchConfigEnvDefaultProviders = ep
					.getConfigurationElements();
		}
		return fLaunchConfigEnvDefaultProviders;
	}

	/**
	 * Both fields are filled on the first call. The BIDI preference is checked on every call, so
	 * switching it takes effect without a restart.
	 */
	public static IEditWidgetFactory getEditWidgetFactory()
	{
		if (fEditWidgetFactoryImplementation == null)
		{
			// Dual assignments so that we don't redo
			// getRSECommonPlugin().getEditWidgetFactory() each call when there
			// isn't one.
			fEditWidgetFactoryDefaultImplementation = new DefaultEditWidgetFactory();
			fEditWidgetFactoryImplementation = RSECommonPlugin.getEditWidgetFactory();
			if (fEditWidgetFactoryImplementation == null)
				fEditWidgetFactoryImplementation = fEditWidgetFactoryDefaultImplementation;
		}
		// wrappers used only for BIDI, if disabled we need the default
		// implementation as the bidi one has extraneous code
		if (PreferenceUI.isBIDIVisualEditing())
			return fEditWidgetFactoryImplementation;

		// default implementation
		return fEditWidgetFactoryDefaultImplementation;
	}
	
	/**
	 * This method will show a modal dialog box with a message text from the
	 * engine exception. If the exception is an EngineRequestErrorException,
	 * the error is also set on the debug target. 
	 * 
	 * @param msgShell The shell for the dialog box.
	 * @param debugTarget The PDTDebugTarget associated with the message.
	 * @param engineException The EngineRequestException containing the message.
	 * @param wait Set to true to wait for user to respond to dialog box.
	 */
	public static void showMessageDialog(Shell msgShell, PDTDebugTarget debugTarget,
			EngineRequestException engineException, boolean wait) {
		// An empty message shows nothing and leaves the target's error unchanged.
		if (PDTCoreUtils.isEmpty(engineException.getMessage()))
			return;
		
		if (engineException instanceof EngineRequestErrorException) {
			EngineRequestErrorException err = (EngineRequestErrorException)engineException;
			// The return code is recorded on the target before the dialog is shown. debugTarget
			// must be non-null for an EngineRequestErrorException.
			debugTarget.setError(err.getReturnCode(), err.getMessage());
		}
		
		showMessageDialog(msgShell, ERROR, engineException.getMessage(), wait);
	}

	/**
	 * This method will show a modal dialog box with the error message text.
	 * 
	 * @param msgShell The shell for the dialog box.
	 * @param msgText The message text.
	 * @param wait Set to true to wait for user to respond to dialog box.
	 */
	public static void showMessageDialog(Shell msgShell, String msgText,
			boolean wait)
	{
		if (PDTCoreUtils.isEmpty(msgText))
			return;
		
		showMessageDialog(msgShell, ERROR, msgText, wait);
	}

	/**
	 * This method will show a modal dialog box with the message text.
	 * 
	 * @param msgShell The shell for the dialog box.
	 * @param msgType The message type.
	 * @param msgText The message text.
	 * @param wait Set to true to wait for user to respond to dialog box.
	 */
	public static void showMessageDialog(Shell msgShell, int msgType,
			String msgText, boolean wait)
	{
		String msgTitle;

		// QUESTION and unknown types get the informational title. The final overload shows nothing
		// for them.
		switch (msgType)
		{
		case ERROR:
			msgTitle = PICLLabels.MessageDialog_title_Error;
			break;
		case INFORMATION:
			msgTitle = PICLLabels.MessageDialog_title_Informational;
			break;
		case WARNING:
			msgTitle = PICLLabels.MessageDialog_title_Warning;
			break;
		default:
			msgTitle = PICLLabels.MessageDialog_title_Informational;
		}

		showMessageDialog(msgShell, msgType, msgTitle, msgText, wait);
	}
	
	// When set, message dialogs are suppressed
	private static boolean fSquelch = false;

	// Message type.
	public static final int ERROR = 1;

	/**
	 * These values also arrive as message-event severities through messageEventFired.
	 */
	public static final int INFORMATION = 2;

	public static final int QUESTION = 3;

	public static final int WARNING = 4;

	/**
	 * This method will show a modal dialog box with the message text.
	 * 
	 * @param msgShell The shell for the dialog box.
	 * @param msgType The message type.
	 * @param msgTitle The message title.
	 * @param msgText The message text.
	 * @param wait Set to true to wait for user to respond to dialog box.
	 */
	public static void showMessageDialog(Shell msgShell, int msgType,
			String msgTitle, String msgText, boolean wait)
	{
		// Checked when the call is made, not when the dialog later runs.
		if (fSquelch) {
			return;
		}
		
		Display display = PlatformUI.getWorkbench().getDisplay();
		final Shell finalShell = msgShell;
		final int finalMsgType = msgType;
		final String finalMsgTitle = msgTitle;
		final String finalMsgText = msgText;
		Runnable runnable = new Runnable() {
			public void run()
			{
				// A null shell is resolved to the active shell at the time the dialog opens, not
				// when it was requested.
				Shell shell = (finalShell == null) ? display.getActiveShell() : finalShell;

				switch (finalMsgType)
				{
				// Errors always open a plain dialog and cannot be hidden by the user.
				case ERROR:
					MessageDialog.openError(shell, finalMsgTitle, finalMsgText);
					break;
				case INFORMATION:
					openMessageDialog(finalMsgTitle, finalMsgText, shell, false);
					break;
				case WARNING:
					openMessageDialog(finalMsgTitle, finalMsgText, shell, true);
					break;
				default:
					break;
				}
			}
			
			private void openMessageDialog(String msgTitle, String msgText,
					Shell shell, boolean warning) {
				MessageDialogWithToggle msgDialog;
				// Hiding is keyed on the full message text. The "do not show" toggle is offered
				// only when the text holds a valid message ID, and ticking it hides later
				// identical messages.
				if (PreferenceUI.isHiddenMessage(msgText)) {
					PICLUtils.logString(this, "Hidden message : " + msgText);
					return;
				} else if (EPDCUtils.isValidMessageID(msgText)) {
					if (warning) {
						msgDialog = MessageDialogWithToggle.openWarning(shell, msgTitle, msgText,
								PICLLabels.MessageDialogBox_donotshowmessage, false, null, null);
					} else {
						msgDialog = MessageDialogWithToggle.openInformation(shell, msgTitle, msgText,
								PICLLabels.MessageDialogBox_donotshowmessage, false, null, null);
					}
					if (msgDialog.getToggleState()) {
						PreferenceUI.setHiddenMessage(msgText);
					}
				} else {
					if (warning) {
						MessageDialog.openWarning(shell, msgTitle, msgText);
					} else {
						MessageDialog.openInformation(shell, msgTitle, msgText);
					}
				}
			}
		};

		// A disposed display shows nothing. With wait false the call returns before the dialog
		// opens.
		if (!display.isDisposed())
		{
			if (wait)
			{
				display.syncExec(runnable);
			} else
			{
				display.asyncExec(runnable);
			}
		}

	}
	
	/**
	 * Shows a messagebox with a string msg in it. 
	 * There are clickable buttons for yes and no. 
	 * The user also has the option not to ask the same question again.
	 * @param msgText
	 * @return the boolean value of the clicked button Yes(true)/No(false).
	 */
	public static boolean showQuestionDialog(final String titleText, final String msgText){
		Display display = PlatformUI.getWorkbench().getDisplay();
		final Set<Boolean> result = new HashSet<Boolean>();
		display.syncExec(new Runnable() {
			public void run()
			{
				Shell shell = display.getActiveShell();
				// The preference key is built from the message ID found in the text, so questions
				// sharing an ID share one remembered answer.
				final String messageKey = "hidden_msg." + EPDCUtils.getValidMessageID(msgText); //$NON-NLS-1$
				// MessageDialogWithToggle writes "always" or "never" under the key when the user
				// ticks the toggle. A stored answer is returned without showing the dialog.
				switch(PreferenceUI.getPreferenceStore().getString(messageKey)){
					case "always": //$NON-NLS-1$
						result.add(Boolean.valueOf(true));
						return;
					case "never": //$NON-NLS-1$
						result.add(Boolean.valueOf(false));
						return;
				}
				MessageDialogWithToggle msgDialog = MessageDialogWithToggle.openYesNoQuestion(shell, titleText, msgText,
						PICLLabels.MessageDialogWithToggle_remembermydecision, false, PreferenceUI.getPreferenceStore(),
						messageKey);
				//Get the index of the button "yes" or "no"
				int questionResultIndex = msgDialog.getReturnCode();
				// Every path adds exactly one value, which the caller's iterator().next() relies
				// on.
				result.add(Boolean.valueOf(questionResultIndex==IDialogConstants.YES_ID? true:false));
			}
		});
		return result.iterator().next();
	}
	
	/**
	 * Created on first use and kept for the life of this plug-in instance.
	 */
	public DebuggerDocumentProvider getDebuggerEditorDocumentProvider() {
		if (editorDocumentProvider == null)
			editorDocumentProvider = new DebuggerDocumentProvider();

		return editorDocumentProvider;
	}	
	
	public static void squelch(boolean on) {
		fSquelch = on;
	}	
	/**
	 * Starts at -1 until setPrefRememberFork is called. It is held only in a static field, so it
	 * does not survive a restart.
	 */
	private static int fRememberFork = -1;

	public static void setPrefRememberFork(int forkChoice)
	{
		fRememberFork = forkChoice;
	}

	public static int getPrefRememberFork()
	{
		return fRememberFork;
	}
	
	/**
	 * Gets the file path of the preference variable of global engine path.
	 * 
	 * @return the file path of the preference variable of global engine path
	 */
	public static String getPrefGlobalEnginePath() {
		// The same "global_engine_path" key is shared by the get, set and reset methods.
		IPreferenceStore store = PICLDebugPlugin.getInstance()
				.getPreferenceStore();
		String value = store
				.getString("global_engine_path"); //$NON-NLS-1$
		return value;
	}
	
	/**
	 * Sets the file path of preference variable of global engine path to the
	 * specified path.
	 * 
	 * @param path the value set to preference variable
	 */
	public static void setPrefGlobalEnginePath(String path) {
		IPreferenceStore store = PICLDebugPlugin.getInstance()
				.getPreferenceStore();
		store.setValue("global_engine_path", //$NON-NLS-1$
				path);
	}
	
	/**
	 * Resets the file path of preference variable of global engine path to the
	 * default.
	 */
	public static void resetPrefGlobalEnginePath() {
		IPreferenceStore store = PICLDebugPlugin.getInstance()
				.getPreferenceStore();
		store.setToDefault("global_engine_path"); //$NON-NLS-1$
	}

	/**
	 * Preference for Allow Hover Evaluation
	 */
	public static boolean getPrefAllowHoverEvaluation() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		return store.getBoolean("allow_hover_evaluation"); //$NON-NLS-1$
	}

	/**
	 * Keeps the latest debug context for the getCurrent* lookups and passes its first element on
	 * to the core plug-in.
	 */
	public void debugContextChanged(DebugContextEvent event)
	{
		fCurrentDebugContext = event.getContext();
		if (fCurrentDebugContext instanceof IStructuredSelection)
		{
			PDTCorePlugin.getInstance().setCurrentSelection(((IStructuredSelection) fCurrentDebugContext).getFirstElement());
		}		
	}
	
	private ISelection getCurrentDebugContext()
	{
		return fCurrentDebugContext;
	}	

	/**
	 * The severity is used directly as the dialog type, so only ERROR, INFORMATION and WARNING
	 * values produce a dialog. The dialog is opened asynchronously, so the reporting thread is not
	 * blocked.
	 */
	public void messageEventFired(IMessageEvent messageEvent) {
		if (messageEvent != null) {
			showMessageDialog(null, messageEvent.getSeverity(), messageEvent.getMessage(), false);
		}
	}
}
