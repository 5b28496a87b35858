package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.IValueDetail;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.ERepGetNodeExpression;
import com.ibm.debug.pdt.internal.epdc.EReqExpressionRepTypeSet;
import com.ibm.debug.pdt.internal.epdc.EReqExpressionValueModify;
import com.ibm.debug.pdt.internal.epdc.EReqGetNodeExpression;
import com.ibm.debug.pdt.internal.epdc.EStdExprNodeBase;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * A node of the tree of values of a monitored expression (see ExpressionBase.getRootNode): the
 * value of the expression itself, or of an element or member of it. A node is both the variable
 * and its value for the debug views.
 * <p>
 * Nodes with children get them from the engine only when they are asked for (getChildren): the
 * engine sends them in a monitor change packet, which ExpressionBase.update adds to this node.
 */
public abstract class ExprNodeBase extends PDTDebugElement implements IVariable, IValue, NodeValue, IValueDetail
{
	private static final Representation[] EMPTYREPS = new Representation[0];

	/** The engine's data for this node */
	protected EStdExprNodeBase _node;

	/** The monitored expression whose tree holds this node */
	protected ExpressionBase _monitoredExpr;

	/** The representations the value of this node can be shown in */
	protected Representation[] _availableReps = EMPTYREPS;

	/** Held while the children of this node are retrieved */
	protected final Object fNodeChildLock = new Object();

	/** Children received from the engine, by their position among the children of this node */
	private Map<Integer, ExprNodeBase> fChildIndexMap;

	private volatile boolean fChildrenRetrieved = false;

	/** Caret position last used when this node's value was edited */
	private int fEditOffset = 0;

	/**
	 * @param node  Expression tree node data received from the engine
	 * @param parent  node which parents this node, null for the root node
	 * @param expr  Expression which includes this node in its tree
	 * @param debugEngine the engine the expression is monitored in
	 */
	ExprNodeBase(EStdExprNodeBase node, ExprNodeBase parent, ExpressionBase expr, DebugEngine debugEngine)
	{
		super(debugEngine == null ? null : debugEngine.getDebugTarget(), debugEngine, parent);
		_node = node;
		_monitoredExpr = expr;
	}

	// The value

	/**
	 * @return the value of this node as the engine formats it (empty for an aggregate)
	 */
	public abstract String getRawValueString();

	/**
	 * @return the representation the value is shown in now
	 */
	public abstract Representation getCurrentRepresentation();

	/**
	 * @return the number of children of this node
	 */
	public abstract int getNumChildren();

	/**
	 * Takes the engine's new data for this node.
	 * 
	 * @return true if the node changed
	 */
	protected abstract boolean update(EStdExprNodeBase node);

	/**
	 * Asks the engine for children of this node; they come back in a monitor change packet. Nodes
	 * without children have nothing to ask for.
	 * 
	 * @param startChild position of the first child to retrieve
	 * @param numChildren number of children to retrieve
	 */
	void retrieveNodes(int startChild, int numChildren) throws EngineRequestException
	{
	}

	/**
	 * Maps the engine's representation numbers to the engine's representations.
	 */
	protected void setupRepresentations(int[] reps)
	{
		if (reps == null || reps.length == 0)
		{
			_availableReps = EMPTYREPS;
			return;
		}
		Representation[] available = new Representation[reps.length];
		for (int i = 0; i < reps.length; i++)
		{
			available[i] = Representation.getRepresentation(getDebugEngine(), reps[i]);
		}
		_availableReps = available;
	}

	public Representation[] getRepresentations()
	{
		return _availableReps;
	}

	/**
	 * Shows the value of this node in another representation. The new value comes in a monitor
	 * change packet.
	 */
	public void setRepresentation(Representation rep) throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqExpressionRepTypeSet(_monitoredExpr.getId(), getId(), rep.getIndex(), getEngineSession()));
	}

	/**
	 * Gives this node a new value. The engine sends the new value in a monitor change packet.
	 */
	public void setRawValue(String value) throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqExpressionValueModify(_monitoredExpr.getId(), getId(), value, getEngineSession()));
	}

	// The node in the tree

	public int getId()
	{
		return _node == null ? 0 : _node.getId();
	}

	public int getBaseIndex()
	{
		return _node == null ? 0 : _node.getBaseIndex();
	}

	public int getLanguageID()
	{
		return _node == null ? 0 : _node.getLanguageID();
	}

	public int getTypeIndex()
	{
		return _node == null ? 0 : _node.getTypeIndex();
	}

	public boolean isRootNode()
	{
		return getParentElement() == null;
	}

	public boolean isReadOnly()
	{
		return _node == null || _node.isReadOnly();
	}

	public ExpressionBase getExpression()
	{
		return _monitoredExpr;
	}

	public ExprNodeBase getParentNode()
	{
		return (ExprNodeBase) getParentElement();
	}

	protected boolean isSuppressChangeFlags()
	{
		return _monitoredExpr != null && _monitoredExpr.isSuppressChangeFlags();
	}

	/**
	 * Starts a new map of the children by position; children received from now on go into it.
	 */
	protected void createChildIndexMap()
	{
		synchronized (fNodeChildLock)
		{
			fChildIndexMap = new HashMap<Integer, ExprNodeBase>();
		}
	}

	/**
	 * A child of this node came from the engine.
	 * 
	 * @param position position of the child among the children of this node
	 */
	void addChildNode(ExprNodeBase child, int position)
	{
		synchronized (fNodeChildLock)
		{
			if (fChildIndexMap == null)
			{
				fChildIndexMap = new HashMap<Integer, ExprNodeBase>();
			}
			ExprNodeBase old = fChildIndexMap.put(position, child);
			if (old != null && old != child)
			{
				removeChild(old, false);
			}
			addChild(child, false);
			fChildrenRetrieved = true;
		}
	}

	/**
	 * @return the child at the given position, or null if it did not come from the engine yet
	 */
	public ExprNodeBase getChildAt(int position)
	{
		synchronized (fNodeChildLock)
		{
			return fChildIndexMap == null ? null : fChildIndexMap.get(position);
		}
	}

	protected boolean isChildrenRetrieved()
	{
		return fChildrenRetrieved;
	}

	public boolean isVariablesRetrieved()
	{
		return !hasChildren() || isChildrenRetrieved();
	}

	/**
	 * Returns the expression that names this node on its own (for example "rec.field[3]" for an
	 * element of a member of the monitored expression "rec"): the expression of the monitor for
	 * the root node, else as the engine builds it.
	 * 
	 * @param suppressMsgs true if the engine's messages about the request are not to be shown
	 * @return the expression; the name of the node if the engine gives none
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public String getNodeExpression(boolean suppressMsgs) throws EngineRequestException
	{
		if (isRootNode() && _monitoredExpr != null && _monitoredExpr.getExpressionString() != null)
		{
			return _monitoredExpr.getExpressionString();
		}
		EReqGetNodeExpression request = new EReqGetNodeExpression(_monitoredExpr.getId(), getId(), getEngineSession());
		if (suppressMsgs)
		{
			request.suppressMsgs();
		}
		ERepGetNodeExpression reply = (ERepGetNodeExpression) getDebugEngine().processRequest(request);
		String expression = reply == null ? null : reply.getExpression();
		return expression == null ? getName() : expression;
	}

	@Override
	public void removeAllChildren()
	{
		synchronized (fNodeChildLock)
		{
			super.removeAllChildren();
			if (fChildIndexMap != null)
			{
				fChildIndexMap.clear();
			}
			fChildrenRetrieved = false;
		}
	}

	// IVariable and IValue

	public IValue getValue() throws DebugException
	{
		return this;
	}

	public String getValueString() throws DebugException
	{
		return getRawValueString();
	}

	public String getDetailsValue()
	{
		return getRawValueString();
	}

	public int getEditOffset()
	{
		return fEditOffset;
	}

	public void setEditOffset(int offset)
	{
		fEditOffset = offset;
	}

	public String getName()
	{
		return _node == null ? "" : _node.getName(); //$NON-NLS-1$
	}

	public String getReferenceTypeName() throws DebugException
	{
		return _node == null ? "" : _node.getType(); //$NON-NLS-1$
	}

	public boolean hasValueChanged() throws DebugException
	{
		return isChanged();
	}

	public boolean isAllocated() throws DebugException
	{
		return true;
	}

	public IVariable[] getVariables() throws DebugException
	{
		PDTDebugElement[] children;
		try
		{
			children = getChildren();
		}
		catch (EngineRequestException e)
		{
			throw new DebugException(new Status(IStatus.ERROR, PDTCorePlugin.PLUGINID, DebugException.TARGET_REQUEST_FAILED, e.getMessage(), e));
		}
		IVariable[] variables = new IVariable[children.length];
		for (int i = 0; i < children.length; i++)
		{
			variables[i] = (IVariable) children[i];
		}
		return variables;
	}

	public boolean hasVariables() throws DebugException
	{
		return hasChildren();
	}

	public boolean supportsValueModification()
	{
		return !isReadOnly();
	}

	public void setValue(String expression) throws DebugException
	{
		try
		{
			setRawValue(expression);
		}
		catch (EngineRequestException e)
		{
			throw new DebugException(new Status(IStatus.ERROR, PDTCorePlugin.PLUGINID, DebugException.TARGET_REQUEST_FAILED, e.getMessage(), e));
		}
	}

	public void setValue(IValue value) throws DebugException
	{
		setValue(value.getValueString());
	}

	public boolean verifyValue(String expression) throws DebugException
	{
		return supportsValueModification() && expression != null;
	}

	public boolean verifyValue(IValue value) throws DebugException
	{
		return verifyValue(value.getValueString());
	}

	@Override
	public EPDC_EngineSession getEngineSession()
	{
		return getDebugEngine().getEngineSession();
	}

	@Override
	public String getLabel()
	{
		return getName();
	}

	@Override
	protected void doCleanupDetails()
	{
		synchronized (fNodeChildLock)
		{
			if (fChildIndexMap != null)
			{
				fChildIndexMap.clear();
			}
		}
	}
}
