package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EReqExpressionPointerDeref;
import com.ibm.debug.pdt.internal.epdc.EStdExprNodeBase;
import com.ibm.debug.pdt.internal.epdc.EStdPointerItem;
import com.ibm.debug.pdt.internal.epdc.EStdTreeNode;

/**
 * A pointer node of the tree of an Expression (engines below EPDC version 310). Its value is the
 * address it holds; what it points to becomes its child once it is dereferenced.
 */
@Deprecated
public class PointerExprNode extends ExprNodeBase
{
	PointerExprNode(EStdTreeNode node, ExprNodeBase parentNode, Expression expr, DebugEngine debugEngine)
	{
		super(node, parentNode, expr, debugEngine);
		setupRepresentations(getItem().getArrayOfReps());
	}

	private EStdPointerItem getItem()
	{
		return (EStdPointerItem) ((EStdTreeNode) _node).getTreeNodeData();
	}

	/**
	 * Asks the engine for what this pointer points to. It comes in a monitor change packet and is
	 * added as the child of this node.
	 * 
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void dereference() throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqExpressionPointerDeref(_monitoredExpr.getId(), getId(), getEngineSession()));
	}

	@Override
	public String getRawValueString()
	{
		return getItem().getValue();
	}

	@Override
	public Representation getCurrentRepresentation()
	{
		// getCurrentRep is one-based: a value of 1 selects _availableReps[0].
		return _availableReps[getItem().getCurrentRep() - 1];
	}

	/**
	 * @return the number of children the engine sent: none until the pointer is dereferenced
	 */
	@Override
	public int getNumChildren()
	{
		return getChildrenNoExpand().length;
	}

	@Override
	protected boolean update(EStdExprNodeBase newNode)
	{
		EStdPointerItem item = (EStdPointerItem) ((EStdTreeNode) newNode).getTreeNodeData();
		if (!getRawValueString().equals(item.getValue()) && !isSuppressChangeFlags())
		{
			setChanged();
		}
		_node = newNode;
		if (isSuppressChangeFlags())
			return true;
		return isChanged();
	}
}
