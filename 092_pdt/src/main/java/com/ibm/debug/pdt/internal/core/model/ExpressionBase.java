package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.epdc.ECPMonitorExprBase;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EReqExpression;
import com.ibm.debug.pdt.internal.epdc.EReqExpressionDisable;
import com.ibm.debug.pdt.internal.epdc.EReqExpressionEnable;
import com.ibm.debug.pdt.internal.epdc.EReqExpressionFree;
import com.ibm.debug.pdt.internal.epdc.EStdExpression2;
import com.ibm.debug.pdt.internal.epdc.EStdView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.core.DebugEvent;

/**
 * An expression monitored in the engine: a monitor of the process (type 0), a local variable of
 * a thread (type 3) or an expression evaluated in a thread (type 2). The engine reports it, and
 * every change of it, in monitor change packets (see EPDCReplyProcessor); its value is the tree
 * of nodes under getRootNode.
 * <p>
 * Expression holds the trees of engines below EPDC version 310, Expression2 those of the others.
 */
public abstract class ExpressionBase extends DebugModelObject implements Serializable
{
	private static final long serialVersionUID = 20050314L;

	/** The engine's data for this expression, as of its last change */
	protected ECPMonitorExprBase _epdcMonitoredExpr;

	private transient DebuggeeProcess _process;

	/** The root node of the tree of values */
	protected transient ExprNodeBase _rootNode;

	/** Every node of the tree, by node id */
	protected transient Map<Integer, ExprNodeBase> _nodes = new HashMap<Integer, ExprNodeBase>();

	/** While true, value changes do not mark the nodes changed (see setSuppressChangeFlags) */
	private transient boolean _suppressChangeFlags = false;

	ExpressionBase(DebuggeeProcess process, ECPMonitorExprBase monitoredExpr, DebugEngine debugEngine)
	{
		super(debugEngine);
		_process = process;
		_epdcMonitoredExpr = monitoredExpr;
	}

	/**
	 * Builds or updates the tree of nodes from the nodes of the packet.
	 */
	protected abstract void updateNodes(ECPMonitorExprBase monitoredExpr);

	/**
	 * The engine changed this expression.
	 */
	void update(ECPMonitorExprBase monitoredExpr)
	{
		_epdcMonitoredExpr = monitoredExpr;
		updateNodes(monitoredExpr);
		if (monitoredExpr.hasChanged())
		{
			if (!_suppressChangeFlags)
			{
				setChanged();
			}
			fireChangeEvent(monitoredExpr.isMonTreeStructChanged() ? DebugEvent.CONTENT : DebugEvent.STATE);
		}
	}

	// Node bookkeeping for the subclasses

	/**
	 * Adds a node to the tree: as the root when it has no parent, else as a child of its parent at
	 * the given position. A node whose parent is not in the tree is dropped.
	 */
	protected void addNode(ExprNodeBase node, int parentID, int position)
	{
		ExprNodeBase old = _nodes.put(node.getId(), node);
		if (parentID == 0)
		{
			if (_rootNode != null && _rootNode != node)
			{
				_rootNode.doCleanup();
			}
			_rootNode = node;
			return;
		}
		ExprNodeBase parent = _nodes.get(parentID);
		if (parent == null)
		{
			_nodes.remove(node.getId());
			return;
		}
		if (old != null && old != node)
		{
			ExprNodeBase oldParent = old.getParentNode();
			(oldParent != null ? oldParent : parent).removeChild(old, false);
		}
		parent.addChildNode(node, position);
	}

	protected ExprNodeBase getNode(int nodeID)
	{
		return _nodes.get(nodeID);
	}

	// The expression

	public int getId()
	{
		return _epdcMonitoredExpr == null ? 0 : _epdcMonitoredExpr.getId();
	}

	public ECPMonitorExprBase getEPDCMonitoredExpression()
	{
		return _epdcMonitoredExpr;
	}

	public String getExpressionString()
	{
		return _epdcMonitoredExpr == null ? null : _epdcMonitoredExpr.getExpressionString();
	}

	/**
	 * @return 0 for a monitor of the process, 2 for an evaluated expression, 3 for a local variable
	 */
	public short getType()
	{
		return _epdcMonitoredExpr == null ? 0 : _epdcMonitoredExpr.getType();
	}

	public ExprNodeBase getRootNode()
	{
		return _rootNode;
	}

	public DebuggeeProcess getProcess()
	{
		return _process;
	}

	/**
	 * @return the thread the expression is evaluated in, or null if it is not bound to one
	 */
	public DebuggeeThread getThread()
	{
		if (_epdcMonitoredExpr == null || _process == null)
		{
			return null;
		}
		return _process.getThread(_epdcMonitoredExpr.getThreadID());
	}

	/**
	 * @return where the expression is evaluated, or null if the engine gave no context
	 */
	public Location getLocation()
	{
		if (_epdcMonitoredExpr == null || _epdcMonitoredExpr.getContext() == null)
		{
			return null;
		}
		return new Location(_process, _epdcMonitoredExpr.getContext());
	}

	public boolean isEnabled()
	{
		return _epdcMonitoredExpr != null && _epdcMonitoredExpr.isEnabled();
	}

	public boolean isDeferred()
	{
		return _epdcMonitoredExpr != null && _epdcMonitoredExpr.isDeferred();
	}

	public boolean isReadOnly()
	{
		return _epdcMonitoredExpr == null || _epdcMonitoredExpr.isReadOnly();
	}

	public boolean isSuppressChangeFlags()
	{
		return _suppressChangeFlags;
	}

	/**
	 * While set, value changes the engine reports do not mark the nodes changed (as when a new
	 * representation is shown, which changes no value).
	 */
	public void setSuppressChangeFlags(boolean suppress)
	{
		_suppressChangeFlags = suppress;
	}

	// Requests

	public void enable() throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqExpressionEnable(getId(), getEngineSession()));
	}

	public void disable() throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqExpressionDisable(getId(), getEngineSession()));
	}

	/**
	 * Stops monitoring the expression; the engine deletes it in a monitor change packet.
	 */
	public void remove() throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqExpressionFree(getId(), getEngineSession()));
	}

	/**
	 * Monitors the expression again in the given process, as it was saved (see ProgramProfile2).
	 * Only the view number and line number of the saved context carry over; statement numbers are
	 * sent only to engines above EPDC version 305 that support them.
	 */
	public void restore(DebuggeeProcess targetProcess) throws EngineRequestException
	{
		EStdView context = _epdcMonitoredExpr.getContext();
		String stmtNumber = null;
		EPDC_EngineSession session = targetProcess.getEngineSession();
		if (targetProcess.getDebugEngine().getEPDCVersion() > 305 && session.supportsStatementBreakpoints())
		{
			stmtNumber = _epdcMonitoredExpr.getStmtNumber();
		}
		EStdView targetContext = new EStdView(0, context == null ? 0 : context.getViewNum(), 0, context == null ? 0 : context.getLineNumber());
		EStdExpression2 expression = new EStdExpression2(targetContext, _epdcMonitoredExpr.getExpressionString(),
				_epdcMonitoredExpr.getThreadID(), 0, session);
		targetProcess.getDebugEngine().processRequest(new EReqExpression(expression, _epdcMonitoredExpr.getType(), (byte) -64,
				_epdcMonitoredExpr.getModuleName(), _epdcMonitoredExpr.getPartName(),
				_epdcMonitoredExpr.getFileName(), stmtNumber, session));
	}

	@Override
	public PDTDebugElement[] getChildren() throws EngineRequestException
	{
		return _rootNode == null ? EMPTYCHILDREN : new PDTDebugElement[] { _rootNode };
	}

	@Override
	public boolean hasChildren()
	{
		return _rootNode != null;
	}

	@Override
	public String getLabel()
	{
		String expression = getExpressionString();
		return expression == null ? "" : expression; //$NON-NLS-1$
	}

	@Override
	protected void doCleanupDetails()
	{
		if (_rootNode != null)
		{
			_rootNode.doCleanup();
		}
		_nodes.clear();
	}
}
