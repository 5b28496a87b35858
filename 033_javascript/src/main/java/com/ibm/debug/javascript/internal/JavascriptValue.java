/*
 * Formats a variable's raw value for the debug views. Engine objects are shown by the id of their
 * frame proxy, null and the engine's undefined value are both shown with the undefined label, and
 * any other value is shown through String.valueOf. The type name is chosen from the Java wrapper
 * class, and the children are the owning variable's children.
 */
package com.ibm.debug.javascript.internal;

import com.ibm.bsf.debug.jsdi.JsObject;

import java.rmi.RemoteException;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * The value of a JavascriptVariable: a number, string or boolean read from the engine, an object
 * (shown by its proxy id, with the variable's children as its own), or the engine's undefined
 * value.
 */
public class JavascriptValue extends JavascriptDebugElement implements IValue {

	private JavascriptVariable _variable;
	private Object _value;

	public JavascriptValue(JavascriptVariable variable, Object value) {
		super(variable, variable.getDebugTarget());
		_variable = variable;
		_value = value;
	}

	public String getLabel() {
		try {
			return getValueString();
		} catch (DebugException e) {
			// A failed lookup shows as an empty label rather than an error.
			return ""; //$NON-NLS-1$
		}
	}

	private boolean isUndefined() {
		if (_value == null)
			return true;
		try {
			JavascriptThread thread = (JavascriptThread)_variable.getStackFrame().getThread();
			// The undefined value is fetched from the frame's thread on each call; any exception
			// on the way, such as a failed cast to JavascriptThread, makes the value count as
			// defined.
			return _value.equals(thread.getUndefinedValue());
		} catch (Exception e) {
			return false;
		}
	}

	public String getValueString() throws DebugException {
		// Objects are checked first, so a JsObject never reaches the undefined comparison.
		if (_value instanceof JsObject) {
			JavascriptObjectProxy proxy = _variable.getStackFrame().proxyObject((JsObject)_value);
			return "Object <" + proxy.getJsObjectId() + ">"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (isUndefined())
			return JavascriptMessages.javascript_value_value_undefined;
		return String.valueOf(_value);
	}

	public String getReferenceTypeName() throws DebugException {
		// All integral wrappers share one int label; an unmatched type, including null, falls
		// through to the generic var label.
		if (_value instanceof Integer || _value instanceof Long || _value instanceof Short || _value instanceof Byte)
			return JavascriptMessages.javascript_variable_int;
		if (_value instanceof Float)
			return JavascriptMessages.javascript_variable_float;
		if (_value instanceof Double)
			return JavascriptMessages.javascript_variable_double;
		if (_value instanceof Boolean)
			return JavascriptMessages.javascript_variable_boolean;
		if (_value instanceof String)
			return JavascriptMessages.javascript_variable_string;
		return JavascriptMessages.javascript_variable_var;
	}

	public boolean isAllocated() throws DebugException {
		return true;
	}

	public IVariable[] getVariables() throws DebugException {
		IDebugElement[] children = _variable.getChildren();
		IVariable[] variables = new IVariable[children.length];
		// The cast needs every child of the variable to be an IVariable.
		for (int i = 0; i < children.length; i++)
			variables[i] = (IVariable)children[i];
		return variables;
	}

	public boolean hasVariables() throws DebugException {
		return _variable.hasChildren();
	}
}
