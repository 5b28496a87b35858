/*
 * Builds a JDT breakpoint that stops on entry to the named method and hands it to the debug
 * target, which is cast to IBreakpointListener.
 */
package com.ibm.debug.wsa.internal.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jdt.debug.core.JDIDebugModel;

/**
 * A Java Method Entry Breakpoint
 */

public class WSAJavaMethodEntryBreakpoint extends WSAJavaMethodBreakpoint {
  
	public WSAJavaMethodEntryBreakpoint(String className, String methodName, String methodSignature) {
		super(className,methodName,methodSignature);
	 }
 
    protected IBreakpoint setBreakpoint(IResource resource,IDebugTarget target) {
      IBreakpoint result = null;
      try {
        WSAUtils.logText("Creating Java breakpoint for " + this ) ;
        // With a signature, a method entry breakpoint is made. Without one, a general method
        // breakpoint set to stop on entry only (not exit, not native-only) is used instead.
        if(fMethodSignature != null){
          result = JDIDebugModel.createMethodEntryBreakpoint(resource, fClassName, fMethodName, fMethodSignature, -1, -1, -1, 0, false, null);
        }
        else {
          result = JDIDebugModel.createMethodBreakpoint(resource, fClassName, fMethodName, fMethodSignature, true, false, false, -1, -1, -1, 0, false, null);
         }

        // The register argument is false, so the breakpoint manager never sees this breakpoint.
        // The target is therefore notified directly.
        result.setPersisted(false);

        //Notify the debug target of the new breakpoint
        ((IBreakpointListener)target).breakpointAdded(result) ;
      }catch (DebugException exc) {
	    // On failure, null is returned and the owning breakpoint stays unset.
	    WSAUtils.logError(exc) ;
        result = null ;
      }catch (CoreException coreExc) {
        WSAUtils.logError(coreExc) ;
        result = null ;
      }
      return result;
    }
  }
