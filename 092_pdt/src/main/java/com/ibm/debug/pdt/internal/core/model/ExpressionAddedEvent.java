package com.ibm.debug.pdt.internal.core.model;

/**
 * A monitored expression has been added to a process, or a local variable to a thread.
 */
public class ExpressionAddedEvent extends ModelEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final ExpressionBase fExpression;

	/** true when the expression is a local variable of a thread */
	private final boolean fLocal;

	ExpressionAddedEvent(Object source, ExpressionBase expression, boolean local)
	{
		super(source);
		fExpression = expression;
		fLocal = local;
	}

	public ExpressionBase getExpression()
	{
		return fExpression;
	}

	/**
	 * A local variable goes to IThreadEventListener.expressionLocalAdded, any other expression to
	 * IProcessEventListener.expressionAdded.
	 */
	void fire(IModelEventListener listener)
	{
		if (fLocal)
		{
			((IThreadEventListener) listener).expressionLocalAdded(this);
		}
		else
		{
			((IProcessEventListener) listener).expressionAdded(this);
		}
	}
}
