package com.ibm.debug.wsa.internal.logical.structure.jsp;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 *  A value that lists named elements of a parent object (attributes, parameters, headers,
 *  init parameters). The children are evaluated on the parent object and kept in fVariables;
 *  initialize points the value at a parent again and keeps the old children by name in
 *  fVariableHash so they can be reused.
 */
public abstract class JSPElementValue extends JSPValue {
	protected IJavaObject fParent;
	protected IVariable[] fVariables = null;
	protected Hashtable fVariableHash = new Hashtable();

	public JSPElementValue(IJavaObject parent, IJavaValue javaValue) throws DebugException {
		super(parent != null ? parent.getDebugTarget() : (javaValue != null ? javaValue.getDebugTarget() : null), javaValue);
		fParent = parent;
	}

	public IJavaObject getParent() {
		return fParent;
	}

	/**
	 * Points the value at the given parent object; the children are evaluated again on the next
	 * getVariables.
	 */
	public void initialize(IJavaObject parent) throws DebugException {
		fParent = parent;
		resetThread(null);
		if (fVariables != null) {
			for (int i = 0; i < fVariables.length; i++) {
				fVariableHash.put(fVariables[i].getName(), fVariables[i]);
			}
		}
		fVariables = null;
	}

	/**
	 * Calls the given method of the parent, which returns an Enumeration of names, and walks it.
	 * Returns the non-null names, or an empty Vector when there is no parent.
	 */
	protected Vector getElementNames(String enumerationMethod) throws CoreException {
		Vector names = new Vector(0);
		if (fParent == null)
			return names;
		IJavaValue enumeration = JSPUtils.doEvaluation(getEvaluationThread(), fParent, enumerationMethod, "()Ljava/util/Enumeration;"); //$NON-NLS-1$
		if (enumeration instanceof IJavaObject) {
			IJavaObject enumObject = (IJavaObject) enumeration;
			IJavaValue hasNext = JSPUtils.doEvaluation(getEvaluationThread(), enumObject, "hasMoreElements", "()Z"); //$NON-NLS-1$ //$NON-NLS-2$
			while (hasNext != null && hasNext.getValueString().equals("true")) { //$NON-NLS-1$
				IJavaValue name = JSPUtils.doEvaluation(getEvaluationThread(), enumObject, "nextElement", "()Ljava/lang/Object;"); //$NON-NLS-1$ //$NON-NLS-2$
				if (name != null && name.getValueString() != null)
					names.add(name);
				hasNext = JSPUtils.doEvaluation(getEvaluationThread(), enumObject, "hasMoreElements", "()Z"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return names;
	}

	/**
	 * Builds one child per name: the value is the result of calling valueMethod (which takes the
	 * name as its one String argument) on the parent. Children are kept until initialize.
	 */
	protected IVariable[] getElementVariables(String enumerationMethod, String valueMethod, String valueSignature) throws DebugException {
		if (fVariables == null) {
			Vector children = new Vector(0);
			try {
				Vector names = getElementNames(enumerationMethod);
				for (int i = 0; i < names.size(); i++) {
					IJavaValue name = (IJavaValue) names.elementAt(i);
					IJavaValue value = JSPUtils.doEvaluation(getEvaluationThread(), fParent, valueMethod, valueSignature, new IJavaValue[] { name });
					if (value != null) {
						JSPVariable variable = (JSPVariable) fVariableHash.get(name.getValueString());
						if (variable != null)
							variable.initialize(name.getValueString(), value);
						else
							variable = new JSPVariable(name.getValueString(), value);
						children.add(variable);
					}
				}
			} catch (CoreException e) {
				JSPUtils.requestFailed(JSPUtils.getResourceString(PREFIX + ".error_message"), e); //$NON-NLS-1$
			}
			fVariables = (IVariable[]) children.toArray(new IVariable[children.size()]);
		}
		return fVariables;
	}

	/**
	 * Whether the parent has any element, asked anew on every call.
	 */
	protected boolean hasElements(String enumerationMethod) throws DebugException {
		try {
			return getElementNames(enumerationMethod).size() > 0;
		} catch (CoreException e) {
			JSPUtils.requestFailed(JSPUtils.getResourceString(PREFIX + ".error_message"), e); //$NON-NLS-1$
		}
		return false;
	}
}
