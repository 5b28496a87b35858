/*
 * Value for an attribute or namespace container variable. It turns the given node array into child
 * node variables on first request and caches them until initialize supplies a new array. It has no
 * type name.
 */
package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.xdi.client.XDINode;

import java.util.ArrayList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;

/**
 * Container value used as value for container type variables (attributes and namespaces) of XSL nodes.
 */
public class XSLContainerValue extends XSLValue {
	
	private XDINode[] fChildren;
	private IVariable[] fVariables;
	
	/**
	 * Constructor
	 * 
	 * @param debugTarget
	 * @param variable
	 * @param children
	 */
	public XSLContainerValue(XSLDebugTarget debugTarget, XSLAbstractVariable variable, XDINode[] children) {
		super(debugTarget, variable);
		initialize(children);
	}
	
	public String getReferenceTypeName() throws DebugException {
		return ""; //$NON-NLS-1$
	}

	public void initialize(XDINode[] nodes) {
		setupHashing();
		fVariables = null;
		fChildren = nodes;
	}

	/**
	 * Always true, even for a null or empty node array. In those cases getVariables returns an
	 * empty array.
	 */
	public boolean hasVariables() throws DebugException {
		return true;
	}

	public IVariable[] getVariables() throws DebugException {
		// Builds the child array once. initialize sets it back to null so the next call rebuilds
		// it from the new nodes.
		if (fVariables == null) {
			ArrayList variables = new ArrayList();
			if (fChildren != null) {
				for (int i = 0; i < fChildren.length; i++) {
					variables.add(createChildNodeVariable(fChildren[i]));
				}
			}
			fVariables = (IVariable[])variables.toArray(new IVariable[variables.size()]);
		}
		return fVariables;
	}
	
}
