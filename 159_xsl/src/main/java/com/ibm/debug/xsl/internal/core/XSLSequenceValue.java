/*
 * Wraps a sequence value from the debug engine for the variables view. The value string and type
 * come straight from the engine's value, while the children are built on the first getVariables
 * call and kept until initialize installs another sequence. Each child is numbered by the item's
 * position in the sequence.
 */
package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.xdi.client.XDINode;
import com.ibm.debug.xdi.client.values.XDIItemValue;
import com.ibm.debug.xdi.client.values.XDINodeValue;
import com.ibm.debug.xdi.client.values.XDISequenceValue;

import java.util.ArrayList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;

/**
 * Value of an XPath 2.0 sequence: one child variable for each item of the sequence,
 * labelled with its position.
 */
public class XSLSequenceValue extends XSLValue
{
	private XDISequenceValue fTransformValue;
	private IVariable[] fVariables = null;

	public XSLSequenceValue(XSLDebugTarget debugTarget, XSLAbstractVariable variable, XDISequenceValue transformValue)
	{
		super(debugTarget, variable);
		initialize(transformValue);
	}

	public void initialize(XDISequenceValue transformValue)
	{
		setupHashing();
		// Drops the cached children so that the next getVariables builds them from the new
		// sequence.
		fVariables = null;
		fTransformValue = transformValue;
	}

	public String getValueString() throws DebugException
	{
		return fTransformValue.getValueString();
	}

	public String getReferenceTypeName() throws DebugException
	{
		return fTransformValue.getType();
	}

	public boolean hasVariables() throws DebugException
	{
		return fTransformValue.size() > 0;
	}

	/**
	 * Node items become node variables, the other items sequence element variables;
	 * the children are built once and cached until initialize is called again.
	 */
	public IVariable[] getVariables() throws DebugException
	{
		if (fVariables == null)
		{
			ArrayList variables = new ArrayList();
			XDIItemValue[] items = fTransformValue.getItems();
			if (items != null)
			{
				for (int i = 0; i < items.length; i++)
				{
					XDIItemValue item = items[i];
					// Null items, and node items without a node, get no variable, but the
					// positions of the later items still count them.
					if (item instanceof XDINodeValue)
					{
						XDINode node = ((XDINodeValue)item).getNode();
						if (node != null)
						{
							// Positions start at 1, as in XPath: for items [node, null, node] the
							// children are numbered 1 and 3.
							variables.add(createChildNodeVariable(node, i + 1));
						}
					}
					else if (item != null)
					{
						variables.add(new XSLDummyVariable(getXSLDebugTarget(), getParentVariable(), item, i + 1));
					}
				}
			}
			fVariables = (IVariable[])variables.toArray(new IVariable[variables.size()]);
		}
		return fVariables;
	}

	public Object getAdapter(Class adapter)
	{
		if (adapter == XSLSequenceValue.class)
		{
			return this;
		}
		// Any other adapter type is left to XSLValue.
		return super.getAdapter(adapter);
	}
}
