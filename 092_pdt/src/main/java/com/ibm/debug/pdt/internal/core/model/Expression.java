package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ECPMonitorExpr;
import com.ibm.debug.pdt.internal.epdc.ECPMonitorExprBase;
import com.ibm.debug.pdt.internal.epdc.EStdGenericNode;
import com.ibm.debug.pdt.internal.epdc.EStdTreeNode;

/**
 * A monitored expression of an engine below EPDC version 310: each packet holds the tree of the
 * expression (ECPMonitorExpr.getExprTree), made of scalar, array, class and pointer nodes.
 */
public class Expression extends ExpressionBase
{
	private static final long serialVersionUID = 20051011L;

	Expression(DebuggeeProcess process, ECPMonitorExpr monitoredExpr, DebugEngine debugEngine)
	{
		super(process, monitoredExpr, debugEngine);
		updateNodes(monitoredExpr);
	}

	@Override
	protected void updateNodes(ECPMonitorExprBase monitoredExpr)
	{
		EStdTreeNode tree = ((ECPMonitorExpr) monitoredExpr).getExprTree();
		if (tree != null)
		{
			updateNode(tree, null);
		}
	}

	/**
	 * Updates the node of the tree with the id of the given node, or adds it, then does the same for
	 * its children.
	 */
	private void updateNode(EStdTreeNode node, ExprNodeBase parent)
	{
		ExprNodeBase existing = getNode(node.getId());
		if (existing != null && existing.getParentNode() == parent && isSameKind(existing, node))
		{
			existing.update(node);
		}
		else
		{
			existing = createNode(node, parent);
			addNode(existing, parent == null ? 0 : parent.getId(), node.getChildNum());
		}
		for (EStdTreeNode child : node.getNodes())
		{
			updateNode(child, existing);
		}
	}

	private static boolean isSameKind(ExprNodeBase existing, EStdTreeNode node)
	{
		switch (node.getTreeNodeData().getNodeType())
		{
			case EStdGenericNode.ARRAY_NODE:
				return existing instanceof ArrayExprNode;
			case EStdGenericNode.CLASS_NODE:
				return existing instanceof ClassExprNode;
			case EStdGenericNode.POINTER_NODE:
				return existing instanceof PointerExprNode;
			default:
				return existing instanceof ScalarExprNode;
		}
	}

	/**
	 * Creates the node of the kind the engine gave.
	 */
	ExprNodeBase createNode(EStdTreeNode node, ExprNodeBase parent)
	{
		switch (node.getTreeNodeData().getNodeType())
		{
			case EStdGenericNode.ARRAY_NODE:
				return new ArrayExprNode(node, parent, this, getDebugEngine());
			case EStdGenericNode.CLASS_NODE:
				return new ClassExprNode(node, parent, this, getDebugEngine());
			case EStdGenericNode.POINTER_NODE:
				return new PointerExprNode(node, parent, this, getDebugEngine());
			default:
				return new ScalarExprNode(node, parent, this, getDebugEngine());
		}
	}
}
