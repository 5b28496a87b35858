/*
 * A variable named with the localized context label, with the second constructor adding the
 * component's fully qualified name in parentheses, as in label followed by " (name)".
 */
package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.internal.parser.SCAComponent;

import org.eclipse.debug.core.model.IDebugTarget;

public class SCAContextVariable extends SCAVariable {

	public SCAContextVariable(IDebugTarget target) {
		super(target, SCAMessages.sca_context_variable);
	}

	public SCAContextVariable(IDebugTarget target, SCAComponent component) {
		super(target, SCAMessages.sca_context_variable + " (" + component.getFullyQualifiedName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
