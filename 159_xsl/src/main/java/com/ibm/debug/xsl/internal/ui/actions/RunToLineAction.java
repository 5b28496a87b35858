package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xsl.XSLDebugPlugin;
import com.ibm.debug.xsl.internal.breakpoints.XSLBreakpoint;
import com.ibm.debug.xsl.internal.breakpoints.XSLBreakpointUtils;
import com.ibm.debug.xsl.internal.breakpoints.XSLLineBreakpoint;
import com.ibm.debug.xsl.internal.core.GeneratedFileEditorInput;
import com.ibm.debug.xsl.internal.core.GeneratedFileStorage;
import com.ibm.debug.xsl.internal.core.URLStorage;
import com.ibm.debug.xsl.internal.core.URLStorageEditorInput;
import com.ibm.debug.xsl.internal.core.XSLDebugElement;
import com.ibm.debug.xsl.internal.core.XSLDebugTarget;
import com.ibm.debug.xsl.internal.core.XSLStackFrame;
import com.ibm.debug.xsl.internal.core.XSLThread;
import com.ibm.debug.xsl.internal.core.XSLUtils;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.wst.sse.ui.internal.IExtendedEditorAction;
import org.eclipse.wst.sse.ui.internal.IExtendedSimpleEditor;
import org.eclipse.wst.sse.ui.internal.provisional.extensions.ISelfValidateEditAction;
import org.eclipse.wst.sse.ui.internal.provisional.extensions.ISourceEditingTextTools;
import org.eclipse.wst.xml.ui.internal.provisional.IDOMSourceEditingTextTools;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The Run to Line action
 * Implemented as an IExtendedEditorAction
 */
public class RunToLineAction extends Action implements IExtendedEditorAction, ISelfValidateEditAction {
    
    private IExtendedSimpleEditor fEditor = null;
    private IDOMSourceEditingTextTools fSourceTools = null;
    /**
     * Stays -1 until update() finds a valid breakpoint line; run() does nothing while it is -1.
     */
    private int fLineNumber = -1;

    /**
     * Visible only when there is an editor and the debug context is an XSL thread.
     */
    public boolean isVisible() {
            
       // Visible only with an editor and a debug context that resolves to an XSL thread.
       boolean visible = false;
       if(fEditor!=null) {
           //does the current context represent an XSL thread?
           if(getXSLContext()!=null) {
               visible = true;    
           }
       }
        
       return visible;    
    }
    
    /**
     * @see IExtendedEditorAction#setActiveExtendedEditor(IExtendedSimpleEditor)
     */
    public void setActiveExtendedEditor(IExtendedSimpleEditor targetEditor) {
        
        fEditor = targetEditor;
        if(fEditor instanceof IAdaptable) {
            // Source tools come only from the editor's adapter; update() disables the action
            // unless they are DOM source-editing tools.
            ISourceEditingTextTools srcEditingTextTools = ((IAdaptable) fEditor).getAdapter((ISourceEditingTextTools.class));
            if(srcEditingTextTools != null && 
               srcEditingTextTools instanceof IDOMSourceEditingTextTools) {
                fSourceTools = (IDOMSourceEditingTextTools) srcEditingTextTools;
            }
        }
    }
    
    /**
     * Enables the action when the caret is on a valid line of a suspended XSL thread.
     */
    public void update() {
        
        if(fEditor==null || fSourceTools==null) {
            setEnabled(false);
            return;
        }
        
        XSLThread thread = getXSLContext();
        
        if(thread == null || !thread.isSuspended()) {
            setEnabled(false);
            return;
        }
        
        
        //get the line number under the caret
        int charStart = fEditor.getCaretPosition();
        Node node = null;
        try {
             // On a bad caret offset the error is logged and node stays null, which disables the
             // action below.
             node = fSourceTools.getNode(charStart);
        }
        catch(BadLocationException e) {
            XSLUtils.logError(e);
        }
        
        Document doc = fSourceTools.getDOMDocument();
        IDocument idoc = fEditor.getDocument();
        if(node==null || doc ==null || idoc == null) {
            setEnabled(false);
            return;
        }
        
        int lineNumber = 0;
        try {
           // getLineOfOffset is 0-based and breakpoint lines are 1-based; a caret on the first
           // line gives 0, stored as 1.
           lineNumber = idoc.getLineOfOffset(charStart)+1;
        }
        catch(BadLocationException e) {
            setEnabled(false);
            return;
        }
        
        
        // Returns -1 when no breakpoint can be placed here; otherwise the line the run will stop
        // at, which may differ from the caret line.
        int validLine = XSLBreakpointUtils.getValidLocation(doc,idoc,node,lineNumber);
        if(validLine==-1) {
            setEnabled(false);
            return;
        }

        // run() uses this stored line, not the caret position at the time it runs.
        fLineNumber = validLine;        
        setEnabled(true);
    }
    
    /**
     * Adds a temporary breakpoint at the selected line and resumes the thread.
     */
    public void run() {
        
        XSLThread thread = getXSLContext();
        // The thread may have resumed or terminated since update() enabled the action.
        if(thread == null || !thread.isSuspended())
            return;
        if(fLineNumber == -1)
            return;
        
        XSLLineBreakpoint runToLineBreakpoint = null;
        //get the breakpoint corresponding to the specified line number
        IEditorInput input = fEditor.getEditorPart().getEditorInput();
                        
        // Each kind of editor input gives a different resource and name for breakpoint lookup.
        // When a breakpoint already exists on the line, no temporary one is made and run() returns
        // without resuming.
        if(input instanceof GeneratedFileEditorInput) {
            //We are in a temporary view mode
            GeneratedFileStorage storage = (GeneratedFileStorage) ((GeneratedFileEditorInput) input).getStorage();
            XSLBreakpoint existingB = XSLBreakpointUtils.findExistingBreakpoint(XSLUtils.getWorkspaceRoot(),storage.getURIName(),fLineNumber);
            if(existingB == null) {
                // Only this case passes the thread to the breakpoint; the others pass null.
                runToLineBreakpoint = new XSLLineBreakpoint(XSLUtils.getWorkspaceRoot(),thread,storage.getFullPath().toString(),storage.getURIName(),fLineNumber,-1,-1,false); 
            }
            
            
        }
        else if(input instanceof URLStorageEditorInput) {   
            //We are in a debugged view mode
            URLStorage storage = (URLStorage) ((URLStorageEditorInput) input).getStorage();
            // Lookup here is by the URL string.
            XSLBreakpoint existingB = XSLBreakpointUtils.findExistingBreakpoint(XSLUtils.getWorkspaceRoot(),storage.getURL().toString(),fLineNumber);
            if(existingB == null) {
                runToLineBreakpoint = new XSLLineBreakpoint(XSLUtils.getWorkspaceRoot(),null,storage.getFullPath().toString(),storage.getURIName(),fLineNumber,-1,-1,false); 
            }
            
        }
        else if(input instanceof IFileEditorInput) { 
            //we are in an opened local file
            IResource resource = ((IFileEditorInput) input).getFile();
            // Without a file or a local file-system location, nothing happens.
            if(resource==null) {
                return;
            }
            
            IPath path = resource.getLocation();
            if(path==null) {
                return;
            }
            
            String pathName = path.toString();
            String uriName = path.lastSegment();
            
            XSLBreakpoint existingB = XSLBreakpointUtils.findExistingBreakpoint(resource,uriName,fLineNumber);
            if(existingB == null) {
                runToLineBreakpoint = new XSLLineBreakpoint(resource,null,pathName,uriName,fLineNumber,-1,-1,false); 
            }
        }
        else if(input instanceof IStorageEditorInput) {   
            //we are in an opened view style never connected to the workspace
            try {
                IStorage storage = ((IStorageEditorInput) input).getStorage();
                
                IPath path = storage.getFullPath();
                String pathName = path.toString();
                String uriName = path.lastSegment();
                
                XSLBreakpoint existingB = XSLBreakpointUtils.findExistingBreakpoint(XSLUtils.getWorkspaceRoot(),uriName,fLineNumber);
                if(existingB == null) {
                    runToLineBreakpoint = new XSLLineBreakpoint(XSLUtils.getWorkspaceRoot(),null,pathName,uriName,fLineNumber,-1,-1,false);     
                }
            }
            catch(CoreException e) {
                // The error is logged and the breakpoint stays null, so run() returns below.
                XSLUtils.logError(e);                
            }
        }
            
        
        //ensure the breakpoint will not display in the breakpoints view
        if(runToLineBreakpoint == null) {
            return;
        }
        else {
            try {
                // Unregistered and unpersisted keeps the temporary breakpoint out of the
                // breakpoints view and out of saved workspace state. If any of these calls fails,
                // the thread is not resumed.
                runToLineBreakpoint.setRegistered(false);
                runToLineBreakpoint.setPersisted(false);
                runToLineBreakpoint.setRunToLine(true);
            }
            catch(CoreException e) {
                return;
            }
        }

        // The resumed thread comes from the same debug context, but through the platform's
        // IDebugElement adapter.
        IThread runThread = getRunThread();
        if (runThread == null) {
        	return;
        }
        
        try {
            // create breakpoint and tell XSLThread about it...
            XSLDebugTarget debugTarget = thread.getXSLDebugTarget();
            // The debug target is told directly because the breakpoint is not registered with the
            // breakpoint manager.
            debugTarget.breakpointAdded(runToLineBreakpoint);
            // Isolate the run to line breakpoint - disables breakpoints until it is hit, if the
            // skip breakpoints preference is set.
            if(XSLDebugPlugin.getInstance().getPluginPreferences().getBoolean("org.eclipse.debug.ui.skip_breakpoints_during_run_to_line"))
            	new SkipBreakpointsManager(runThread, debugTarget, runToLineBreakpoint);
            // Resume failure is ignored; the breakpoint and any skip manager are already in place.
            runThread.resume();
        }
        catch(DebugException e) {
            // resuming failed; nothing more to do
        }
        
	}
    
    /*
     * Returns the XSL thread corresponding to the current context.
     * If it does not exist then null is returned.
     */
	private XSLThread getXSLContext() {
       //get the current debug view
        IAdaptable adaptable = DebugUITools.getDebugContext();
        if(adaptable == null) {
            return null;
        }
        
        // A selected stack frame maps to its owning XSL thread; any other element gives null.
        XSLDebugElement xslElement = adaptable.getAdapter(XSLDebugElement.class);
        if(xslElement instanceof XSLThread) {
            return (XSLThread) xslElement;
        }
        else if(xslElement instanceof XSLStackFrame){
            return ((XSLStackFrame) xslElement).getXSLThread();
        }
        
        return null;
    }
	
	/*
     * Returns the debug thread corresponding to the current context.
     * If it does not exist then null is returned.
     */
	private IThread getRunThread() {
       //get the current debug view
        IAdaptable adaptable = DebugUITools.getDebugContext();
        if(adaptable == null) {
            return null;
        }
        
        // Same lookup as getXSLContext, but through the platform debug model for resuming.
        IDebugElement element = adaptable.getAdapter(IDebugElement.class);
        if(element instanceof IThread) {
            return (IThread) element;
        }
        else if(element instanceof IStackFrame) {
        	return ((IStackFrame) element).getThread();
        }
        
        return null;
    }
	
	/**
	 * Coordinates the disabling of all breakpoints until the specific breakpoint
	 * is hit, or the thread or debug target terminates.
	 */
	private class SkipBreakpointsManager implements IDebugEventSetListener {
		
		IThread fThread;
		XSLDebugTarget fDebugTarget;
		IBreakpoint fBreakpoint;
		
		/**
		 * Constructor
		 * @param thread thread that will be suspended when updates need to occur
		 * @param debugTarget model to carry out global actions on
		 * @param breakpoint breakpoint to be isolated
		 */
		public SkipBreakpointsManager(IThread thread, XSLDebugTarget debugTarget, IBreakpoint breakpoint) {
			fThread = thread;
			fDebugTarget = debugTarget;
			fBreakpoint = breakpoint;
			disableBreakpoints();
		}

		/* (non-Javadoc)
		 * @see org.eclipse.debug.core.IDebugEventSetListener#handleDebugEvents(org.eclipse.debug.core.DebugEvent[])
		 */
		public void handleDebugEvents(DebugEvent[] events) {
			for (int i = 0; i < events.length; i++) {
				DebugEvent event = events[i];
				Object source = event.getSource();
				// Breakpoints are re-enabled only when a suspending thread reports this exact
				// breakpoint object; other breakpoint suspends are ignored.
				if (event.getKind() == DebugEvent.SUSPEND && event.getDetail() == DebugEvent.BREAKPOINT && source instanceof IThread) {
					// If we hit the breakpoint we set it is time to enable global breakpoints. Otherwise, do nothing
					IBreakpoint[] breakpoints = ((IThread) source).getBreakpoints();
					for (int j = 0; j < breakpoints.length; j++) {
						if (breakpoints[j] == fBreakpoint) {
							enableBreakpoints();
							break;
						}
					}
				} else if (event.getKind() == DebugEvent.TERMINATE && (fThread.equals(source) || fThread.getDebugTarget().equals(source))) {
					// If we terminate, enable breakpoints regardless of what happened
					enableBreakpoints();
				}
			}
		}
		
		/**
		 * Disable breakpoints and add listeners for the state that will enable them again
		 */
		private void disableBreakpoints() {
			// Breakpoints are disabled before listening starts, so no event can re-enable them
			// early.
			fDebugTarget.globalBreakpointDisable();
			DebugPlugin.getDefault().addDebugEventListener(this);
		}
		
		/**
		 * Enable breakpoints and clean up the listener
		 */
		private void enableBreakpoints() {
			// The listener is removed first, so later events cannot enable breakpoints a second
			// time from this manager.
			DebugPlugin.getDefault().removeDebugEventListener(this);
			fDebugTarget.globalBreakpointEnable();
		}
	}
}
