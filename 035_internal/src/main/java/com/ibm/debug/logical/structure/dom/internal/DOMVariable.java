/*
 * Holds one named entry of a DOM node's logical structure, pairing a fixed name with a value
 * chosen by whoever builds it; neither changes after construction, and every edit request is
 * refused.
 */
package com.ibm.debug.logical.structure.dom.internal;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * An attribute or child node of a DOM node in its logical structure; it cannot be changed.
 */
public class DOMVariable extends DOMDebugElement implements IVariable
{
	private String fName;
	private IValue fValue;


	public DOMVariable(IDebugTarget debugTarget, String name, IValue value)
	{
		super(debugTarget);
		fName = name;
		fValue = value;
	}


	public IValue getValue() throws DebugException
	{
		return fValue;
	}


	public String getName() throws DebugException
	{
		return fName;
	}


	public String getReferenceTypeName() throws DebugException
	{
		// Delegates to the held value, so a child element reports the type of its Java object and
		// an attribute the type of its value; fValue must not be null.
		return fValue.getReferenceTypeName();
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
}
