package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ECPMonitorExprBase;
import com.ibm.debug.pdt.internal.epdc.EStdExprNodeBase;

/**
 * Stands for an expression the engine could not evaluate: its tree is a single node whose value
 * is the engine's message (see AggregateExprNode.retrieveNodes).
 */
public class ExpressionError extends ExpressionBase
{
	private static final long serialVersionUID = 20050525L;

	private final transient DebuggeeThread fThread;

	ExpressionError(DebuggeeProcess process, DebugEngine debugEngine, DebuggeeThread thread, String message)
	{
		super(process, null, debugEngine);
		fThread = thread;
		_rootNode = new ErrorNode(this, debugEngine, message);
	}

	@Override
	protected void updateNodes(ECPMonitorExprBase monitoredExpr)
	{
		// the message does not change
	}

	@Override
	public DebuggeeThread getThread()
	{
		return fThread;
	}

	@Override
	public String getLabel()
	{
		return _rootNode.getLabel();
	}

	/**
	 * The node holding the message.
	 */
	private static class ErrorNode extends ExprNodeBase
	{
		private final String fMessage;

		ErrorNode(ExpressionError expr, DebugEngine debugEngine, String message)
		{
			super(null, null, expr, debugEngine);
			fMessage = message;
		}

		@Override
		public String getRawValueString()
		{
			return fMessage;
		}

		@Override
		public String getName()
		{
			return fMessage;
		}

		@Override
		public Representation getCurrentRepresentation()
		{
			return null;
		}

		@Override
		public int getNumChildren()
		{
			return 0;
		}

		@Override
		public boolean hasChildren()
		{
			return false;
		}

		@Override
		protected boolean update(EStdExprNodeBase node)
		{
			return false;
		}

		@Override
		public boolean supportsValueModification()
		{
			return false;
		}
	}
}
