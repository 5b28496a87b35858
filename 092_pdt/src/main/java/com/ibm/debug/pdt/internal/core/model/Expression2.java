package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ECPMonitorExpr2;
import com.ibm.debug.pdt.internal.epdc.ECPMonitorExprBase;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqExpressionRepTypeSet;
import com.ibm.debug.pdt.internal.epdc.EStdExprNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A monitored expression of an engine of EPDC version 310 and above: each packet holds the nodes
 * of the tree that are new or changed (ECPMonitorExpr2.getExprNodes), each naming its parent.
 * <p>
 * An expression restored from a saved profile may come with the representations its nodes were
 * shown in (node name to representation index); getPendingRequests gives the requests that show
 * them so again.
 */
public class Expression2 extends ExpressionBase
{
	private static final long serialVersionUID = 20050525L;

	/** Representations to show the nodes in, by node name; null when there are none left */
	private transient Map<String, Integer> fRestoredReps;

	Expression2(DebuggeeProcess process, ECPMonitorExpr2 monitoredExpr, HashMap<String, Integer> restoredReps, DebugEngine debugEngine)
	{
		super(process, monitoredExpr, debugEngine);
		if (restoredReps != null && !restoredReps.isEmpty())
		{
			fRestoredReps = new HashMap<String, Integer>(restoredReps);
		}
		updateNodes(monitoredExpr);
	}

	@Override
	protected void updateNodes(ECPMonitorExprBase monitoredExpr)
	{
		// parents come before their children in the packet
		for (EStdExprNode node : ((ECPMonitorExpr2) monitoredExpr).getExprNodes())
		{
			ExprNodeBase existing = getNode(node.getId());
			if (existing != null && !node.isNodeReplaced())
			{
				existing.update(node);
			}
			else
			{
				ExprNodeBase parent = node.isRootNode() ? null : getNode(node.getParentID());
				addNode(createNode(node, parent), node.getParentID(), node.getChildNum());
			}
		}
	}

	ExprNodeBase createNode(EStdExprNode node, ExprNodeBase parent)
	{
		return new ExprNode(node, parent, this, getDebugEngine());
	}

	/**
	 * Returns, once, the requests that show the nodes in the representations restored with the
	 * expression; nodes already shown so, or not in the tree, need none.
	 */
	EPDC_Request[] getPendingRequests()
	{
		Map<String, Integer> restoredReps = fRestoredReps;
		fRestoredReps = null;
		if (restoredReps == null)
		{
			return new EPDC_Request[0];
		}
		List<EPDC_Request> requests = new ArrayList<EPDC_Request>();
		for (ExprNodeBase node : _nodes.values().toArray(new ExprNodeBase[_nodes.size()]))
		{
			Integer rep = restoredReps.get(node.getName());
			Representation current = node.getCurrentRepresentation();
			if (rep != null && (current == null || current.getIndex() != rep.intValue()))
			{
				requests.add(new EReqExpressionRepTypeSet(getId(), node.getId(), rep.intValue(), getEngineSession()));
			}
		}
		return requests.toArray(new EPDC_Request[requests.size()]);
	}
}
