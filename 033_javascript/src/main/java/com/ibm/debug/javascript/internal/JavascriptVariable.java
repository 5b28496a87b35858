package com.ibm.debug.javascript.internal;

import com.ibm.bsf.debug.jsdi.JsObject;

import java.rmi.RemoteException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

import com.ibm.debug.javascript.JavascriptDebugPlugin;

/**
 * One entry of a frame's variable tree. The depth code tells what it stands for: 1 an object, 2 a
 * scope, 3 a prototype (these three hold the object itself), 4 a simple property and 5 an
 * object-valued property (these two hold the owning object and read the property by name).
 * Scopes, prototypes and object-valued properties are resolved into children on first request.
 */
public class JavascriptVariable extends JavascriptDebugElement implements IVariable {

	private JavascriptStackFrame _frame;
	private int _depth;
	private String _name;
	private String _qualifiedName;
	private JsObject _object;
	private JavascriptValue _value;
	private boolean _resolved;
	private boolean _changed;

	public JavascriptVariable(IDebugElement parent, JavascriptStackFrame frame, int depth,
		String name, String qualifiedName, JsObject object) {
		super(parent, frame.getDebugTarget());
		_frame = frame;
		_depth = depth;
		_name = name;
		_qualifiedName = qualifiedName;
		_object = object;
		// An objects's own entry has its children added at once by the frame.
		_resolved = (depth == 1 || depth == 4);

		// The value is read now, while the engine is suspended here; a variable of the same
		// qualified name seen at the last suspend tells whether it changed since.
		JavascriptVariable previous = frame.findMatchingVariable(qualifiedName);
		try {
			String valueString = getValue().getValueString();
			if (previous != null)
				_changed = !String.valueOf(previous.getValue().getValueString()).equals(String.valueOf(valueString));
		} catch (DebugException e) {
			JavascriptUtils.logException(e);
		}
		frame.saveVariable(this);
	}

	public String getQualifiedName() {
		return _qualifiedName;
	}

	public int getDepth() {
		return _depth;
	}

	public JavascriptStackFrame getStackFrame() {
		return _frame;
	}

	/**
	 * The object this variable stands for: the held object for depths 1 to 3, the property's
	 * value for depth 5, and null for a simple property.
	 */
	JsObject getObject() throws RemoteException {
		if (_depth <= 3)
			return _object;
		if (_depth == 5) {
			Object value = _object.get(_name);
			if (value instanceof JsObject)
				return (JsObject)value;
		}
		return null;
	}

	Object getRawValue() throws RemoteException {
		if (_depth <= 3 || _depth == 5)
			return getObject();
		if (isIndex(_name))
			return _object.get(Integer.parseInt(_name));
		return _object.get(_name);
	}

	private static boolean isIndex(String key) {
		if (key.length() == 0)
			return false;
		for (int i = 0; i < key.length(); i++) {
			if (!Character.isDigit(key.charAt(i)))
				return false;
		}
		return true;
	}

	public String getLabel() {
		return _name;
	}

	public String getName() throws DebugException {
		return _name;
	}

	public IValue getValue() throws DebugException {
		if (_value == null) {
			try {
				_value = new JavascriptValue(this, getRawValue());
			} catch (RemoteException e) {
				throw new DebugException(new Status(IStatus.ERROR, JavascriptDebugPlugin.getPluginId(),
						DebugException.TARGET_REQUEST_FAILED, String.valueOf(e.getMessage()), e));
			}
		}
		return _value;
	}

	public String getReferenceTypeName() throws DebugException {
		return getValue().getReferenceTypeName();
	}

	public boolean hasValueChanged() throws DebugException {
		return _changed;
	}

	public boolean hasChildren() throws DebugException {
		if (!_resolved)
			return true;
		return super.hasChildren();
	}

	public IDebugElement[] getChildren() throws DebugException {
		if (!_resolved) {
			_resolved = true;
			try {
				JsObject object = getObject();
				if (object != null)
					_frame.resolveProperties(this, _frame.proxyObject(object), false);
			} catch (RemoteException e) {
				JavascriptUtils.logException(e);
			}
		}
		return super.getChildren();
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
}
