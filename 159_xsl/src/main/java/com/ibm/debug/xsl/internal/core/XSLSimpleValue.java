/*
 * Wraps one atomic value from the debug engine for the debug model. The value string and the type
 * name are read from the wrapped XDISimpleValue on every call. Adapting to XSLSimpleValue returns
 * this object.
 */
package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.xdi.client.values.XDISimpleValue;

import org.eclipse.debug.core.DebugException;

/**
 * Value of an atomic (string, number, boolean, date...) XSL variable or expression.
 */
public class XSLSimpleValue extends XSLValue
{
	private XDISimpleValue fTransformValue;

	public XSLSimpleValue(XSLDebugTarget debugTarget, XSLAbstractVariable variable, XDISimpleValue transformValue)
	{
		super(debugTarget, variable);
		fTransformValue = transformValue;
	}

	public XDISimpleValue getTransformValue()
	{
		return fTransformValue;
	}

	public String getValueString() throws DebugException
	{
		return fTransformValue.getValueString();
	}

	public String getReferenceTypeName() throws DebugException
	{
		return fTransformValue.getType();
	}

	public Object getAdapter(Class adapter)
	{
		if (adapter == XSLSimpleValue.class)
		{
			return this;
		}
		return super.getAdapter(adapter);
	}
}
