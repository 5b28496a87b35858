/*
 * Shows an EList's elements as indexed children. It calls toArray() on the list in the debug
 * target and wraps each array slot in a WrapperVariable. Wrappers are cached per index, so
 * repeated expansions re-initialize the same variable objects instead of creating new ones. Every
 * size or element request runs a fresh toArray evaluation, so each result reflects the list at the
 * moment of the call.
 */
package com.ibm.debug.logical.structure.emf.internal;

import java.util.Hashtable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IIndexedValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaArray;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * A logical value representing the contents of an <code>EList</code>.
 */
public class EListValue extends EMFValue implements IIndexedValue {
	/**
	 * Maps the list index, as an Integer, to the WrapperVariable made for that slot. Entries are
	 * never removed, so if the list shrinks, wrappers for the higher indexes stay cached.
	 */
	private Hashtable fVariableHash = new Hashtable(50);
	
public EListValue(IDebugTarget debugTarget, IJavaObject javaObject, String featureValueString) {
	super(debugTarget, javaObject, featureValueString);
}
@Override
public synchronized IVariable[] getVariables() throws DebugException {		
	// An empty list returns an empty array without requesting a range of zero length.
	int size = getSize();
	if (size > 0) {
		return getVariables(getInitialOffset(), size);
	} else {
		return new IVariable[]{};
	}
}

@Override
public boolean hasVariables() throws DebugException {
	if (getSize() > 0) {
		return true;
	} else {
		return false;
	}
}

public int getInitialOffset() {
	return 0;
}

/**
 * Each call evaluates toArray again, so getVariables() runs two evaluations: one here and one in
 * getVariables(offset, length).
 */
public int getSize() throws DebugException {	
	return getArrayValue().getLength();
}

public IVariable getVariable(int offset) throws DebugException {
	try {
		IJavaArray arrayValue = getArrayValue();
		IVariable javaVariable = arrayValue.getVariable(offset);
		// A cached wrapper for this index is re-pointed at the current slot variable rather than
		// replaced.
		WrapperVariable oldVariable = (WrapperVariable) fVariableHash.get(new Integer(offset));
		if (oldVariable != null) {
			oldVariable.initialize(javaVariable);
			return oldVariable;
		} else {
			IVariable variable = new WrapperVariable(getDebugTarget(), javaVariable);
			fVariableHash.put(new Integer(offset), variable);
			return variable;
		}
	} catch (DebugException e) {
		EMFUtils.logError(e);
		return new ErrorVariable(getDebugTarget());
	}
}

public IVariable[] getVariables(int offset, int length) throws DebugException {
	try {
		IJavaArray arrayValue = getArrayValue();
		// For example, offset 10 and length 3 read slots 10 to 12 and cache their wrappers under
		// keys 10, 11 and 12.
		IVariable[] javaVariables = arrayValue.getVariables(offset, length);
		IVariable[] variables = new IVariable[javaVariables.length];
		for (int i = 0; i < javaVariables.length; i++) {
			// cached variables are keyed by their index in the list
			WrapperVariable oldVariable = (WrapperVariable) fVariableHash.get(new Integer(offset + i));
			if (oldVariable != null) {
				oldVariable.initialize(javaVariables[i]);
				variables[i] = oldVariable;
			} else {
				IVariable variable = new WrapperVariable(getDebugTarget(), javaVariables[i]);
				variables[i] = variable;
				fVariableHash.put(new Integer(offset + i), variable);
			}
		}
		return variables;
	} catch (DebugException e) {
		// On failure the error is logged and a single ErrorVariable is returned in place of
		// `length` entries.
		EMFUtils.logError(e);
		return new IVariable[]{new ErrorVariable(getDebugTarget())};
	}
}

private IJavaArray getArrayValue() throws DebugException {
	try {
		// The second argument is the method's JNI signature: no parameters, returning Object[]. A
		// CoreException is rethrown as a DebugException with the same status.
		IJavaValue javaValue = EMFUtils.doEvaluation(getEvaluationThread(), getJavaObject(), "toArray", "()[Ljava/lang/Object;"); //$NON-NLS-1$
		if (javaValue instanceof IJavaArray) {
			return (IJavaArray) javaValue;
		}
	} catch (CoreException e) {
		throw new DebugException(e.getStatus());
	}
	// Reached when the evaluation result is not an array, for instance when it is null.
	requestFailed(EMFMessages.emf_logical_structure_type_delegate_create_emf_value_failed, null);
	return null;
}

private IJavaObject getJavaObject() {
	return (IJavaObject) getJavaValue();
}
}
