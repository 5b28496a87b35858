/*
 * Acts as the value of an ImplicitGroupingVariable. It exposes a fixed array of grouped EGL
 * variables as its children and reports empty type and value strings. It delegates debug target,
 * launch and model identifier to the parent variable.
 */
package com.ibm.debug.egl.common.internal.core;

import com.ibm.debug.egl.common.core.IEGLValue;
import com.ibm.debug.egl.common.core.IEGLVariable;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

public class ImplicitGroupingValue implements IEGLValue
{
	private ImplicitGroupingVariable parent;
	private IEGLVariable[] variables;

	public ImplicitGroupingValue(ImplicitGroupingVariable parent, IEGLVariable[] variables)
	{
		this.parent = parent;
		this.variables = variables;
	}

	public IEGLVariable[] getUnfilteredUnsortedVariables() throws DebugException
	{
		return variables;
	}

	public String getReferenceTypeName() throws DebugException
	{
		return "";
	}

	public String getValueString() throws DebugException
	{
		return "";
	}

	/**
	 * Returns the same array as getUnfilteredUnsortedVariables, since filterAndSortChildren leaves
	 * the group unchanged.
	 */
	public IVariable[] getVariables() throws DebugException
	{
		return variables;
	}

	public boolean hasVariables() throws DebugException
	{
		// Reports children even when the grouped array is empty.
		return true;
	}

	public boolean isAllocated() throws DebugException
	{
		return true;
	}

	public IDebugTarget getDebugTarget()
	{
		return parent.getDebugTarget();
	}

	public ILaunch getLaunch()
	{
		return parent.getLaunch();
	}

	public String getModelIdentifier()
	{
		return parent.getModelIdentifier();
	}

	public Object getAdapter(Class adapter) {
		// Only the value interfaces and this class adapt; every other type yields null.
		if (adapter == IValue.class || 
			adapter == IEGLValue.class||
			adapter == ImplicitGroupingValue.class) {
			return this;
		}
		return null;
	}

	public void filterAndSortChildren() 
	{
		/*
		 * The grouped variables are kept as given; nothing to filter or sort.
		 */
	}	

	public IEGLVariable getParentVariable()
	{
		return parent;
	}
}
