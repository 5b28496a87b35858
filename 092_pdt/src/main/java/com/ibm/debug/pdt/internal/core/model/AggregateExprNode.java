package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.EReqExpressionSubTree;
import com.ibm.debug.pdt.internal.epdc.EReqExpressionSubTreeDelete;
import com.ibm.debug.pdt.internal.epdc.EStdExprNodeBase;
import com.ibm.debug.pdt.internal.epdc.EStdTreeNode;

/**
 * AggregateExprNode
 * 
 * @deprecated
 */
@Deprecated
public abstract class AggregateExprNode extends ExprNodeBase
{
	private int _numberOfChildren; 

	/**
	 * Creates a new <code>ExprNodeBase</code>. All constructed expression tree
	 * nodes are created by factory methods and are immutable.
	 * This constructor is called by factory methods to create a
	 * <code>ExprNodeBase</code>.  
	 * 
	 * @param node  Expression tree node data received from PDTSD
	 * @param parent  ComplexVariable node which parents this node
	 * @param expr  Expression which includes this node in its tree
	 */
	AggregateExprNode(EStdTreeNode node, ExprNodeBase parent, Expression expr, DebugEngine debugEngine)
	{
		super (node, parent, expr, debugEngine);
	}

	/**
	 * Retrieve requested child nodes of this <code>AggregateExprNode</code>
	 * 
	 * @param startChild Position of first child to retrieve
	 * @param numChildren Number of children to retrieve
	 * @exception EngineRequestException
	 */
	@Override
	void retrieveNodes(int startChild, int numChildren) throws EngineRequestException
	{
		// Turns a position relative to getBaseIndex() into the engine's 1-based position. With
		// base index 0, startChild 0 and numChildren 5, the request covers children 1 to 5
		// inclusive.
		startChild = startChild - getBaseIndex() + 1;

		EReqExpressionSubTree baseReq = new EReqExpressionSubTree(_monitoredExpr.getId(), getId(), startChild,
				startChild + numChildren - 1, getEngineSession());
		// suppress message as it may contain
		// subitem index e.g. '[0x00000065]'
		baseReq.suppressMsgs();
		EPDC_Reply baseReply = getDebugEngine().processRequest(baseReq);
		// A message in the reply replaces every child with a single error node that holds the
		// message text.
		if (baseReply.getMessageText() != null)
		{
			// re-wrap message as an error node
			ExpressionError errorNode = new ExpressionError(getDebugEngine().getCurrentThread().getProcess(),
					   getDebugEngine(), getDebugEngine().getCurrentThread(),
					   baseReply.getMessageText());
			removeAllChildren();
			setNumberOfChildren(1);
			addChild(errorNode.getRootNode(), false);
		}
	}

	/**
	 * Collapse specified children of this <code>AggregateExprNode</code>
	 * 
	 * @param startChild Position of first child to collapse
	 * @param endChild Position of last child to collapse
	 * @exception EngineRequestException
	 */
	void collapse(int startChild, int endChild) throws EngineRequestException
	{
		int size = getNumChildren();
		// Positions are 1-based and inclusive. A range outside 1..getNumChildren() is ignored and
		// no request is sent.
		if (startChild < 1 || endChild > size)
		{
			return;
		}

		EReqExpressionSubTreeDelete baseReq = new EReqExpressionSubTreeDelete(_monitoredExpr.getId(), getId(), startChild,
				  endChild, getEngineSession());

		getDebugEngine().processRequest(baseReq);
	}
	
	protected void setNumberOfChildren(int num)
	{
		_numberOfChildren = num;
		// The child index map is built only for a positive count; zero leaves it as it was.
		if (_numberOfChildren > 0)
		{
			createChildIndexMap();
		}
	}

	@Override
	public String getRawValueString()
	{
		return ""; //$NON-NLS-1$
	}

	@Override
	public int getNumChildren()
	{
		return _numberOfChildren;
	}

	@Override
	public boolean hasChildren()
	{
		if (_numberOfChildren > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
		
	@Override
	public PDTDebugElement[] getChildren() throws EngineRequestException
	{
		if (!hasChildren())
		{
			return EMPTYCHILDREN;
		}
		
		// Loads the children if not already loaded
		synchronized (fNodeChildLock)
		{
			// Checked under fNodeChildLock, so concurrent callers retrieve the children only once.
			if (!isChildrenRetrieved())
			{
				retrieveNodes(0, getNumChildren());
			}
		}
		
		return super.getChildren();		 		
	}

	@Override
	protected boolean update(EStdExprNodeBase node)
	{
		// Determine if the number of children has changed (i.e., due to collapsing/expanding)
		if (_numberOfChildren < node.getNumChildren())
		{
			_numberOfChildren = node.getNumChildren();
		}

		_node = node;
		// Always reports false, whatever changed.
		return false;
	}

	@Override
	public boolean supportsValueModification()
	{
		return false;
	}

}
