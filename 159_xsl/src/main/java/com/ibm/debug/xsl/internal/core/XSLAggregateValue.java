/*
 * Debug value for an aggregate result. It exposes each item as a child variable: node items become
 * child node variables and simple items become dummy variables. The children are built lazily from
 * the wrapped aggregate's items and cached until initialize installs a new aggregate. Type and
 * size are read directly from that aggregate.
 */
package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.xdi.client.XDINode;
import com.ibm.debug.xdi.client.values.XDIAggregateValue;
import com.ibm.debug.xdi.client.values.XDIItemValue;
import com.ibm.debug.xdi.client.values.XDINodeValue;
import com.ibm.debug.xdi.client.values.XDISimpleValue;

import java.util.Vector;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;

/**
 * Node value which contains child variables.
 */
public class XSLAggregateValue extends XSLValue {

	private XDIAggregateValue fTransformValue;
	private IVariable[] fVariables = null;
	
	/**
	 * @param debugTarget
	 * @param variable
	 * @param transformValue
	 */
	public XSLAggregateValue(XSLDebugTarget debugTarget, XSLVariable variable, XDIAggregateValue transformValue) {
		super(debugTarget, variable);
		initialize(transformValue);
	}

	/**
	 * Clears the cached children so the next getVariables rebuilds them from the new aggregate.
	 */
	public void initialize(XDIAggregateValue transformValue) {
		setupHashing();
		fVariables = null;
		fTransformValue = transformValue;	
	}
	
	public String getValueString() throws DebugException {
		return null;		
	}
	
	public String getReferenceTypeName() throws DebugException {
		return fTransformValue.getType();
	}
	
	/**
	 * Checks the raw item count. Items that getVariables later skips still count, so this can be
	 * true while the child array is empty.
	 */
	public boolean hasVariables() throws DebugException {
		final XDIItemValue[] items = fTransformValue.getItems();
		if (items != null && items.length > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public IVariable[] getVariables() throws DebugException {
		// Builds the child array once and reuses it on later calls. A null or empty item array
		// caches an empty array.
		if (fVariables == null) {
			final XDIItemValue[] items = fTransformValue.getItems();
			if (items == null || items.length == 0) {
				fVariables = new IVariable[0];
			} else {
				final Vector variables = new Vector(items.length);
				for (int i = 0; i < items.length; i++) {
					XDIItemValue item = items[i];
					if (item instanceof XDINodeValue) {
						XDINode node = ((XDINodeValue)item).getNode();
						// Node items whose node is null are dropped, so the child count can be
						// smaller than getAggregateSize.
						if (node != null) {
							final XSLAbstractVariable variable = createChildNodeVariable(node);
							variables.add(variable);
						}
					} else if (item instanceof XDISimpleValue) {
						// A simple value is attached to this value's parent variable rather than
						// to a node.
						final XSLDummyVariable variable = new XSLDummyVariable(getXSLDebugTarget(), getParentVariable(), (XDISimpleValue)item);
						variables.add(variable);
					}
				}
				fVariables = (IVariable[])variables.toArray(new IVariable[variables.size()]);
			}
		}
		return fVariables;
	}
	
	/**
	 * Counts every raw item, whatever its kind, and gives 0 when the item array is null.
	 */
	public int getAggregateSize() {
		int size = 0;
		final XDIItemValue[] items = fTransformValue.getItems();
		if (items != null) {
			size = items.length;
		}
		return size;
	}

	public Object getAdapter(Class adapter) {
		if (adapter == XSLAggregateValue.class) {
			return this;
		}
		return super.getAdapter(adapter);
	}
}
