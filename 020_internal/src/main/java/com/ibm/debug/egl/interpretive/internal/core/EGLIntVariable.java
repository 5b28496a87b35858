package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.egl.common.core.IEGLValue;
import com.ibm.debug.egl.common.core.IEGLVariable;
import com.ibm.etools.egl.debug.interpretive.EGLEngineVariable;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * A variable of an interpretive stack frame. Its value and children come from the engine variable
 * it stands for; the variable object itself is kept across suspensions (see
 * EGLIntStackFrame.getCorrespondingVariable) so that changed values can be flagged.
 */
public class EGLIntVariable extends EGLIntDebugElement implements IEGLVariable {

	private EGLIntStackFrame fStackFrame;
	private EGLEngineVariable fEngineVariable;
	private String fQualifiedName;
	private EGLIntValue fValue;

	/**
	 * @param frame the stack frame the variable belongs to
	 * @param engineVar the engine's variable
	 * @param value the value string, or null to take the engine variable's value
	 * @param qualifiedName the key of the variable in its frame
	 */
	public EGLIntVariable(EGLIntStackFrame frame, EGLEngineVariable engineVar, String value, String qualifiedName) {
		super(frame.getDebugTarget());
		initialize(frame, engineVar, value, qualifiedName, null);
	}

	/**
	 * Rebinds the variable to a new engine variable; oldValue is the value shown before, against
	 * which the new value is flagged as changed.
	 */
	public void initialize(EGLIntStackFrame frame, EGLEngineVariable engineVar, String value, String qualifiedName, String oldValue) {
		fStackFrame = frame;
		fEngineVariable = engineVar;
		fQualifiedName = qualifiedName;
		fValue = new EGLIntValue(this, value != null ? value : engineVar.getValue(), oldValue);
	}

	public EGLIntStackFrame getStackFrame() {
		return fStackFrame;
	}

	public EGLEngineVariable getEngineVariable() {
		return fEngineVariable;
	}

	public String getQualifiedName() {
		return fQualifiedName;
	}

	public EGLIntValue getCurrentValue() {
		return fValue;
	}

	public String getCurrentValueString() {
		return fValue.getCurrentValueString();
	}

	public boolean hasChanged() {
		return fValue.hasChanged();
	}

	public boolean isEnabled() {
		return fEngineVariable.isEnabled();
	}

	public void clearValueAndChildren() {
		fValue.clearValueAndChildren();
	}

	public void removeChildren() {
		fValue.removeChildren();
	}

	public IValue getValue() throws DebugException {
		return fValue;
	}

	public IEGLValue getEGLValue() throws DebugException {
		return fValue;
	}

	public String getName() {
		return fEngineVariable.getName();
	}

	public String getReferenceTypeName() throws DebugException {
		String type = fEngineVariable.getType();
		return type == null ? "" : type; //$NON-NLS-1$
	}

	public boolean hasValueChanged() throws DebugException {
		return fValue.hasChanged();
	}

	/**
	 * "name = value", with the type after the name in parentheses when asked for. A variable
	 * with children shows no value.
	 */
	public String getLabel(boolean qualified) {
		StringBuffer buf = new StringBuffer(getName());
		String type = fEngineVariable.getType();
		if (qualified && type != null && type.length() > 0) {
			buf.append(" (").append(type).append(')'); //$NON-NLS-1$
		}
		if (!fEngineVariable.hasChildren()) {
			String value;
			try {
				value = fValue.getValueString();
			} catch (DebugException e) {
				value = null;
			}
			buf.append(" = "); //$NON-NLS-1$
			if (value != null) {
				if (value.length() > EGLIntValue.MAX_VALUE_LENGTH) {
					value = value.substring(0, EGLIntValue.MAX_VALUE_LENGTH) + "..."; //$NON-NLS-1$
				}
				buf.append(value);
			}
		}
		return buf.toString();
	}

	public int compareTo(IEGLVariable rhs) {
		return getName().compareToIgnoreCase(rhs.getName());
	}

	public int getAttributes() {
		return fEngineVariable.getAttributes();
	}

	public boolean isNull() {
		return fEngineVariable.isNull();
	}

	public String getWatchExpressionString() {
		return fEngineVariable.getFullName();
	}

	public void setValue(String expression) throws DebugException {
	}

	public void setValue(IValue value) throws DebugException {
	}

	public boolean supportsValueModification() {
		return false;
	}

	public boolean verifyValue(String expression) throws DebugException {
		return false;
	}

	public boolean verifyValue(IValue value) throws DebugException {
		return false;
	}

	public Object getAdapter(Class adapter) {
		if (adapter == IVariable.class || adapter == IEGLVariable.class || adapter == EGLIntVariable.class) {
			return this;
		}
		return super.getAdapter(adapter);
	}
}
