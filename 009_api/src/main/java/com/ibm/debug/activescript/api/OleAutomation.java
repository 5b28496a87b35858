/*
 * Builds DISPPARAMS in native memory from Variant arguments, calls IDispatch.Invoke, and copies
 * the result VARIANT back into a Variant before freeing each block it allocated. Property get,
 * property put and method calls share one private invoke that differs only in flags and named
 * arguments. The wrapper holds one reference from construction until dispose, after which the
 * invoke-based calls return null.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.DISPPARAMS;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.eclipse.swt.internal.win32.OS;

/**
 * Late-bound access to a COM object through its IDispatch interface, made from the interface's
 * address (an OLE control site is not needed). Calls that fail return null.
 */
public final class OleAutomation {

	/**
	 * The put flag, and the reserved DISPID that a property put must name as its single named
	 * argument.
	 */
	private static final int DISPATCH_PROPERTYPUT = 4;
	private static final int DISPID_PROPERTYPUT = -3;

	private IDispatch objIDispatch;

	/** Wraps the IDispatch at address and holds a reference to it until dispose. */
	public OleAutomation(int address) {
		objIDispatch = new IDispatch(address);
		objIDispatch.AddRef();
	}

	public IDispatch getAutomationObject() {
		return objIDispatch;
	}

	public void dispose() {
		if (objIDispatch != null)
			objIDispatch.Release();
		objIDispatch = null;
	}

	/** The dispatch ids of the member names, null when the object does not know them. */
	public int[] getIDsOfNames(String[] names) {
		int[] rgdispid = new int[names.length];
		int result = objIDispatch.GetIDsOfNames(new GUID(), names, names.length, COM.LOCALE_USER_DEFAULT, rgdispid);
		if (result != COM.S_OK)
			return null;
		return rgdispid;
	}

	public Variant getProperty(int dispIdMember) {
		return invoke(dispIdMember, COM.DISPATCH_PROPERTYGET, null, null);
	}

	public boolean setProperty(int dispIdMember, Variant rgvarg) {
		// A non-null result is the only sign that Invoke succeeded.
		int[] dispIdNamed = {DISPID_PROPERTYPUT};
		return invoke(dispIdMember, DISPATCH_PROPERTYPUT, new Variant[] {rgvarg}, dispIdNamed) != null;
	}

	public Variant invoke(int dispIdMember, Variant[] rgvarg) {
		return invoke(dispIdMember, COM.DISPATCH_METHOD, rgvarg, null);
	}

	private Variant invoke(int dispIdMember, int wFlags, Variant[] rgvarg, int[] rgdispidNamedArgs) {
		if (objIDispatch == null)
			return null;
		DISPPARAMS pDispParams = new DISPPARAMS();
		int cArgs = rgvarg == null ? 0 : rgvarg.length;
		// Example: arguments a, b land as b at offset 0 and a at offset 16, since IDispatch
		// expects the last argument first; GPTR memory starts zeroed.
		if (cArgs > 0) {
			pDispParams.cArgs = cArgs;
			pDispParams.rgvarg = OS.GlobalAlloc(OS.GPTR, 16 * cArgs);
			if (pDispParams.rgvarg == 0)
				return null;
			// arguments go in reverse order
			for (int i = 0; i < cArgs; i++)
				rgvarg[i].getData(pDispParams.rgvarg + 16 * (cArgs - 1 - i));
		}
		if (rgdispidNamedArgs != null && rgdispidNamedArgs.length > 0) {
			pDispParams.cNamedArgs = rgdispidNamedArgs.length;
			pDispParams.rgdispidNamedArgs = OS.GlobalAlloc(OS.GPTR, 4 * rgdispidNamedArgs.length);
			if (pDispParams.rgdispidNamedArgs == 0) {
				OS.GlobalFree(pDispParams.rgvarg);
				return null;
			}
			OS.MoveMemory(pDispParams.rgdispidNamedArgs, rgdispidNamedArgs, 4 * rgdispidNamedArgs.length);
		}
		Variant result = null;
		int pVarResult = OS.GlobalAlloc(OS.GPTR, 16);
		if (pVarResult != 0) {
			int hr = objIDispatch.Invoke(dispIdMember, new GUID(), COM.LOCALE_USER_DEFAULT, wFlags, pDispParams, pVarResult, 0, null);
			if (hr == COM.S_OK) {
				result = new Variant();
				result.setData(pVarResult);
			}
			// Safe to clear after copying: setData has already copied any string out and taken its
			// own reference to a dispatch object.
			COM.VariantClear(pVarResult);
			OS.GlobalFree(pVarResult);
		}
		if (pDispParams.rgvarg != 0)
			OS.GlobalFree(pDispParams.rgvarg);
		if (pDispParams.rgdispidNamedArgs != 0)
			OS.GlobalFree(pDispParams.rgdispidNamedArgs);
		return result;
	}
}
