package com.ibm.debug.spd.plsql.internal.core;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.core.DebugCoreMessages;

/**
 * A SPDWatchValue acts as the interface between ExpressionsView and the
 * WatchExpressionResult model.  It contains a string error message result.
 */
public class SPDWatchValue extends PlatformObject implements IValue { 
	
	IDebugElement fContext;

	/**
	 * Constructs a SPDWatchValue in the given context.
	 */
	public SPDWatchValue(IDebugElement context) {
		fContext= context;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IValue#getReferenceTypeName()
	 */
	public String getReferenceTypeName() throws DebugException {
		// No type is shown, since this value does not stand for a real variable.
		return "";
	}

	/**
	 * @see org.eclipse.debug.core.model.IValue#getValueString()
	 */
	public String getValueString() throws DebugException {
		// Always the generic watch-expression message, whatever the expression was.
		return DebugCoreMessages.WatchExpression_0;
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
		// Always an empty array, so the value never expands in the view.
		return new IVariable[0];
	}

	/**
	 * @see org.eclipse.debug.core.model.IValue#hasVariables()
	 */
	public boolean hasVariables() throws DebugException {
		return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.IDebugElement#getModelIdentifier()
	 */
	public String getModelIdentifier() {
		// The debug-element accessors delegate to the context, so the context passed to the
		// constructor must not be null.
		return fContext.getModelIdentifier();
	}

	/**
	 * @see org.eclipse.debug.core.model.IDebugElement#getDebugTarget()
	 */
	public IDebugTarget getDebugTarget() {
		return fContext.getDebugTarget();
	}

	/**
	 * @see org.eclipse.debug.core.model.IDebugElement#getLaunch()
	 */
	public ILaunch getLaunch() {
		return fContext.getLaunch();
	}

	/**
	 * @see org.eclipse.core.runtime.PlatformObject#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		return super.getAdapter(adapter);
	}

}
