/*
 * Wraps a native debug-application interface pointer, extending IRemoteDebugApplication with
 * twenty further vtable slots, which are numbered from that parent's last slot. String arguments
 * to SetName and DebugOutput are first copied into zero-terminated char arrays. Other methods pass
 * ints, a GUID, or one-element out arrays that the callee fills. Most methods return the native
 * int result, while FCanJitDebug and FIsAutoJitDebugEnabled return a boolean from a DebugCOM
 * overload.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.eclipse.swt.internal.win32.OS;

/**
 * Extends IRemoteDebugApplication rather than IUnknown1, so every slot here sits after that parent
 * interface's methods.
 */
public class IDebugApplication extends IRemoteDebugApplication
{
   /**
    * Twenty slots, numbered from parent+1 to parent+20 in the methods below; a subclass would
    * start after these.
    */
   protected final static int LAST_METHOD_ID = IRemoteDebugApplication.LAST_METHOD_ID + 20;

   // constructor
   public IDebugApplication(int addr)
   {
      super(addr);
   }

public int SetName(String pstrName)
{
	// The array is one longer than the text, so the last element stays zero as the terminator; a
	// null name is passed as null.
	char[] ppstrName = null;
	if (pstrName!=null) {
		ppstrName = new char[pstrName.length() + 1];
		pstrName.getChars(0, ppstrName.length - 1, ppstrName, 0);
	}
	
	return COM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 1, getAddress(), ppstrName);
}

public int StepOutComplete()
{
   return COM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 2, getAddress());
}

public int DebugOutput(String pstr)
{
	// Same conversion as SetName: "hi" becomes {'h','i',0}.
	char[] ppstr = null;
	if (pstr!=null) {
		ppstr = new char[pstr.length() + 1];
		pstr.getChars(0, ppstr.length - 1, ppstr, 0);
	}
	return COM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 3, getAddress(), ppstr);
}

public int StartDebugSession()
{
   return COM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 4, getAddress());   
}

public int HandleBreakPoint(int brpt, int[] pbrptresume)
{
   // brpt passes through as an int, and pbrptresume[0] receives the output.
   return COM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 5, getAddress(), brpt, pbrptresume);   
}

public int Close()
{
   return COM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 6, getAddress());   
}

public int GetBreakFlags(int[] ppeBapf, int[] ppdacRoot)
{
   // Both outputs come back in element zero of their arrays; the DebugCOM overload is used for
   // this argument shape.
   return DebugCOM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 7, getAddress(), ppeBapf, ppdacRoot);   
}

public int GetCurrentThread(int[] pStt)
{
   return COM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 8, getAddress(), pStt);   
}

public int CreateAsyncDebugOperation(int pasdb, int[] ppado)
{
   return COM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 9, getAddress(), pasdb, ppado);   
}

public int AddStackFrameSniffer(int pdsfsd, int[] pdwCookie)
{
   // The cookie written to pdwCookie[0] is the value RemoveStackFrameSniffer takes as dwCookie.
   return COM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 10, getAddress(), pdsfsd, pdwCookie);   
}

public int RemoveStackFrameSniffer(int dwCookie)
{
   // Takes a single int, so the SWT OS overload is used.
   return OS.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 11, getAddress(), dwCookie);   
}

public int QueryCurrentThreadIsDebuggerThread()
{
   return COM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 12, getAddress());   
}

public int SynchronousCallInDebuggerThread(int pptcd, int dwParam1, 
                                   int dwParam2, int dwParam3)
{
	// Four ints are passed through in order; the first is the pointer to the call target.
	return DebugCOM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 13, getAddress(), pptcd, dwParam1, dwParam2, dwParam3);
}

public int CreateApplicationNode(int[] ppdanNew)
{
	return COM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 14, getAddress(), ppdanNew);   
}
		    		    		    		    		    
public int FireDebuggerEvent(GUID riid, int[] punkObject)
{
	// riid is passed as a GUID object, and punkObject[0] is handed to the callee.
	return COM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 15, getAddress(), riid, punkObject);
}
		    
public int HandleRuntimeError(int perrdbg,
                                                        int prdbgsc, int[] prdbgstr,
                                                        int[] pRDAscrip, 
                                                        boolean[] pfCallActiveScriptScript)
{
	// Outputs come back through prdbgstr[0], pRDAscrip[0] and pfCallActiveScriptScript[0]; the
	// boolean array needs the DebugCOM overload.
	return DebugCOM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 16, getAddress(), perrdbg, prdbgsc, prdbgstr, pRDAscrip, pfCallActiveScriptScript);   
}

public boolean FCanJitDebug()
{
	// This slot yields a boolean directly rather than an int status.
	return DebugCOM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 17, getAddress());   
}

public boolean FIsAutoJitDebugEnabled()
{
	return DebugCOM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 18, getAddress());   
}

public int AddGlobalExpressionContextProvider(int padgec,
		                                     int[] pdwCookie)
{
	// The cookie written to pdwCookie[0] is the value RemoveGlobalExpressionContextProvider takes.
	return COM.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 19, getAddress(), padgec, pdwCookie);   
}

public int RemoveGlobalExpressionContextProvider(int dwCookie)
{
	return OS.VtblCall(IRemoteDebugApplication.LAST_METHOD_ID + 20, getAddress(), dwCookie);   
}
}
