/*
 * Adds coverage ruler annotations to text editors when they open or get a new input, so editors
 * opened after collection starts also show coverage. registerPartListener attaches to the active
 * page of the first workbench window and saves that page; removePartListener detaches from the
 * saved page. DCCUtilities registers the listener when a target starts collection and removes it
 * once no target is left. For each editor, the code finds the target's DCCData and the result file
 * for the editor's ViewFile, may load the whole file, then generates annotations.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dcc;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.ui.dcc.model.DCCData;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.RulerAnnotationUtilities;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.editor.DebuggerEditor;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Part listener for the DCC.  Listen for when editors are opened and add
 * coverage annotations to them. 
 */
public class DCCPartListener implements IPartListener2
{
    /**
     * One zero-length testcase array shared by every call, so annotations are built without
     * testcases.
     */
    private static final ICCTestcase[] EMPTY_TEST = new ICCTestcase[0];

    /**
     * The page the listener was added to, kept so that removal acts on that same page even if the
     * active page changes later.
     */
    private IWorkbenchPage fActivePage;
    /**
     * True only while the listener is attached to fActivePage; this stops it being added or
     * removed twice.
     */
    private boolean fIsPartListenerRegistered = false;

    /**
     * Register the part listener
     */
    public void registerPartListener()
    {
        if (fIsPartListenerRegistered) {
            return;
        }

        // save a pointer to the active page.  This is used when removing the part listener
        IWorkbenchWindow windows[] = PlatformUI.getWorkbench().getWorkbenchWindows();
        // The first window in the workbench's list is used, which is not always the active one;
        // with no window or no active page, fActivePage is null.
        fActivePage = windows.length > 0 ? windows[0].getActivePage() : null;
        // With no page the flag stays false, so a later call to registerPartListener tries again.
        if (fActivePage != null) {
            fActivePage.addPartListener(this);
            fIsPartListenerRegistered = true;
        }
    }

    /**
     * Remove the part listener
     */
    public void removePartListener()
    {
        // Does nothing if the listener was never attached; clearing the flag lets it be registered
        // again later.
        if (fActivePage != null && fIsPartListenerRegistered) {
            fActivePage.removePartListener(this);
            fIsPartListenerRegistered = false;
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IPartListener2#partInputChanged(org.eclipse.ui.IWorkbenchPartReference)
     */
    @Override
    public void partInputChanged(IWorkbenchPartReference partRef)
    {
        // getPart(true) restores the part if needed; only text editors can carry ruler
        // annotations, so other parts are ignored.
        IWorkbenchPart part = partRef.getPart(true);
        if (part instanceof ITextEditor) {
            updateCCAnnotations((ITextEditor) part);
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IPartListener2#partOpened(org.eclipse.ui.IWorkbenchPartReference)
     */
    @Override
    public void partOpened(IWorkbenchPartReference partRef)
    {
        // Handled the same way as an input change, so a newly opened editor gets annotations for
        // the file it shows.
        IWorkbenchPart part = partRef.getPart(true);
        if (part instanceof ITextEditor) {
            updateCCAnnotations((ITextEditor) part);
        }
    }

    /**
     * Update the code coverage results for the given text editor.
     * 
     * @param textEditor
     */
    private void updateCCAnnotations(ITextEditor textEditor)
    {
        // The editor is left alone if its input has no ViewFile, its target is not a
        // PDTDebugTarget, or DCCUtilities holds no coverage data for that target.
        ViewFile viewFile = PICLUtils.getViewFile(textEditor.getEditorInput());
        if (viewFile != null) {
            IDebugTarget debugTarget = viewFile.getDebugTarget();
            if (debugTarget instanceof PDTDebugTarget) {
                PDTDebugTarget pdtDebugTarget = (PDTDebugTarget)debugTarget;
                DCCData ccData = DCCUtilities.getInstance().getCCData(pdtDebugTarget);
                if (ccData != null) {
                    ICCFile matchingFile = null;
                    ICCResult results = ccData.getResults();
                    // A linear search that stops at the first file whose "T_ViewFile" property is
                    // this same ViewFile object; if no file matches, nothing is drawn.
                    for (ICCFile ccFile:results.getFiles()) {
                        if (ccFile.getProperty("T_ViewFile") == viewFile) { //$NON-NLS-1$
                            matchingFile = ccFile;
                            break;
                        }
                    }
                    if (matchingFile != null) {
                    	IEditorInput input = textEditor.getEditorInput();

                    	// The whole file is loaded only for engine-supplied views in the debugger
                    	// editor, and only when the target has mixed coverage enabled;
                    	// DCCUtilities loads each view file at most once per target.
                    	if (input instanceof EngineSuppliedViewEditorInput &&
                    		textEditor instanceof DebuggerEditor &&
                    		pdtDebugTarget.isMixedCCEnabled())
                    	{
                    		// A failed load is logged, and annotations are still generated
                    		// afterwards.
                    		try {
								DCCUtilities.getInstance().loadEntireFile((DebuggerEditor) textEditor,(EngineSuppliedViewEditorInput) input,pdtDebugTarget);
							} catch (DebugException e) {
								PICLUtils.logError(e);
							}
                    	}
                    	// Runs after the optional load, so the annotations are placed on the
                    	// editor's content as it stands after loading.
                    	RulerAnnotationUtilities.generateAnnotations(matchingFile.getLines(true), matchingFile.getLines(false), EMPTY_TEST, matchingFile, textEditor);
                    }
                }
            }
        }
    }

    // unused methods:

    /* (non-Javadoc)
     * @see org.eclipse.ui.IPartListener2#partActivated(org.eclipse.ui.IWorkbenchPartReference)
     */
    @Override
    public void partActivated(IWorkbenchPartReference partRef)
    {
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IPartListener2#partBroughtToTop(org.eclipse.ui.IWorkbenchPartReference)
     */
    @Override
    public void partBroughtToTop(IWorkbenchPartReference partRef)
    {
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IPartListener2#partClosed(org.eclipse.ui.IWorkbenchPartReference)
     */
    @Override
    public void partClosed(IWorkbenchPartReference partRef)
    {
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IPartListener2#partDeactivated(org.eclipse.ui.IWorkbenchPartReference)
     */
    @Override
    public void partDeactivated(IWorkbenchPartReference partRef)
    {
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IPartListener2#partHidden(org.eclipse.ui.IWorkbenchPartReference)
     */
    @Override
    public void partHidden(IWorkbenchPartReference partRef)
    {
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IPartListener2#partVisible(org.eclipse.ui.IWorkbenchPartReference)
     */
    @Override
    public void partVisible(IWorkbenchPartReference partRef)
    {
    }
}
