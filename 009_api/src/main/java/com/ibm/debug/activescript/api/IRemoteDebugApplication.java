/*
 * Wraps a remote debug application interface pointer, forwarding eleven calls to consecutive
 * vtable slots after IUnknown1.LAST_METHOD_ID; each call is logged first when
 * TraceLogger.TRACE_API is set. getWebBrowser gathers the system thread ids of the application's
 * threads through EnumThreads. It then walks the ShellWindows collection by automation and picks
 * the first browser whose window was created by one of those threads. Browsers passed over are
 * held as WebBrowserListener objects in allBrowsers until a match turns up. getAllBrowsers builds
 * the same kind of list for every window without filtering, replacing that shared field.
 */
package com.ibm.debug.activescript.api;

import java.util.ArrayList;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.eclipse.swt.internal.ole.win32.IUnknown;
import org.eclipse.swt.internal.win32.OS;

public class IRemoteDebugApplication extends IUnknown1 {
	/**
	 * Browser found by the first successful getWebBrowser; once it is set, later calls return it
	 * without searching again.
	 */
	private IWebBrowser			browser = null;
	/**
	 * WebBrowserListener objects for examined browser windows. The list is replaced at the start
	 * of each uncached getWebBrowser and each getAllBrowsers, and set to null when getWebBrowser
	 * finds its match.
	 */
	private ArrayList			allBrowsers;
	
	/**
	 * Interface id parsed once, when the class is initialised.
	 */
	public static final GUID IIDIRemoteDebugApplication = DebugCOM.IIDFromString("{51973C30-CB0C-11d0-B5C9-00A0244A0E7A}");

	/**
	 * Highest slot used is base plus eleven, the one for EnumGlobalExpressionContexts.
	 */
	static protected final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 11;

	// ERRORRESUMEACTION Enumeration

	public static final int ERRORRESUMEACTION_ReexecuteErrorStatement           = 0;
	public static final int ERRORRESUMEACTION_AbortCallAndReturnErrorToCaller   = 1;
	public static final int ERRORRESUMEACTION_SkipErrorStatement                = 2;

	// BREAKRESUMEACTION Enumeration

	public static final int BREAKRESUMEACTION_ABORT        = 0;
	public static final int BREAKRESUMEACTION_CONTINUE     = 1;
	public static final int BREAKRESUMEACTION_STEP_INTO    = 2;
	public static final int BREAKRESUMEACTION_STEP_OVER    = 3;
	public static final int BREAKRESUMEACTION_STEP_OUT     = 4;
	public static final int BREAKRESUMEACTION_IGNORE       = 5;

	public IRemoteDebugApplication(int address) {
		super(address);
		if(TraceLogger.TRACE_API)
			TraceLogger.Log(this + " constructor");
	}

	/**
	 * All three ints go unchanged to the first slot past the base, so the resume and error actions
	 * must already be numeric codes, such as the constants above.
	 */
	public int ResumeFromBreakPoint(int prdat, int resumeAction, int errorResumeAction) {
		if(TraceLogger.TRACE_API)
			TraceLogger.Log(this + " ResumeFromBreakpoint");	
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress(), prdat, resumeAction, errorResumeAction);
	}

	public int CauseBreak() {
		if(TraceLogger.TRACE_API)
			TraceLogger.Log(this + " causeBreak");	
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, getAddress());
	}

	public int ConnectDebugger(int debugger) {
		if(TraceLogger.TRACE_API)
			TraceLogger.Log(this + " ConnectDebugger");	
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 3, getAddress(), debugger);
	}

	public int DisconnectDebugger() {
		if(TraceLogger.TRACE_API)
			TraceLogger.Log(this + " DisconnectDebugger");	
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 4, getAddress());
	}

	public int GetDebugger(int[] debugger) {
		if(TraceLogger.TRACE_API)
			TraceLogger.Log(this + " GetDebugger");	
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 5, getAddress(), debugger);
	}

	public int CreateInstanceAtApplication(GUID clsid, int unknownOuter, int clsContext, GUID iid, int[] object) {
		if(TraceLogger.TRACE_API)
			TraceLogger.Log(this + " CreateInstanceAtApplication");	
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 6, getAddress(), clsid, unknownOuter, clsContext, iid, object);
	}

	public int QueryAlive() {
		if(TraceLogger.TRACE_API)
			TraceLogger.Log(this + " QueryAlive");	
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 7, getAddress());
	}

	public int EnumThreads(int[] threads) {
		if(TraceLogger.TRACE_API)
			TraceLogger.Log(this + " EnumThreads");	
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 8, getAddress(), threads);
	}

	public int GetName(int[] name) {
		if(TraceLogger.TRACE_API)
			TraceLogger.Log(this + " GetName");	
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 9, getAddress(), name);
	}

	public int GetRootNode(int[] rootNode) {
		if(TraceLogger.TRACE_API)
			TraceLogger.Log(this + " GetRootNode");	
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 10, getAddress(), rootNode);
	}

	public int EnumGlobalExpressionContexts(int[] enumerator) {
		if(TraceLogger.TRACE_API)
			TraceLogger.Log(this + " EnumGlobalExpressionCentexts");	
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 11, getAddress(), enumerator);
	}

	public IWebBrowser getWebBrowser() {
		if(TraceLogger.TRACE_API)
			TraceLogger.Log(this + " GetWebBrowser");
		// A cached result skips the search, leaving allBrowsers as the last search left it.
		if (browser != null)
			return browser;
		int[] 			cVal = new int[1];
		int[]			index = new int[1];
		ArrayList		allIDs = new ArrayList();
		allBrowsers = new ArrayList();

		// cVal is reused throughout: first for the enumerator pointer, then for each thread
		// pointer and that thread's system id, then for the ShellWindows and dispatch pointers.
		int hr = EnumThreads(cVal);
		if (hr != COM.S_OK)
			return null;

		IEnumRemoteDebugApplicationThreads threadEnum = new IEnumRemoteDebugApplicationThreads(cVal[0]);
		// Threads are fetched one per Next call, and the loop stops on the first result other than
		// S_OK, including the end of the list.
		int celt = 1;

		// Collect the system thread ids of all threads of this application
		while (threadEnum.Next(celt, cVal, index) == COM.S_OK) {
			IRemoteDebugApplicationThread	rdat = new IRemoteDebugApplicationThread(cVal[0]);
			hr = rdat.GetSystemThreadId(cVal);
			// A thread whose id cannot be read aborts the whole search, after the thread and the
			// enumerator are released.
			if (hr != COM.S_OK) {
				rdat.Release();
				threadEnum.Release();
				return null;
			}
			allIDs.add(new Integer(cVal[0]));
			rdat.Release();
		}
		threadEnum.Release();

		IUnknown	unk;
		// 23 = CLSCTX_INPROC_SERVER | CLSCTX_INPROC_HANDLER | CLSCTX_LOCAL_SERVER | CLSCTX_REMOTE_SERVER
		hr = COM.CoCreateInstance(DebugCOM.CLSIDShellWindows, 0, 23, DebugCOM.IIDShellWindows, cVal);
		if (hr != COM.S_OK)
			return null;
		unk = new IUnknown(cVal[0]);
		hr = unk.QueryInterface(COM.IIDIDispatch, cVal);
		if (hr != COM.S_OK)
			return null;
		OleAutomation sw = new OleAutomation(cVal[0]);
		String[] prop = new String[1];
		prop[0] = "count";
		// Member ids are looked up by name, first count and later item, rather than taken as fixed
		// dispatch ids.
		int[] ids = sw.getIDsOfNames(prop);
		Variant resultVar = sw.getProperty(ids[0]);
		if (resultVar == null)
			return null;
		
		int count = resultVar.getInt();
		prop[0] = "item";
		ids = sw.getIDsOfNames(prop);
		Variant args[] = new Variant[1];
		WebBrowserListener bbl;
		for (int i=0; i < count ; i++) {
			args[0] = new Variant(i);
			try {
				// An item that throws on invoke is skipped, but a null or non-dispatch result
				// below ends the whole search with null.
				resultVar = sw.invoke(ids[0], args);
			} catch (Exception e) {
				continue;
			}
			if (resultVar == null || resultVar.getType() != Variant.VT_DISPATCH)
				return null;
			
			OleAutomation item = resultVar.getAutomation();
			unk = (IUnknown) item.getAutomationObject();
			hr = unk.QueryInterface(DebugCOM.IIDWebBrowser2, cVal);
			if (hr != COM.S_OK)
				return null;
			
			OleAutomation wb = new OleAutomation(cVal[0]);
			prop[0] = "HWND";
			int[] hwndIds = wb.getIDsOfNames(prop);
			resultVar = wb.getProperty(hwndIds[0]);
			if (resultVar == null)
				return null;
			
			int	processId;
			// Per Win32, the return value is the id of the thread that created the window, and
			// with a null second argument no process id is written. The value stored here is
			// therefore compared against the collected thread ids.
			processId = OS.GetWindowThreadProcessId(resultVar.getInt(), null);
			Integer	pid = new Integer(processId);
			// The browser whose window belongs to one of the application's threads is the one being debugged
			if (allIDs.contains(pid)) {
				// Before returning, each listener built for an earlier non-matching window is told
				// to remove itself and the list is dropped. For example, if windows 0 and 1 miss
				// and window 2 matches, two listeners get removeListener.
				browser = new IWebBrowser(wb);
				for (int j=0; j < allBrowsers.size(); j++) {
					bbl = (WebBrowserListener)allBrowsers.get(j);
					bbl.removeListener();
				}
				allBrowsers = null;
				return browser;
			}
			else {
				IWebBrowser 	wbtemp = new IWebBrowser(wb);
				// Each non-matching window is kept as a listener holding the window's thread id
				// and the cache file name for its current URL.
				String cacheFileName = wbtemp.getCacheFileName(wbtemp.getURL());
				bbl = new WebBrowserListener(pid, wbtemp, cacheFileName);
				allBrowsers.add(bbl);
			}
		}
		// Reached when no window matches, in which case the listeners built so far stay in
		// allBrowsers.
		return null;
	}

	public ArrayList getAllBrowsers() {

		// Replaces any list left by getWebBrowser, so listeners from an unmatched search are no
		// longer held by this field.
		allBrowsers = new ArrayList();
		IUnknown	unk;
		int[]		cVal = new int[1];

		// 23 = CLSCTX_INPROC_SERVER | CLSCTX_INPROC_HANDLER | CLSCTX_LOCAL_SERVER | CLSCTX_REMOTE_SERVER
		int hr = COM.CoCreateInstance(DebugCOM.CLSIDShellWindows, 0, 23, DebugCOM.IIDShellWindows, cVal);
		// If ShellWindows cannot be created, its dispatch interface or count cannot be read, or an
		// item is not a dispatch object, the result is null rather than a partial list.
		if (hr != COM.S_OK)
			return null;
		unk = new IUnknown(cVal[0]);
		hr = unk.QueryInterface(COM.IIDIDispatch, cVal);
		if (hr != COM.S_OK)
			return null;
		OleAutomation sw = new OleAutomation(cVal[0]);
		String[] prop = new String[1];
		prop[0] = "count";
		int[] ids = sw.getIDsOfNames(prop);
		Variant resultVar = sw.getProperty(ids[0]);
		if (resultVar == null)
			return null;
		
		int count = resultVar.getInt();
		prop[0] = "item";
		ids = sw.getIDsOfNames(prop);
		Variant args[] = new Variant[1];
		WebBrowserListener bbl;
		for (int i=0; i < count ; i++) {
			args[0] = new Variant(i);
			try {
				resultVar = sw.invoke(ids[0], args);
			} catch (Exception e) {
				continue;
			}
			if (resultVar == null || resultVar.getType() != Variant.VT_DISPATCH)
				return null;
			
			OleAutomation item = resultVar.getAutomation();
			unk = (IUnknown) item.getAutomationObject();
			hr = unk.QueryInterface(DebugCOM.IIDWebBrowser2, cVal);
			if (hr != COM.S_OK)
				return null;
			
			OleAutomation wb = new OleAutomation(cVal[0]);
			prop[0] = "HWND";
			int[] hwndIds = wb.getIDsOfNames(prop);
			resultVar = wb.getProperty(hwndIds[0]);
			if (resultVar == null)
				return null;
			
			int	processId;
			processId = OS.GetWindowThreadProcessId(resultVar.getInt(), null);
			Integer	pid = new Integer(processId);
			// Unlike getWebBrowser, every window is wrapped and added, with no thread id
			// comparison.
			IWebBrowser 	wbtemp = new IWebBrowser(wb);
			String cacheFileName = wbtemp.getCacheFileName(wbtemp.getURL());
			bbl = new WebBrowserListener(pid, wbtemp, cacheFileName);
			allBrowsers.add(bbl);
		}
		return allBrowsers;
	}
}
