/*
 * Builds the value tree of a thread's local variable for engines below EPDC version 310, reusing
 * Expression's update walk and changing only which node classes it creates.
 */
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ECPMonitorExpr;
import com.ibm.debug.pdt.internal.epdc.EStdGenericNode;
import com.ibm.debug.pdt.internal.epdc.EStdTreeNode;

/**
 * A local variable of a thread (engines below EPDC version 310). Its nodes fire no events of
 * their own (see IVariableLocal).
 */
public class ExpressionLocal extends Expression
{
	private static final long serialVersionUID = 20051011L;

	ExpressionLocal(DebuggeeProcess process, ECPMonitorExpr monitoredExpr, DebugEngine debugEngine)
	{
		super(process, monitoredExpr, debugEngine);
	}

	/**
	 * Expression.updateNode calls this when a packet brings a node id not yet in the tree, or one
	 * whose parent or kind has changed.
	 */
	@Override
	ExprNodeBase createNode(EStdTreeNode node, ExprNodeBase parent)
	{
		switch (node.getTreeNodeData().getNodeType())
		{
			case EStdGenericNode.ARRAY_NODE:
				return new ArrayExprNodeLocal(node, parent, this, getDebugEngine());
			case EStdGenericNode.CLASS_NODE:
				return new ClassExprNodeLocal(node, parent, this, getDebugEngine());
			case EStdGenericNode.POINTER_NODE:
				return new PointerExprNodeLocal(node, parent, this, getDebugEngine());
			// Any node type other than array, class or pointer becomes a scalar node.
			default:
				return new ScalarExprNodeLocal(node, parent, this, getDebugEngine());
		}
	}
}
