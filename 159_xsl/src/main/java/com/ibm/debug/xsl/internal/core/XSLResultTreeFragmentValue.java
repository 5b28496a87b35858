package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.xdi.client.XDINode;
import com.ibm.debug.xdi.client.values.XDIResultTreeFragmentValue;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;

/**
 * Value of a result tree fragment: shown through one child variable for the fragment's
 * root node; its detail is the whole serialized fragment.
 */
public class XSLResultTreeFragmentValue extends XSLValue
{
	private XDIResultTreeFragmentValue fTransformValue;
	private IVariable[] fVariables = null;
	private XSLDummyNodeVariable fCachedXSLVariable;

	public XSLResultTreeFragmentValue(XSLDebugTarget debugTarget, XSLAbstractVariable variable, XDIResultTreeFragmentValue transformValue)
	{
		super(debugTarget, variable);
		initialize(transformValue);
	}

	/**
	 * Initialize value to reflect state of given transform value.
	 */
	public void initialize(XDIResultTreeFragmentValue transformValue)
	{
		fVariables = null;
		fTransformValue = transformValue;
	}

	/**
	 * Returns the complete string of the fragment.
	 */
	public String getFullValueString()
	{
		return fTransformValue.getValueString();
	}

	public String getValueString() throws DebugException
	{
		return null;
	}

	public String getReferenceTypeName() throws DebugException
	{
		return fTransformValue.getType();
	}

	public boolean hasVariables() throws DebugException
	{
		return fTransformValue.getRootNode() != null;
	}

	public IVariable[] getVariables() throws DebugException
	{
		if (fVariables == null)
		{
			XDINode node = fTransformValue.getRootNode();
			if (node == null)
			{
				fVariables = new IVariable[0];
			}
			else
			{
				if (fCachedXSLVariable != null)
				{
					fCachedXSLVariable.initialize(node);
				}
				else
				{
					fCachedXSLVariable = new XSLDummyNodeVariable(getXSLDebugTarget(), getParentVariable(), node);
				}
				fVariables = new IVariable[] {fCachedXSLVariable};
			}
		}
		return fVariables;
	}

	public Object getAdapter(Class adapter)
	{
		if (adapter == XSLResultTreeFragmentValue.class)
		{
			return this;
		}
		return super.getAdapter(adapter);
	}
}
