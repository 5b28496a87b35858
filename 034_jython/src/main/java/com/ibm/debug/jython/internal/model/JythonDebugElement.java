package com.ibm.debug.jython.internal.model;

import com.ibm.debug.jython.JythonDebugPlugin;
import com.ibm.debug.jython.JythonDebugTarget;

import org.eclipse.debug.core.model.DebugElement;

/**
 * Base of the elements of the Jython debug model; each belongs to one debug target.
 */
public abstract class JythonDebugElement extends DebugElement {
	private JythonDebugTarget fTarget;

	protected JythonDebugElement(JythonDebugTarget target) {
		super(target);
		fTarget = target;
	}

	public JythonDebugTarget getJythonDebugTarget() {
		return fTarget;
	}

	public String getModelIdentifier() {
		return JythonDebugPlugin.getPluginID();
	}
}
