/*
 * Static helpers that let a node graph of a program drive breakpoints in the debugger. A node's
 * source location is turned into a function entry, deferred entry or line breakpoint, and existing
 * breakpoints are found or removed by program and node name. Setting one runs in this order: find
 * an open debug editor by source name, resolve the debug target from that editor's view file or
 * the tracker's current target, look up a function for the node, then fall back to an entry or
 * line request. Removal tries the node's entry breakpoint first and then a line breakpoint marker
 * in the matching editor. The rest are workbench view lookups and node highlighting through the
 * PCFViewTracker singleton.
 */
package com.ibm.debug.pdt.visual.internal.debug;

import com.ibm.debug.pdt.core.breakpoints.PICLEntryBreakpoint;
import com.ibm.debug.pdt.core.breakpoints.PICLSourceLineBreakpoint;
import com.ibm.debug.pdt.internal.core.AbstractEditorFile;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.Language;
import com.ibm.debug.pdt.internal.core.model.LineBreakpoint;
import com.ibm.debug.pdt.internal.core.model.LocationBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.core.model.View;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.visual.debug.IBrowserPCFView;
import com.ibm.debug.pdt.visual.debug.internal.actions.ToggleVisualDebugAction;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Has only static members and constants and keeps no state of its own; the state it reads and
 * changes lives in the workbench, the breakpoint managers and the PCFViewTracker singleton.
 */
public class PCFDebugUtils
{
    /**
     * View id passed to IWorkbenchPage.showView; it must match the id the view is registered
     * under, or showView throws PartInitException, which is swallowed.
     */
    public static final String PCF_VIEW_ID = "com.ibm.debug.pdt.visual.debug.views.DebugVisualizationView"; //$NON-NLS-1$
    /**
     * Editor ids that findDebugEditor accepts. An open editor whose id is not in this list is
     * never matched, so a new debug editor type must be added here before its nodes can get
     * breakpoints.
     */
    public static final String[] DEBUG_EDITOR_IDS = new String[]{
        "com.ibm.debug.pdt.editors.CobolEditor", //$NON-NLS-1$
        "com.ibm.debug.pdt.editors.SystemzLpex", //$NON-NLS-1$
        "com.ibm.debug.pdt.internal.editors.rdz.RemoteCEditor", //$NON-NLS-1$
        "com.ibm.debug.pdt.editors.PL1Editor", //$NON-NLS-1$
    };

    /**
     * Returns the viewer of the Debug view in the active page, or null when there is no active
     * window or page, the view is not open, or it does not adapt to IDebugView.
     */
    public static Viewer getDebugViewer() {
        IWorkbenchPart part = getPart(IDebugUIConstants.ID_DEBUG_VIEW);
        if (part != null) {
            IDebugView view = part.getAdapter(IDebugView.class);
            if (view != null) {
                return view.getViewer();
            }
        }
        return null;
    }
    
    /**
     * Looks the view up only in the active page of the active window, so a view open in another
     * window yields null; findView neither creates nor shows the view.
     */
    public static final IWorkbenchPart getPart(String partId)  {
        IWorkbenchWindow window= PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window != null) {
            IWorkbenchPage page= window.getActivePage();
            if (page != null) {
                return page.findView(partId); 
            } 
        } 
        return null;
    }
    
    public static IWorkbenchPage getActiveWorkbenchPage() {
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow window= workbench.getActiveWorkbenchWindow();
        if (window != null) {
            return window.getActivePage();
        } 
        return null;
    }

    /**
     * Opens or brings forward the view in the active page; a failure to create it is ignored, so
     * callers get no signal either way.
     */
    public static void showProgramControlFlowView()
    {
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow window= workbench.getActiveWorkbenchWindow();
        if (window != null) {
            IWorkbenchPage page= window.getActivePage();
            if (page != null) {
                try {
                    page.showView(PCF_VIEW_ID);
                } catch (PartInitException e) {
                    // could not open PCF view, do nothing
                }
            }
        } 
    }
        
    /**
     * Searches the active page of every workbench window for an open editor whose id is in
     * DEBUG_EDITOR_IDS and whose input name matches sourceName. The first such input is returned,
     * or null when none matches.
     */
    public static IEditorInput findDebugEditor(String sourceName) {
        IWorkbenchWindow[] workbenchWindows = PlatformUI.getWorkbench().getWorkbenchWindows();
        IEditorInput foundInput = null;
        if (workbenchWindows != null && workbenchWindows.length != 0) {
            for (IWorkbenchWindow wwindow : workbenchWindows) {             

                        IWorkbenchPage page = wwindow.getActivePage();
                        IEditorReference[] editorRefs = page.getEditorReferences();
                        for (IEditorReference editorReference : editorRefs ) {
                            String id = editorReference.getId();
                            if (isDebugEditor(id)) {
                                // Passing false keeps editors that have not been restored closed;
                                // they return null and are skipped instead of being opened.
                                IEditorPart editor = editorReference.getEditor(false);
                                if (editor == null) {
                                    continue;
                                }
                                IEditorInput editorInput = editor.getEditorInput();
                                // Matching is by input name only, ignoring case, with or without
                                // the last extension.
                                if ( isEditorInputMatchedSourceName(editorInput, sourceName))
                                    return editorInput;
                            }                        
                        }
                }
            }
        return foundInput;
    }

    /**
     * Matches when the input name equals sourceName ignoring case, or when the name without its
     * last extension does. For example, input "Main.src" matches "main". A name such as ".profile"
     * keeps its dot, because dotIndex must be above 0 to strip it.
     */
    private static boolean isEditorInputMatchedSourceName(IEditorInput editorInput, String sourceName)
    {
        String inputName = editorInput.getName();
        if ( inputName.equalsIgnoreCase( sourceName )) {
            return true;            
        }
        
        // check if only the main file name matches
        int dotIndex = inputName.lastIndexOf('.');
        if ( dotIndex > 0 ) {
            inputName = inputName.substring(0, dotIndex);
        }
        if (inputName.equalsIgnoreCase( sourceName)) {
            return true;
        }
        
        return false;
    }

    /**
     * Exact, case-sensitive comparison against each known editor id; a null id never matches.
     */
    private static boolean isDebugEditor(String id)
    {
        for ( String deId : DEBUG_EDITOR_IDS ) {
            if ( deId.equals(id)){
                return true;
            }
        }
        
        return false;
    }
        
    /**
     * Only entry breakpoints are checked, so a line breakpoint that setPCFNodeBreakpoint created
     * for the node is not reported here.
     */
    public static boolean hasBreakpointAtLocation( PCFNodeSourceLocation sourceLocation, String programName )
    {
        String nodeName = sourceLocation.getNodeName();
        return hasEntryBreakpoint( programName, nodeName );
    }

    private static boolean hasEntryBreakpoint(String progName, String nodeName)
    {
        PICLEntryBreakpoint entryBP = getEntryBreakpoint(progName,nodeName);
        if (entryBP != null) {
            return true;
        }
        
        return false;
    }

    /**
     * Scans every breakpoint marker in the workspace. It returns the first one whose breakpoint,
     * as the view file's PDT target knows it, is a LineBreakpoint in the same base file at the
     * same line. The line is read in the breakpoint's own view, so lineNumber must use that view's
     * numbering. A CoreException from findMarkers ends the search with null.
     */
    private static IMarker getLineBreakpointMarker( ViewFile viewfile, int lineNumber)
    {
        try {
            IDebugTarget target = viewfile.getDebugTarget();
            if ( target instanceof PDTDebugTarget ){
                PDTDebugTarget debugTarget = (PDTDebugTarget)target;
            
                // Subtypes included and DEPTH_INFINITE from the root, so every breakpoint marker
                // in the workspace is visited.
                IMarker[] markers = ResourcesPlugin.getWorkspace().getRoot().findMarkers( IBreakpoint.BREAKPOINT_MARKER, true, IResource.DEPTH_INFINITE);
                for (IMarker marker : markers ) {
                    Breakpoint bp = debugTarget.getBreakpoint( marker);
                    if ( bp instanceof LineBreakpoint) {
                        LineBreakpoint lineBP = (LineBreakpoint)bp;
                        int bpLine = lineBP.getLineNumber(lineBP.getViewInformation());
                        String bpFileName = lineBP.getFileName();
                        
                        // File names are compared case-sensitively here, unlike the ignore-case
                        // matching used elsewhere in this class.
                        if ( viewfile.getBaseFileName().equals(bpFileName) && ( lineNumber == bpLine )) {
                            return marker;
                        }
                    }
                }
            }
        } catch (CoreException e) {
        }
        
        return null;
    }
        
    /**
     * Walks the process parts in order and returns the first view file, in a part's current view,
     * that isSameSourceFile accepts for sourceFileName. Each part's own language supplies the
     * extensions that are tried.
     */
    private static ViewFile findViewFileFromSourceName( PDTDebugTarget target, String sourceFileName )
    {
        DebuggeeProcess process = (DebuggeeProcess)target.getProcess();
        Part[] parts = process.getParts();
        for ( Part part : parts )
        {
            View currentView = part.getCurrentView();
            if ( currentView == null ) {
                return null;
            }
            for ( ViewFile viewfile : currentView.getViewFiles()) {
                if ( isSameSourceFile( sourceFileName, viewfile.getBaseFileName(), part.getLanguage())) {
                    return viewfile;
                }
            }
        }
        
        return null;
    }
    
    /**
     * True when fileName equals baseName ignoring case, or equals baseName plus one of the
     * language's registered extensions. For example, baseName "MAIN" with an extension ".src"
     * matches fileName "main.SRC". With a null language only the exact match is tried.
     */
    private static boolean isSameSourceFile(String fileName, String baseName, Language language)
    {
        if ( fileName.equalsIgnoreCase(baseName)) {
            return true;
        }
        
        // check if file name is the main file name
        if ( language != null ) {
            for ( String ext : Language.getExtensions(language.getId()) ) {
                if ( fileName.equalsIgnoreCase( baseName + ext )) {
                    return true;
                }
            }
            
        }
        
        return false;
    }

    /**
     * Sets a breakpoint for a graph node and returns whether a request was made. The source name
     * must belong to an open debug editor, else the result is false. If a function matches the
     * node in the named program, a function entry breakpoint is created, scoped by stackPattern
     * when one is given. A node named like the program and not starting with % gets a deferred
     * entry breakpoint in the first module, or a line breakpoint if the process has no modules.
     * Any other node gets a line breakpoint at the location's line.
     */
    public static boolean setPCFNodeBreakpoint( PCFNodeSourceLocation sourceLocation, String programName, String stackPattern )
    {
        String nodeName = sourceLocation.getNodeName();
        String sourceName = sourceLocation.getSourceName();
        int lineNumber = sourceLocation.getLineNumber();
        
        if ( sourceName != null ) {            
            IEditorInput editorInput = findDebugEditor(sourceName);
            if ( editorInput == null ) {
                return false;
            }

            // Comes from the editor's view file, or from the debug view tracker's current target
            // when the editor has none; it may still be a non-PDT target, which skips the function
            // lookup.
            IDebugTarget currentDebugTarget = getDebugTarget( editorInput);
            
            Function functionEntry = null;
            if ( currentDebugTarget instanceof PDTDebugTarget ){
                functionEntry = getFunctionEntry( (PDTDebugTarget)currentDebugTarget, programName, nodeName);
            }
            
            if ( functionEntry != null ) {
                // create a function relative breakpoint
                return createFunctionBreakpoint( functionEntry, stackPattern);                
            } else if ( currentDebugTarget instanceof PDTDebugTarget && 
                    !nodeName.startsWith("%") && nodeName.equalsIgnoreCase(programName)) { //$NON-NLS-1$ 
                // top-level node and the node name is the program name. 
                // we can set the breakpoint on the first statement of the program
                // create a deferred program entry
                
                PDTDebugTarget target = (PDTDebugTarget)currentDebugTarget;
                DebuggeeProcess process = (DebuggeeProcess)target.getProcess();
                Module[] modules = process.getModules(true);
                // Only the first module returned gives the module name of the deferred breakpoint.
                if ( modules.length > 0 ) {                
                    String moduleName = modules[0].getName();
                    try {
                        target.createDeferredEntryBreakpoint(true, moduleName, programName, nodeName, false, new OptionalBreakpointData(), null);                    
                        return true;
                    } catch (EngineRequestException e) {
                        PICLUtils.logError(e);
                    }
                    return false;
                }
                
                // no program module
                return createLineBreakpoint( currentDebugTarget, editorInput, sourceName, lineNumber, stackPattern);
                
            } else {                
                // set a breakpoint at the first executable line of the node
                return createLineBreakpoint( currentDebugTarget, editorInput, sourceName, lineNumber, stackPattern);                
            }
        }
                
        return false;
    }

    /**
     * Sets an entry breakpoint on the function whose name equals the program name, inside the part
     * of that name. Returns false when no debug editor is open for the source, the target is not a
     * PDT target, programName is null, no such function exists or the engine rejects the request.
     * Unlike setPCFNodeBreakpoint, no stack pattern is applied.
     */
    public static boolean setProgramBreakpoint(PCFNodeSourceLocation sourceLocation, String programName)
    {
        String sourceName = sourceLocation.getSourceName();
        if ( sourceName != null ) {            
            IEditorInput editorInput = findDebugEditor(sourceName);
            if ( editorInput == null ) {
                return false;
            }

            IDebugTarget currentDebugTarget = getDebugTarget( editorInput);
            
            if ( currentDebugTarget instanceof PDTDebugTarget && programName != null ){

                Function functionEntry = getFunctionEntry( (PDTDebugTarget)currentDebugTarget, programName, programName);
                
                if ( functionEntry != null )
                {
                    try {
                        functionEntry.setBreakpoint(true, true, new OptionalBreakpointData(functionEntry.getEngineSession()));
                        return true;
                    } catch (EngineRequestException e) {
                        return false;
                    }
                }
            }
        }
        
        return false;
    }
    
    /**
     * Overload with no stack pattern.
     */
    public static boolean createEditorLineBreakpoint(IFileEditorInput editorInput, int lineNumber)
    {
        return createEditorLineBreakpoint(editorInput, lineNumber, null);
    }
        
    /**
     * When the input's view file belongs to a PDT target, the breakpoint is sent to the engine
     * through createViewFileLineBreakpoint. Otherwise a PICLSourceLineBreakpoint is constructed on
     * the file at the line, and true is returned without keeping the object. A missing file
     * returns false before either path.
     */
    public static boolean createEditorLineBreakpoint(IFileEditorInput editorInput, int lineNumber, String stackPattern)
    {
        IFile file = editorInput.getFile();
        if ( file == null ) {
            return false;
        }
        
        ViewFile viewFile = PICLUtils.getViewFile(editorInput);
        if ( viewFile != null && viewFile.getDebugTarget() instanceof PDTDebugTarget )
        {
            PDTDebugTarget target = (PDTDebugTarget)viewFile.getDebugTarget();
            return createViewFileLineBreakpoint( target, viewFile, lineNumber, stackPattern);
        } else {
            new PICLSourceLineBreakpoint( file, null, null, null, lineNumber, -1, -1);
            return true;
        }
    }
    
    /**
     * File-backed inputs go through createEditorLineBreakpoint. Other inputs are resolved by
     * source name to a view file of the PDT target. Returns false when neither path applies or no
     * view file matches.
     */
    private static boolean createLineBreakpoint( IDebugTarget currentDebugTarget, IEditorInput editorInput, String sourceName, int lineNumber, String stackPattern )
    {
        if ( editorInput instanceof IFileEditorInput )
        {
            return createEditorLineBreakpoint((IFileEditorInput)editorInput, lineNumber, stackPattern); 
        }
        else if ( currentDebugTarget instanceof PDTDebugTarget ) 
        {
            // find the viewfile with this source file name and set the line breakpoint
            PDTDebugTarget target = (PDTDebugTarget)currentDebugTarget;
            ViewFile viewFile = findViewFileFromSourceName(target, sourceName);
            if ( viewFile != null ) {                
                return createViewFileLineBreakpoint( target, viewFile, lineNumber, stackPattern);
            } 
        }

        return false;
    }

    private static boolean createViewFileLineBreakpoint(PDTDebugTarget target, ViewFile viewFile, int lineNumber, String stackPattern)
    {
        try {
            String stmtNumber = String.valueOf(lineNumber);
            
            // z-specific stuff
            if (target.supportsStatementBreakpoints()) {
                // use the statement number from the line prefix
                try {
                    String numString = viewFile.getLine(lineNumber).getPrefix(viewFile.getPrefixLength());
                    stmtNumber = numString.trim();
                } catch (Exception e) {
                    return false;
                }
            }
            
            EReqBreakpointLocation request = null;
            // Attaches the view file to the request as a property.
            EPDC_Request.EProperty property = new EPDC_Request.EProperty(5, viewFile);
            
            // The same optionalData goes into the request and is read again for its user label, so
            // the label set below still reaches the request.
            OptionalBreakpointData optionalData = new OptionalBreakpointData(target.getEngineSession());
            request = viewFile.createBreakpointRequest(true, lineNumber, stmtNumber, optionalData, null);
            request.putProperty(property);
            
            // A non-empty stack pattern sets the stack-pattern label and adds the flag and pattern
            // properties; a null or empty pattern gives a plain line breakpoint.
            if ( stackPattern != null && stackPattern.length() > 0 ){
                optionalData.setUserLabel(Labels.StackPattern_Breakpoint_label);
                request.putProperty( new EPDC_Request.EProperty( 9, Boolean.TRUE ));                    
                request.putProperty( new EPDC_Request.EProperty( 8, stackPattern ));
            }
            
            // Always added, so a plain breakpoint carries whatever label optionalData holds at
            // this point.
            request.putProperty(new EPDC_Request.EProperty(6, optionalData.getUserLabel()));
            
            target.getDebugEngine().processRequest(request);
        } catch (EngineRequestException e) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Creates an entry breakpoint on the function through its own engine. Unlike the line case,
     * the label property is added only together with a stack pattern. Returns false only when the
     * engine rejects the request.
     */
    private static boolean createFunctionBreakpoint( Function function, String stackPattern)
    {
        try {
            OptionalBreakpointData optionalData = new OptionalBreakpointData(function.getEngineSession());
            EReqBreakpointLocation request = Function.createBreakpointRequest(function.getId(), true, optionalData, function.getDebugEngine());
            if ( stackPattern != null && stackPattern.length() > 0 ){
                optionalData.setUserLabel(Labels.StackPattern_Breakpoint_label);
                request.putProperty( new EPDC_Request.EProperty( 9, Boolean.TRUE ));                    
                request.putProperty( new EPDC_Request.EProperty( 8, stackPattern ));
                request.putProperty(new EPDC_Request.EProperty(6, optionalData.getUserLabel()));
            }
            function.getDebugEngine().processRequest(request);
        } catch (EngineRequestException e) {
            return false;
        }
        
        return true;
    }

    /**
     * Removes the node's entry breakpoint if one is found. Otherwise it tries the line breakpoint
     * at the location's line in the matching file-backed debug editor. Returns true only when a
     * breakpoint was removed.
     */
    public static boolean removePCFNodeBreakpoint( PCFNodeSourceLocation sourceLocation, String programName )
    {
        String nodeName = sourceLocation.getNodeName();
        String sourceName = sourceLocation.getSourceName();
        int lineNumber = sourceLocation.getLineNumber();
        
        if ( removeEntryBreakpoint( programName, nodeName)) {
            return true;
        } else {
            // try a line breakpoint
        
            IEditorInput editorInput = findDebugEditor(sourceName);
            if ( editorInput instanceof IFileEditorInput ) 
            {
                return removeEditorLineBreakpoint( (IFileEditorInput)editorInput, lineNumber );
            }
        }
        
        return false;
    }

    /**
     * Finds the marker of a line breakpoint at this line in the editor's view file and removes
     * that breakpoint through the target's breakpoint manager; the true flag also deletes its
     * marker. Returns false when there is no file, no PDT view file or no marker, or when removal
     * fails.
     */
    private static boolean removeEditorLineBreakpoint(IFileEditorInput editorInput, int line)
    {
        IFile file = editorInput.getFile();
        if ( file == null ) {
            return false;
        }
        
        ViewFile viewFile = PICLUtils.getViewFile(editorInput);
        if ( viewFile == null || !(viewFile.getDebugTarget() instanceof PDTDebugTarget ))
        {
            return false;
        }
        
        PDTDebugTarget target = (PDTDebugTarget)viewFile.getDebugTarget();

        IMarker marker = PCFDebugUtils.getLineBreakpointMarker( viewFile, line);
        if ( marker != null ) {
            IBreakpointManager bm = target.getBreakpointManager();
            IBreakpoint breakpoint = bm.getBreakpoint(marker);
            if ( breakpoint != null ) {
                try {
                    bm.removeBreakpoint(breakpoint, true);
                } catch (CoreException e) {
                    return false;
                }
                
                return true;
            }
        }
        
        return false;
    }

    /**
     * Removes the first entry breakpoint that getEntryBreakpoint finds, but only when that
     * breakpoint is bound to a debug target, because the manager is taken from the target. A
     * CoreException leaves the breakpoint in place and returns false.
     */
    private static boolean removeEntryBreakpoint( String progName, String nodeName)
    {
        PICLEntryBreakpoint entryBP = getEntryBreakpoint(progName,nodeName);
        if (entryBP != null && entryBP.getDebugTarget() != null) {
            IBreakpointManager bm = entryBP.getDebugTarget().getBreakpointManager();
            try {
                bm.removeBreakpoint(entryBP, true);
                return true;
            } catch (CoreException e) {
                // not removed
            }
        }
        
        return false;
    }
    
    /**
     * Null for editors whose input is not backed by a workspace file.
     */
    public static IFile getEditorFile(IEditorPart editor) {
        IEditorInput editorInput = editor.getEditorInput();

        if (editorInput instanceof IFileEditorInput) {
            IFileEditorInput ifei = (IFileEditorInput)editorInput;
            return ifei.getFile();  
        }
        
        return null;
    }

    /**
     * Strips one pair of matching single or double quotes, so 'PROG1' and "PROG1" both give PROG1.
     * Mismatched quotes such as 'PROG1" leave the name unchanged.
     */
    public static String trimProgramName(String rawName)
    {
        if ( (rawName.startsWith("'") && rawName.endsWith("'") ) || //$NON-NLS-1$ //$NON-NLS-2$
                (rawName.startsWith("\"") && rawName.endsWith("\"")) )  //$NON-NLS-1$ //$NON-NLS-2$
        {
            return rawName.substring(1, rawName.length()-1);
        }
        return rawName;
    }

    /**
     * Reads the checked state of the shared action returned by
     * ToggleVisualDebugAction.getAction().
     */
    public static boolean isVisualDebuggingEnabled() {
        return ToggleVisualDebugAction.getAction().isChecked();            
    }

    /**
     * Prefers the debug target of the input's view file and falls back to the tracker's current
     * target. The result can be null when neither is available.
     */
    private static IDebugTarget getDebugTarget(IEditorInput editorInput)
    {
        IDebugTarget result = null;
        
        if ( editorInput != null ) {
            ViewFile viewfile = PICLUtils.getViewFile(editorInput);
            if ( viewfile != null ) {
                result = viewfile.getDebugTarget();
            }
        }
        
        if ( result == null ) {
            result = PCFViewTracker.getInstance().getDebugViewTracker().getCurrentDebugTarget();
        }
        
        return result;
    }

    /**
     * With a program name, only the first part whose name matches it ignoring case is searched,
     * and the result is null if no part matches. Without a program name, every part is searched in
     * order and the first matching function is returned.
     */
    private static Function getFunctionEntry(PDTDebugTarget target, String programName, String nodeName)
    {
        DebuggeeProcess process = (DebuggeeProcess)target.getProcess();
        Part[] parts = process.getParts();
        Part foundPart = null;
        
        // find a program with this name in the process
        if ( programName != null ) 
        {
            for ( Part part : parts ) {
                String partName = part.getName();
                if ( partName.equalsIgnoreCase(programName)) {
                    foundPart = part;
                    break;
                }
            }
            
            if ( foundPart != null ) {
                return getFunctionEntryFromPart(target, foundPart, nodeName);
            }
        }
        else 
        {
            // no program name. try to find the main function with this name
            for ( Part part : parts ) {
                Function mainFunction = getFunctionEntryFromPart(target, part, nodeName);
                if ( mainFunction != null ) {
                    return mainFunction;
                }                
            }
        }
        
        return null;
    }

    /**
     * Compares the node name with each function name ignoring case, after dropping one trailing
     * period. For example, a function named "MAIN-PARA." matches node "main-para".
     */
    private static Function getFunctionEntryFromPart(PDTDebugTarget target, Part part, String nodeName)
    {
        Function[] funcArray = part.getFunctions();
        for ( Function func : funcArray ) {
            String funcName = func.getName();
            
            // remove a trailing . if there is any
            if ( funcName.endsWith(".")) { //$NON-NLS-1$
                funcName = funcName.substring(0, funcName.length()-1);
            }
                            
            if ( nodeName.equalsIgnoreCase(funcName))
                return func;
        }
        
        return null;
    }

    /**
     * Scans all breakpoints in the global manager for a PICLEntryBreakpoint whose function name,
     * minus one trailing period, equals nodeName ignoring case. When the breakpoint has a view
     * file and programName is non-empty, its part name must also equal programName; otherwise only
     * the function name is compared. The first match is returned.
     */
    private static PICLEntryBreakpoint getEntryBreakpoint( String programName, String nodeName) {
        IBreakpoint[] bps = DebugPlugin.getDefault().getBreakpointManager().getBreakpoints();
        for (IBreakpoint bp : bps) {
            
            if (!(bp instanceof PICLEntryBreakpoint)) {
                continue;
            }
            PICLEntryBreakpoint epb = (PICLEntryBreakpoint) bp;
            String functionName = epb.getFunctionName();
            if ( functionName.endsWith(".")) { //$NON-NLS-1$
                functionName = functionName.substring(0, functionName.length()-1);
            }
            
            ViewFile viewFile = epb.getViewFile();
            if ( viewFile != null && programName != null && programName.length() > 0 ) {
             
                Part part = viewFile.getPart();
                if (part.getName().equalsIgnoreCase(programName) && functionName.equalsIgnoreCase(nodeName))
                    return epb;                                 
            } else {
                 if ( functionName.equalsIgnoreCase(nodeName))
                     return epb;
            }
        }
        
        return null;
    }

    /**
     * Reads the node's name, tooltip and type from the view and lets
     * PCFNodeSourceLocation.parseTooltip build the location; an unknown id gives null.
     */
    public static PCFNodeSourceLocation getSourceLocationFromNodeId(IBrowserPCFView pcfView, String nodeId)
    {
        String nodeName = pcfView.getNodeNameFromID(nodeId);
        if ( nodeName != null ) {
            String tooltip = (String)pcfView.getNodePropertyFromID(nodeId, "tooltip"); //$NON-NLS-1$
            String nodeType = (String)pcfView.getNodePropertyFromID(nodeId, "type"); //$NON-NLS-1$
            return PCFNodeSourceLocation.parseTooltip(nodeName, nodeType, tooltip);
        }
        return null;
    }

    /**
     * Same as getSourceLocationFromNodeId, but first resolves the id from the name, passing null
     * as the second lookup argument.
     */
    public static PCFNodeSourceLocation getSourceLocationFromNodeName(IBrowserPCFView pcfView, String nodeName)
    {
        String nodeId = pcfView.getNodeIDFromName(nodeName, null);
        if ( nodeId != null ) {
            String tooltip = (String)pcfView.getNodePropertyFromID(nodeId, "tooltip"); //$NON-NLS-1$
            String nodeType = (String)pcfView.getNodePropertyFromID(nodeId, "type"); //$NON-NLS-1$
            return PCFNodeSourceLocation.parseTooltip(nodeName, nodeType, tooltip);
        }
        return null;
    }

    /**
     * Part name of the entry breakpoint's view file, or null when it has no view file or part.
     */
    public static String getEntryBreakpointPartName(PICLEntryBreakpoint epb)
    {
        ViewFile viewFile = epb.getViewFile();
        if ( viewFile != null ) {
            Part part = viewFile.getPart();
            if ( part != null )
                return part.getName();
        }
        
        return null;
    }

    /**
     * Only location-based model breakpoints carry a module name; any other kind gives null.
     */
    public static String getEntryBreakpointModuleName(PICLEntryBreakpoint epb)
    {
        Breakpoint modelBP = epb.getModelBreakpoint();
        if ( modelBP instanceof LocationBreakpoint ) {
            LocationBreakpoint locationBP = (LocationBreakpoint)modelBP;
            return locationBP.getModuleName();
        }
        
        return null;
    }

    /**
     * Uses the editor file's full path when the view file has an editor file, else a Path built
     * from its non-blank file name, and pairs it with the frame's line number. Returns null when
     * the frame has no view file or no path can be formed.
     */
    public static PCFSourceLocation getStackFrameSourceLocation( StackFrame stackFrame) throws DebugException
    {
        ViewFile viewFile = stackFrame.getViewFile();
        if ( viewFile == null )
            return null;

        IPath fullPath = null;
        AbstractEditorFile editorFile = viewFile.getEditorFile();
        if ( editorFile != null ){
            fullPath = editorFile.getFullPath();
        } else {
            String fileName = viewFile.getFileName();
            if ( fileName != null && fileName.trim().length() > 0 ) {
                fullPath = new Path( fileName );
            }
        }
        
        if ( fullPath != null ) {
            int lineNumber = stackFrame.getLineNumber();
            
            return new PCFSourceLocation( fullPath, lineNumber);
        }
        
        return null;
    }

    /**
     * Same lookup as getDebugViewer, applied to the Breakpoints view.
     */
    public static Viewer getBreakpointsViewer()
    {
        IWorkbenchPart part = getPart(IDebugUIConstants.ID_BREAKPOINT_VIEW);
        if (part != null) {
            IDebugView view = part.getAdapter(IDebugView.class);
            if (view != null) {
                return view.getViewer();
            }
        }
        return null;
    }
    
    /**
     * Highlights one node in the tracker's selection color; null is passed through as
     * setNodeBackgroundColor's second argument.
     */
    public static void selectNode( String nodeName )
    {
        PCFViewTracker.getInstance().setNodeBackgroundColor(nodeName, null, PCFViewTracker.getInstance().getNodeSelectionColor());
    }
    
    /**
     * Highlights the node together with every named frame in the stack pattern. The pattern is
     * split on periods and * entries are skipped, so node "C" with pattern "A.*.B" highlights C, A
     * and B.
     */
    public static void selectStackPatternPath( String nodeName, String stackPattern ) 
    {
        ArrayList<String> nodeArray = new ArrayList<String>();
        nodeArray.add(nodeName);
        
        StringTokenizer st = new StringTokenizer( stackPattern, "." ); //$NON-NLS-1$
        while ( st.hasMoreTokens() ) {
            String stackNodeName = st.nextToken();
            if ( !stackNodeName.equals("*")) //$NON-NLS-1$
                nodeArray.add( stackNodeName );
        }
            
        PCFViewTracker.getInstance().setNodeListBackgroundColor(nodeArray, PCFViewTracker.getInstance().getNodeSelectionColor());
        
    }

}
