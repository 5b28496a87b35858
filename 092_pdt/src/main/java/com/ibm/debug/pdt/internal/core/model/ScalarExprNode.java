/*
 * Presents an engine tree node that holds one scalar value as a leaf expression node with no
 * children. The value and current representation are read from the node's scalar item, and update
 * compares the old value with the new one to set the change flag before taking the new node.
 */
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.epdc.EStdExprNodeBase;
import com.ibm.debug.pdt.internal.epdc.EStdScalarItem;
import com.ibm.debug.pdt.internal.epdc.EStdTreeNode;

@Deprecated
public class ScalarExprNode extends ExprNodeBase
{
	ScalarExprNode(EStdTreeNode node, ExprNodeBase parentNode, Expression expr, DebugEngine debugEngine)
	{
		super(node, parentNode, expr, debugEngine);
		setupRepresentations(getItem().getArrayOfReps());
	}

	@Override
	public String getRawValueString()
	{
		return getItem().getValue();
	}

	@Override
	public int getNumChildren()
	{
		return 0;
	}

	@Override
	public Representation getCurrentRepresentation()
	{
		// The item's current representation number is one-based, so a value of 1 selects
		// _availableReps[0].
		return _availableReps[getItem().getCurrentRep() - 1];
	}

	private EStdScalarItem getItem()
	{
		return (EStdScalarItem)((EStdTreeNode)_node).getTreeNodeData();
	}

	@Override
	protected boolean update(EStdExprNodeBase newNode)
	{
		// The old value is still read from the previous node here, because _node is replaced only
		// afterwards.
		EStdScalarItem item = (EStdScalarItem)((EStdTreeNode)newNode).getTreeNodeData();
		// A null old value never marks the node as changed.
		if (	null != getRawValueString()  &&
				!getRawValueString().equals(item.getValue())
			)
		{
			// Only need to set flag if suppress flag is not set.
			if (!isSuppressChangeFlags())
				setChanged();
		}
		_node = newNode;
		// With change flags suppressed the node is always reported as updated.
		if (isSuppressChangeFlags())
			return true;

		// Return whether we have changed.
		return isChanged();
	}

	@Override
	public boolean hasChildren()
	{
		return false;
	}

	@Override
	public PDTDebugElement[] getChildren()
	{
		return EMPTYCHILDREN;
	}

}
