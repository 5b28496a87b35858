package com.ibm.debug.logical.structure.dom.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * The logical structure of a DOM document or element: one variable per attribute (its value as
 * text) and one per child node, named by the node name. A child element or document keeps its Java
 * value, so it opens in turn under this structure; a text, comment or other node shows its value.
 */
public class DOMNodeValue extends DOMValue
{
	private static final int ELEMENT_NODE = 1;
	private static final int DOCUMENT_NODE = 9;

	private IJavaObject fNode;
	private int fSuspendCount;
	private IVariable[] fVariables;


	public DOMNodeValue(IJavaObject node, int suspendCount)
	{
		super(node.getDebugTarget());
		fNode = node;
		fSuspendCount = suspendCount;
	}


	public int getSuspendCount()
	{
		return fSuspendCount;
	}


	public String getReferenceTypeName() throws DebugException
	{
		return fNode.getReferenceTypeName();
	}


	public String getValueString() throws DebugException
	{
		return "<" + evaluate(fNode, "getNodeName", "()Ljava/lang/String;").getValueString() + ">"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}


	public boolean hasVariables() throws DebugException
	{
		return getVariables().length > 0;
	}


	public synchronized IVariable[] getVariables() throws DebugException
	{
		if (fVariables == null)
		{
			List variables = new ArrayList();
			IJavaValue attributes = evaluate(fNode, "getAttributes", "()Lorg/w3c/dom/NamedNodeMap;"); //$NON-NLS-1$ //$NON-NLS-2$
			if (attributes instanceof IJavaObject && !attributes.isNull())
			{
				addNodes(variables, (IJavaObject)attributes, false);
			}
			IJavaValue children = evaluate(fNode, "getChildNodes", "()Lorg/w3c/dom/NodeList;"); //$NON-NLS-1$ //$NON-NLS-2$
			if (children instanceof IJavaObject && !children.isNull())
			{
				addNodes(variables, (IJavaObject)children, true);
			}
			fVariables = (IVariable[])variables.toArray(new IVariable[variables.size()]);
		}
		return fVariables;
	}


	/**
	 * Adds a variable for each node of a NodeList or NamedNodeMap (both answer getLength and item).
	 */
	private void addNodes(List variables, IJavaObject list, boolean children) throws DebugException
	{
		IDebugTarget target = getDebugTarget();
		IJavaDebugTarget javaTarget = fNode.getDebugTarget().getAdapter(IJavaDebugTarget.class);
		int length = evaluateInt(list, "getLength", "()I"); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < length; i++)
		{
			IJavaValue[] index = new IJavaValue[] { javaTarget.newValue(i) };
			IJavaValue item = evaluate(list, "item", "(I)Lorg/w3c/dom/Node;", index); //$NON-NLS-1$ //$NON-NLS-2$
			if (!(item instanceof IJavaObject) || item.isNull())
			{
				continue;
			}
			IJavaObject node = (IJavaObject)item;
			String name = evaluate(node, "getNodeName", "()Ljava/lang/String;").getValueString(); //$NON-NLS-1$ //$NON-NLS-2$
			int type = evaluateInt(node, "getNodeType", "()S"); //$NON-NLS-1$ //$NON-NLS-2$
			IValue value;
			if (children && (type == ELEMENT_NODE || type == DOCUMENT_NODE))
			{
				value = node;
			}
			else
			{
				value = evaluate(node, "getNodeValue", "()Ljava/lang/String;"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			variables.add(new DOMVariable(target, children ? name : "@" + name, value)); //$NON-NLS-1$
		}
	}


	private IJavaValue evaluate(IJavaObject receiver, String method, String signature) throws DebugException
	{
		return evaluate(receiver, method, signature, null);
	}


	/**
	 * Calls the method in a suspended thread of the target; an unknown value when none is
	 * suspended or the call fails.
	 */
	private IJavaValue evaluate(IJavaObject receiver, String method, String signature, IJavaValue[] args) throws DebugException
	{
		IJavaThread thread = getThread();
		if (thread == null)
		{
			return new DOMUnknownValue(getDebugTarget());
		}
		Evaluation evaluation = new Evaluation(receiver, method, signature, args);
		evaluation.setEvaluationThread(thread);
		return (IJavaValue)evaluation.doEvaluation();
	}


	/**
	 * Calls a method that answers a number; 0 when it cannot be called.
	 */
	private int evaluateInt(IJavaObject receiver, String method, String signature) throws DebugException
	{
		IJavaValue value = evaluate(receiver, method, signature);
		if (value instanceof DOMUnknownValue)
		{
			return 0;
		}
		return Integer.parseInt(value.getValueString());
	}


	/**
	 * Returns a suspended thread of the node's target to run the evaluations in.
	 */
	private IJavaThread getThread() throws DebugException
	{
		IThread[] threads = fNode.getDebugTarget().getThreads();
		for (int i = 0; i < threads.length; i++)
		{
			IJavaThread thread = threads[i].getAdapter(IJavaThread.class);
			if (thread != null && thread.isSuspended())
			{
				return thread;
			}
		}
		return null;
	}
}
