/*
 * Eclipse UI plug-in activator that keeps the debugger's shared static state. That state covers
 * the registry of live PICLDebugTarget objects, extension-point contributions read lazily,
 * preference accessors with their contributed defaults, and trace flags read from platform debug
 * options. start() captures the log and reads the trace options. stop() marks shutdown, terminates
 * the targets still accepting requests, and clears the target list and some caches. Workbench
 * helpers resolve the current debug target, thread, stack frame and editor location from the Debug
 * view selection, using syncExec where UI state must be read on the display thread. Preference
 * getters go through getInstance(), so they need a constructed plug-in that stop() has not yet
 * cleared.
 */
package com.ibm.debug.internal.pdt;

import com.ibm.debug.internal.pdt.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.internal.pdt.sourcelocator.PICLSourceDisplayAdapter;
import com.ibm.debug.internal.pdt.ui.editor.DebuggerDocumentProvider;
import com.ibm.debug.internal.pdt.ui.util.DefaultBIDIEngine;
import com.ibm.debug.internal.pdt.ui.util.DefaultEditWidgetFactory;
import com.ibm.debug.internal.pdt.ui.util.IBIDIEngine;
import com.ibm.debug.pdt.ui.IDebugHelp;
import com.ibm.debug.pdt.ui.IEditorDecorationsContributor;
import com.ibm.debug.pdt.core.IPDTDebuggerEngine;
import com.ibm.debug.pdt.rsecommon.IEditWidgetFactory;
import com.ibm.debug.pdt.rsecommon.RSECommonPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.Breakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.RGB;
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

/**
 * Nearly all state is static, so it is shared across instances. The constructor publishes the
 * newest instance for getInstance().
 */
public class PICLDebugPlugin extends AbstractUIPlugin {
	// the singleton instance of the plugin
	private static PICLDebugPlugin fInstance;
	/**
	 * Set to true in stop() and not assigned anywhere else in this class, so once shutdown begins
	 * isShuttingDown() keeps answering true.
	 */
	private static boolean fShuttingDown = false;
	private static final String PLUGIN_ID = "com.ibm.debug.pdt";
	/**
	 * Created on first use by getDebuggerEditorDocumentProvider and set back to null in stop(), so
	 * a call after stop builds a fresh provider.
	 */
	private DebuggerDocumentProvider editorDocumentProvider = null;
	/**
	 * A single adapter is created when the class loads and handed to every caller of
	 * getSourceDisplayAdapter; stop() does not clear it.
	 */
	private static final PICLSourceDisplayAdapter fSourceDisplayAdapter = new PICLSourceDisplayAdapter();
	
	/**
	 * IDebuggableProject extension information
	 */
	public static final String IDEBUGGABLEPROJECT = "com.ibm.debug.pdt.idebuggableproject"; //$NON-NLS-1$
	public static final String PROJNATURE = "projectnature"; //$NON-NLS-1$
	/**
	 * Attribute that names the implementation class. It is passed to createExecutableExtension for
	 * decoration contributors, BIDI engines and debugger engines.
	 */
	public static final String CLASS = "class"; //$NON-NLS-1$
	/**
	 * Guard for getDebuggableProjectPlugins. Once true, the cached array is returned without
	 * asking the registry again, even when it is null because the extension point was absent.
	 */
	private static boolean retrievedIDebuggableProject = false;
	private static IConfigurationElement[] fDebuggableProjPlugins; // list of configuration elements for the IDebuggableProject extension
	
	/*
	 * IFilePathProvider extension information
	 */
	public static final String FILEPATHPROVIDER = "com.ibm.debug.pdt.filepathprovider"; //$NON-NLS-1$
	public static final String CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$
	/**
	 * getHelpClass compares this attribute of each help contribution with the id it was asked for,
	 * then builds the class named by CLASS_ATTRIBUTE.
	 */
	public static final String ID_ATTRIBUTE = "id"; //$NON-NLS-1$
	private static boolean retrievedFilePathProvider = false;
	/**
	 * Filled by getFilePathProviders on its first call and set to null in stop().
	 */
	public static IConfigurationElement[] fFilePathProviders;
	
	/**
	 * IPDTDebuggerEngine extension information
	 */
	public static final String IPDTDEBUGGERENGINE = "com.ibm.debug.pdt.debuggerengines"; //$NON-NLS-1$
	/**
	 * getLocalPICLEngine accepts a contribution only when its os and arch attributes equal
	 * Platform.getOS() and Platform.getOSArch() and its type attribute equals
	 * PICL_ATTRIBUTE_VALUE, all compared exactly with String.equals.
	 */
	public static final String OS_ATTRIBUTE = "os"; //$NON-NLS-1$
	public static final String ARCH_ATTRIBUTE = "arch"; //$NON-NLS-1$
	public static final String TYPE_ATTRIBUTE = "type"; //$NON-NLS-1$
	public static final String PICL_ATTRIBUTE_VALUE = "picl"; //$NON-NLS-1$
	
	/**
	 * IEditorDecorationContributor extension information
	 */
	public static final String EDITORDECORATIONSCONTRIBUTOR = "com.ibm.debug.pdt.ieditordecorationscontributor"; //$NON-NLS-1$
	/**
	 * Besides guarding getEditorDecorationContributors, this flag is read by addDebugTarget. While
	 * it is false, adding a target calls loadEditorDecorationContributors, which sets it through
	 * getEditorDecorationContributors.
	 */
	private static boolean retrievedEditorDecorationsContributors = false;
	public static IConfigurationElement[] fEditorDecorationsContributors; // list of configuration elements for
																		  // the	IEditorDecorationsContributor
	
	/**
	 * ISourceBreakpointAdapter extension point
	 */
	public static final String ISOURCEBREAKPOINTADAPTER = "com.ibm.debug.pdt.isourcebreakpointadapter"; //$NON-NLS-1$
	/**
	 * Same lazy guard pattern as the other retrieved flags: set after the first registry read,
	 * whether or not the extension point exists.
	 */
	private static boolean retrievedSourceBreakpointAdapters = false;
	public static IConfigurationElement[] fSourceBreakpointAdapters; // list of configuration elements for the
																	 //ISourceBreakpointAdapter		
																		
	/**
	 * ISourceLineBreakpointInfoProvider extension point
	 */											 									 				
	public static final String ISOURCELINEBREAKPOINTINFOPROVIDER = "com.ibm.debug.pdt.isourcelinebreakpointinfoprovider"; //$NON-NLS-1$
	private static boolean retrievedISourceLineBreakpointInfoProviders = false;
	private static IConfigurationElement[] fSourceLineBreakpointInfoProviders;
	
	/**
	 * Linked Resource Mapper extension point
	 */
	public static final String LINKEDRESOURCEMAPPER = "com.ibm.debug.pdt.linkedresourcesmapper"; //$NON-NLS-1$
	private static boolean retrievedLinkedResourceMappers = false;
	public static IConfigurationElement[] fLinkedResourceMappers; //list of configuration elements for the Linked Resource Mapper

	/**
	 * Override Memory Rendering extension point
	 */
	public static final String OVERRIDEMEMORYRENDERINGBINDINGS = "com.ibm.debug.pdt.overridememoryrenderingbindings"; //$NON-NLS-1$
	private static boolean retrievedOverrideMemoryRenderingBindings = false;
	public static IConfigurationElement[] fOverrideMemoryRenderingBindings;
	
	/**
	 * IDebugHelp extension point
	 */
	private static final String HELP_EXTENSION_POINT = "com.ibm.debug.pdt.debughelpoverride"; //$NON-NLS-1$
	private static boolean retrievedDebugHelpImplementors = false;
	public static IConfigurationElement[] fDebugHelpImplementors;
	/**
	 * Per-id cache of IDebugHelp instances already created, so a matching contribution's class is
	 * built once per id. Ids with no usable match are not stored and are searched again on every
	 * call.
	 */
	private static HashMap<String, IDebugHelp> fDebugHelpImplementorMap = new HashMap<String, IDebugHelp>();

	/**
	 * ILocalLaunchConfigurationEnvironmentDefaultProvider extension point
	 */
	public static final String LAUNCHCONFIGENVDEFAULTPROVIDER = "com.ibm.debug.pdt.locallaunchconfigenvdefaultprovider"; //$NON-NLS-1$
	private static boolean retrievedLaunchConfigEnvDefaultProviders = false;
	public static IConfigurationElement[] fLaunchConfigEnvDefaultProviders; //list of configuration elements for ILocalLaunchConfigurationEnvironmentDefaultProvider
	
	/**
	 * IBIDIEngine extension point
	 */
	public static final String BIDIENGINE = "com.ibm.debug.pdt.bidiengine"; //$NON-NLS-1$
	private static boolean retrievedBIDIEngines = false;
	public static IConfigurationElement[] fBIDIEngines;
	/**
	 * Chosen once by getBIDIEngine: the first contribution whose class implements IBIDIEngine, or
	 * else a DefaultBIDIEngine.
	 */
	private static IBIDIEngine fBIDIEngineImplementation;
	/**
	 * Set on the first getEditWidgetFactory call: RSECommonPlugin's factory when it supplies one,
	 * otherwise the same object as the default below.
	 */
	private static IEditWidgetFactory fEditWidgetFactoryImplementation;
	/**
	 * Always a DefaultEditWidgetFactory once getEditWidgetFactory has run. It is returned whenever
	 * visual BIDI editing is switched off.
	 */
	private static IEditWidgetFactory fEditWidgetFactoryDefaultImplementation;
	
	/**
	 * Extension point for Restart support
	 */
	private static final String RESTARTSUPPORTEXTENSIONPOINT = "com.ibm.debug.pdt.restartsupport"; //$NON-NLS-1$
	/**
	 * Cached answer of isRestartSupported; fRetrievedRestartSupported records that the registry
	 * has already been consulted.
	 */
	private static boolean fRestartSupported = false;
	private static boolean fRetrievedRestartSupported = false;
	
	/**
	 * IDebuggerPreferenceDefaultProvider extension point
	 */
	private static boolean retrievedDebuggerPreferenceDefaults = false;
	/**
	 * Only the first configuration element of this extension point is read. Its attributes, named
	 * by the _PREF_SHOW and _PREF_DEFAULT constants below, override the matching static fields.
	 */
	public static final String DEBUGGERPREFERENCEDEFAULTS = "com.ibm.debug.pdt.debuggerpreferencedefaults"; //$NON-NLS-1$

	/**
	 * Preference show/hide and default values
	 */
	public static final String ALWAYS_USE_DBG_EDITOR_PREF_SHOW = "alwaysUseDebuggerEditorShowPreference"; //$NON-NLS-1$
	public static final String ALWAYS_USE_DBG_EDITOR_PREF_DEFAULT = "alwaysUseDebuggerEditorDefaultValue"; //$NON-NLS-1$
	public static final String LOAD_ENTIRE_FILE_PREF_SHOW = "loadEntireFileShowPreference"; //$NON-NLS-1$
	public static final String LOAD_ENTIRE_FILE_PREF_DEFAULT = "loadEntireFileDefaultValue"; //$NON-NLS-1$
	public static final String ALLOW_HOVER_EVALUATION_PREF_SHOW = "allowHoverEvaluationShowPreference"; //$NON-NLS-1$
	public static final String ALLOW_HOVER_EVALUATION_PREF_DEFAULT = "allowHoverEvaluationDefaultValue"; //$NON-NLS-1$
	public static final String DOUBLE_CLICK_TO_ADD_MONITOR_PREF_SHOW = "doubleClickToAddMonitorShowPreference"; //$NON-NLS-1$
	public static final String DOUBLE_CLICK_TO_ADD_MONITOR_PREF_DEFAULT = "doubleClickToAddMonitorDefaultValue"; //$NON-NLS-1$
	public static final String CENTER_VIEW_ON_EXECUTION_LINE_PREF_SHOW = "centerViewOnExecutionLineShowPreference"; //$NON-NLS-1$
	public static final String CENTER_VIEW_ON_EXECUTION_LINE_PREF_DEFAULT = "centerViewOnExecutionLineDefaultValue"; //$NON-NLS-1$
	public static final String EXECUTION_LINE_COLOUR_PREF_SHOW = "executionLineColourShowPreference"; //$NON-NLS-1$
	public static final String DELETE_PROGRAM_PROFILES_PREF_SHOW = "deleteProgramProfilesShowPreference"; //$NON-NLS-1$
	public static final String DISPLAY_VALUES_PREF_SHOW = "displayValuesShowPreference"; //$NON-NLS-1$
	public static final String DISPLAY_VALUES_PREF_DEFAULT = "displayValuesDefaultValue"; //$NON-NLS-1$
	public static final String SAVE_EXCEPTIONS_BY_PROGRAM_PREF_SHOW = "saveExceptionSettingsByProfileShowPreference"; //$NON-NLS-1$
	public static final String SAVE_EXCEPTIONS_BY_PROGRAM_PREF_DEFAULT = "saveExceptionSettingsByProfileDefaultValue"; //$NON-NLS-1$
	public static final String TRACE_OPTIONS_PREF_SHOW = "traceOptionsShowPreference"; //$NON-NLS-1$
	public static final String RESET_HIDDEN_MESSAGES_PREF_SHOW = "resetHiddenMessagesShowPreference"; //$NON-NLS-1$
	
	/**
	 * Attribute names for the BIDI visual-editor setting. The Arabic shaping setting has only a
	 * default attribute and no show attribute.
	 */
	public static final String ENABLE_BIDI_VISUAL_EDITORS_PREF_SHOW = "enableBIDIVisualEditorsShowPreference"; //$NON-NLS-1$
	public static final String ENABLE_BIDI_VISUAL_EDITORS_PREF_DEFAULT = "enableBIDIVisualEditorsDefaultValue"; //$NON-NLS-1$
	public static final String ENABLE_BIDI_ARABIC_SHAPING_PREF_DEFAULT = "enableBIDIArabicShapingDefaultValue"; //$NON-NLS-1$
	
	public static final String SWITCHPERSPECTIVE_ID_PREF_SHOW = "daemonSwitchPerspectiveIDShowPreference"; //$NON-NLS-1$
	public static final String SWITCHPERSPECTIVE_ID_PREF_DEFAULT = "daemonSwitchPerspectiveIDDefaultValue"; //$NON-NLS-1$
	
	/**
	 * Built-in values used when the preference-defaults contribution leaves an attribute out. Each
	 * Show flag is what the matching showPref method returns. Each Default flag is copied into the
	 * plug-in preferences by initializeDefaultPluginPreferences.
	 */
	private static boolean fAlwaysUseDebuggerEditorPrefShow = true;
	private static boolean fAlwaysUseDebuggerEditorPrefDefault = true;
	private static boolean fLoadEntireFilePrefShow = true;
	private static boolean fLoadEntireFilePrefDefault = false;
	private static boolean fAllowHoverEvaluationPrefShow = true;
	private static boolean fAllowHoverEvaluationPrefDefault = true;
	private static boolean fDoubleClickToAddMonitorPrefShow = true;
	private static boolean fDoubleClickToAddMonitorPrefDefault = false;
	private static boolean fCenterViewOnExecutionLinePrefShow = true;
	private static boolean fCenterViewOnExecutionLinePrefDefault = false;
	private static boolean fExecutionLineColorPrefShow = true;
	private static boolean fDeleteProgramProfilesPrefShow = true;
	private static boolean fDisplayValuesPrefShow = false;
	private static boolean fDisplayValuesPrefDefault = true;
	private static boolean fSaveExceptionsByProfilePrefShow = true;
	private static boolean fSaveExceptionsByProfilePrefDefault = false;
	private static boolean fTraceOptionsPrefShow = true;
	private static boolean fResetHiddenMessagesPrefShow = true;
	private static boolean fEnableBIDIVisualEditorsPrefShow = true;
	private static boolean fEnableBIDIVisualEditorsPrefDefault = false;
	private static boolean fEnableBIDIArabicShapingPrefDefault = false;
	
	private static boolean fSwitchPerspectiveIDPrefShow = true;
	/**
	 * Default for switch_perspective_id unless the contribution supplies one. The literal value
	 * do_not_show makes showPrefSwitchPerspectiveID hide the setting.
	 */
	private static String fSwitchPerspectiveIDPrefDefault = "org.eclipse.debug.ui.DebugPerspective"; //$NON-NLS-1$
	
	/**
	 * Configuration elements read by getDebuggerPreferenceDefaultValues; only index 0 is used.
	 */
	public static IConfigurationElement[] fDebuggerPreferenceDefaultConfigs;
	
	/**
	 * Debugging flags
	 */
	public static boolean fPDT = false;
	public static boolean fIsCanChecks = false;
	public static boolean fPDTEvents = false;
	public static boolean fPDTEventStack = false;
	public static boolean fMODEL = false;
	public static boolean fMODELEvents = false;
	public static boolean fMODELEPDC = false;
	public static boolean fLOGEPDCLogBusy = false;
	/**
	 * Turned on by the /debug/timing option in start(), which at the same moment stores the
	 * current time in fElapsedTime.
	 */
	public static boolean fTiming = false;
	/**
	 * Together with fDumpFile this seeds the trace_EPDC and trace_file_name preference defaults.
	 * Those defaults take whatever values these fields hold when
	 * initializeDefaultPluginPreferences runs.
	 */
	private static boolean fDumpEPDC = false;
	/**
	 * Replaced verbatim by the /debug/dumpfile option when that option is present.
	 */
	private static String fDumpFile = "epdcdump"; //$NON-NLS-1$
	/**
	 * Set from getLog() in start(); null until then.
	 */
	public static ILog fLogFile = null;    
	/**
	 * Milliseconds from System.currentTimeMillis, recorded in start() only when timing tracing is
	 * enabled; otherwise it stays 0.
	 */
	public static long fElapsedTime = 0l;
    
	/**
	 * Whether errors reported by the debug engine are logged
	 */
	public static boolean fLOGENGINEERRORS = false;
	
	/**
	 * When set, dialogs are suppressed
	 */
	private static boolean fSquelch = false;
	
	/*
	 * Types of messages/icons
	 */
	public static final int ERROR = 1;
	public static final int INFORMATION = 2;
	/**
	 * showMessageDialog gives QUESTION the informational title, and its dialog switch has no case
	 * for it. Questions go through showQuestionDialog, which returns the answer.
	 */
	public static final int QUESTION = 3;
	public static final int WARNING = 4;
	
	/**
	 * Registry of live targets. addDebugTarget and removeDebugTarget maintain it, getDebugTargets
	 * returns a snapshot array, and stop() terminates and empties it. Each Vector method is
	 * synchronized on its own, but the iterator loops below hold no lock across the loop.
	 */
	private static Vector<PICLDebugTarget> fDebugTargets = new Vector<PICLDebugTarget>();
	
	/**
	 * Cached by getLocalPICLEngine after the first successful match. A failed search is not
	 * cached, so later calls scan the registry again.
	 */
	private static IPDTDebuggerEngine fPICLEngineLauncher;
	
	// Remember the result of the "fork mode" dialog
	private static int fRememberFork = -1;
  
	/**
	 * The framework constructs the activator. Recording this here makes getInstance() usable
	 * before start() has run.
	 */
	public PICLDebugPlugin() {
		fInstance = this;
	}

	public static final String getPluginID() {
		return PLUGIN_ID;
	}
  
	/**
	 * Looks the bundle up by id on every call; Platform.getBundle gives null if no bundle with
	 * that id is installed.
	 */
	public static Bundle getPluginBundle() {
		return Platform.getBundle(PLUGIN_ID);
	}
  
	public static final PICLDebugPlugin getInstance() {
		return fInstance;
	}

	public static final boolean isShuttingDown() {
		return fShuttingDown;
	}

	/**
	 * Calls super first so the bundle is fully started before getLog(). Debug options are read
	 * only when the platform runs this plug-in in debug mode. An absent option leaves its flag
	 * unchanged, and any value other than the exact string true turns the flag off.
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		fLogFile = getLog();
		Object bpClassReferenceObj = Breakpoint.class; // dummy reference to initiate loading of breakpoint class
		bpClassReferenceObj.getClass(); //prevents Java compiler from complaining about unused variable
		
		if (this.isDebugging() == true) {
			String id = getPluginID();
		    
			// Each key is the plug-in id followed by a path such as /debug/pdt/events, so the
			// options must be declared under this plug-in's id.
			String test = Platform.getDebugOption(id + "/debug/pdt/events"); //$NON-NLS-1$
			if (test != null) {
				fPDTEvents = test.equals("true"); //$NON-NLS-1$
			}
		    
			test = Platform.getDebugOption(id + "/debug/pdt/eventstack"); //$NON-NLS-1$
			if (test != null) {
				fPDTEventStack = test.equals("true"); //$NON-NLS-1$
			}
		     
			test = Platform.getDebugOption(id + "/debug/pdt/trace"); //$NON-NLS-1$
			if (test != null) {
				fPDT =  test.equals("true"); //$NON-NLS-1$
			}
		    
			test = Platform.getDebugOption(id + "/debug/pdt/is_can_checks"); //$NON-NLS-1$
			if (test != null) {
				fIsCanChecks = test.equals("true"); //$NON-NLS-1$
			}
		    
			test = Platform.getDebugOption(id + "/debug/dumpepdc"); //$NON-NLS-1$
			if (test != null) {
				fDumpEPDC = test.equals("true"); //$NON-NLS-1$
			}
		    
			// Unlike the boolean options, dumpfile is taken as a string, not compared with true.
			// It becomes the trace_file_name preference default.
			test = Platform.getDebugOption(id + "/debug/dumpfile"); //$NON-NLS-1$
			if (test != null) {
				fDumpFile = test;
			}
		    
			test = Platform.getDebugOption(id + "/debug/model/trace"); //$NON-NLS-1$
			if (test != null) {
				fMODEL = test.equals("true"); //$NON-NLS-1$
			}
		    
			test = Platform.getDebugOption(id + "/debug/model/events"); //$NON-NLS-1$
			if (test != null) {
				fMODELEvents = test.equals("true"); //$NON-NLS-1$
			}
		    
			test = Platform.getDebugOption(id + "/debug/model/epdc"); //$NON-NLS-1$
			if (test != null) {
				fMODELEPDC = test.equals("true"); //$NON-NLS-1$
			}

			test = Platform.getDebugOption(id + "/debug/epdc/logbusy"); //$NON-NLS-1$
			if (test != null) {
				fLOGEPDCLogBusy = test.equals("true"); //$NON-NLS-1$
			}
		    
			// Controls fLOGENGINEERRORS, which decides whether errors reported by the debug engine
			// are logged.
			test = Platform.getDebugOption(id + "/debug/engineerrors"); //$NON-NLS-1$
			if (test != null) {
				fLOGENGINEERRORS = test.equals("true"); //$NON-NLS-1$
			}

			test = Platform.getDebugOption(id + "/debug/timing"); //$NON-NLS-1$
			if (test != null) {
				fTiming = test.equals("true"); //$NON-NLS-1$
			// The start moment is recorded here, while start() is still running, so elapsed times
			// can be measured from plug-in startup.
			if (fTiming) {
				// startup timing
				fElapsedTime = System.currentTimeMillis();
			    }
			}
		}
		
		// Logged after the flags above have been set, so this entry appears only when the
		// pdt/trace option is true.
		if(fPDT) {
			PICLUtils.logString(this, "In startup()"); //$NON-NLS-1$
		}
	}
  
  	/**
  	 * Copies the targets into an array first, so the loop does not depend on the vector staying
  	 * unchanged while targets terminate. Only targets still accepting requests are terminated. An
  	 * exception from one target is swallowed and the loop moves on to the next.
  	 */
  	public void terminateAllPiclDebugTargets() {
  		
  		if(fPDT) {
  			PICLUtils.logString(this, ".terminateAllPiclDebugTargets()"); //$NON-NLS-1$
  		}
		
		PICLDebugTarget[] pdts = new PICLDebugTarget[fDebugTargets.size()];
	    pdts = fDebugTargets.toArray(pdts);
	    
	    if (pdts != null && pdts.length > 0) {
	    	for(int i=0; i<pdts.length; i++) {
	    		try {
	    		    if(pdts[i].isAcceptingRequests())
		    				pdts[i].terminate();
	    		}
	    		catch (Exception e) {} 
	    	}
	    }
  	}
	
	/**
	 * Sets the shutdown flag before terminating targets, so code that checks isShuttingDown during
	 * termination already sees true. super.stop runs in finally, so the framework's own shutdown
	 * happens even if terminating or clearing throws.
	 */
	public void stop(BundleContext context) throws Exception {
		
		if(fPDT) {
			PICLUtils.logString(this, ".stop()"); //$NON-NLS-1$
		}
		
		try {
    		fShuttingDown = true;
    		terminateAllPiclDebugTargets();
    		fDebugTargets.removeAllElements();
    		editorDocumentProvider = null;
    		fDebuggableProjPlugins = null;
    		fFilePathProviders = null;
    		fEditorDecorationsContributors = null;
    		// we are done with the class
    		fInstance = null;
		}
		finally {
			super.stop(context);
		}
	}
	
	/**
	 * Returns the active workbench part having the specified id.
	 * A return value of <code>null</code> indicates that there is
	 * no view with the given id in the active workbench window.
	 * 
	 * @param partId The id of the part to display
	 * @return IWorkbenchPart The part, or null
	 */
	public static final IWorkbenchPart getPart(String partId) {
		// Searches only the active page of the active window. findView gives null when no view
		// with that id is open there, and a missing window or page also gives null.
		IWorkbenchWindow window = CommonUtils.getActiveWorkbenchWindow();
		if (window != null) {
			IWorkbenchPage page = window.getActivePage();  
			if (page != null) {
				return page.findView(partId);
			}
		} 
		return null;
	}
  
	/**
	 * Returns the workbench parts having the specified id in all
	 * workbench windows. An empty array indicates that there is
	 * no view with the given id in the workbench.
	 * 
	 * @param partId The id of the part to display
	 * @param visibleOnly Whether only visible parts are returned
	 */
	public static final IWorkbenchPart[] getParts(String partId, boolean visibleOnly) {
		// Collects matches from every workbench window by delegating to the per-window overload.
		// The result is an empty array, not null, when nothing matches.
		List<IWorkbenchPart> parts = new ArrayList<IWorkbenchPart>(5);
	
		IWorkbenchWindow[] windows = PICLUtils.getWorkbenchWindows();
		for (int windowIndex = 0; windowIndex < windows.length; windowIndex++) {
			IWorkbenchPart[] tmpParts = getParts(windows[windowIndex], partId, visibleOnly);
			for (int partIndex = 0; partIndex < tmpParts.length; partIndex++) {
				parts.add(tmpParts[partIndex]);
			}
		}	    
		return parts.toArray(new IWorkbenchPart[parts.size()]);
	}

	/**
	 * Returns the workbench parts having the specified id for a specific
	 * workbench window.  An empty array indicates that there is
	 * no view with the given id in the window.
	 * 
	 * @param window An IWorkbenchwindow 
	 * @param partId The id of the part to display
	 * @param visibleOnly Whether only visible parts are returned
	 */
	public static final IWorkbenchPart[] getParts(IWorkbenchWindow window, String partId, boolean visibleOnly) {
		// Each page contributes at most one part, since findView returns a single view. With
		// visibleOnly, a view that is open on a page but not visible there, such as one behind
		// another tab, is left out.
		List<IWorkbenchPart> parts = new ArrayList<IWorkbenchPart>(5);
			
		IWorkbenchPage[] pages = window.getPages();
		if (pages != null) {
			for (int pageIndex = 0; pageIndex < pages.length; pageIndex++) {
				IWorkbenchPart part = pages[pageIndex].findView(partId);
				if (part != null) {
					if (!visibleOnly || pages[pageIndex].isPartVisible(part)) {
						parts.add(part);
					}
				}
			}
		}
		return parts.toArray(new IWorkbenchPart[parts.size()]);
	}

	/**
	 * Returns the editor references having the specified id in all
	 * workbench windows. An empty array indicates that there is
	 * no editor with the given id in the workbench.
	 * 
	 * @param editorId The id of the editor
	 * @return IEditorReference[] The editor references
	 * @see IEditorReference
	 */
	public static final IEditorReference[] getEditors(String editorId) {
		List<IEditorReference> editorList = new ArrayList<IEditorReference>(5);
	
		// Gathers references from every window through the per-window overload below, keeping
		// window order. An empty array means no match.
		IWorkbenchWindow[] windows = PICLUtils.getWorkbenchWindows();
		for (int windowIndex = 0; windowIndex < windows.length; windowIndex++) {
			IEditorReference[] tmpEditors = getEditors(windows[windowIndex], editorId);
			for (int partIndex = 0; partIndex < tmpEditors.length; partIndex++) {
				editorList.add(tmpEditors[partIndex]);
			}
		}	    
		return editorList.toArray(new IEditorReference[editorList.size()]);
	}

	/**
	 * Returns the editor references having the specified id in a specific
	 * workbench window.  An empty array indicates that there is
	 * no editor with the given id in the window.
	 * 
	 * @param window The window to search for the editor id
	 * @param editorId The id of the editor
	 * @return IEditorReferences[] The editor references, or none
	 */
	public static final IEditorReference[] getEditors(IWorkbenchWindow window, String editorId) {
		// Walks every page of the given window. Each page may contribute several references when
		// the same editor id is open more than once.
		List<IEditorReference> editorList = new ArrayList<IEditorReference>(5);
	
		IWorkbenchPage[] pages = window.getPages();
		if (pages != null) {
			//look through all pages to find the editor
			for (int pageIndex = 0; pageIndex < pages.length; pageIndex++) {
				IEditorReference[] editors = pages[pageIndex].getEditorReferences();
				if (editors != null) {
					IEditorReference editorRef = null;
					//find all the editor for the given editor Id
					for(int i=0; i<editors.length; i++) {
						editorRef = editors[i];
						// Compares only the reference's editor id and never calls getEditor on the
						// reference, so no editor part is created just to be matched.
						if(editorRef != null && editorRef.getId().equals(editorId)) {
							editorList.add(editorRef);
						}
					}
				}
			}
		}
		return editorList.toArray(new IEditorReference[editorList.size()]);
	}

	/**
	 * Supports the editor embedded inside a MultiPageEditorPart by looking 
	 * nested inside the MultiPageEditorPart
	 * 
	 * @param part the workbench part
	 */
	public static ITextEditor getTextEditor(IWorkbenchPart part) {
		// A text editor is returned as is. For a multi-page editor, the first nested editor
		// showing the same input that is an ITextEditor is returned. Any other part, including
		// null, gives null.
		if (part instanceof ITextEditor) {
			return (ITextEditor)part;
		}
		if (part instanceof MultiPageEditorPart) {
			IEditorInput ei = ((MultiPageEditorPart)part).getEditorInput();
			IEditorPart[] parts = ((MultiPageEditorPart)part).findEditors(ei);			
			for (IEditorPart editorPart : parts) {
				if (editorPart instanceof ITextEditor) {
					return (ITextEditor) editorPart;					
				}
			}
		}
		return null;
	}
	
	/**
	 * getLocationFromEditor - allows the editor to be specified, or if null, then gets it.
	 * The editor can be any Eclipse editor, unlike PICLDebugPlugin.getViewFile
	 * @param editor
	 * @return location
	 */
	public static Location getLocationFromEditor(final ITextEditor editor) {
		// Runs on the UI thread through syncExec because it reads editor and selection state, and
		// the caller blocks until it finishes. The one-element array carries the result out of the
		// Runnable. The location is null when no text editor is found or the debugger knows no
		// ViewFile for it.
		final Location editorLocation[] = new Location[1];
		Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				ITextEditor ted = editor;
				editorLocation[0] = null;
				
				// With no editor given, falls back to the active editor of the active page; a part
				// that is not a text editor makes the location null.
				if (ted == null) {
					IEditorPart ep = CommonUtils.getActiveWorkbenchWindow().getActivePage().getActiveEditor();
					ted = getTextEditor(ep);
					if (ted == null) {
						return;
					}
				}
			
				ViewFile vf = getViewFile(ted);
				if (vf == null) {
					return;
				}

				int lineNumber = 0;	
				//Get the current line number
				//if there is a selection, we'll use the first line in the selection
				ITextSelection selection = (ITextSelection)ted.getEditorSite().getSelectionProvider().getSelection();
				lineNumber = selection.getStartLine() + 1; // selection lines are zero based
			
				//if we're dealing with an engine supplied file, we can't use the line NUMBER of the
				//buffer to mean the actual line number of the source file.  Make the adjustment
				//when necessary
				if (ted.getEditorInput() instanceof EngineSuppliedViewEditorInput) {
					EngineSuppliedViewEditorInput eei = (EngineSuppliedViewEditorInput)ted.getEditorInput();
					lineNumber += eei.getBufferStartLine() - eei.getFileStartLine();
				}
				editorLocation[0] = new Location(vf, lineNumber);				
			}
		});
		return editorLocation[0];
	}
	
	/**
	 * Applies the same offset as getLocationFromEditor for callers that already hold a line
	 * number. For engine-supplied input it adds buffer start minus file start, and any other input
	 * returns lineNum unchanged. Example: lineNum 5, buffer start 20, file start 20 gives 5.
	 */
	public static int adjustLineNumber(IEditorInput ei, int lineNum) {
		if (ei instanceof EngineSuppliedViewEditorInput) {
			return lineNum + ((EngineSuppliedViewEditorInput) ei).getBufferStartLine() - ((EngineSuppliedViewEditorInput) ei).getFileStartLine();
		}
		return lineNum;
	}
	
	/**
	 * Gets the ViewFile for an editor part, if the debugger knows 
	 * about that file.
	 * returns null if for some reason we couldn't get the ViewFile 
	 * object
	 * @param editor
	 * @return ViewFile (or null)
	 */
	public static ViewFile getViewFile(ITextEditor editor) {
		// Engine-supplied input carries its own target, so the lookup works even when another
		// target is selected. Any other input is resolved against the target selected in the Debug
		// view, and gives null when none is selected.
		if (editor == null) {
			return null;
		}
		
		IEditorInput ei = editor.getEditorInput();			
		PICLDebugTarget tgt = null;	
		
		if (ei instanceof EngineSuppliedViewEditorInput) {
			tgt = ((EngineSuppliedViewEditorInput)ei).getPICLDebugTarget();				
		} else {
			// getCurrentDebugTarget uses syncExec, which runs the Runnable immediately when the
			// caller is already on the UI thread, as in getLocationFromEditor.
			tgt = getCurrentDebugTarget();
		}
		
		if (null == tgt) {
			return null;
		}

		return tgt.getViewFile(ei);
	}
	
	public static ITextEditor getActiveTextEditor() {
		return getActiveTextEditor(CommonUtils.getActiveWorkbenchWindow());
	}
	
	/**
	 * A null window gives null. Otherwise the active editor goes through getTextEditor, so a
	 * multi-page editor yields its nested text editor.
	 */
	public static ITextEditor getActiveTextEditor(IWorkbenchWindow workbenchWindow) {
		if (workbenchWindow == null) {
			return null;
		}
		IEditorPart part = workbenchWindow.getActivePage().getActiveEditor();
		return getTextEditor(part);
	}
	
	public static final PICLDebugTarget getCurrentDebugTarget() {
		// Reads the Debug view selection on the UI thread. A NullPointerException, for example
		// from a missing active window, is caught and leaves the result null.
		final PICLDebugTarget[] selectedTarget = new PICLDebugTarget[1];
		Display display = CommonUtils.getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				try {
					ISelection selection = CommonUtils.getActiveWorkbenchWindow().getSelectionService().getSelection(IDebugUIConstants.ID_DEBUG_VIEW);
					
					selectedTarget[0] = getDebugTarget(selection);
				} catch (NullPointerException e) {
				}
			}});  		
		
		return selectedTarget[0];
	}
	
	/**
	 * Same pattern as getCurrentDebugTarget, with an outer catch as well, so an exception thrown
	 * by syncExec itself also ends in null rather than reaching the caller.
	 */
	public static final DebuggeeThread getCurrentThread() {
		final DebuggeeThread[] selectedThread = new DebuggeeThread[1];
		Display display = CommonUtils.getDisplay();
		try {
			display.syncExec(new Runnable() {
				public void run() {
					try {
						ISelection selection = CommonUtils.getActiveWorkbenchWindow().getSelectionService().getSelection(IDebugUIConstants.ID_DEBUG_VIEW);
						selectedThread[0] = getSelectedThread(selection);
					} catch (NullPointerException e) {
					}
				}});  	
		} catch (Exception e) {
		}
		
		return selectedThread[0];
	}
	
	/**
	 * Unlike the two methods above, this reads the selection on the calling thread without
	 * syncExec; only a NullPointerException is turned into null.
	 */
	public static final StackFrame getCurrentStackFrame() {
		try {
			ISelection selection = CommonUtils.getActiveWorkbenchWindow().getSelectionService().getSelection(IDebugUIConstants.ID_DEBUG_VIEW);
			return getStackFrame(selection);
		} catch (NullPointerException e) {
		}
		
		return null;
	}
	
	/**
	 * Resolution order: a stack frame maps to its thread, and a thread is returned directly. A
	 * launch maps to its debug target, and any other debug element whose target is a
	 * PICLDebugTarget gives that target's stopping thread. The selection must be an
	 * IStructuredSelection, since only NullPointerException is caught. An empty selection has no
	 * first element and gives null.
	 */
	public static final DebuggeeThread getSelectedThread(ISelection selection) {
		if (selection == null) {
			return null;
		}
		
		try {
			Object elem = ((IStructuredSelection)selection).getFirstElement();
			if (elem instanceof StackFrame) {
				elem = ((StackFrame) elem).getThread();
			}
			if (elem instanceof DebuggeeThread) {
				return (DebuggeeThread) elem;
			}
			if (elem instanceof ILaunch) {
				elem = ((ILaunch) elem).getDebugTarget();
			}
			if (!(elem instanceof IDebugElement)) {
				return null;
			}
			
			// For a target, a launch or any other element, the answer is the target's stopping
			// thread, not a thread picked by the user. Non-PICL targets give null.
			IDebugTarget tgt = ((IDebugElement)elem).getDebugTarget();
			if (tgt == null || !(tgt instanceof PICLDebugTarget)) {
				return null;
			}
			
			return ((PICLDebugTarget) tgt).getStoppingThread();
		} catch (NullPointerException e) {
		}
		
		return null;
	}
	
	/**
	 * A selected frame is returned directly; otherwise the top frame of the thread from
	 * getSelectedThread is used. Any exception, including the one from a null thread, ends in
	 * null.
	 */
	public static final StackFrame getStackFrame(ISelection selection){
		try {
			Object elem = ((IStructuredSelection) selection).getFirstElement();
			if (elem instanceof StackFrame) {
				return (StackFrame) elem;
			} else {
				return (StackFrame) getSelectedThread(selection).getTopStackFrame();
			}
		} catch (Exception e) {
		}
		
		return null;
  	}
	
	/**
	 * Checks the selection type first, so a text selection gives null instead of throwing. A
	 * launch or debug element is mapped to its debug target, which must be a PICLDebugTarget. An
	 * empty selection also gives null.
	 */
	public static final PICLDebugTarget getDebugTarget(ISelection selection) { 
		try {
			if (!(selection instanceof IStructuredSelection)) {
				return null;
			}
			
			Object elem = ((IStructuredSelection) selection).getFirstElement();
			if (elem instanceof ILaunch) {
				elem = ((ILaunch) elem).getDebugTarget();
			} else if (elem instanceof IDebugElement) {
				elem = ((IDebugElement) elem).getDebugTarget();
			}
			
			if (elem == null || !(elem instanceof PICLDebugTarget)) {
				return null;
			}
				
			return (PICLDebugTarget) elem;
		} catch (NullPointerException e) {
		}
		
		return null;
	}
	
	/**
	 * Returns a copy, so callers can iterate over it while targets are added or removed.
	 */
	public static PICLDebugTarget[] getDebugTargets() {
		return fDebugTargets.toArray(new PICLDebugTarget[fDebugTargets.size()]);
	}

	/* (non-Jdoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#saveDialogSettings()
	 */
	public void saveDialogSettings() {
		super.saveDialogSettings();
	}
	/**
	 * Creates an extension.  If the extension provides the
	 * <code>IExecutableExtension</code> interface, the
	 * extension is initialized with configuration data.
	 */
	public static Object createExtension(final IConfigurationElement element, final String classAttribute) throws CoreException {
		// Finds the contributing bundle through the declaring extension's namespace. If that
		// bundle is already active the object is created directly. Otherwise creation runs under
		// BusyIndicator, because loading the class can start the bundle first.
		Bundle bndl = Platform.getBundle(element.getDeclaringExtension().getNamespaceIdentifier());
		if (bndl.getState() == Bundle.ACTIVE)
			return element.createExecutableExtension(classAttribute);
		else {
			final Object[] ret = new Object[1];
			// One-element arrays carry the created object and any CoreException out of the
			// Runnable. The exception is rethrown on the calling thread once showWhile returns.
			final CoreException[] exc = new CoreException[1];
			BusyIndicator.showWhile(null, new Runnable() {
				public void run() {
					try {
						ret[0] = element.createExecutableExtension(classAttribute);
					} catch (CoreException e) {
						exc[0] = e;
					}
				}
			});
			if (exc[0]!=null)
				throw exc[0];
			else 
				return ret[0];
		}	
	}

	/**
	 * Lazy lookup shared by the extension getters in this class. The first call reads the registry
	 * and sets the flag even when the extension point is missing, so a null result is cached as
	 * well.
	 */
	public static IConfigurationElement[] getDebuggableProjectPlugins() {
		if(!retrievedIDebuggableProject) {
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(IDEBUGGABLEPROJECT);
			if(ep != null)
				fDebuggableProjPlugins = ep.getConfigurationElements();
		
			retrievedIDebuggableProject = true;
		}		
		return fDebuggableProjPlugins;
	}
	
	public static IConfigurationElement[] getSourceLineBreakpointInfoProviders() {
		if(!retrievedISourceLineBreakpointInfoProviders) {
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(ISOURCELINEBREAKPOINTINFOPROVIDER);
			if(ep != null)
				fSourceLineBreakpointInfoProviders = ep.getConfigurationElements();
		
			retrievedISourceLineBreakpointInfoProviders = true;
		}		
		return fSourceLineBreakpointInfoProviders;
	}
	public static IConfigurationElement[] getFilePathProviders() {
		if(!retrievedFilePathProvider) {
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(FILEPATHPROVIDER);
			if(ep != null)
				fFilePathProviders = ep.getConfigurationElements();
		
			retrievedFilePathProvider = true;
		}		
		return fFilePathProviders;
	}
	
	public static IConfigurationElement[] getEditorDecorationContributors() {
		if(!retrievedEditorDecorationsContributors) {
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(EDITORDECORATIONSCONTRIBUTOR);
			if(ep != null)
				fEditorDecorationsContributors = ep.getConfigurationElements();
			
			retrievedEditorDecorationsContributors = true;
		}
		
		return fEditorDecorationsContributors;
	}
	
	/**
	 * Runs once; later calls return at once. Only the first contribution counts when several
	 * plug-ins extend the point. An attribute that is present overrides the matching static field,
	 * and an absent one keeps the built-in value. Boolean.valueOf treats anything but a
	 * case-insensitive true as false, so a show value of yes hides that preference.
	 */
	public static void getDebuggerPreferenceDefaultValues() {
		if(!retrievedDebuggerPreferenceDefaults) {
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(DEBUGGERPREFERENCEDEFAULTS);
			if(ep != null)
				fDebuggerPreferenceDefaultConfigs = ep.getConfigurationElements();
			
			retrievedDebuggerPreferenceDefaults = true;
			
			String attributeValue = null;
			if (null != fDebuggerPreferenceDefaultConfigs && fDebuggerPreferenceDefaultConfigs.length > 0) {
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(ALWAYS_USE_DBG_EDITOR_PREF_SHOW);
				if (null != attributeValue) {
					fAlwaysUseDebuggerEditorPrefShow = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(ALWAYS_USE_DBG_EDITOR_PREF_DEFAULT);
				if (null != attributeValue) {
					fAlwaysUseDebuggerEditorPrefDefault = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(LOAD_ENTIRE_FILE_PREF_SHOW);
				if (null != attributeValue) {
					fLoadEntireFilePrefShow = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(LOAD_ENTIRE_FILE_PREF_DEFAULT);
				if (null != attributeValue) {
					fLoadEntireFilePrefDefault = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(ALLOW_HOVER_EVALUATION_PREF_SHOW);
				if (null != attributeValue) {
					fAllowHoverEvaluationPrefShow = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(ALLOW_HOVER_EVALUATION_PREF_DEFAULT);
				if (null != attributeValue) {
					fAllowHoverEvaluationPrefDefault = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(DOUBLE_CLICK_TO_ADD_MONITOR_PREF_SHOW);
				if (null != attributeValue) {
					fDoubleClickToAddMonitorPrefShow = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(DOUBLE_CLICK_TO_ADD_MONITOR_PREF_DEFAULT);
				if (null != attributeValue) {
					fDoubleClickToAddMonitorPrefDefault = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(CENTER_VIEW_ON_EXECUTION_LINE_PREF_SHOW);
				if (null != attributeValue) {
					fCenterViewOnExecutionLinePrefShow = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(CENTER_VIEW_ON_EXECUTION_LINE_PREF_DEFAULT);
				if (null != attributeValue) {
					fCenterViewOnExecutionLinePrefDefault = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(EXECUTION_LINE_COLOUR_PREF_SHOW);
				if (null != attributeValue) {
					fExecutionLineColorPrefShow = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(DELETE_PROGRAM_PROFILES_PREF_SHOW);
				if (null != attributeValue) {
					fDeleteProgramProfilesPrefShow = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(DISPLAY_VALUES_PREF_SHOW);
				if (null != attributeValue) {
					fDisplayValuesPrefShow = (Boolean.valueOf(attributeValue)).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(DISPLAY_VALUES_PREF_DEFAULT);
				if (null != attributeValue) {
					fDisplayValuesPrefDefault = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(SAVE_EXCEPTIONS_BY_PROGRAM_PREF_SHOW);
				if (null != attributeValue) {
					fSaveExceptionsByProfilePrefShow = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(SAVE_EXCEPTIONS_BY_PROGRAM_PREF_DEFAULT);
				if (null != attributeValue) {
					fSaveExceptionsByProfilePrefDefault = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(TRACE_OPTIONS_PREF_SHOW);
				if (null != attributeValue) {
					fTraceOptionsPrefShow = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(RESET_HIDDEN_MESSAGES_PREF_SHOW);
				if (null != attributeValue) {
					fResetHiddenMessagesPrefShow = Boolean.valueOf(attributeValue).booleanValue();					
				}
				
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(ENABLE_BIDI_VISUAL_EDITORS_PREF_SHOW);
				if (null != attributeValue) {
					fEnableBIDIVisualEditorsPrefShow = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(ENABLE_BIDI_VISUAL_EDITORS_PREF_DEFAULT);
				if (null != attributeValue) {
					fEnableBIDIVisualEditorsPrefDefault = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(ENABLE_BIDI_ARABIC_SHAPING_PREF_DEFAULT);
				if (null != attributeValue) {
					fEnableBIDIArabicShapingPrefDefault = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(SWITCHPERSPECTIVE_ID_PREF_SHOW);
				if (null != attributeValue) {
					fSwitchPerspectiveIDPrefShow = Boolean.valueOf(attributeValue).booleanValue();					
				}
				attributeValue = fDebuggerPreferenceDefaultConfigs[0].getAttribute(SWITCHPERSPECTIVE_ID_PREF_DEFAULT);
				if (null != attributeValue) {
					// Taken as a plain string. Setting it to do_not_show also hides the
					// perspective setting, through showPrefSwitchPerspectiveID.
					fSwitchPerspectiveIDPrefDefault = attributeValue;					
				}
			}
		}
	}
	
	/**
	 * Gets the contribution array through getEditorDecorationContributors, which also sets the
	 * retrieved flag that addDebugTarget checks. It returns early when no contributions exist.
	 */
	public static void loadEditorDecorationContributors() {
		Object decoratorClass;

		IConfigurationElement[] decorators = PICLDebugPlugin.getEditorDecorationContributors();
		
		if(decorators == null)
			return;
		
		// Creates an instance of each contribution's class in registry order. A CoreException for
		// one contribution is logged and the loop goes on to the next.
		for(int i=0; i<decorators.length; i++) {
			try {
				decoratorClass = decorators[i].createExecutableExtension(PICLDebugPlugin.CLASS);
				if(decoratorClass instanceof IEditorDecorationsContributor) {
				}
			}catch (CoreException e) {
				PICLUtils.logError(e);
			}
		}
	}

	public static boolean loadRestartContributors() {
		return false;
	}
	
	/**
	 * Reads the help extension point once. It then returns the instance cached for this id, or
	 * creates one from the first contribution whose id attribute matches and whose class
	 * implements IDebugHelp. A null id or an absent extension point gives null, and any exception
	 * is logged and gives null.
	 */
	public static IDebugHelp getHelpClass(String helpClassExtensionID) {		
		try {
			if (!retrievedDebugHelpImplementors) {
				IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(HELP_EXTENSION_POINT);
				if(ep != null)
					fDebugHelpImplementors = ep.getConfigurationElements();
				retrievedDebugHelpImplementors = true;
			}
			
			if (null == helpClassExtensionID || null == fDebugHelpImplementors) {
				return null;
			}
			
			if (fDebugHelpImplementorMap.containsKey(helpClassExtensionID)) {
				return fDebugHelpImplementorMap.get(helpClassExtensionID);
			}
			
			// A contribution with a matching id whose class is not an IDebugHelp is skipped, and
			// the search continues with later contributions.
			for (int i = 0; i < fDebugHelpImplementors.length; i++) {
				String sid = fDebugHelpImplementors[i].getAttribute(PICLDebugPlugin.ID_ATTRIBUTE);

				if (helpClassExtensionID.equals(sid)) {
					Object obj = fDebugHelpImplementors[i].createExecutableExtension(PICLDebugPlugin.CLASS_ATTRIBUTE);
					if (obj instanceof IDebugHelp) {
						IDebugHelp implementor = (IDebugHelp)obj;
						fDebugHelpImplementorMap.put(helpClassExtensionID, implementor);
						return implementor;
					}
				}
			}
			return null;
		} catch (Exception e) {
			PICLUtils.logError(e);
		}
		return null;
	}	
	
	/**
	 * Same lazy guard pattern as getDebuggableProjectPlugins, with its own flag and cached array.
	 */
	public static IConfigurationElement[] getSourceBreakpointAdapters() {
		
		if(!retrievedSourceBreakpointAdapters) {
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(ISOURCEBREAKPOINTADAPTER);
			if(ep != null)
				fSourceBreakpointAdapters = ep.getConfigurationElements();
		
			retrievedSourceBreakpointAdapters = true;
		}		
		return fSourceBreakpointAdapters;
	}

	public static IConfigurationElement[] getLinkedResourceMappers() {
		
		if(!retrievedLinkedResourceMappers) {
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(LINKEDRESOURCEMAPPER);
			if(ep != null)
				fLinkedResourceMappers = ep.getConfigurationElements();
		
			retrievedLinkedResourceMappers = true;
		}		
		return fLinkedResourceMappers;
	}
	
	/**
	 * Same lazy guard pattern; the array stays null when no contribution to this point exists.
	 */
	public static IConfigurationElement[] getOverrideMemoryRenderingBindings() {
		
		if (!retrievedOverrideMemoryRenderingBindings) {
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(OVERRIDEMEMORYRENDERINGBINDINGS);
			if (ep != null) {
				fOverrideMemoryRenderingBindings = ep.getConfigurationElements();
			}
			retrievedOverrideMemoryRenderingBindings = true;
		}		
		return fOverrideMemoryRenderingBindings;
	}
	
	public static IConfigurationElement[] getLocalLaunchConfigEnvDefaultProviders() {
		
		if(!retrievedLaunchConfigEnvDefaultProviders) {
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(LAUNCHCONFIGENVDEFAULTPROVIDER);
			if(ep != null)
				fLaunchConfigEnvDefaultProviders = ep.getConfigurationElements();
		
			retrievedLaunchConfigEnvDefaultProviders = true;
		}		
		return fLaunchConfigEnvDefaultProviders;
	}
	
	/**
	 * The registry read and the choice of engine happen only once, and the chosen engine is
	 * returned from then on. Contributions are tried in registry order, and the first whose class
	 * implements IBIDIEngine wins. A CoreException is logged and the next contribution is tried. A
	 * NoClassDefFoundError is logged with a message and the loop also goes on.
	 */
	public static IBIDIEngine getBIDIEngine() {
		if (!retrievedBIDIEngines) {
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(BIDIENGINE);
			if (ep != null) {
				fBIDIEngines = ep.getConfigurationElements();
			}
		
			retrievedBIDIEngines = true;
			
			//use the first bidi engine implementation found
			if (null != fBIDIEngines) {
				for(int i=0; i<fBIDIEngines.length; i++) {
					try {
						Object engineClass = fBIDIEngines[i].createExecutableExtension(PICLDebugPlugin.CLASS);
						if(engineClass instanceof IBIDIEngine) {
							fBIDIEngineImplementation = (IBIDIEngine)engineClass;
							break;
						}
					} catch (CoreException ce) {
						PICLUtils.logError(ce);
					}	catch (NoClassDefFoundError ncdfe) {
						PICLUtils.logString(ncdfe,": IBM JRE was not found.  Compiled Language Debugger BIDI string conversion has been disabled."); //$NON-NLS-1$
					}
				}
			}
		}	
		// Covers a missing extension point, no contributions, and every contribution failing.
		// Because the field is then set, later calls keep this default instead of trying the
		// contributions again.
		if (null == fBIDIEngineImplementation) {
			// no usable extension, fall back to the default engine
			fBIDIEngineImplementation = new DefaultBIDIEngine();
		}
		return fBIDIEngineImplementation;
	}
	
	/**
	 * Both factories are set up on the first call only. The one returned is chosen on every call
	 * from the enable_bidi_visual_editing preference. When it is on, the RSECommonPlugin factory
	 * (or the default, if that gave none) is returned; when it is off, the default is returned.
	 */
	public static IEditWidgetFactory getEditWidgetFactory() {
		if (null == fEditWidgetFactoryImplementation) {
			fEditWidgetFactoryDefaultImplementation = new DefaultEditWidgetFactory();
			fEditWidgetFactoryImplementation = RSECommonPlugin.getEditWidgetFactory();
			if (null == fEditWidgetFactoryImplementation) {
				fEditWidgetFactoryImplementation = fEditWidgetFactoryDefaultImplementation;
			} 
		}
		
		if (getPrefEnableBIDIVisualEditors()) {
			return fEditWidgetFactoryImplementation;
		}
		return fEditWidgetFactoryDefaultImplementation;
	}
	
	/**
	 * Only exceptions carrying a return code touch debugTarget, recording the code and message
	 * before the dialog, so debugTarget can be null for other exceptions. The dialog is always of
	 * ERROR type and shows the exception message.
	 */
	public static void showMessageDialog(Shell msgShell, PICLDebugTarget debugTarget, EngineRequestException engineException, boolean wait) {
		
		//if the error is an error with a return code, then extract the information from the exception
		if (engineException instanceof EngineRequestErrorException) {
			EngineRequestErrorException err = (EngineRequestErrorException)engineException;
			debugTarget.setError(err.getReturnCode(), err.getMessage());
		}
		
		PICLDebugPlugin.showMessageDialog(msgShell, PICLDebugPlugin.ERROR, engineException.getMessage(), wait);
	}
	
	/**
	 * Shorthand that always uses the ERROR type.
	 */
	public static void showMessageDialog(Shell msgShell, String msgText, boolean wait) {
		showMessageDialog(msgShell, PICLDebugPlugin.ERROR, msgText, wait);
	}
	
	/**
	 * Maps the type to a localised title. QUESTION and any unknown type get the informational
	 * title.
	 */
	public static void showMessageDialog(Shell msgShell, int msgType, String msgText, boolean wait) {			
		String msgTitle;
		
		switch(msgType) {
			case ERROR:
				msgTitle = PICLMessages.MessageDialog_title_Error;
				break;
			case INFORMATION:
				msgTitle = PICLMessages.MessageDialog_title_Informational;
				break;
			case WARNING:
				msgTitle = PICLMessages.MessageDialog_title_Warning;
				break;
			default:
				msgTitle = PICLMessages.MessageDialog_title_Informational;
				break;
		}
		showMessageDialog(msgShell, msgType, msgTitle, msgText, wait);
	}

	/**
	 * The squelch check comes first, so a squelched call does nothing at all. With a null shell,
	 * the display's active shell at the moment the Runnable runs becomes the parent. wait picks
	 * syncExec, which blocks until the dialog closes, or asyncExec, which queues it and returns at
	 * once.
	 */
	public static void showMessageDialog(final Shell msgShell, final int msgType, final String msgTitle, 
		final String msgText, final boolean wait) {

		// No dialogs when squelched
		if (fSquelch) {
			return;
		}
		
		final Display display = PlatformUI.getWorkbench().getDisplay();
		Runnable runnable = new Runnable() {
			public void run() {
				Shell shell = (msgShell == null) ? display.getActiveShell() : msgShell;
				
				// Only ERROR, INFORMATION and WARNING open a dialog; any other type passes through
				// the switch without showing anything.
				switch(msgType) {
					case ERROR:
						MessageDialog.openError(shell, msgTitle, msgText);
						break;
					case INFORMATION:
						MessageDialog.openInformation(shell, msgTitle, msgText);
						break;
					case WARNING:
						MessageDialog.openWarning(shell, msgTitle, msgText);
						break;
				}
			}
		};
		if (wait) {
			display.syncExec(runnable);
		} else {
			display.asyncExec(runnable);			
		}
	}
	
	
	/**
	 * Show a question dialog
	 * @param titleText message title text
	 * @param msgText message text content
	 * @return true if the user answers yes, false otherwise
	 */
	public static boolean showQuestionDialog(final String titleText, final String msgText) {
	
		// Starts as false, which is also the answer whenever dialogs are squelched. The dialog
		// always runs through syncExec because the answer is needed before returning. Its parent
		// is the active shell.
		final boolean[] questionResult = new boolean[1];
		questionResult[0] = false;
		
		if (fSquelch) {
			return questionResult[0];
		}
		
		final Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				Shell shell = display.getActiveShell();			
				questionResult[0] = MessageDialog.openQuestion(shell, titleText, msgText);
			}
		});

		return questionResult[0];
	}
	
	/**
	 * Created on first use and reused until stop() clears it.
	 */
	public DebuggerDocumentProvider getDebuggerEditorDocumentProvider() {
		if(editorDocumentProvider == null)
			editorDocumentProvider = new DebuggerDocumentProvider();
		
		return editorDocumentProvider;
	}
	
	/**
	 * Returns the engine cached by an earlier call. Otherwise it scans the debugger-engine
	 * contributions for one whose os, arch and type match this platform, creates its class, and
	 * caches it only if it implements IPDTDebuggerEngine. No match, or a missing extension point,
	 * gives null.
	 */
	public IPDTDebuggerEngine getLocalPICLEngine() {
		
		if(fPICLEngineLauncher != null)
			return fPICLEngineLauncher;
		
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = registry.getExtensionPoint(PICLDebugPlugin.IPDTDEBUGGERENGINE);
		
		if (extensionPoint == null)
			return null;

		IConfigurationElement[] elements = extensionPoint.getConfigurationElements();
		
		for (int i = 0; i < elements.length; i++) {
		    IConfigurationElement element = elements[i];
		    
		    if (element.getAttribute(PICLDebugPlugin.OS_ATTRIBUTE).equals(Platform.getOS())
		    		&& element.getAttribute(PICLDebugPlugin.ARCH_ATTRIBUTE).equals(Platform.getOSArch())
		    		&& element.getAttribute(PICLDebugPlugin.TYPE_ATTRIBUTE).equals(PICLDebugPlugin.PICL_ATTRIBUTE_VALUE)) {
		    	try {
		    		Object callback = element.createExecutableExtension(PICLDebugPlugin.CLASS);
		    		// A class of the wrong type is skipped with continue, and the scan carries on
		    		// with later contributions.
		    		if (!(callback instanceof IPDTDebuggerEngine)) {
		    			continue;
		    		}
		    		fPICLEngineLauncher = (IPDTDebuggerEngine)callback;
		    		return fPICLEngineLauncher;
					} catch (CoreException e) {
				    	// A contribution whose class cannot be created is logged, and the next
				    	// matching contribution is tried.
				    	PICLUtils.logError(e);
					}
			}
		}
		
		return null;
	}
	
	/**
	 * Vector.add does not check for duplicates, so adding the same target twice lists it twice.
	 * The first target added also triggers loading of editor decoration contributions.
	 */
	public void addDebugTarget(PICLDebugTarget target) {
		fDebugTargets.add(target);
		
		if(!retrievedEditorDecorationsContributors)
			loadEditorDecorationContributors();
	}
	
	public void removeDebugTarget(PICLDebugTarget target) { 
		// Vector.remove drops only the first occurrence; an unknown target is ignored.
		fDebugTargets.remove(target);
	}
	
	/**
	 * Finds the target whose launch uses this director as its source locator, compared with
	 * director.equals, and the first match wins. A null director or no match gives null, and any
	 * exception during the scan is logged and gives null.
	 */
	public PICLDebugTarget getDebugTarget(ISourceLookupDirector director) {

		if(director == null)
			return null;
		
		try {
			Iterator<PICLDebugTarget> iter = fDebugTargets.iterator();
			PICLDebugTarget iterTarget;
			
			while(iter.hasNext()) {
				iterTarget = iter.next();
				
				if(director.equals(iterTarget.getLaunch().getSourceLocator()))
					return iterTarget;
			}
		}
		catch (Exception e) {
			PICLUtils.logError(e);
		}
		
		return null;
	}
	
	public PICLDebugTarget getDebugTarget(int key) {
	
		try {
			Iterator<PICLDebugTarget> iter = fDebugTargets.iterator();
			PICLDebugTarget iterTarget;
			
			while(iter.hasNext()) {
				iterTarget = iter.next();
				// Linear search on the target key; the first match wins and no match gives null.
				if(key == iterTarget.getKey())
					return iterTarget;
			}
		}
		catch (Exception e) {
			PICLUtils.logError(e);
		}
		
		return null;
	}
	
	/*
	 * Inhibit the various dialogs, e.g. when the debugger is hosted
	 * by another application that does its own error handling.
	 */
	public static void squelch(boolean on) {
		// Affects only showMessageDialog and showQuestionDialog. While it is on, message calls do
		// nothing and questions answer false.
		fSquelch = on;
	}
	
	/*
	 * 	AlwaysUseEditor preferences
	 */
	public static boolean getPrefUseDefaultEditor() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		boolean value = store.getBoolean("always_use_debugger_editor"); //$NON-NLS-1$
		// Inverted: the stored flag means always use the debugger editor. With the built-in
		// default of true, this method returns false.
		return !value;
	}
	
	public static boolean showPrefAlwaysUseDebuggerEditor() {
		return fAlwaysUseDebuggerEditorPrefShow;
	}
	
	/**
	 * Preference for showing whether global or engine exception settings should be used
	 */
	public static boolean getPrefUseGlobalExceptionSettings() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		boolean value = store.getBoolean("save_exceptions_by_profile"); //$NON-NLS-1$
		// Inverted as well: saving exception settings by profile means not using the global ones.
		// The built-in default of false makes this return true.
		return !value;
	}
	
	public static boolean showPrefSaveExceptionSettingsByProgram() {
		return fSaveExceptionsByProfilePrefShow;
	}

	/**
	 * Preference for Double-clicking source to add monitor
	 */
	public static boolean getPrefDoubleClickToAddMonitor() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		return store.getBoolean("double_click_to_add_monitor"); //$NON-NLS-1$
	}
	
	public static boolean showPrefDoubleClickToAddMonitor() {
		return fDoubleClickToAddMonitorPrefShow;
	}
	
	/**
	 * Preference for Load entire file preference
	 */
	public static boolean getPrefLoadEntireFile() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		// Built-in default is false unless the preference-defaults contribution changes it.
		return store.getBoolean("load_entire_file"); //$NON-NLS-1$
	}
	
	public static boolean showPrefLoadEntireFile() {
		return fLoadEntireFilePrefShow;
	}

	/**
	 * Preference for Allow Hover Evaluation
	 */
	public static boolean getPrefAllowHoverEvaluation() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		// Built-in default is true, seeded by initializeDefaultPluginPreferences from
		// fAllowHoverEvaluationPrefDefault.
		return store.getBoolean("allow_hover_evaluation"); //$NON-NLS-1$
	}
	
	public static boolean showPrefAllowHoverEvaluation() {
		return fAllowHoverEvaluationPrefShow;
	}
	
	/**
	 * Preference for Center View On Execution Line
	 */
	public static boolean getPrefCenterOnExecution() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		return store.getBoolean("center_view_execution"); //$NON-NLS-1$
	}
	
	public static boolean showPrefCenterOnExecution() {
		return fCenterViewOnExecutionLinePrefShow;
	}
	
	/**
	 * Preference for Execution Line Color
	 */
	public static RGB getPrefExecutionLineColor() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		// Read back as an RGB through PreferenceConverter, the same converter that
		// initializeDefaultPluginPreferences uses to store the default.
		return PreferenceConverter.getColor(store, "execution_line_colour"); //$NON-NLS-1$
	}
	
	public static boolean showPrefExecutionLineColor() {
		return fExecutionLineColorPrefShow;
	}
	
	public static boolean showPrefResetHiddenMessages() {
		return fResetHiddenMessagesPrefShow;
	}
	
	public static boolean showPrefDeleteProgramProfiles() {
		return fDeleteProgramProfilesPrefShow;
	}
	
	public static boolean showPrefDisplayValues() {
		return fDisplayValuesPrefShow;
	}
	
	public static boolean getPrefDisplayValues() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		// Seeded from fDisplayValuesPrefDefault, which is true unless the contribution overrides
		// it.
		return store.getBoolean("display_values_on_array_structs"); //$NON-NLS-1$
	}
	
	/**
	 * Preference for filtering stack entries
	 */
	public static boolean getPrefFilterStackframes() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		// Defaults to true in initializeDefaultPluginPreferences.
		return store.getBoolean("include_stack_entries"); //$NON-NLS-1$
	}
	
	public static boolean showPrefTraceOptions() {
		return fTraceOptionsPrefShow;
	}

	/**
	 * Socket timeout preference - Socket timeout enabled
	 */
	public static boolean getPrefSocketTimeoutEnabled() {
		IPreferenceStore store = PICLDebugPlugin.getInstance()
				.getPreferenceStore();
		// Defaults to true in initializeDefaultPluginPreferences; getPrefSocketTimeout supplies
		// the length.
		return store.getBoolean("socket_timeout"); //$NON-NLS-1$
	}

	/**
	 * Socket timeout preference - Socket timeout value converted to milli
	 * seconds
	 */
	public static int getPrefSocketTimeout() {
		IPreferenceStore store = PICLDebugPlugin.getInstance()
				.getPreferenceStore();
		int value = store.getInt("socket_timeout_sec"); //$NON-NLS-1$

		// The value is stored in seconds. Example: the default 15 becomes 15000 milliseconds, and
		// 0 stays 0. Values above Integer.MAX_VALUE / 1000 wrap around in int arithmetic.
		return value * 1000;
	}

	public static boolean getPrefTraceEPDC() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		return store.getBoolean("trace_EPDC"); //$NON-NLS-1$
	}
	
	public static String getPrefTraceFileName() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		// Default comes from fDumpFile, so the /debug/dumpfile option changes it when that option
		// is set before defaults are initialised.
		return store.getString("trace_file_name"); //$NON-NLS-1$
	}
	
	/**
	 * Get filter state for program resources in debug view.
	 */
	public static boolean getModulesViewFilterState() {
		  IPreferenceStore  store = PICLDebugPlugin.getInstance().getPreferenceStore();
		  // Defaults to true in initializeDefaultPluginPreferences.
		  return store.getBoolean("debug_info_filter"); //$NON-NLS-1$
	}
	
	public static String getPrefTraceFileDir() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		// Defaults to the workspace location as an OS path.
		return store.getString("trace_file_dir"); //$NON-NLS-1$
	}
	
	public static boolean showPrefSwitchPerspectiveID() {
		// Hides the setting when the effective default is the literal do_not_show. The
		// contribution can therefore suppress it through its default attribute as well as through
		// its show attribute.
		if("do_not_show".equals(PICLDebugPlugin.getPrefSwitchPerspectiveIDDefault())) { //$NON-NLS-1$
			return false;
		}
		
		return fSwitchPerspectiveIDPrefShow;
	}
	
	/**
	 * Get perspective to switch to when a session begins.
	 */
	public static String getPrefSwitchPerspectiveID() {
		
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		return store.getString("switch_perspective_id"); //$NON-NLS-1$
	}
	
	/**
	 * Get perspective default to switch to when a session begins.
	 */
	public static String getPrefSwitchPerspectiveIDDefault() {
		
		// Reads the default from the plug-in Preferences, not the current value, so a user's
		// choice does not affect the do_not_show test.
		return PICLDebugPlugin.getInstance().getPluginPreferences().getDefaultString("switch_perspective_id"); //$NON-NLS-1$
	}
	
	/**
	 * Set perspective to switch to when a session begins.
	 */
	public static void setPrefSwitchPerspectiveID(String newPerspectiveID) {
		
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();		
		// IPreferenceStore.putValue stores the value without firing a property change event,
		// unlike the setValue used for the engine path.
		store.putValue("switch_perspective_id", newPerspectiveID); //$NON-NLS-1$
	}
	
	/**
	 * Set remember fork command mode (-1 means prompt).
	 */
	public static void setPrefRememberFork(int forkChoice) {
		// Kept only in this static field, apart from the pref_remember_fork preference. It starts
		// at -1 each time the class is loaded.
		fRememberFork = forkChoice;
	}

	/**
	 * Get remember fork command mode (-1 means prompt).
	 */
	public static int getPrefRememberFork() {
		return fRememberFork;
	}

	/**
	 * Reset hidden messages so that they are shown again.
	 */
	public static void resetHiddenMessages() {
		Preferences preferences = PICLDebugPlugin.getInstance().getPluginPreferences();
		preferences.setValue("suppress_390_init_message", false); //$NON-NLS-1$
		// Restores pref_remember_fork to its default of -1. The static fRememberFork field is a
		// separate value and is not touched here.
		preferences.setToDefault("pref_remember_fork");
	}
	
	/**
	 * 	Terminate preference - 'If false, terminate normally'
	 */
	public static boolean getPrefTerminateAndAbend() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		String value = store.getString("preference.terminate"); //$NON-NLS-1$
		
		if (null == value || value.length() == 0) {
			return false;
		} else {
			// Only the exact string abend returns true. An empty, missing or any other value means
			// terminate normally.
			return (value.equals("abend")); //$NON-NLS-1$
		}
	}
	
	/**
	 * EnableBIDIVisualEditors preference
	 */
	public static boolean getPrefEnableBIDIVisualEditors() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		// Also checked on every getEditWidgetFactory call to choose between the two factories.
		return store.getBoolean("enable_bidi_visual_editing"); //$NON-NLS-1$
	}
	
	/**
	 * EnableBIDIArabicShaping preference
	 */
	public static boolean getPrefEnableBIDIArabicShaping() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		return store.getBoolean("enable_bidi_arabic_shaping"); //$NON-NLS-1$
	}
	
	public static boolean showPrefEnableBIDIVisualEditors() {
		return fEnableBIDIVisualEditorsPrefShow;
	}
	
	/**
	 * Get Global engine start script path
	 */
	public static String getPrefGlobalEnginePath() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		return store.getString("global_engine_path"); //$NON-NLS-1$
	}
	
	/**
	 * Set Global engine start script path
	 */
	public static void setPrefGlobalEnginePath(String path) {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		// IPreferenceStore.setValue fires a property change event to store listeners when the
		// value changes.
		store.setValue("global_engine_path", path); //$NON-NLS-1$
	}
	
	/**
	 * Reset Global engine start script path
	 */
	public static void resetPrefGlobalEnginePath() {
		IPreferenceStore store = PICLDebugPlugin.getInstance().getPreferenceStore();
		// Restores the empty-string default set in initializeDefaultPluginPreferences.
		store.setToDefault("global_engine_path"); //$NON-NLS-1$
	}

	public static PICLSourceDisplayAdapter getSourceDisplayAdapter() {
		return fSourceDisplayAdapter;
	}
	
	/**
	 * Sets the default values of the preferences.
	 */
	protected void initializeDefaultPluginPreferences() {
		
		// Contribution values must be merged into the static fields first, because the setDefault
		// calls below copy those fields.
		PICLDebugPlugin.getDebuggerPreferenceDefaultValues();
		
		Preferences preferences = getPluginPreferences();
		
		preferences.setDefault("always_use_debugger_editor", PICLDebugPlugin.fAlwaysUseDebuggerEditorPrefDefault); //$NON-NLS-1$
		preferences.setDefault("load_entire_file", PICLDebugPlugin.fLoadEntireFilePrefDefault); //$NON-NLS-1$
		preferences.setDefault("center_view_execution", PICLDebugPlugin.fCenterViewOnExecutionLinePrefDefault); //$NON-NLS-1$
		preferences.setDefault("save_exceptions_by_profile", PICLDebugPlugin.fSaveExceptionsByProfilePrefDefault); //$NON-NLS-1$
		preferences.setDefault("double_click_to_add_monitor", PICLDebugPlugin.fDoubleClickToAddMonitorPrefDefault); //$NON-NLS-1$
		preferences.setDefault("allow_hover_evaluation", PICLDebugPlugin.fAllowHoverEvaluationPrefDefault); //$NON-NLS-1$
		preferences.setDefault("enable_bidi_visual_editing", PICLDebugPlugin.fEnableBIDIVisualEditorsPrefDefault); //$NON-NLS-1$
		preferences.setDefault("enable_bidi_arabic_shaping", PICLDebugPlugin.fEnableBIDIArabicShapingPrefDefault); //$NON-NLS-1$
		preferences.setDefault("save_exceptions_by_profile", PICLDebugPlugin.fSaveExceptionsByProfilePrefDefault); //$NON-NLS-1$
		preferences.setDefault("switch_perspective_id", PICLDebugPlugin.fSwitchPerspectiveIDPrefDefault); //$NON-NLS-1$
		preferences.setDefault("suppress_390_init_message", false); //$NON-NLS-1$
		preferences.setDefault("display_values_on_array_structs", PICLDebugPlugin.fDisplayValuesPrefDefault); //$NON-NLS-1$

		// Set default for execution line color through the preference store
		IPreferenceStore proxy = getPreferenceStore();
		// The colour default is written through the preference store so that PreferenceConverter
		// stores it in the same form getPrefExecutionLineColor reads.
		PreferenceConverter.setDefault(proxy, "execution_line_colour", new RGB(0, 255, 255)); //$NON-NLS-1$
		
		// Socket timeout default values
		preferences.setDefault("socket_timeout", true); //$NON-NLS-1$
		// Seconds, turned into milliseconds by getPrefSocketTimeout; 15 here becomes 15000.
		preferences.setDefault("socket_timeout_sec", 15); //$NON-NLS-1$
		
		// Trace defaults
		preferences.setDefault("trace_file_name", fDumpFile); //$NON-NLS-1$
		preferences.setDefault("trace_EPDC", fDumpEPDC); //$NON-NLS-1$
		// Platform.getLocation() is the workspace location, converted to an OS-specific path
		// string.
		preferences.setDefault("trace_file_dir", Platform.getLocation().toOSString()); //$NON-NLS-1$
		
		// Filter stack entries default values
		preferences.setDefault("include_stack_entries", true); //$NON-NLS-1$
		
		// Filter methods in debug view
		preferences.setDefault("debug_info_filter", true);
		
		// See if we need to fork a program - default to prompt
		preferences.setDefault("pref_remember_fork", -1); //$NON-NLS-1$
		// Both the default and the current value are set. Each time defaults are initialised, any
		// stored fork choice goes back to -1, meaning prompt.
		preferences.setValue("pref_remember_fork", -1); //$NON-NLS-1$
		
		// Default Global engine start script path
		preferences.setDefault("global_engine_path", ""); //$NON-NLS-1$ //$NON-NLS-2$
				
	}
	/**
	 * Checks the restart-support extension point once and caches the answer for the rest of the
	 * session. Any extension at all turns support on, and no contribution class is created.
	 */
	public static boolean isRestartSupported() {
		
		if (!fRetrievedRestartSupported) {
			fRetrievedRestartSupported = true;
			IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint(RESTARTSUPPORTEXTENSIONPOINT);
			// Only the number of extensions matters. Example: one extension gives true, zero gives
			// false.
			if ((extPoint.getExtensions()).length > 0) {
				fRestartSupported = true;
			} else {
				fRestartSupported = false;
			}
		}
		return fRestartSupported;
	}
}
