package com.ibm.debug.pdt.codecoverage.internal.ui.dcc;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;
import com.ibm.debug.pdt.codecoverage.internal.ui.dcc.dialog.DCCSetParametersDialog;
import com.ibm.debug.pdt.codecoverage.internal.ui.dcc.model.DCCData;
import com.ibm.debug.pdt.codecoverage.internal.ui.dcc.model.DCCDebugEngineEventListener;
import com.ibm.debug.pdt.codecoverage.internal.ui.dcc.model.DCCParams;
import com.ibm.debug.pdt.codecoverage.internal.ui.dcc.model.DCCProcessEventListener;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.EReqStartCC;
import com.ibm.debug.pdt.internal.epdc.EReqStopCC;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.editor.DebuggerEditor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Utility methods for the DCC features.  This is a singleton class.
 */
public class DCCUtilities
{
    // singleton instance
    private static DCCUtilities fInstance = new DCCUtilities();

    /**
     * Targets that have coverage data. The shared part listener stays registered while this map is
     * non-empty.
     */
    private Map<PDTDebugTarget, DCCData> fCCDebugTargetMap = new HashMap<PDTDebugTarget, DCCData>();
    /**
     * The view files already fully loaded, per target, so each file is loaded at most once per
     * target. A target's entry is dropped in removeCCDebugTarget.
     */
    private Map<PDTDebugTarget, Set<ViewFile>> fLoadEntireFileMap = new HashMap<PDTDebugTarget, Set<ViewFile>>();

    /**
     * One part listener is shared by all targets.
     */
    private DCCPartListener fListener = new DCCPartListener();

    /**
     * Private constructor so this class is a singleton.
     */
    private DCCUtilities()
    {
    }

    /**
     * Get the singleton instance.
     * @return
     */
    public static DCCUtilities getInstance()
    {
        return fInstance;
    }

    /**
     * Start code coverage collection.  Return the EPDC_Reply for the
     * StartCC message.
     * 
     * If the Test Id has not been set, prompt the user for the Test Id
     * and Tags via the DCCSetParametersDialog dialog.  These properties are saved 
     * for later use via the PROPERTY_TEST_ID and PROPERTY_TAGS.
     * 
     * @param shell
     * @param debugTarget
     * @return the EPDC_Reply from the StartCC request.
     * @throws DebugException
     */
    public EPDC_Reply startCC(Shell shell, PDTDebugTarget debugTarget) throws DebugException
    {
        // A non-null test id on the target means the dialog and the setup below are skipped. Only
        // the file load and the StartCC request run.
        String testId = (String) debugTarget.getProperty(IDCCUIConstants.PROPERTY_TEST_ID);
        String tags = (String) debugTarget.getProperty(IDCCUIConstants.PROPERTY_TAGS);
        ICCCoreConstants.DESIRED_COVERAGE_VIEW view = getCodeCoverageView(debugTarget);

        if (testId == null) {
            // TestId not set, so prompt for it and the tags
            DCCSetParametersDialog dialog = new DCCSetParametersDialog(shell, ((DebuggeeProcess) debugTarget.getProcess()).getQualifiedName());
            int retCode = dialog.open();
            // Cancelling returns null before anything is stored and before StartCC is sent.
            if (retCode == Window.CANCEL) {
                return null;
            }

            testId = dialog.getTestID();
            tags = dialog.getTags();

            // save the values for later
            debugTarget.setProperty(IDCCUIConstants.PROPERTY_TEST_ID, testId);
            // Empty tags are not stored as a property.
            if (!tags.isEmpty()) {
                debugTarget.setProperty(IDCCUIConstants.PROPERTY_TAGS, tags);
            }

            // setup the DCCData and associated objects
            CCParams params = new DCCParams(view, testId, tags);
            DCCData dccData = new DCCData(params);
            dccData.initTimer();
            DebuggeeProcess process = (DebuggeeProcess)debugTarget.getProcess();
            dccData.setPgmName(process.getQualifiedName());
            dccData.setDebugTarget(debugTarget);

            dccData.initialize(debugTarget.getDebugEngine());

            // The data must be in the map before the part listener is registered, because the
            // listener looks it up by target when an editor opens.
            fCCDebugTargetMap.put(debugTarget, dccData);

            fListener.registerPartListener();

            createDCCModel(debugTarget, dccData);
        }

        // Load the entire file shown in the active debugger editor
        ITextEditor textEditor = getActiveTextEditor();
        // This runs on every start, not only the first. loadEntireFile skips views that are
        // already loaded.
        if (textEditor != null) {
            IEditorInput editorInput = textEditor.getEditorInput();
            if (editorInput instanceof EngineSuppliedViewEditorInput && textEditor instanceof DebuggerEditor) {
                loadEntireFile((DebuggerEditor) textEditor, (EngineSuppliedViewEditorInput) editorInput, debugTarget);
            }
        }

        // engine codes for the coverage view
        int ccViewToSend;
        // Each view maps to a numeric engine code; for example, LISTING_ONLY sends 2. Any unlisted
        // value falls through to DEFAULT and sends 1.
        switch (view) {
            case SOURCE_ONLY:
                ccViewToSend = 3;
                break;
            case LISTING_ONLY:
                ccViewToSend = 2;
                break;
            case SOURCE_LISTING:
                ccViewToSend = 4;
                break;
            default:
            case DEFAULT:
                ccViewToSend = 1;
                break;
        }

        try {
            EReqStartCC reqStartCC = new EReqStartCC((byte)1, ccViewToSend, null, debugTarget.getEngineSession());
            return debugTarget.getDebugEngine().processRequest(reqStartCC);
        } catch (EngineRequestException e) {
            // An engine failure is logged and returns null, the same result as a cancelled dialog.
            CCUtilities.log(e);
            return null;
        }
    }

	/**
	 * Indicate whether the entire file has already been loaded for the given
	 * view file and debug target.
	 * 
	 * @return
	 */
	private boolean isLoadedEntireFile(ViewFile viewFile, PDTDebugTarget debugTarget) {
        Set<ViewFile> loadFileSet = fLoadEntireFileMap.get(debugTarget);
        
        if (loadFileSet != null) {
        	return loadFileSet.contains(viewFile);
        }
        
        return false;
	}

	/**
	 * Load the entire file shown in the given debugger editor, once per view file,
	 * and restore the current execution point afterwards.
	 * @throws DebugException 
	 */
	protected void loadEntireFile(DebuggerEditor editor, EngineSuppliedViewEditorInput editorInput,PDTDebugTarget debugTarget) throws DebugException {
		
		ViewFile viewFile = PICLUtils.getViewFile(editorInput);
		// Views that belong to another target, and views already loaded, are skipped.
		if(viewFile != null && viewFile.getDebugTarget() == debugTarget && !isLoadedEntireFile(viewFile, debugTarget)){
			// The execution point line is captured before the load so it can be restored
			// afterwards. Only a non-negative value is restored.
			int lineNum = editor.getCurrentExecutionPointLineNumber();
			editorInput.loadEntireFile();
            Set<ViewFile> loadFileSet = fLoadEntireFileMap.get(debugTarget);
            if ( loadFileSet == null )
            {
                loadFileSet = new HashSet<ViewFile>();
                fLoadEntireFileMap.put(debugTarget, loadFileSet);
            }
            // The view is marked as loaded only after loadEntireFile returns. If the load throws,
            // the view stays unmarked and a later call tries again.
            loadFileSet.add(viewFile);

            if ( lineNum >= 0 )
            {
               editor.gotoLine(lineNum, true);
               editor.setCurrentExecutionPointLineNumber(lineNum);
            }
		}
	}

	/**
     * Determine the user's current code coverage view (defaulting to the default view
     * if it cannot be determined from the current stack frame).
     * 
     * @param debugTarget
     * @return the user's current code coverage view
     */
    private static ICCCoreConstants.DESIRED_COVERAGE_VIEW getCodeCoverageView(PDTDebugTarget debugTarget)
    {
        // If the engine supports switching views with mixed coverage, DEFAULT is returned whatever
        // the current frame is.
        ICCCoreConstants.DESIRED_COVERAGE_VIEW codeCoverageView = ICCCoreConstants.DESIRED_COVERAGE_VIEW.DEFAULT;

        // check the engine version
        if (debugTarget.getDebugEngine().getEngineSession().supportsSwitchViewWithMixedCC()) {
            // just use default here
            return ICCCoreConstants.DESIRED_COVERAGE_VIEW.DEFAULT;
        }

        // determine the view to use from the current stack frame
        try {
            // A DebugException while resolving the frame leaves the result at DEFAULT.
            IStackFrame stackFrame = null;
            // The UI debug context is preferred. The current thread's top frame is the fallback.
            IAdaptable context = DebugUITools.getDebugContext();
            if (context instanceof IStackFrame) {
                stackFrame = (IStackFrame) context;
            }
            if (stackFrame == null) {
                DebuggeeThread currentThread = debugTarget.getCurrentThread();
                if (currentThread != null) {
                    stackFrame = currentThread.getTopStackFrame();
                }
            }
            // A view that is neither a source view nor a listing view keeps DEFAULT.
            if ((stackFrame != null) && (stackFrame instanceof StackFrame)) {
                ViewFile viewFile = ((StackFrame) stackFrame).getViewFile();
                if ((viewFile != null) && (viewFile.getView() != null)) {
                    if (viewFile.getView().isSourceView()) {
                        codeCoverageView = ICCCoreConstants.DESIRED_COVERAGE_VIEW.SOURCE_ONLY;
                    } else if (viewFile.getView().isListingView()) {
                        codeCoverageView = ICCCoreConstants.DESIRED_COVERAGE_VIEW.LISTING_ONLY;
                    }
                }
            }
        } catch (DebugException e) {
        }
        
        return codeCoverageView;
    }

    /**
     * Create the initial DCC model.  This involves creating the modules and
     * parts.  Also add listeners to the debug engine and process for listening
     * to later changes to the model (like more modules and parts being added). 
     * 
     * @param debugTarget
     * @param dccData
     */
    private static void createDCCModel(PDTDebugTarget debugTarget, DCCData dccData)
    {
        // initial update of the DCC model
        DebuggeeProcess process = (DebuggeeProcess) debugTarget.getProcess();
        // Modules and parts present now are added here. Later additions reach the model through
        // the listeners attached at the end.
        Module[] modules = process.getModules(false);
        for (Module module:modules) {
            dccData.add(module);
            Part[] parts = module.getParts(false);
            for (Part part:parts) {
                try {
                    dccData.add(part);
                } catch (CCImportException e) {
                    // Failures caused by an EngineRequestException are not logged. A part that
                    // fails to import is skipped and the remaining parts and modules are still
                    // added.
                    if (!(e.getCause() instanceof EngineRequestException)) {
                        CCUtilities.log(e);
                    }
                    continue; // skip this part, keep building the model
                }
            }
        }

        // add listeners for any later DCC model changes
        debugTarget.getDebugEngine().addEventListener(new DCCDebugEngineEventListener(dccData)); 
        
        process.addEventListener(new DCCProcessEventListener(dccData));
    }

    /**
     * Stop code coverage collection.
     * 
     * @param debugTarget
     */
    public void stopCC(PDTDebugTarget debugTarget)
    {
        EReqStopCC request;
        try {
            // A failure is only logged. The target's data and its map entries stay in place until
            // removeCCDebugTarget is called.
            request = new EReqStopCC(debugTarget.getEngineSession());
            debugTarget.getDebugEngine().processRequest(request);
        } catch (EngineRequestException e) {
            CCUtilities.log(e);
        }
    }

    /**
     * Remove this debug target from the list of debug targets that
     * are collecting code coverage.
     * 
     * @param debugTarget
     */
    public void removeCCDebugTarget(PDTDebugTarget debugTarget)
    {
        // The part listener is removed only when the last target is gone.
        fCCDebugTargetMap.remove(debugTarget);
        if (fCCDebugTargetMap.isEmpty()) {
            fListener.removePartListener();
        }
        fLoadEntireFileMap.remove(debugTarget);
    }

    /**
     * Get the code coverage data for the given debug target.
     * 
     * @param debugTarget 
     * @return DCCData for the given debug target.
     */
    public DCCData getCCData(PDTDebugTarget debugTarget)
    {
        return fCCDebugTargetMap.get(debugTarget);
    }

    /**
     * Get the active text editor.
     * @return the active text editor.
     */
    private static ITextEditor getActiveTextEditor()
    {
        // Only the first workbench window is checked. The result is null when there is no window,
        // no active page or no active text editor.
        IWorkbenchWindow windows[] = PlatformUI.getWorkbench().getWorkbenchWindows();
        if (windows.length > 0) {
            IWorkbenchPage page = windows[0].getActivePage();
            if (page != null) {
                IEditorPart editor = page.getActiveEditor();
                if (editor instanceof ITextEditor) {
                    return (ITextEditor) editor;
                }
            }
        }
        return null;
    }
}
