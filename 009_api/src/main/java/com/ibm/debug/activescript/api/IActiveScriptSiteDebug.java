/*
 * Wraps a native interface pointer for the debug side of a script site and forwards four methods
 * by vtable slot after the IUnknown1 base. Each method passes ints straight through, with outputs
 * returned in one-element int arrays, and returns the native int result.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;

//
// IActiveScriptSiteDebug implementation
//
public class IActiveScriptSiteDebug extends IUnknown1
{                
   public final static GUID IIDIActiveScriptSiteDebug =
      DebugCOM.IIDFromString("{51973C11-CB0C-11d0-B5C9-00A0244A0E7A}");

   /**
    * Four slots, numbered base+1 to base+4.
    */
   protected final static int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 4;

   // constructor
   public IActiveScriptSiteDebug(int pIADS)
   {               
      super(pIADS);
   }

   public int GetDocumentContextFromPosition(int dwSourceContext,
      int uCharacterOffset, int uNumChars,
      int[] ppsc)
   {
      // The source context, character offset and count pass through unchanged, and ppsc[0]
      // receives the output.
      return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress(), dwSourceContext, uCharacterOffset, uNumChars, ppsc);
   }

   public int GetApplication(int[] ppda)
   {
      return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress(), ppda);
   }

   public int GetRootApplicationNode (int[] ppdanRoot)
   {
      return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, getAddress(), ppdanRoot);
   }

   public int OnScriptErrorDebug (int pErrorDebug,
	      int pfEnterDebugger,
	      int pfCallOnScriptErrorWhenContinuing)

   {
      // All three values are passed as raw ints; the two flag parameters are addresses the callee
      // may write to.
      return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 4, getAddress(), pErrorDebug, pfEnterDebugger, pfCallOnScriptErrorWhenContinuing);
   }
}
