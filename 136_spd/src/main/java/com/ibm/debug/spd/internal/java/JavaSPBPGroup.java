package com.ibm.debug.spd.internal.java;

import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.core.SPDUtils;

import org.eclipse.debug.core.model.IBreakpoint;

/**
 * JavaSPBPGroup represents a pair of breakpoints -- method entry and exit breakpoints in a Java
 * class
 */
public class JavaSPBPGroup
{

   /** The debug thread that owns this group of breakpoints (if any) */
   private SPDThread fOwningThread;

   /** MethodEntry breakpoint for SP (contained in this set of breakpoints) */
   private IBreakpoint fSPEntryBP;
   /** MethodExit breakpoint for SP (contained in this set of breapoints) */
   private IBreakpoint fSPExitBP;

   /** Java Method Signature for this class */
   private String fMethodSignature;

   /**
    * Creates both the method entry and method exit breakpoints as soon as the group is built, so
    * every group holds a breakpoint pair from the start. The leading "*" lets the class pattern
    * match the class name after any prefix; for example, "Foo" becomes "*Foo".
    */
   public JavaSPBPGroup(String className, String methodName, SPDThread owningThread)
   {

      // prepend asterisk ("*") for wildcard class pattern matching
      String spClass = new StringBuffer("*").append(className).toString();

      // create SP Entry breakpoint
      fSPEntryBP = JavaBreakpointManager.createMethodEntryBreakpoint(spClass, methodName);
      SPDUtils.logText(new StringBuffer("created Java MethodEntryBreakpoint for class ").append(spClass)
                     .append(" method ").append(methodName).append(" : ").append(fSPEntryBP).toString());

      //create SP Exit breakpoint
      fSPExitBP = JavaBreakpointManager.createMethodExitBreakpoint(new StringBuffer("*").append(className).toString(), methodName);
      SPDUtils.logText(new StringBuffer("created Java MethodExitBreakpoint for class ").append(spClass)
                     .append(" method ").append(methodName).append(" : ").append(fSPExitBP).toString());

      // The owning thread may be null, and setOwningThread can replace it later.
      fOwningThread = owningThread;
      // The method signature stays null until setMethodSignature is called, so callers of
      // getMethodSignature must handle null.
      fMethodSignature = null;
   }

   public SPDThread getOwningThread()
   {
      return fOwningThread;
   }

   public void setOwningThread(SPDThread thread)
   {
      fOwningThread = thread;
   }

   public IBreakpoint getSPEntryBP()
   {
      return fSPEntryBP;
   }

   public void setSPEntryBP(IBreakpoint bp)
   {
      fSPEntryBP = bp;
   }

   public IBreakpoint getSPExitBP()
   {
      return fSPExitBP;
   }

   public void setSPExitBP(IBreakpoint bp)
   {
      fSPExitBP = bp;
   }

   /**
    * @return Returns the methodSignature.
    */
   public String getMethodSignature()
   {
      return fMethodSignature;
   }

   /**
    * @param methodSignature
    *          The methodSignature to set.
    */
   public void setMethodSignature(String methodSignature)
   {
      fMethodSignature = methodSignature;
   }
}
