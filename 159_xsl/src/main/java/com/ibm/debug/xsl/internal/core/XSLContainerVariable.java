package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.xdi.client.XDINode;

import org.eclipse.debug.core.DebugException;

/**
 * A variable which is not associated with an object but rather a container for related children.
 */
public class XSLContainerVariable extends XSLAbstractVariable {
	
	private final int fType;

	public XSLContainerVariable(XSLDebugTarget debugTarget, XSLAbstractVariable parent, int type, XDINode node) {
		super(debugTarget, parent);
		fType = type;
		initialize(node);	
	}

	public int getContainerType() {
		return fType;
	}

	/**
	 * Type 1 takes the node's attributes. Any other type takes its namespace nodes.
	 */
	public void initialize(XDINode node) {
		// Check for existing value
		final XSLValue oldValue = getXSLValue();
		XDINode[] nodes;
		if (fType == 1) {
			nodes = node.getAttributes();
		} else {
			nodes = node.getNamespaceNodes();
		}
		// If value is XSLContainerValue, then simply initialize that value. Otherwise, must
		// overwrite old value/variable combo with new XSLContainerValue
		if (oldValue != null && oldValue instanceof XSLContainerValue) {
			((XSLContainerValue)oldValue).initialize(nodes);
		} else {
			final XSLContainerValue value = new XSLContainerValue(getXSLDebugTarget(), this, nodes);
			initializeValue(value);
		}
	}
	
	/**
	 * The label is chosen by testing for type 0, while initialize picks its content by testing for
	 * type 1.
	 */
	public String getName() throws DebugException {
		if (fType == 0) {
			return XSLMessages.XSLContainerVariable_0;
		} else {
			return XSLMessages.XSLContainerVariable_1;
		}
	}
	
	public String getReferenceTypeName() throws DebugException {
		return ""; //$NON-NLS-1$
	}

}
