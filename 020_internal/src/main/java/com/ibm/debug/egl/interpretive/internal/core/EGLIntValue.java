package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.egl.common.core.EGLVariableOrganizer;
import com.ibm.debug.egl.common.core.IEGLValue;
import com.ibm.debug.egl.common.core.IEGLVariable;
import com.ibm.etools.egl.debug.interpretive.EGLEngineVariable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;

/**
 * Value of an EGLIntVariable. Its string and children are fetched lazily from the parent's engine
 * variable.
 */
public class EGLIntValue implements IEGLValue {

	protected static final int MAX_VALUE_LENGTH = 100;

	private EGLIntVariable fParentVariable;
	private String fValueString;
	private String fValueStringOld;
	private boolean fValueChanged;
	private boolean fRefreshValueString;

	private List fChildrenList;
	private IEGLVariable[] fChildren;

	/**
	 * Construct an EGL debug engine value
	 * @param parent the variable that owns this value
	 * @param value the string value of this variable
	 * @param oldValue the old value of this variable
	 */
	public EGLIntValue(EGLIntVariable parent, String value, String oldValue) {
		fParentVariable = parent;
		fValueStringOld = oldValue;
		// The old value is stored first so that setValueString can compare against it and set the
		// changed flag.
		setValueString(value);
	}

	/**
	 * @see org.eclipse.debug.core.model.IValue#getReferenceTypeName()
	 */
	public String getReferenceTypeName() throws DebugException {
		return fParentVariable.getReferenceTypeName();
	}

	/**
	 * @see org.eclipse.debug.core.model.IValue#getValueString()
	 */
	public String getValueString() throws DebugException {
		// After clearValue, the next read fetches the value from the engine once and compares it
		// with the previous one.
		if (fRefreshValueString) {
			setValueString(fParentVariable.getEngineVariable().getValue());
			fRefreshValueString = false;
		}
		return fValueString;
	}

	public String getCurrentValueString() {
		return fValueString;
	}

	/**
	 * @see org.eclipse.debug.core.model.IValue#isAllocated()
	 */
	public boolean isAllocated() throws DebugException {
		return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.IValue#getVariables()
	 */
	public IVariable[] getVariables() throws DebugException {
		// Children are built once from the engine, each mapped through the stack frame. Later
		// calls return the cached array until removeChildren clears it.
		if (fChildrenList == null && hasVariables()) {
			EGLEngineVariable[] engineVariables = fParentVariable.getEngineVariable().getChildren();
			fChildrenList = new ArrayList(engineVariables.length);
			for (int i = 0; i < engineVariables.length; i++) {
				fChildrenList.add(fParentVariable.getStackFrame().getCorrespondingVariable(engineVariables[i], fParentVariable));
			}
			fChildren = EGLVariableOrganizer.getInstance().filterAndSort(fChildrenList);
		} else if (fChildren == null) {
			// A value without children gets an empty array, never null.
			fChildren = new IEGLVariable[0];
		}
		return fChildren;
	}

	/**
	 * @see org.eclipse.debug.core.model.IValue#getLaunch()
	 */
	public ILaunch getLaunch() {
		return fParentVariable.getLaunch();
	}

	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * @see org.eclipse.debug.core.model.IValue#hasVariables()
	 */
	public boolean hasVariables() throws DebugException {
		return fParentVariable.getEngineVariable().hasChildren();
	}

	/**
	 * @see org.eclipse.debug.core.model.IDebugElement#getDebugTarget()
	 */
	public IDebugTarget getDebugTarget() {
		return fParentVariable.getDebugTarget();
	}

	/**
	 * @see org.eclipse.debug.core.model.IDebugElement#getModelIdentifier()
	 */
	public String getModelIdentifier() {
		return fParentVariable.getModelIdentifier();
	}

	/**
	 * @return the old string value of this variable
	 */
	public String getOldValueString() {
		return fValueStringOld;
	}

	/**
	 * @param oldValue the old string value of this variable
	 */
	public void setOldValueString(String oldValue) {
		fValueStringOld = oldValue;
	}
	
	/**
	 * @return true if this value has changed from the previous value
	 */
	public boolean hasChanged() {
		return fValueChanged;
	}

	/**
	 * Sets the new string value and indicates if the value has changed
	 * @param value the new string value of this variable
	 */
	public void setValueString(String value) {
		// The changed flag is only ever set here, never reset. With no old value nothing counts as
		// a change; a new null against a non-null old value does.
		if (fValueStringOld != null) {
			if (value != null) {
				if (!fValueStringOld.equals(value)) {
					fValueChanged = true;
				}
			} else {
				fValueChanged = true;
			}
		}
		fValueString = value;
	}	

	/**
	 * Clears this value
	 */
	public void clearValue() {
		// The current value becomes the old one, so the next value fetched is compared against it.
		fValueStringOld = fValueString;
		fValueString = null;
		fRefreshValueString = true;
	}	

	/**
	 * Clears this value and all its children
	 */
	public void clearValueAndChildren() {
		clearValue();
		if (fChildrenList != null) {
			Iterator it = fChildrenList.iterator();
			while (it.hasNext()) {
				((EGLIntVariable)it.next()).clearValueAndChildren();
			}
		}
	}	

	/**
	 * Removes the children of this value
	 */
	public void removeChildren() {
		if (fChildrenList != null) {
			Iterator it = fChildrenList.iterator();
			while (it.hasNext()) {
				((EGLIntVariable)it.next()).removeChildren();
			}
			// Both are cleared so the next getVariables rebuilds the children from the engine.
			fChildren = null;
			fChildrenList = null;
		}
	}
		
	/**
	 * Filters and sorts this value's children
	 */
	public void filterAndSortChildren() {
		if (fChildrenList != null) {
			fChildren = EGLVariableOrganizer.getInstance().filterAndSort(fChildrenList);
		}
	}
	
	public IEGLVariable[] getUnfilteredUnsortedVariables() throws DebugException {
		// Forces the lazy build, then returns the children in engine order, without filtering or
		// sorting.
		getVariables();
		if (fChildrenList == null) {
			return new IEGLVariable[0];
		}
		return (IEGLVariable[])fChildrenList.toArray(new IEGLVariable[fChildrenList.size()]);
	}
	
	public IEGLVariable getParentVariable() {
		return fParentVariable;
	}
}
