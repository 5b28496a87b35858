package com.ibm.debug.logical.structure.dom.internal;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * Base class of the values of the DOM logical structure. A value has no children unless a
 * subclass supplies them; the type name and value string come from the subclass.
 */
public abstract class DOMValue extends DOMDebugElement implements IValue
{
	private static final IVariable[] EMPTY_VARS = new IVariable[0];


	public DOMValue(IDebugTarget debugTarget)
	{
		super(debugTarget);
	}


	public IVariable[] getVariables() throws DebugException
	{
		return EMPTY_VARS;
	}


	public boolean hasVariables() throws DebugException
	{
		return false;
	}


	public boolean isAllocated() throws DebugException
	{
		return true;
	}


	public Object getAdapter(Class adapter)
	{
		if (adapter == DOMValue.class)
		{
			return this;
		}
		return super.getAdapter(adapter);
	}
}
