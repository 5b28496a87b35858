/*
 * Binds EnumExpressionContexts to the first vtable slot after IUnknown1.LAST_METHOD_ID on the
 * wrapped pointer and returns the call's integer result unchanged.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

public class IProvideExpressionContexts extends IUnknown1 {
			
	static protected final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 1;
	
public IProvideExpressionContexts(int address) {
	super(address);
}
public int EnumExpressionContexts (int[] param0) {
	return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, getAddress (), param0);
}
}
