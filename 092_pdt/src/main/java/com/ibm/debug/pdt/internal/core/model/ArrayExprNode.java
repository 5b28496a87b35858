package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EStdArrayItem;
import com.ibm.debug.pdt.internal.epdc.EStdTreeNode;

/**
 * ArrayExprNode
 * 
 * @deprecated
 */
@Deprecated
public class ArrayExprNode extends AggregateExprNode
{
	/**
	 * Creates a new <code>ArrayExprNode</code>.
	 * 
	 * @param node  Expression tree node data received from PDTSD
	 * @param parent  ComplexVariable parent of this node
	 * @param expr  Expression whose value is represented by this node
	 */
	ArrayExprNode(EStdTreeNode node, ExprNodeBase parent, Expression expr, DebugEngine debugEngine)
	{
		super (node, parent, expr, debugEngine);
		
		EStdArrayItem array = getItem();
		// The child count is taken from the array item when the node is built, so the child index
		// map exists before any children are retrieved.
		setNumberOfChildren(array.getItemCount());
		setupRepresentations(array.getArrayOfReps());
	}

	/**
	 * Obtains the representaion of this <code>ArrayExprNode</code>.
	 * 
	 * @return representaion of this <code>ArrayExprNode</code>.
	 */
	@Override
	public Representation getCurrentRepresentation()
	{
		// The engine's current representation is 1-based; a value of 1 selects _availableReps[0].
		return _availableReps[getItem().getCurrentRep() - 1];
	}
	
	/**
	 * Obtains the data to represent this <code>ArrayExprNode</code>.
	 * 
	 * @return data to represent this <code>ArrayExprNode</code>.
	 */
	private EStdArrayItem getItem()
	{
		return (EStdArrayItem)((EStdTreeNode)_node).getTreeNodeData();
	}
}
