/*
 * Variable for a node taken from a sequence. Its label is the node name, or a bound message that
 * combines the index in the parent with that name. Re-initializing with the same node keeps and
 * refreshes the existing node value. A different node replaces the value with a new one.
 */
package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.xdi.client.XDINode;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;

/**
 * Used as variables for objects extracted from a Sequence.  The name of this node matches the name of
 * the node.
 */
public class XSLDummyNodeVariable extends XSLAbstractVariable {
	
	private String fName;
	
	public XSLDummyNodeVariable(XSLDebugTarget debugTarget, XSLAbstractVariable parent, XDINode node) {
		this(debugTarget, parent, node, -1);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param debugTarget
	 * @param parent
	 * @param node
	 * @param indexInParent
	 */
	public XSLDummyNodeVariable(XSLDebugTarget debugTarget, XSLAbstractVariable parent, XDINode node, int indexInParent) {
		super(debugTarget, parent);
		initialize(node, indexInParent);	
	}

	public void initialize(XDINode node) {
		initialize(node, -1);
	}

	public void initialize(XDINode node, int indexInParent) {
		XSLNodeValue nodeValue = getNodeValue();
		// Reuse needs matching ids and a real id. A node whose unique id is -1 always gets a fresh
		// value, even if the ids are equal.
		if (nodeValue != null && nodeValue.getNodeId() == node.getUniqueId() && node.getUniqueId() != -1) {
			nodeValue.initialize(node);
		} else {
			nodeValue = new XSLNodeValue(getXSLDebugTarget(), this, node);
			initializeValue(nodeValue);
		}
		final String nodeName = node.getName();
		// An index of -1 means no index. For example, index 2 and name "item" bind "2" and "item"
		// into the sequence label message, while -1 leaves the label as "item".
		if (indexInParent != -1) {
			fName = XSLMessages.bind(XSLMessages.xsl_sequence_element_named_label, new String[]{String.valueOf(indexInParent), nodeName});
		} else {
			fName = nodeName;
		}
	}

	public String getName() throws DebugException {
		return fName;
	}

	public String getReferenceTypeName() throws DebugException {
		final IValue value = getValue();
		if (value != null) {
			return value.getReferenceTypeName();
		} else {
			return null;
		}
	}

	public Object getAdapter(Class adapter) {
		if (adapter == XSLDummyNodeVariable.class) {
			return this;
		}
		return super.getAdapter(adapter);
	}
	
	public XSLNodeValue getNodeValue() {
		// The cast depends on the value having been installed by initialize, which only ever sets
		// an XSLNodeValue.
		return (XSLNodeValue)getXSLValue();
	}
}
