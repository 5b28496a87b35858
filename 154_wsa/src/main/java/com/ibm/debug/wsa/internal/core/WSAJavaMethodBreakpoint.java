/*
 * Holds the class, method and optional signature that name a Java method breakpoint, and creates
 * the underlying debug-platform breakpoint only once, on first demand. Subclasses decide how that
 * breakpoint is built by implementing setBreakpoint.
 */
package com.ibm.debug.wsa.internal.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * A Java Method Breakpoint
 */

public abstract class WSAJavaMethodBreakpoint extends WSAJavaBreakpoint {
  
  protected String fClassName ;
  protected String fMethodName ;
  protected String fMethodSignature ;

  
  public WSAJavaMethodBreakpoint(String className, String methodName, String methodSignature) {
    fClassName = className ;
    fMethodName = methodName ;
    fMethodSignature = methodSignature; 
  }
  
  /**
   * Synchronized so concurrent callers share a single breakpoint. Each call adds one to the
   * inherited temporary reference count. If setBreakpoint returns null, the count still rises and
   * the next call tries again.
   */
  public synchronized IBreakpoint setTemporaryBreakpoint(IResource resource, IDebugTarget target){
      if(fJavaBreakpoint == null) {
        fJavaBreakpoint = setBreakpoint(resource, target);
      }
      fTempRefCount +=1;
      return fJavaBreakpoint;
  }

  protected abstract IBreakpoint setBreakpoint(IResource resource, IDebugTarget target);
    
  public String getClassName() {
    return fClassName ;
  }

  public String getMethodName() {
    return fMethodName ;
  }

  public String getMethodSignature() {
    return fMethodSignature ;
  }
  
  public String toString() {
    // The signature is appended with no separator, giving for example "Foo.bar(I)V" after the
    // class name and colon.
    String result = this.getClass().getName() + ": " + fClassName + "." + fMethodName ;
    if(fMethodSignature != null)
      result += fMethodSignature ;
    return result ;
  }

}
