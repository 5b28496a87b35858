package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.ExpressionBase;

import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;

/**
 * The parent of the expressions monitored in the program of a debug target (the input of the
 * monitors view): the expressions the engine reported as monitored are its children.
 */
public class PICLMonitorParent extends PDTDebugElement
{
	public PICLMonitorParent(IDebugTarget target, DebugEngine engine)
	{
		super(target, engine);
	}

	/**
	 * Adds an expression the engine now monitors; fires its creation event.
	 */
	public void addExpression(ExpressionBase expression)
	{
		addChild(expression, true);
	}

	/**
	 * Removes all monitored expressions, for example when the program ended.
	 */
	public void clearChildren()
	{
		removeAllChildren();
	}

	/** The placeholder shown while the children of a monitored value are retrieved */
	private PDTPendingVariable fPendingVariable;

	/**
	 * @return the placeholder variable shown while the children of a monitored value are
	 *         retrieved
	 */
	public synchronized IVariable getPendingVariable()
	{
		if (fPendingVariable == null)
			fPendingVariable = new PDTPendingVariable(getDebugTarget(), getDebugEngine());
		return fPendingVariable;
	}

	@Override
	public String getLabel()
	{
		IDebugTarget target = getDebugTarget();
		return target instanceof PDTDebugTarget ? ((PDTDebugTarget) target).getLabel() : PICLLabels.debug_element_unknown;
	}

	@Override
	protected void doCleanupDetails()
	{
	}
}
