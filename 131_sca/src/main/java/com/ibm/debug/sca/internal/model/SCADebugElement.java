/*
 * Base for the SCA debug elements: it reports the SCA model identifier and answers an adapter
 * request for SCADebugElement with itself, passing other types on to DebugElement.
 */
package com.ibm.debug.sca.internal.model;

import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IDebugTarget;

public abstract class SCADebugElement extends DebugElement {

	public SCADebugElement(IDebugTarget target) {
		super(target);
	}

	public Object getAdapter(Class adapter) {
		if (adapter == SCADebugElement.class) {
			return this;
		}
		return super.getAdapter(adapter);
	}

	public String getModelIdentifier() {
		return "com.ibm.debug.sca"; //$NON-NLS-1$
	}
}
