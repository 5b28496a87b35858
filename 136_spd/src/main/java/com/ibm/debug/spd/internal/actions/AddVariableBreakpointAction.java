/*
 * Adds a variable breakpoint for each selected debug variable. The workbench calls
 * selectionChanged first. It stores the structured selection and enables the action only when
 * every selected item is a variable that supports breakpoints and has none yet. Run later walks
 * that stored selection and resolves each variable's source file through its stack frame. It then
 * creates an SPDVariableBreakpoint unless the breakpoint manager already holds a matching one for
 * that file.
 */
package com.ibm.debug.spd.internal.actions;

import com.ibm.debug.spd.common.SPDVariableBreakpoint;
import com.ibm.debug.spd.internal.core.SPDSQLStackFrame;
import com.ibm.debug.spd.internal.core.SPDVariable;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.ActionDelegate;

public class AddVariableBreakpointAction extends ActionDelegate 
{  
    /**
     * Set only by selectionChanged, and only for structured selections; run reads it without a
     * null check, so a structured selection must have been seen first.
     */
    private IStructuredSelection fSelectedVariables;

    public AddVariableBreakpointAction()
    {
    	super();
    }   
     
    public void run(IAction action)
    {
        // Walk the selected variables
    	Iterator i = fSelectedVariables.iterator();
    	while (i.hasNext()) {
    		SPDVariable var = (SPDVariable) i.next();
    		// Each item is cast to SPDVariable with an SQL stack frame as parent; selectionChanged
    		// enables the action only for all-variable selections.
    		SPDSQLStackFrame stack = (SPDSQLStackFrame) var.getParent();
    	
    		// Get resource for this editor
    		ISourceLocator locator = stack.getSourceLocator();
    		IResource resource = null;
    		String filename = null;
    		Object o = locator.getSourceElement(stack);
    		if (o instanceof IFile)
    		{
    		  resource = (IResource) o;
    		  filename = resource.getName();
    		}
    		
    		// If the source element is not a file, this return ends the whole run, so variables
    		// after it in the selection get no breakpoint either.
    		if (resource == null) return;
    	    if (filename  == null) filename = "";
    		
    		String rid = stack.getRoutineId();
    	
    	  	// An existing match likewise stops the loop rather than skipping only this variable.
    	  	if (isVariableBreakpointExisted(var, resource)) return;
    		
    	    // The new breakpoint object is not kept here.
    	    new SPDVariableBreakpoint(resource, filename, var, rid); 
    	}
    }

	public void selectionChanged(IAction action, ISelection selection)
	{
		if (selection instanceof IStructuredSelection){
			fSelectedVariables = (IStructuredSelection) selection;
			boolean enable = true;
			Iterator i = fSelectedVariables.iterator();
			// An empty selection never enters the loop, so it leaves the action enabled.
			while (i.hasNext() && enable) {
				Object o = i.next();
				if (o instanceof SPDVariable) {
					SPDVariable var = (SPDVariable) o;
					if (var.supportsBreakpoint()) {
						if (var.hasBreakpoint())
							enable = false;
					}else{
						enable = false;
					}
				}else{ //mixed selection
					enable = false;
				}
			}
			action.setEnabled(enable);
		}else{
			action.setEnabled(false);
		}
	}
	
    protected boolean isVariableBreakpointExisted(SPDVariable var)
    {
      DebugPlugin plugin = DebugPlugin.getDefault();
      IBreakpointManager bm = plugin.getBreakpointManager();
      IBreakpoint breakpoints[] = bm.getBreakpoints();
      int i = breakpoints.length-1;
      if (i>=0)
      {
        IBreakpoint breakpoint = breakpoints[i];
        if (breakpoint instanceof SPDVariableBreakpoint)
        {
          String vid = ((SPDVariableBreakpoint) breakpoint).getVid();
          if (vid.endsWith(var.getVid()) && (var.getSourceLocator() != null))
          { var.getSourceLocator(); }
        }
        return true;
      }
      return false;
      
    }
    
    /**
     * Scans the registered breakpoints from the last index down and decides on the first variable
     * breakpoint whose id ends with this variable's id. The result is true only if that
     * breakpoint's marker sits on the given resource; it is false for a null resource or when no
     * id matches.
     */
    protected boolean isVariableBreakpointExisted(SPDVariable var, IResource resource)
    {
      DebugPlugin plugin = DebugPlugin.getDefault();
      IBreakpointManager bm = plugin.getBreakpointManager();
      IBreakpoint breakpoints[] = bm.getBreakpoints();
      for (int i=breakpoints.length-1; i>=0; --i)
      {
        IBreakpoint breakpoint = breakpoints[i];
        if (breakpoint instanceof SPDVariableBreakpoint)
        {
          String vid = ((SPDVariableBreakpoint) breakpoint).getVid();
          if (vid.endsWith(var.getVid()))
          { 
            // handle multiple variable breakpoints with the same name
            // in different packages ... check the marker resource for a match
            if (resource != null) return breakpoint.getMarker().getResource().equals(resource);
            
            return false;
          }
        }
      }
      return false;
      
    }
}
