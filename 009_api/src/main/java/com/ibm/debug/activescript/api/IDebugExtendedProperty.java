/*
 * Wraps an extended property pointer, adding two vtable slots after those of the property wrapper
 * it extends. Both methods pass the field spec and radix unchanged and return the result code, and
 * EnumExtendedMembers writes its output into the array's first element.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

public class IDebugExtendedProperty extends IDebugProperty
{
	protected static final int LAST_METHOD_ID = IDebugProperty.LAST_METHOD_ID + 2;

	public IDebugExtendedProperty(int address)
	{
		super(address);
	}

	public int GetExtendedPropertyInfo(int dwFieldSpec, int nRadix, int pExtendedPropertyInfo)
	{
		return COM.VtblCall(IDebugProperty.LAST_METHOD_ID + 1, this.getAddress(), dwFieldSpec, nRadix,
				pExtendedPropertyInfo);
	}

	public int EnumExtendedMembers(int dwFieldSpec, int nRadix, int[] ppDebugProperty)
	{
		return COM.VtblCall(IDebugProperty.LAST_METHOD_ID + 2, this.getAddress(), dwFieldSpec, nRadix,
				ppDebugProperty);
	}

}
