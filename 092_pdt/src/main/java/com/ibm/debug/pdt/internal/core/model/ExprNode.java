package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.epdc.EReqExpressionNodeAction;
import com.ibm.debug.pdt.internal.epdc.EReqExpressionSubTree;
import com.ibm.debug.pdt.internal.epdc.EReqExpressionSubTreeDelete;
import com.ibm.debug.pdt.internal.epdc.EStdAction;
import com.ibm.debug.pdt.internal.epdc.EStdExprNode;
import com.ibm.debug.pdt.internal.epdc.EStdExprNodeBase;

/**
 * A node of the tree of an Expression2 (engines of EPDC version 310 and above): one node kind
 * for scalars and aggregates, with the engine's actions and a changeable range of shown children.
 */
public class ExprNode extends ExprNodeBase
{
	ExprNode(EStdExprNode node, ExprNodeBase parent, ExpressionBase expr, DebugEngine debugEngine)
	{
		super(node, parent, expr, debugEngine);
		setupRepresentations(node.getReps());
		if (node.hasChildren())
		{
			createChildIndexMap();
		}
	}

	private EStdExprNode getNode()
	{
		return (EStdExprNode) _node;
	}

	@Override
	public String getRawValueString()
	{
		return getNode().getValueString();
	}

	@Override
	public Representation getCurrentRepresentation()
	{
		return Representation.getRepresentation(getDebugEngine(), getNode().getCurrentRep());
	}

	@Override
	public int getNumChildren()
	{
		return getNode().getNumChildren();
	}

	public int getOrigNumChildren()
	{
		return getNode().getOrigNumChildren();
	}

	public int getOrigBaseIndex()
	{
		return getNode().getOrigBaseIndex();
	}

	public boolean isUnlimitedRange()
	{
		return getNode().isUnlimitedRange();
	}

	/**
	 * @return the maximum length of a value the engine shows for this node
	 */
	public int getValueMaxLength()
	{
		return getNode().getValueMaxLength();
	}

	@Override
	public boolean hasChildren()
	{
		return getNode().hasChildren();
	}

	@Override
	public PDTDebugElement[] getChildren() throws EngineRequestException
	{
		if (!hasChildren())
		{
			return EMPTYCHILDREN;
		}
		// not under fNodeChildLock: the reply's nodes are added by the reply processor's thread
		if (!isChildrenRetrieved())
		{
			retrieveNodes(getBaseIndex(), getNumChildren());
		}
		return super.getChildren();
	}

	/**
	 * Asks for the children in the range from startChild (counted like getBaseIndex) on.
	 */
	@Override
	void retrieveNodes(int startChild, int numChildren) throws EngineRequestException
	{
		// The engine counts the children from 1, from the base index it gave.
		startChild = startChild - getOrigBaseIndex() + 1;
		EReqExpressionSubTree request = new EReqExpressionSubTree(_monitoredExpr.getId(), getId(), startChild,
				startChild + numChildren - 1, getEngineSession());
		getDebugEngine().processRequest(request);
	}

	/**
	 * Shows the children from baseIndex on, numChildren of them, within the range the engine
	 * allows. The children shown before are dropped and asked for again.
	 */
	public void setIndexRange(int baseIndex, int numChildren) throws EngineRequestException
	{
		int shown = getNumChildren();
		if (isChildrenRetrieved() && shown > 0)
		{
			int first = getBaseIndex() - getOrigBaseIndex() + 1;
			getDebugEngine().processRequest(new EReqExpressionSubTreeDelete(_monitoredExpr.getId(), getId(), first, first + shown - 1, getEngineSession()));
		}
		removeAllChildren();
		getNode().setIndexRange(baseIndex, numChildren);
		createChildIndexMap();
		if (getNumChildren() > 0)
		{
			retrieveNodes(getBaseIndex(), getNumChildren());
		}
		setChanged();
	}

	/**
	 * @return the actions the engine offers on this node
	 */
	public EStdAction[] getActions()
	{
		return getNode().getActions();
	}

	/**
	 * Runs one of the engine's actions (see getActions) on this node.
	 */
	public void performAction(EStdAction action) throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqExpressionNodeAction(_monitoredExpr.getId(), getId(), action.getActionID(), getEngineSession()));
	}

	@Override
	protected boolean update(EStdExprNodeBase newNode)
	{
		EStdExprNode node = (EStdExprNode) newNode;
		EStdExprNode old = getNode();
		boolean structureChanged = node.isNodeReplaced() || old.getNumChildren() != node.getNumChildren()
				|| old.getBaseIndex() != node.getBaseIndex();
		if (!isSuppressChangeFlags() && (node.isValueChanged() || structureChanged))
		{
			setChanged();
		}
		_node = node;
		setupRepresentations(node.getReps());
		if (structureChanged)
		{
			// the children shown before are no longer the ones the engine has
			removeAllChildren();
			createChildIndexMap();
		}
		if (isSuppressChangeFlags())
		{
			return true;
		}
		return isChanged();
	}
}
