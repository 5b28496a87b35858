package com.ibm.debug.egl.common.internal.core;

import com.ibm.debug.egl.common.core.IEGLCommonDebugConstants;
import com.ibm.debug.egl.common.core.IEGLValue;
import com.ibm.debug.egl.common.core.IEGLVariable;

import java.util.List;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * A variable of its own that holds the implicit variables of a frame or value as its children,
 * so that they are shown together under one node. Its value is an ImplicitGroupingValue over the
 * grouped variables; target, launch and model come from the first grouped variable.
 */
public class ImplicitGroupingVariable implements IEGLVariable
{
	private final IEGLVariable[] variables;
	private final ImplicitGroupingValue value;

	/**
	 * @param implicits the implicit <code>IEGLVariable</code>s to group; not empty
	 */
	public ImplicitGroupingVariable(List implicits)
	{
		variables = (IEGLVariable[])implicits.toArray(new IEGLVariable[implicits.size()]);
		value = new ImplicitGroupingValue(this, variables);
	}

	public IEGLValue getEGLValue() throws DebugException
	{
		return value;
	}

	public IValue getValue() throws DebugException
	{
		return value;
	}

	public String getLabel(boolean qualified)
	{
		return getName();
	}

	public String getName()
	{
		return EGLCommonMessages.egl_vv_implicit_grouping_name;
	}

	public String getReferenceTypeName() throws DebugException
	{
		return ""; //$NON-NLS-1$
	}

	public int compareTo(IEGLVariable rhs)
	{
		return getName().compareToIgnoreCase(rhs.getName());
	}

	public int getAttributes()
	{
		return IEGLCommonDebugConstants.ATTR_NORMAL_VAR;
	}

	public boolean isNull()
	{
		return false;
	}

	public String getWatchExpressionString()
	{
		return null;
	}

	public boolean hasValueChanged() throws DebugException
	{
		return false;
	}

	public void setValue(String expression) throws DebugException
	{
	}

	public void setValue(IValue value) throws DebugException
	{
	}

	public boolean supportsValueModification()
	{
		return false;
	}

	public boolean verifyValue(String expression) throws DebugException
	{
		return false;
	}

	public boolean verifyValue(IValue value) throws DebugException
	{
		return false;
	}

	public IDebugTarget getDebugTarget()
	{
		return variables[0].getDebugTarget();
	}

	public ILaunch getLaunch()
	{
		return variables[0].getLaunch();
	}

	public String getModelIdentifier()
	{
		return variables[0].getModelIdentifier();
	}

	public Object getAdapter(Class adapter)
	{
		if (adapter == IVariable.class ||
			adapter == IEGLVariable.class ||
			adapter == ImplicitGroupingVariable.class) {
			return this;
		}
		return null;
	}
}
