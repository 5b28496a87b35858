/*
 * Supplies a fixed placeholder variable labelled with the pending-values text. Its inner value
 * reports no type, no value string and no children. Both setters ignore their input and both
 * verifiers return false. The single value delegates its debug target to the enclosing variable.
 */
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.DebugEngine;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * A placeholder variable shown while the children of a monitored value are retrieved; it has no
 * value of its own and cannot be changed.
 */
public class PDTPendingVariable extends PDTDebugElement implements IVariable
{
	/**
	 * Created once with the variable, so getValue returns the same object on every call.
	 */
	private final IValue fValue = new PendingValue();

	public PDTPendingVariable(IDebugTarget target, DebugEngine engine)
	{
		super(target, engine);
	}

	@Override
	public String getLabel()
	{
		return PICLLabels.PendingValues;
	}

	/**
	 * Nothing to release; the only state is the value created with the variable.
	 */
	@Override
	protected void doCleanupDetails()
	{
	}

	public IValue getValue() throws DebugException
	{
		return fValue;
	}

	public String getName() throws DebugException
	{
		return PICLLabels.PendingValues;
	}

	public String getReferenceTypeName() throws DebugException
	{
		return ""; //$NON-NLS-1$
	}

	public boolean hasValueChanged() throws DebugException
	{
		return false;
	}

	/**
	 * Ignored, consistent with supportsValueModification returning false.
	 */
	public void setValue(String expression) throws DebugException
	{
	}

	public void setValue(IValue value) throws DebugException
	{
	}

	public boolean supportsValueModification()
	{
		return false;
	}

	public boolean verifyValue(String expression) throws DebugException
	{
		return false;
	}

	public boolean verifyValue(IValue value) throws DebugException
	{
		return false;
	}

	@Override
	public String toString()
	{
		return PICLLabels.PendingValues;
	}

	/** The empty value of the placeholder */
	private class PendingValue extends PDTPendingElement implements IValue
	{
		@Override
		public IDebugTarget getDebugTarget()
		{
			// Reports the enclosing variable's target so the value and its variable share one
			// debug target.
			return PDTPendingVariable.this.getDebugTarget();
		}

		public String getReferenceTypeName() throws DebugException
		{
			return ""; //$NON-NLS-1$
		}

		public String getValueString() throws DebugException
		{
			return ""; //$NON-NLS-1$
		}

		public boolean isAllocated() throws DebugException
		{
			return false;
		}

		public IVariable[] getVariables() throws DebugException
		{
			// Returns an empty array rather than null, consistent with hasVariables returning
			// false.
			return new IVariable[0];
		}

		public boolean hasVariables() throws DebugException
		{
			return false;
		}
	}
}
