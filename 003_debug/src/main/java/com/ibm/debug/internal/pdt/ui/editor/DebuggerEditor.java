package com.ibm.debug.internal.pdt.ui.editor;

import com.ibm.debug.internal.pdt.EngineSuppliedView;
import com.ibm.debug.internal.pdt.EngineSuppliedViewEditorInput;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.IModuleEventListener;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.ModuleUnloadedEvent;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.PartAddedEvent;
import com.ibm.debug.pdt.internal.core.model.PartDeletedEvent;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.internal.pdt.ui.actions.FilePrintAction;
import com.ibm.debug.pdt.DebugEditorActionContributor;
import com.ibm.debug.pdt.DebuggerMarkerAnnotationModel;
import com.ibm.debug.pdt.PDTDebugUtils;
import com.ibm.debug.pdt.breakpoints.PICLLocationBreakpoint;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.alef.preferences.ViewParserPreferencePage;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.IElementStateListener;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;
import org.eclipse.ui.texteditor.ITextEditorActionDefinitionIds;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * <p>The DebuggerEditor class is the graphical editor used by PDT.  It extends
 * LpexTextEditor and shows both file inputs and engine supplied views.
 * <p>The DebuggerEditor handles fully loaded and on-demand part versions and
 * supports the vertical ruler actions and various other basic editor actions.
 * <p> It implements the following interfaces:
 * <ol>
 * <li> IDebugEventSetListener
 * <li> IModuleEventListener
 * <li> ISelectionListener
 * <li> IElementStateListener
 * <li> IPropertyChangeListener</li>
 * </ol>
 */
public class DebuggerEditor extends LpexTextEditor
                            implements IDebugEventSetListener,
                                       IModuleEventListener,
                                       ISelectionListener,
                                       IElementStateListener,
                                       IPropertyChangeListener {

    //********************************************************************
    //  Fields
    //********************************************************************
	
    private DebugEditorActionContributor dbgEd;

    /** center the execution line in the area code editor */
    private boolean fCenterOnExecutionLine;
    /** color to use to highlight execution line */
    private RGB fExecutionLineColour;
    /** line of the current execution point */
    private int fCurrentExecutionLine;

    /** holds saved findTextAction before it is replaced */
    private IAction fDefaultLPEXFindTextAction;
    /** holds saved findNextAction before it is replaced */
    private IAction fDefaultLPEXFindNextAction;
    /** holds saved findPrevAction before it is replaced */
    private IAction fDefaultLPEXFindPrevAction;
    /** Module that EngineView represents this editor is connected to */
    private Module fModule = null;
    /** Part that the EngineView this editor is connected to */
    private Part fPart = null;

    //********************************************************************
    //  Constructors
    //********************************************************************

    /**
     * Constructor
     */
    public DebuggerEditor() {
        super();
        dbgEd = new DebugEditorActionContributor();
        setEditorContextMenuId("#com.ibm.debug.pdt.debuggereditor.TextEditorContext"); //$NON-NLS-1$
        setRulerContextMenuId("#com.ibm.debug.pdt.debuggereditor.TextRulerContext"); //$NON-NLS-1$
        // This provider is the same plug-in-wide instance that init and dispose add this editor to
        // and remove it from as a listener.
        setDocumentProvider(PICLDebugPlugin.getInstance().getDebuggerEditorDocumentProvider());
        setSourceViewerConfiguration(new PDTSourceViewerConfiguration(this));
        setHelpContextId(PICLUtils.getHelpResourceString("debugger_editor")); //$NON-NLS-1$
    }

    //********************************************************************
    //  Methods
    //********************************************************************

    /**
     * Helper method for initialization.
     *
     * @param pSite the IWorkbenchSite to get access to various utilities
     * @param pInput the IEditorInput that we should try to read content
     *               information from
     * @exception PartInitException exception if validiation and initialization
     *            of the editing does not take place
     */
    public void init(IEditorSite pSite, IEditorInput pInput) throws PartInitException {
        // super.init must run first, because getEditorSite below depends on the site it sets.
        super.init(pSite, pInput);

        // Set up debug and model listeners
        DebugPlugin.getDefault().addDebugEventListener(this);
        @SuppressWarnings("deprecation")
		ISelectionService service = getEditorSite().getWorkbenchWindow().getSelectionService();
        service.addSelectionListener(IDebugUIConstants.ID_DEBUG_VIEW, this);

        // Add a listener to this editor's provider so it can tell us when
        // someone else changes the document.
        PICLDebugPlugin.getInstance().getDebuggerEditorDocumentProvider().addElementStateListener(this);

        // Pick up UI preference values
        fCenterOnExecutionLine = PICLDebugPlugin.getPrefCenterOnExecution();
        fExecutionLineColour = PICLDebugPlugin.getPrefExecutionLineColor();
        // Each listener added here is removed in dispose.
        PICLDebugPlugin.getInstance().getPreferenceStore().addPropertyChangeListener(this);
    }

    /**
     * De-registers the editor as debug listener when the editor is closed form
     * the workbench.
     *
     * @see org.eclipse.ui.IWorkbenchPart#dispose()
     */
    public void dispose () {
    	IEditorInput currEditorInput = getEditorInput();

    	// Only engine-view inputs register with a module in doSetInput, so only they unregister
    	// here.
    	if ((currEditorInput instanceof EngineSuppliedViewEditorInput) && (fModule != null)) {
            // Remove this editor from being a part listener
            fModule.removeEventListener(this);
            fModule = null;
            fPart = null;
        }

        // Unhook from debug event source
        DebugPlugin.getDefault().removeDebugEventListener(this);
        // Stop listening to the debug view for selection changes
        @SuppressWarnings("deprecation")
		ISelectionService service = getEditorSite().getWorkbenchWindow().getSelectionService();
        service.removeSelectionListener(IDebugUIConstants.ID_DEBUG_VIEW, this);
        // Stop listening for UI element changes
        PICLDebugPlugin.getInstance().getDebuggerEditorDocumentProvider().removeElementStateListener(this);
        // Stop listening for changes to plug-in preferences
        PICLDebugPlugin.getInstance().getPreferenceStore().removePropertyChangeListener(this);
        
        // super.dispose runs last so the editor site is still available while the listeners are
        // removed.
        super.dispose();
    }

    public void setFocus() {
        super.setFocus();
    }

    /**
     * Performs a find next.
     *
     * @return Location containing the next found location
     */
    public Location findNext() {
        // With pFindNext true, the expression is ignored and the ViewFile repeats its last search,
        // so an empty string is passed.
        return findString("", false, true); //$NON-NLS-1$
    }

    /**
     * Finds string in an engine-supplied view.
     *
     * @param pExpression the String to search for
     * @param pCaseSensitive case sensitive or insensitive searching
     * @param pFindNext boolean flag to perform successive finds of the same
     *                  expression
     * @return Location containing the next found location
     */
    public Location findString(String pExpression, boolean pCaseSensitive, boolean pFindNext) {
        IEditorInput lEditorInput = getEditorInput();

        if (!(lEditorInput instanceof EngineSuppliedViewEditorInput)) {
            if (PICLDebugPlugin.fPDT){
                PICLUtils.logString(
                    this,
                    "DebuggerEditor: trying to " + //$NON-NLS-1$
                    "use debug Find Text dialog on a non-EngineSuppliedView"); //$NON-NLS-1$
            }
            return null;
        }

        EngineSuppliedViewEditorInput esv = (EngineSuppliedViewEditorInput)lEditorInput;
        ViewFile lViewFile = esv.getViewFile();
        Location lStringLocation = null;

        // Find where we are in the buffer so we can do a find from there
        int lLineNumber = 0;
        int lLineOffset = 0;
        LpexView lLpexView = getLpexView();
        // Converts the cursor's buffer line to a view line. Buffer line 3 with the buffer starting
        // at view line 101 gives 103.
        lLineNumber = lLpexView.lineOfElement(lLpexView.currentElement()) +
                      esv.getBufferStartLine() - 1;
        // The column in the view text excludes the prefix. Position 9 with a 5-character prefix
        // gives 4, and any position inside the prefix is clamped to 1.
        lLineOffset = lLpexView.currentPosition() - esv.getPrefixLength();
        if (lLineOffset <= 0) {
        	// No allowing element position to be zero
        	lLineOffset = 1;
        }

        if (pFindNext) {
            lStringLocation = lViewFile.findNext();
        }
        else {
            lStringLocation = lViewFile.findString(pExpression,
                                                   lLineNumber,
                                                   lLineOffset,
                                                   pCaseSensitive);
        }

        // update the find actions so they are properly enabled
        IEditorActionBarContributor lCont = getEditorSite()
                .getActionBarContributor();
        if (lCont instanceof DebuggerEditorContextContributor) {
            ((DebuggerEditorContextContributor) lCont).updateActions();
        }
        
        IAction findNextAction = getAction("FindNextMenuAction"); //$NON-NLS-1$
        if (findNextAction instanceof IUpdate) {
            ((IUpdate) findNextAction).update();
        }

        return lStringLocation;

    }

    /**
     * Override to deal with offsets
     */
    public void selectAndReveal(int offset, int length) {

        IDocument doc = getDocumentProvider().getDocument(getEditorInput());
        int lineNumber = 0;
        // If the offset is outside the document, lineNumber stays 0 and becomes 1 below, so the
        // editor goes to the first line. The length is ignored and the whole line is revealed.
        try {
            lineNumber = doc.getLineOfOffset(offset);
        } catch (BadLocationException e) {}

        // getLineOfOffset is zero based, gotoLine is one based, so compensate
        lineNumber++;

        gotoLine(lineNumber, true);
    }

    public void gotoLine (int pLine, boolean highlight) {
        // Lines are 1-based. Zero or a negative line, including the -1 from gotoMarker, leaves the
        // view unchanged.
        if (pLine <= 0) {
            return;
        }

        LpexView lpexView = getLpexView();
        IEditorInput lEditInput = getEditorInput();

        if (lEditInput instanceof EngineSuppliedViewEditorInput) {
            EngineSuppliedViewEditorInput lESVInput =
              (EngineSuppliedViewEditorInput) lEditInput;
            try {
                // Loads the requested view line on demand before converting it. If loading fails,
                // the failure is logged and the view does not move.
                lESVInput.ensureRange(pLine);
            }
            catch (DebugException de) {
                PICLUtils.logError(de);
                return;
            }

            // Reduce requested line number to be the offset in the buffer that
            // this line was.
            pLine -= (lESVInput.getBufferStartLine() - 1);
        }

        // From here pLine is relative to the buffer for engine views. View line 120 with the
        // buffer starting at 101 becomes 20. A result of 0 or less means the line is not in the
        // buffer, and nothing happens.
        int element = lpexView.elementOfLine(pLine);
        if (element <= 0) {
            return;
        }

        LpexDocumentLocation loc = new LpexDocumentLocation(element, 1);
        // Clears any includedClasses filter so the target line cannot be filtered out of the
        // display when jumping to it.
        if (lpexView.query("includedClasses").length() != 0) {
            lpexView.doCommand("set includedClasses");
        }

        if (highlight) {
            hiliteLine(lpexView, loc);
        }

        lpexView.jump(loc);
        lpexView.doCommand("screenShow document"); //$NON-NLS-1$

        // Centering happens after the jump so it applies to the new position.
        if (fCenterOnExecutionLine) {
            lpexView.triggerAction(lpexView.actionId("scrollCenter")); //$NON-NLS-1$
        }
    }

    public void gotoMarker(IMarker marker) {
        // -1 means no line is known. gotoLine ignores it, so a location breakpoint without a
        // resolvable location does not move the view.
        int landingLine = -1;

        IBreakpointManager breakpointManager =
            DebugPlugin.getDefault().getBreakpointManager();
        IBreakpoint iBP = breakpointManager.getBreakpoint(marker);

        if (iBP instanceof PICLLocationBreakpoint) {
         Location bpLocation = null;
        	// A missing view information or location shows up as a NullPointerException. It leaves
        	// bpLocation null and landingLine at -1.
        	try {
        		PICLLocationBreakpoint piclLocationBP = (PICLLocationBreakpoint)iBP;
        		ViewInformation bpViewInfo = piclLocationBP.getViewInformation();
        		bpLocation = piclLocationBP.getLocation(bpViewInfo);
        	}
            catch (NullPointerException e) {
            	// Fine, location is already null
            }
        	if (bpLocation != null) {
            	landingLine = bpLocation.getLineNumber();
        	}
        }
        else {
        	// Markers without a line number go to line 1.
        	landingLine = marker.getAttribute(IMarker.LINE_NUMBER, 1);
        }

        gotoLine(landingLine, false);
    }

    /**
     * Engine supplied views are not editable.
     *
     * @see org.eclipse.ui.texteditor.StatusTextEditor#isEditable()
     */
    public boolean isEditable() {
        // Engine-supplied views are never editable, whatever the superclass decides.
        if (getEditorInput() instanceof EngineSuppliedViewEditorInput) {
            return false;
        }
        return super.isEditable();
    }

    /**
     * Allows for the setting of Debugger Editor specific view preferences right after the
     * creation of that view.
     *
     * @param parent Takes in a parent composite
     */
    public void createPartControl(Composite parent) {

        super.createPartControl(parent);

        LpexView lpexView = getLpexView();
        if (lpexView != null) {
            // The parser class must be registered under the name "debuggerParser" before it is
            // selected, and "updateProfile" must run last for the selection to take effect.
            lpexView.doCommand("set updateProfile.parserClass.debuggerParser com.ibm.debug.internal.pdt.ui.editor.DebuggerParser");
            lpexView.doCommand("set updateProfile.parser debuggerParser");
            lpexView.doCommand("updateProfile");

            lpexView.doDefaultCommand("set scrollWhileAdjusting off");
        }

        // Make sure we're using the right parser! Attach this editor
        // to it so we can get to viewFiles from the parser.
        LpexParser lParser = lpexView.parser();
        // setEditor is called only when the profile change actually installed DebuggerParser.
        if (lParser instanceof DebuggerParser) {
            ((DebuggerParser) lParser).setEditor(this);

            IEditorInput lEditInput = getEditorInput();
            if (lEditInput instanceof EngineSuppliedViewEditorInput) {
                EngineSuppliedViewEditorInput lESVInput =
                  (EngineSuppliedViewEditorInput) lEditInput;
                ((DebuggerParser)lParser).setLineIsExecutable(lESVInput.getLineIsExecutable());

                try {
                    EngineSuppliedView esv = (EngineSuppliedView)
                                              lESVInput.getStorage();
                    // The lines of the view before and after the loaded buffer are excluded from
                    // the document section. A buffer holding view lines 101 to 200 of a 500-line
                    // view gives top offset 100 and bottom offset 300.
                    int lTopOffset = esv.getBufferStartLine() - 1;
                    int lBottomOffset = esv.getFileEndLine() -
                                        esv.getBufferEndLine();
                    setDocumentSection(lTopOffset, lBottomOffset);
                }
                catch (CoreException ce) {
                    // If the storage cannot be obtained, the document section is left as it was.
                    ;
                }
            }
        }
    }

    /**
     * Preference page shown in place of the Lpex parser page for engine
     * supplied views.
     *
     */
    private class DebuggerViewParserPreferencePage extends ViewParserPreferencePage {

        /**
         * Constructor for DebuggerViewParserPreferencePage.
         * @param lpexView LpexView
         */
        public DebuggerViewParserPreferencePage(LpexView lpexView) {
            super(lpexView);
        }

        protected Control createContents(Composite parent) {

            Composite outerComposite = new Composite(parent, SWT.NONE);
            GridLayout layout = new GridLayout();
            outerComposite.setLayout(layout);
            GridData data = new GridData(
                                SWT.NONE, SWT.NONE, true, true);
            outerComposite.setLayoutData(data);

            Label label = new Label(outerComposite, SWT.NONE);
            label.setText(PICLMessages.sourceSearch_unsupportedError);

            return outerComposite;
        }

        protected void performDefaults() {
        }

        public boolean performOk() {
            return true;
        }

        protected void performReset() {
        }
    }

    /**
     * Returns our own DebuggerViewParserPreferencePage to block user access to
     * having Lpex mess with the view parser for engine supplied view input.
     *
     * @param lpexView  Lpex view for the file.
     * @param prefNodeType  file type.
     * @return preference page.
     */
    protected IPreferencePage createViewPreferencePage(LpexView lpexView,
                                                       int prefNodeType) {
        // The substitute page is used only for node type 1 with an engine-view input. All other
        // cases get the normal Lpex page.
        if (prefNodeType == 1 &&
            getEditorInput() instanceof EngineSuppliedViewEditorInput) {

            return new DebuggerViewParserPreferencePage(lpexView);
        }
        else {
            return super.createViewPreferencePage(lpexView, prefNodeType);
        }
    }

    // Bind Lpex commands/settings to Eclipse UI
    public void updateProfile (LpexView lpexView) {
        initializeKeyBindingScopes();
        IEditorInput input = getEditorInput();

        // File inputs get back the find actions saved in createActions. Each one may be null if
        // createActions found none.
        if (input instanceof IFileEditorInput) {
            setPartName(getEditorInput().getName());
            setAction("RulerDoubleClick", getAction("BreakpointRulerAction")); //$NON-NLS-1$ //$NON-NLS-2$

            if (fDefaultLPEXFindTextAction != null) {
                fDefaultLPEXFindTextAction.setActionDefinitionId(ITextEditorActionDefinitionIds.FIND_REPLACE);
                setAction(ITextEditorActionConstants.FIND,
                          fDefaultLPEXFindTextAction);
            }
            if (fDefaultLPEXFindNextAction != null) {
                fDefaultLPEXFindNextAction.setActionDefinitionId(
                   ITextEditorActionDefinitionIds.FIND_NEXT);
                setAction(ITextEditorActionDefinitionIds.FIND_NEXT,
                          fDefaultLPEXFindNextAction);
            }
            if (fDefaultLPEXFindPrevAction != null) {
                fDefaultLPEXFindPrevAction.setActionDefinitionId(
                   ITextEditorActionDefinitionIds.FIND_PREVIOUS);
                setAction(ITextEditorActionDefinitionIds.FIND_PREVIOUS,
                          fDefaultLPEXFindPrevAction);
            }
        }
        else if (input instanceof EngineSuppliedViewEditorInput) {
            setPartName(getEditorInput().getName());

            // Set the associated editor for this parser instance so we can
            // hook to the document provider and the viewFiles there.
            EngineSuppliedViewEditorInput dei = (EngineSuppliedViewEditorInput)
                                               input;
            LpexParser parser = lpexView.parser();
            if (parser instanceof DebuggerParser) {
                ((DebuggerParser) parser).setEditor(this);
                ((DebuggerParser) parser).setLineIsExecutable(dei.getLineIsExecutable());
                // Re-parsing applies the executable-line information set just above.
                lpexView.doCommand("parse all");
            }

            PICLDebugTarget dbgtgt = dei.getPICLDebugTarget();
            // Sequence numbers are 6 characters wide and follow the prefix
            int prefixLength = dei.getPrefixLength();

            // Sequence-number columns are only set up for a live iSeries target whose first lines
            // pass hasISeriesSequenceNumbers. Terminated or unknown targets keep the layout from
            // doSetInput.
            if (   (dbgtgt != null)
                && (!dbgtgt.isTerminated())
                && PDTDebugUtils.isiSeriesEngine(dbgtgt)
                && hasISeriesSequenceNumbers(prefixLength) ) {
            	// Declares two six-character fields, the first starting right after the prefix and
            	// the second right after that. With prefixLength 5 the command is "set
            	// sequenceNumbers 6 6 12 6".
            	lpexView.doCommand("set sequenceNumbers "+String.valueOf(prefixLength+1)+" 6 "+String.valueOf(prefixLength+1+6)+" 6");  //$NON-NLS-1$
            	lpexView.doCommand("set prefixAreaText lineNumbers");
                lpexView.doCommand("set messageText");
            }

            setAction("RulerDoubleClick", getAction("BreakpointRulerAction")); //$NON-NLS-1$ //$NON-NLS-2$

            // If a find action is missing, the NullPointerException is swallowed and the bindings
            // after it are skipped.
            try{
                IAction action = null;
                action = getAction("FindTextMenuAction"); //$NON-NLS-1$
                action.setActionDefinitionId(ITextEditorActionDefinitionIds.FIND_REPLACE);
                setAction(ITextEditorActionConstants.FIND, action);

                action = getAction("FindNextMenuAction"); //$NON-NLS-1$
                // The same action is registered under "c-n" and then under FIND_NEXT, so its
                // definition id ends as FIND_NEXT.
                action.setActionDefinitionId("c-n");
                setAction("c-n", action);
                action.setActionDefinitionId(ITextEditorActionDefinitionIds.FIND_NEXT);
                setAction(ITextEditorActionDefinitionIds.FIND_NEXT, action);

                // Engine views have no find-previous binding.
                setAction(ITextEditorActionDefinitionIds.FIND_PREVIOUS, null);
            }catch (NullPointerException npe) {}

        }

        try {
            // If there is no annotation model, the resulting NullPointerException is ignored.
            DebuggerMarkerAnnotationModel cam = (DebuggerMarkerAnnotationModel)getDocumentProvider()
                                                                               .getAnnotationModel(getEditorInput());
            cam.resetMarkers();
        }
        catch (NullPointerException e) {
        	// Nothing to do
        }

        // Style D is the style the execution-line mark uses in hiliteLine. A colour of (255, 255,
        // 0) gives "set styleAttributes.D -1 -1 -1 255 255 0".
        lpexView.doDefaultCommand("set styleAttributes.D -1 -1 -1 "+
                                  String.valueOf(fExecutionLineColour.red)+
                                  " " +  //$NON-NLS-1$
                                  String.valueOf(fExecutionLineColour.green) +
                                  " " +  //$NON-NLS-1$
                                  String.valueOf(fExecutionLineColour.blue));
        lpexView.doDefaultCommand("set commandLine off");
        
        super.updateProfile(lpexView);
    }

    /**
     * @see com.ibm.lpex.alef.LpexAbstractTextEditor#createActions()
     */
    protected void createActions() {
        dbgEd.createDebugRulerActions(this, getVerticalRuler());
        dbgEd.createDebugMenuActions(this);

        // Save the default find actions so they can be restored for
        // file inputs
        fDefaultLPEXFindTextAction = getAction(ITextEditorActionConstants.FIND);

        fDefaultLPEXFindNextAction = getAction(ITextEditorActionDefinitionIds.FIND_NEXT);

        fDefaultLPEXFindPrevAction = getAction(ITextEditorActionDefinitionIds.FIND_PREVIOUS);

        // Print
        FilePrintAction action= new FilePrintAction(this);
        setAction(ITextEditorActionConstants.PRINT, action);
    }

    /**
     * The editor input's own actions are kept out of the context menu.
     */
    protected boolean isEditorInputIncludedInContextMenu(){
        return false;
    }

    protected void editorContextMenuAboutToShow(IMenuManager menu) {
        dbgEd.addDebugEditorMenuActions(menu,
                                        1043935);
        menu.add(new Separator("additions")); //$NON-NLS-1$
    }

    protected void rulerContextMenuAboutToShow(IMenuManager menu) {
        dbgEd.addDebugEditorRulerActions(menu,
                                         95);
        menu.add(new Separator("additions"));  //$NON-NLS-1$
    }

    // Called when Lpex needs a line that is not yet in the buffer.
    // For engine supplied views the requested range is loaded on demand.
    protected boolean addLines(LpexView pLpexView, int pNeededLine) {
        // Lpex asks for lines missing from the buffer. File inputs and failed loads return false,
        // so Lpex gets nothing more.
        if (PICLDebugPlugin.fPDT) {
            PICLUtils.logString(
                this,
                "Lpex is requesting line:" + pNeededLine); //$NON-NLS-1$
        }

        IEditorInput input = getEditorInput();
        if (!(input instanceof EngineSuppliedViewEditorInput)) {
            return false;
        }
        else { // do the try for ensureRange() here
            try {
                EngineSuppliedViewEditorInput engineViewEI =
                    (EngineSuppliedViewEditorInput)input;
                return engineViewEI.ensureRange(pNeededLine);
            }
            catch (DebugException ce) {
                return false;
            }
        }
    }

    /**
     * The debugger Source view interested to listen to the following debug
     * events:<br>
     * <ol>
     * <li>when debug target is termianted, the source view will be closed.
     * </ol>
     *
     * @param pEvents the DebugEvent[].
     */
    public void handleDebugEvents(DebugEvent[] pEvents) {
        // Only TERMINATE events from a DebuggeeProcess are acted on. File inputs only reset their
        // markers, and engine views close only when their own target terminated.
        for (int i = 0; i < pEvents.length; i++) {
            switch (pEvents[i].getKind()) {
            case DebugEvent.TERMINATE:
                Object lSource = pEvents[i].getSource();
                if ((lSource instanceof DebuggeeProcess)) {
                    IDebugTarget sourceDbgTgt = ((DebuggeeProcess) lSource).getDebugTarget();

                    IEditorInput lEditInput = getEditorInput();
                    IDebugTarget dbgtgt = null;
                    if (!(lEditInput instanceof EngineSuppliedViewEditorInput)) {
                        // Reset the annotations for line numbers and icons
                        try {
                            DebuggerMarkerAnnotationModel cam = (DebuggerMarkerAnnotationModel)getDocumentProvider()
                                                                                               .getAnnotationModel(getEditorInput());
                            cam.resetMarkers();
                        }
                        catch (NullPointerException e) {
                        	// Nothing to remove
                        }
                    }
                    else {
                        dbgtgt = ((EngineSuppliedViewEditorInput)lEditInput).getPICLDebugTarget();
                        if (dbgtgt == sourceDbgTgt){
                            // Close the editor.
                            close(false);
                        }
                    }
                }
                break;
            }
        }
    }

    /*
     * ===================================================================
     * #                 IModuleEventListener methods
     * ===================================================================
     */
    public void partAdded(PartAddedEvent pEvent) {
        return;
    }

    public void partDeleted( PartDeletedEvent pEvent ) {
        // fPart is null for inputs that are not engine views, so equals never matches and the
        // editor stays open.
        if (pEvent.getPart().equals(fPart)) {
            close(false);
        }
    }

    public void moduleUnloaded( ModuleUnloadedEvent pEvent ) {
        if (pEvent.getModule().equals(fModule)) {
            close(false);
        }
    }

    /*
     * ===================================================================
     * #                         Overridden Methods
     * ===================================================================
     */
    /**
     * See the javadoc comment on the super class method.
     */
    protected void doSetInput(IEditorInput pNewInput) throws CoreException {
        // The listener on the old module is removed before any new one is registered, so the
        // editor listens to at most one module.
        IEditorInput lOldInput = getEditorInput();

        if (lOldInput instanceof EngineSuppliedViewEditorInput) {
            if ((fModule != null)) {
                // Remove this editor from being a part listener
                fModule.removeEventListener(this);
                fModule = null;
                fPart = null;
            }
        }

        try {
        if (pNewInput instanceof EngineSuppliedViewEditorInput) {
            // configure the document section to match whats in storage
            EngineSuppliedViewEditorInput engineInput =
                (EngineSuppliedViewEditorInput)pNewInput;

            // Load the 1st line of the view immediatly
            engineInput.ensureRange(engineInput.getFileStartLine());

            EngineSuppliedView view =
                (EngineSuppliedView)engineInput.getStorage();
            if (view != null) {
                int topOffset = view.getBufferStartLine() - 1;
                int bottomOffset = view.getFileEndLine() -
                                   view.getBufferEndLine();
                setDocumentSection(topOffset, bottomOffset);
            }
            else {
                if (PICLDebugPlugin.fPDT) {
                    PICLUtils.logString(this, "" + //$NON-NLS-1$
                        "DebuggerEditor.doSetInput(IEditorInput): " + //$NON-NLS-1$
                        "EngineSuppliedView was null", //$NON-NLS-1$
                        2);
                }
            }

            // A failure here is only logged. The editor still opens but will not close when its
            // part is deleted or its module unloaded.
            try {
                // listen for the part being deleted or its module unloaded
                fPart = engineInput.getViewFile().getView().getPart();
                fModule = fPart.getModule();
                fModule.addEventListener(this);
            }
            catch (Exception e) {
                PICLUtils.logError(e);
            }
        }

        // reset sequence numbers
        LpexView lpexView = getLpexView();
        if (lpexView != null) {
            // Clears any sequence-number layout left by the previous input. updateProfile sets it
            // again only when the new view qualifies.
            lpexView.doCommand("set sequenceNumbers 1 0 1 0");
        }

        super.doSetInput(pNewInput);
        setHelpContextId(PICLUtils.getHelpResourceString("debugger_editor")); //$NON-NLS-1$

        } catch (Exception e) {
            // Any failure, including one from super.doSetInput, is logged and shown in a dialog
            // instead of being thrown to the caller.
            PICLUtils.logError(e);
            PICLDebugPlugin.showMessageDialog(null, PICLMessages.bind(PICLMessages.picl_storage_map_error_file_error, pNewInput.getName()),false);
        }
    }

    /**
     * The markers are reset on every selection change in the Debug view.
     */
    public void selectionChanged(IWorkbenchPart pPart, ISelection pSelection) {
        try {
            DebuggerMarkerAnnotationModel cam = (DebuggerMarkerAnnotationModel)getDocumentProvider()
                                                                               .getAnnotationModel(getEditorInput());
            cam.resetMarkers();
        }
        catch (NullPointerException e) {
        	// Nothing to do
        }

        setHelpContextId(PICLUtils.getHelpResourceString("debugger_editor")); //$NON-NLS-1$
    }

    /**
     * See the javadoc on the super class method
     */
    public void elementContentAboutToBeReplaced(Object element) {

    }

    /**
     * See the javadoc on the super class method
     */
    public void elementContentReplaced(Object element) {
        if ((element instanceof EngineSuppliedView) &&
            (getEditorInput() instanceof EngineSuppliedViewEditorInput)) {
            try {
                // make sure the content change applies to our EngineView
                if (element.equals(
                   ((EngineSuppliedViewEditorInput)getEditorInput()).getStorage())) {
                    final EngineSuppliedViewEditorInput engineViewEI =
                        (EngineSuppliedViewEditorInput) getEditorInput();
                    final EngineSuppliedView engineView =
                        (EngineSuppliedView) engineViewEI.getStorage();

                    // The reload touches the Lpex widget, which SWT allows only on the UI thread,
                    // so it runs there asynchronously.
                    PlatformUI.getWorkbench().getDisplay().asyncExec(
                    new Runnable () {
                        public void run() {
                            try {
                                // Notify the document provider of the change
                                // before the new content is loaded
                                getDocumentProvider().changed(engineViewEI);

                                // Now load the newly updated content
                                InputStream is = engineView.getContents();
                                // UTF-8 is supported by every Java runtime, so the
                                // UnsupportedEncodingException handler below is only a formality.
                                InputStreamReader responseReader = new InputStreamReader(is, "UTF-8"); //$NON-NLS-1$
                                getLpexView().load(responseReader);

                                // Set the document section to match Storage
                                int topOffset = engineView.getBufferStartLine() - 1;
                                int bottomOffset = engineView.getFileEndLine() -
                                                   engineView.getBufferEndLine();
                                setDocumentSection(topOffset, bottomOffset);

                                try {
                                    // Reset the annotation model(s)
                                    DebuggerMarkerAnnotationModel cam = (DebuggerMarkerAnnotationModel)getDocumentProvider()
                                                                                   .getAnnotationModel(getEditorInput());
                                    cam.resetMarkers();
                                }
                                catch (NullPointerException e) {
                                	// Nothing to do
                                }

                                // Reset the highlighted position of the execution line
                                int modelOffset = fCurrentExecutionLine -
                                	(((EngineSuppliedViewEditorInput)getEditorInput())
                                		.getBufferStartLine() - 1);

                                // fCurrentExecutionLine is a view line. 150 with the buffer
                                // starting at 101 becomes buffer line 50. If it is not in the new
                                // buffer, the highlight is not restored.
                                int element = getLpexView().elementOfLine(modelOffset);
                                if (element <= 0) {
                                    return;
                                }

                                LpexView lpexView = getLpexView();
                                LpexDocumentLocation loc = new LpexDocumentLocation(element, 1);
                                if (lpexView.query("includedClasses").length() != 0) {
                                    lpexView.doCommand("set includedClasses");
                                }

                                hiliteLine(lpexView, loc);

                                // Refresh the screen
                                lpexView.doCommand("screenShow document"); //$NON-NLS-1$
                            }
                            catch (UnsupportedEncodingException uee) {
                                PICLUtils.logError(uee);
                            }
                            catch (CoreException ce) {
                                PICLUtils.logError(ce);
                            }
                        }
                    });
                }
            }
            catch (CoreException ce) {
                // Do nothing, the storage could not be obtained
            }
        }
    }

    /**
     * See the javadoc on the super class method
     */
    public void elementDeleted(Object element) {


    }

    /**
     * See the javadoc on the super class method
     */
    public void elementDirtyStateChanged(Object element, boolean isDirty) {

    }

    /**
     * See the javadoc on the super class method
     */
    public void elementMoved(Object originalElement, Object movedElement) {

    }

    /**
     * Restrict revert to save for uneditable editors
     *
     * @see org.eclipse.ui.texteditor.StatusTextEditor#doRevertToSaved()
     */
    public void doRevertToSaved() {
        // Engine-supplied views have nothing to revert to, so reverting does nothing for them.
        if (!(getEditorInput() instanceof EngineSuppliedViewEditorInput)) {
            super.doRevertToSaved();
        }
    }

    /**
     * Checks whether the first lines of the view start, after the prefix,
     * with iSeries style six digit sequence numbers.
     *
     * @param prefixLength Offset between left pane border and 1st character of source.
     *                     It will be 0 if no offset.
     * @return true if sequence numbers were found
     */
    public boolean hasISeriesSequenceNumbers(int prefixLength) {
        String strLine = null;
        int iValue = 0;

        LpexView lpexView = getLpexView();

        // Loop through the first four lines and check for
        // the numbers at column 1: NNNNNN
        // If there is a valid sequence number for each line
        // then the file contains them.
        for (int i=0; i < 4; i++) {
            // Lpex elements are 1-based, so lines 1 to 4 are checked. An empty buffer fails on the
            // first line, but a buffer of one to three lines that all passed still counts as
            // having sequence numbers.
            strLine = lpexView.elementFullText(i+1);
            if (strLine == null) {
                return (i == 0) ? false : true;
            }

            // Check the first six characters for a number
            try {
            	// A prefixLength longer than the line throws here, which means the line has no
            	// sequence number.
            	strLine = strLine.substring(prefixLength);
            }
            catch (StringIndexOutOfBoundsException sioobe) {
            	// Missing sequence number
            	return false;
            }
            if (strLine.length() < 6) {
            	// Missing sequence number
            	return false;
            }
            // Only the six characters after the prefix are tested; characters beyond them on the
            // line are never looked at.
            strLine = strLine.substring(0,6);
            int iNonZeroIndex = 0;
            for (int j = 0; j < 6; j++) {
	            if (strLine.charAt(j) != '0') {
	                iNonZeroIndex = j;
	                break;
	            }
            }
            // skip leading zeros so the number is not decoded as octal
            if (iNonZeroIndex > 0)
	            strLine = strLine.substring(iNonZeroIndex);

            try {
            	// Integer.decode also accepts a sign or a "0x" or "#" radix prefix, so "+12345"
            	// passes here; spaces or letters throw and reject the view.
            	iValue = Integer.decode(strLine).intValue();
            }
            catch (NumberFormatException nfe) {
                // Not a number, so not the iSeries style
            	return false;
            }
            // A leading minus sign decodes to a negative value, for example "-12345", and that is
            // rejected here.
            if (iValue < 0) {
            	// Missing sequence number
            	return false;
            }
        }

        // Got a full sequence of numbers up to line 4
        // We are reasonably sure there are sequence numbers...iSeries style
        return true;
    }

    /************************************************************************/
    /*  Preference changes: Listening for preferences changing and updating */
    /*                      certain variables affected by them.             */
    /************************************************************************/
    /**
     * This is implemented so that we can listen for preference changes that
     * have baring on our plugin.
     *
     * @param pEvent the preference change event
     */
    public void propertyChange(PropertyChangeEvent pEvent) {
        if (pEvent.getProperty().equals("center_view_execution")) {
            fCenterOnExecutionLine = PICLDebugPlugin.getPrefCenterOnExecution();
        }
        else if (pEvent.getProperty().equals("execution_line_colour")) {
            fExecutionLineColour = PICLDebugPlugin.getPrefExecutionLineColor();
            LpexView lpexView = getLpexView();
            // Reapplies style D with the new colour and redraws at once, so an existing
            // execution-line highlight changes colour without being set again.
            lpexView.doDefaultCommand("set styleAttributes.D -1 -1 -1 " + //$NON-NLS-1$
                                      String.valueOf(fExecutionLineColour.red) +
                                      " " + //$NON-NLS-1$
                                      String.valueOf(fExecutionLineColour.green) +
                                      " " + //$NON-NLS-1$
                                      String.valueOf(fExecutionLineColour.blue));
            lpexView.doCommand("screenShow document"); //$NON-NLS-1$
        }
    }

    /************************************************************************/
    /*  Completed preference block                                          */
    /************************************************************************/

    /**
     * <p>Returns the line number the engine reported as the location of execution.
     *
     * @return the 1 based line number of the execution point
     */
    public int getCurrentExecutionPointLineNumber() {
        return fCurrentExecutionLine;
    }

    /**
     * <p>Sets the line number of the execution point, as reported by the
     * engine.
     *
     * @param pLineNumber the 1 based line number of the execution point
     */
    public void setCurrentExecutionPointLineNumber(int pLineNumber) {
        // This is a view line. elementContentReplaced uses it to restore the highlight after a
        // reload.
        fCurrentExecutionLine = pLineNumber;
        return;
    }

    /**
     * Remove any highlighting associated with the current execution point
     */
    public void clearCurrentExecutionPointHighlighting() {
        LpexView lpexView = getLpexView();
        if (lpexView != null) {
            try {
                // Only the highlight is turned off. The PDTDebugPosn mark remains until hiliteLine
                // moves it.
                lpexView.doDefaultCommand("set markHighlight.PDTDebugPosn off");

                // within a try because the widget may be disposing
                lpexView.doCommand("screenShow document");
            }
            catch (SWTException swte) {
                // ignore
            }
        }
    }

    /**
     * <p>Hilites an entire word on a line that gets passed in.
     *
     * @param pLineNumber The (1-based) line number of the line that contains the word.
     * @param pColumnNumber The (1-based) column number of where the word begins on that line.
     * @param pLength The length of the word, i.e. how many column positions to highlight
     */
    public void hiliteWord(int pLineNumber, int pColumnNumber, int pLength) {
        LpexView lpexView = getLpexView();

        if (lpexView.query("includedClasses").length() != 0) {
            lpexView.doCommand("set includedClasses");
        }

        // Reduce requested line number to be the offset in the buffer that this line was.
        if (getEditorInput() instanceof EngineSuppliedViewEditorInput) {
            EngineSuppliedViewEditorInput esvEI = (EngineSuppliedViewEditorInput)getEditorInput();
            // Converts view coordinates to buffer coordinates. For example, view line 120 with the
            // buffer starting at view line 101 becomes buffer line 20, and column 3 with a
            // 5-character prefix becomes column 8.
            int prefixLength = esvEI.getPrefixLength();
        	pLineNumber -= (esvEI.getBufferStartLine() - 1);
        	pColumnNumber += prefixLength;  // when prefix area is set with sequence numbers
            if (PDTDebugUtils.isiSeriesEngine(esvEI.getPICLDebugTarget()) && hasISeriesSequenceNumbers(prefixLength)) {
            	// The 12 is the width of the two six-character fields declared by the
            	// sequenceNumbers command in updateProfile. It must stay in step with that
            	// command.
            	pColumnNumber -= 12; // Offset for the sequence number columns
            }
        }
        int element = lpexView.elementOfLine(pLineNumber);
        if( element <= 0 ) {
            return;
        }

        LpexDocumentLocation startLoc = new LpexDocumentLocation(element, pColumnNumber);
        if (startLoc == null) {
            return;
        }


        // The end column is inclusive. Column 8 with length 4 ends at column 11.
        LpexDocumentLocation endLoc = new LpexDocumentLocation(element, pColumnNumber + pLength - 1);

        // clear any existing block
        lpexView.doDefaultCommand("block clear");

        // set the block type based on the default block type
        String sBlockType = lpexView.query("current.block.defaultType");
        if (sBlockType.equals("element")) //$NON-NLS-1$
            sBlockType = "stream"; //$NON-NLS-1$

        // A stream block ends one position past the last character, so the end above moves from 11
        // to 12. An "element" default is turned into a stream so that only the word is marked, not
        // the whole line.
        if (sBlockType.equals("stream")) //$NON-NLS-1$
            endLoc.position++;

        // actually jump to the location, prior to creating the block
        lpexView.jump(endLoc);

        // now create the block
        lpexView.doDefaultCommand(startLoc, "block set " + sBlockType); //$NON-NLS-1$

        // regenerate the screen with the block highlighted
        lpexView.doDefaultCommand("block set");
        lpexView.doCommand("screenShow document");
    }

    /**
     * <p>Highlights the line to suuply to this method.
     *
     * @param pLineNumber the 1 based line number of the execution point
     */
    public void hiliteLine(int pLineNumber) {

        LpexView lpexView = getLpexView();

        if (lpexView.query("includedClasses").length() != 0) {
            lpexView.doCommand("set includedClasses");
        }

        // Reduce requested line number to be the offset in the buffer that this line was.
        if (getEditorInput() instanceof EngineSuppliedViewEditorInput) {
        	pLineNumber -= (((EngineSuppliedViewEditorInput)getEditorInput()).getBufferStartLine() - 1);
        }

        int element = lpexView.elementOfLine(pLineNumber);
        if (element <= 0) {
            return;
        }

        LpexDocumentLocation loc = new LpexDocumentLocation(element, 1);

        hiliteLine(lpexView, loc);
    }

    /**
     * Marks and highlights the line at the given location as the execution
     * position.
     *
     * @param lpexView the view to highlight in
     * @param loc the location of the line
     */
    private void hiliteLine(LpexView lpexView, LpexDocumentLocation loc) {
        // Mark the line at loc as PDTDebugPosn using style attributes for D
        lpexView.doDefaultCommand(loc, "set mark.PDTDebugPosn element");
        // The mark must exist at loc before its style and highlight are set. Highlighting it draws
        // it with the execution-line colour from style D.
        lpexView.doDefaultCommand("set markStyle.PDTDebugPosn D");

        lpexView.doDefaultCommand("set markHighlight.PDTDebugPosn on");
        lpexView.doCommand("screenShow document");
    }

    /**
     * Sets the name for the debugger editor scope.
     */
    protected void initializeKeyBindingScopes() {
        setKeyBindingScopes(new String[] { "com.ibm.debug.debuggerEditorScope" }); //$NON-NLS-1$
    }
    
    /**
     * Overridden to add the common PDT debugger scope in front of the
     * given scopes.
     * @param scopes
     */
    protected void setKeyBindingScopes(String[] scopes) {
        if (scopes == null)
            return;
        List<String> list = new ArrayList<String>(Arrays.asList(scopes));
        // The debugger scope always comes first. A null array leaves the scopes unchanged.
        list.add(0, "com.ibm.debug.debuggerEditorScope");  //$NON-NLS-1$
        super.setKeyBindingScopes(list.toArray(new String[list.size()]));
    }
}
