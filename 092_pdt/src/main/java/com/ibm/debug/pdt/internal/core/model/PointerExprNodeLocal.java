package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.IVariableLocal;
import com.ibm.debug.pdt.internal.epdc.EStdTreeNode;

/**
 * Pointer expression node representing a local variable.
 */
@Deprecated
public class PointerExprNodeLocal extends PointerExprNode implements IVariableLocal
{
	/**
	 * Behaves as a pointer node; only model events differ.
	 */
	public PointerExprNodeLocal(EStdTreeNode node, ExprNodeBase parentNode, Expression expr, DebugEngine debugEngine)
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
