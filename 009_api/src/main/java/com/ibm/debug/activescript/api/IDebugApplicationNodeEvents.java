/*
 * Wraps a COM event-sink pointer for application-node notifications. Each method calls one vtable
 * slot counted from the base interface's last slot, passing the stored address and any node
 * pointer, and returns the result code unchanged.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

public class IDebugApplicationNodeEvents extends IUnknown1
{
	protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 4;

	public IDebugApplicationNodeEvents(int address)
	{
		super(address);
	}

	public int onAddChild(int child)
	{
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 1, this.getAddress(), child);
	}

	public int onRemoveChild(int child)
	{
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 2, this.getAddress(), child);
	}

	public int onDetach()
	{
		return COM.VtblCall(IUnknown1.LAST_METHOD_ID + 3, this.getAddress());
	}

	public int onAttach(int parent)
	{
		return OS.VtblCall(IUnknown1.LAST_METHOD_ID + 4, this.getAddress(), parent);
	}

}
