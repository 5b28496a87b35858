package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.IVariableLocal;
import com.ibm.debug.pdt.internal.epdc.EStdTreeNode;

/**
 * Scalar expression node representing a local variable.
 */
@Deprecated
public class ScalarExprNodeLocal extends ScalarExprNode implements IVariableLocal
{
	/**
	 * Behaves as a scalar node; only model events differ.
	 */
	public ScalarExprNodeLocal(EStdTreeNode node, ExprNodeBase parentNode, Expression expr, DebugEngine debugEngine)
	{
		super(node, parentNode, expr, debugEngine);
	}

	// No model event is fired for this node.
	@Override
	public void fireTerminateEvent()
	{
	}

	// No model event is fired for this node.
	@Override
	public void fireCreationEvent()
	{
	}
}
