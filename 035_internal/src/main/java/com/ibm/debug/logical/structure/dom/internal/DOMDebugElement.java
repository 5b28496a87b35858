/*
 * Base debug element for DOM types that reports a fixed model identifier and adapts to
 * DOMDebugElement itself, so callers can test whether an element belongs to this model.
 */
package com.ibm.debug.logical.structure.dom.internal;

import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Root class that indicates an object is a DOM class.
 */
public class DOMDebugElement extends DebugElement
{
	public DOMDebugElement(IDebugTarget debugTarget) {
		super(debugTarget);
	}

	public String getModelIdentifier() 
	{
		return "com.ibm.debug.logical.structure.dom";
	}	

	public Object getAdapter(Class adapter) {
		if (adapter == DOMDebugElement.class) {
			return this;
		}
		return super.getAdapter(adapter);
	}
}
