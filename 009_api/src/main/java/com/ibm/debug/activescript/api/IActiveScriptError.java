/*
 * Wraps a native error-object interface pointer and forwards three methods to it by vtable slot,
 * one slot after another past the IUnknown1 base. Each method returns the native int result, and
 * values come back through the caller's pointer or one-element arrays.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

//
// IActiveScriptError implementation
//
public class IActiveScriptError extends IUnknown1
{                
   protected final static int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 3;

   // constructor
   public IActiveScriptError(int addr)
   {
      super(addr);
   }

   public int GetExceptionInfo(int pexcepinfo)
   {    
      // pexcepinfo is an address of a caller-supplied buffer that the callee fills; it is not a
      // Java object.
      return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress(), pexcepinfo);
   }

   public int GetSourcePosition(int[] pdwSourceContext, int[] pulLineNumber, int[] pichCharPosition)
   {    
      // Each of the three arrays receives one value in element zero.
      return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress(), pdwSourceContext, pulLineNumber, pichCharPosition);
   }

   public int GetSourceLineText(int[] pbstrSourceLine)
   {    
      return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, getAddress(), pbstrSourceLine);
   }
}
