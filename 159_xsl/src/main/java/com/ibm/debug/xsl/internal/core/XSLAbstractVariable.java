package com.ibm.debug.xsl.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * Abstract base class for all XSL variables: holds the variable's value and its parent
 * variable. XSL variables are read only.
 */
public abstract class XSLAbstractVariable extends XSLDebugElement implements IVariable
{
	private XSLAbstractVariable fParent;
	private XSLValue fValue;

	/**
	 * Constructor for XSLAbstractVariable.
	 * @param debugTarget - The debug target with which this variable is associated.
	 * @param parent - The variable's parent, or null for a top level variable.
	 */
	public XSLAbstractVariable(XSLDebugTarget debugTarget, XSLAbstractVariable parent)
	{
		super(debugTarget);
		fParent = parent;
	}

	/**
	 * Returns the parent variable of this variable, or null.
	 */
	public XSLAbstractVariable getParentVariable()
	{
		return fParent;
	}

	/**
	 * Sets the value this variable holds.
	 * @param value - The new value of this variable.
	 */
	protected void initializeValue(XSLValue value)
	{
		fValue = value;
	}

	/**
	 * Returns the value this variable holds, or null if it has none yet.
	 */
	public XSLValue getXSLValue()
	{
		return fValue;
	}

	public IValue getValue() throws DebugException
	{
		return fValue;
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

	public Object getAdapter(Class adapter)
	{
		if (adapter == XSLAbstractVariable.class)
		{
			return this;
		}
		return super.getAdapter(adapter);
	}
}
