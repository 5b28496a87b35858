/*
 * Wraps a native script-site interface pointer and forwards eight methods, one per vtable slot in
 * order after the IUnknown1 base. Only GetItemInfo takes a String, which it first copies into a
 * zero-terminated char array. The rest pass ints, addresses or one-element out arrays through the
 * SWT COM or OS VtblCall overloads. Every method returns the native int result unchanged.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.eclipse.swt.internal.win32.OS;

//
// IActiveScriptSite implementation
//
public class IActiveScriptSite extends IUnknown1
{                
   public final static GUID IIDIActiveScriptSite = 
      DebugCOM.IIDFromString("{DB01A1E3-A42B-11cf-8F20-00805F2CD064}");

   /**
    * Eight slots, base+1 through base+8, as used by the methods below.
    */
   protected final static int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 8;

   // constructor
   public IActiveScriptSite(int addr)
   {
      super(addr);
   }

   public int GetLCID(int plcid)
   {       
      // plcid is an address the callee writes into, not a Java array.
      return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress(),
			      plcid);
   }

   public int GetItemInfo(String pstrName, int dwReturnMask, int[] ppiunkItem, int[] ppti)
   {  
	  // One extra element leaves a zero terminator; a null name is passed as null.
	  char ppstrName[] = null;
	  
	  if (pstrName!=null) {
		  ppstrName = new char[pstrName.length() + 1];
		  pstrName.getChars(0, ppstrName.length - 1, ppstrName, 0);
	  }
      // ppiunkItem[0] and ppti[0] receive outputs, depending on which bits dwReturnMask requests.
      return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress(), ppstrName, dwReturnMask,
		      ppiunkItem, ppti);
   }

   public int GetDocVersionString(int[] pbstrVersion)
   {  
      return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, getAddress(), pbstrVersion);
   }

   public int OnScriptTerminate(int pvarResult, int pexcepinfo)
   {
      // Both arguments are raw addresses and may be zero if the native method accepts that.
      return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 4, getAddress(), pvarResult, pexcepinfo);
   }

   public int OnStateChange(int ssScriptState)
   {  
      return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 5, getAddress(), ssScriptState);
   }

   public int OnScriptError(int pscripterror)
   {  
      return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 6, getAddress(), pscripterror);
   }

   public int OnEnterScript()
   {
      return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 7, getAddress());
   }

   public int OnLeaveScript()
   {
      return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 8, getAddress());
   }
}
