package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.IVariableLocal;
import com.ibm.debug.pdt.internal.epdc.EStdExprNode;

/**
 * A node of the tree of a local variable (ExpressionLocal2). Locals come and go with the stack
 * frame, so the node fires no creation or termination events of its own.
 */
public class ExprNodeLocal extends ExprNode implements IVariableLocal
{
	ExprNodeLocal(EStdExprNode node, ExprNodeBase parent, ExpressionBase expr, DebugEngine debugEngine)
	{
		super(node, parent, expr, debugEngine);
	}

	@Override
	public void fireCreationEvent()
	{
	}

	@Override
	public void fireTerminateEvent()
	{
	}
}
