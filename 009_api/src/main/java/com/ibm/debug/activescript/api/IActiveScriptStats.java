/*
 * Wraps a native statistics interface pointer and forwards three methods by vtable slot after the
 * IUnknown1 base, returning each native int result.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

//
// IActiveScriptStats implementation
//
public class IActiveScriptStats extends IUnknown1
{                
   protected final static int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 3;

   // constructor
   public IActiveScriptStats(int addr)
   {
      super(addr);
   }

   public int GetStat(int stid, int[] pluHi, int[] pluLo)
   {  
      // pluHi[0] and pluLo[0] each receive one int that the callee writes.
      return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress(), stid, pluHi, pluLo);
   }

   public int GetStatEx(int rguid, int[] pluHi, int[] pluLo)
   {  
      // rguid is passed as a raw int address, not as a GUID object.
      return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress(), rguid, pluHi, pluLo);
   }

   public int ResetStats()
   {  
      return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, getAddress());
   }
}
