package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.IVariableLocal;
import com.ibm.debug.pdt.internal.epdc.EStdTreeNode;

/**
 * @deprecated
 */
@Deprecated
public class ArrayExprNodeLocal extends ArrayExprNode implements IVariableLocal
{
	/**
	 * Creates a new <code>ArrayExprNodeLocal</code>.
	 * 
	 * @param node  Expression tree node data received from PDTSD
	 * @param parent  ComplexVariable parent of this node
	 * @param expr  Expression whose value is represented by this node
	 */
	public ArrayExprNodeLocal(EStdTreeNode node, ExprNodeBase parent, Expression expr, DebugEngine debugEngine)
	{
		// Nothing more happens at construction. This class differs from ArrayExprNode only in
		// firing no creation or termination events.
		super (node, parent, expr, debugEngine);
	}

	/**
	 * Fires a creation event. Currently a no-op.
	 */
	@Override
	public void fireCreationEvent()
	{
	}

	/**
	 * Fires a termination event. Currently a no-op.
	 */
	@Override
	public void fireTerminateEvent()
	{
	}
}
