package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

/** IDL interface methods:
 typedef enum tagTHREADSTATE {
 	TS_RUNNING = 0x0001,
 	TS_SUSPENDED = 0x0002,
 	TS_BLOCKED = 0x0004,
 	TS_OUT_OF_CONTEXT = 0x0008
 } THREADSTATE_FLAGS;

 interface IRemoteDebugApplicationThread : IUnknown
 {
  HRESULT GetSystemThreadId([out] DWORD *dwThreadId);

  HRESULT GetApplication ([out] IRemoteDebugApplication REF *pDebugApplication);

  HRESULT EnumStackFrames ([out] IEnumDebugStackFrames REF *ppesf);

  HRESULT GetDescription ([out] BSTR REF *pbstrDescription, [out] BSTR REF *pbstrLongDescription);

  HRESULT SetNextStatement ([in] IDebugStackFrame REF *psf, [in] IDebugCodeContext REF *pdcc);

  HRESULT GetState ([out] DWORD REF *state);

  HRESULT Suspend ([out] DWORD REF *dwCount);

  HRESULT Resume ([out] DWORD REF *dwCount);

  HRESULT GetSuspendCount([out] DWORD REF *pdwCount);
 }; */

public class IRemoteDebugApplicationThread extends IUnknown1 {
	
	/**
	 * The nine methods below use vtable slots IUnknown1.LAST_METHOD_ID + 1 through + 9, in IDL
	 * order. A subinterface would number its slots after this value.
	 */
	protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 9;
	
	/**
	 * These are bit flags from THREADSTATE. A state read by GetState may combine several of them,
	 * so test each flag with a mask rather than with equality.
	 */
	public static final int THREAD_STATE_RUNNING = 0x0001;
	public static final int THREAD_STATE_SUSPENDED = 0x0002;
	public static final int THREAD_BLOCKED = 0x0004;
	public static final int THREAD_OUT_OF_CONTEXT = 0x0008;
	
	public IRemoteDebugApplicationThread(int aComObject) {
		super(aComObject);
	}
	
	/**
	 * Each wrapper passes a one-element array as the out pointer. The value arrives in element 0,
	 * and the HRESULT is returned.
	 */
	public int GetSystemThreadId(int dwThreadId[]) {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " GetSystemThreadId");
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, this.getAddress(), dwThreadId);	
	}
	
	public int GetApplication(int pDebugApplication[]) {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " GetApplication");
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, this.getAddress(), pDebugApplication);	
	}
	
	public int EnumStackFrames(int ppesf[]) {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " EnumStackFrames");
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, this.getAddress(), ppesf);	
	}
	
	public int GetDescription(int[] pbstrDescription, int[] pbstrLongDescription) {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " GetDescription");
		// Both BSTR pointers are written to element 0 of their arrays. By COM convention the
		// caller frees the returned strings.
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 4, this.getAddress(), pbstrDescription, pbstrLongDescription);	
	}
	
	public int SetNextStatement(int psf, int pdcc) {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " SetNextStatement");
		// psf and pdcc are raw interface addresses, not wrapper objects.
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 5, this.getAddress(), psf, pdcc);	
	}
	
	public int GetState(int stateBuffer[]) {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " GetState");
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 6, this.getAddress(), stateBuffer);	
	}
	
	/**
	 * Suspend and Resume report the resulting suspend count in element 0, despite the parameter
	 * name.
	 */
	public int Suspend(int stateBuffer[]) {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " Suspend");
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 7, this.getAddress(), stateBuffer);	
	}
	
	public int Resume(int stateBuffer[]) {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " Resume");
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 8, this.getAddress(), stateBuffer);	
	}
	
	public int GetSuspendCount(int stateBuffer[]) {
		if (TraceLogger.TRACE_API) TraceLogger.Log(this + " GetSuspendCount");
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 9, this.getAddress(), stateBuffer);	
	}
}
