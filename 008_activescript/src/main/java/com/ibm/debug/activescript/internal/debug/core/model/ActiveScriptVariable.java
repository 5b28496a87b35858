/*
 * Holds a snapshot of one member of a frame's property, taken when the thread stopped, and serves
 * as both variable and value by returning itself from getValue. The name, type and value strings
 * never change. It has no children, and setValue does nothing.
 */
package com.ibm.debug.activescript.internal.debug.core.model;

import com.ibm.debug.activescript.core.ActiveScriptDebugModel;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * A member of a frame's property, as the script debugger reported it when the thread stopped:
 * its name, type and value text. It is its own value.
 */
public class ActiveScriptVariable extends PlatformObject implements IVariable, IValue {

	/**
	 * The target used for getDebugTarget and, through it, the launch.
	 */
	private final IDebugTarget fTarget;
	private final String fName;
	private final String fType;
	private final String fValue;

	public ActiveScriptVariable(IDebugTarget target, String name, String type, String value) {
		fTarget = target;
		fName = name;
		fType = type;
		fValue = value;
	}

	public IValue getValue() throws DebugException {
		return this;
	}

	public String getName() throws DebugException {
		return fName;
	}

	public String getReferenceTypeName() throws DebugException {
		return fType;
	}

	/**
	 * The snapshot is rebuilt on each stop rather than updated, so it never reports a change.
	 */
	public boolean hasValueChanged() throws DebugException {
		return false;
	}

	public String getValueString() throws DebugException {
		return fValue;
	}

	public boolean isAllocated() throws DebugException {
		return true;
	}

	public IVariable[] getVariables() throws DebugException {
		return new IVariable[0];
	}

	public boolean hasVariables() throws DebugException {
		return false;
	}

	/**
	 * Ignored; supportsValueModification returns false, so the value stays as reported.
	 */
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

	public String getModelIdentifier() {
		return ActiveScriptDebugModel.getPluginIdentifier();
	}

	public IDebugTarget getDebugTarget() {
		return fTarget;
	}

	public ILaunch getLaunch() {
		return fTarget.getLaunch();
	}
}
