/*
 * Supplies the context view tree from an XSLStackFrame input. The frame's context becomes the
 * top-level rows: ContextViewGroup and ContextViewLine objects for an XDIContext2, and lines only
 * for a plain node set. Deeper levels go through a DeferredTreeContentManager, which calls back
 * into the elements' IDeferredWorkbenchAdapter methods. inputChanged must have run with a tree
 * viewer before any element is expanded, because that path uses the manager it creates.
 */
package com.ibm.debug.xsl.internal.ui.views;

import com.ibm.debug.xdi.client.XDIContext;
import com.ibm.debug.xdi.client.XDIContext2;
import com.ibm.debug.xdi.client.XDINode;
import com.ibm.debug.xdi.client.values.XDIGroupValue;
import com.ibm.debug.xdi.client.values.XDIItemValue;
import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLStackFrame;
import com.ibm.debug.xsl.internal.core.XSLUtils;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.progress.DeferredTreeContentManager;

public class ContextViewContentProvider implements ITreeContentProvider 
{
	private DeferredTreeContentManager fManager;
		
	public void dispose() {}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
	{
		if (viewer instanceof AbstractTreeViewer) {
			// A new manager is bound to the viewer on every input change.
			fManager = new DeferredTreeContentManager((AbstractTreeViewer)viewer);
		}
	}

	public Object[] getElements(Object inputElement) 
	{
		if (inputElement instanceof XSLStackFrame) {
			return getTopLevelElements(inputElement);
		} else if (inputElement instanceof ContextViewBaseElement) {
			// Children below the top level come through the manager, which may return a pending
			// placeholder while it loads them in the background.
			return fManager.getChildren(inputElement);
		}
		
		return new Object[0];
	}
	
	/**
	 * Returns the top-level elements: the items in the current context of the stack frame.
	 * @param inputElement  the input element from which to get the elements
	 * @return the top-level elements.
	 */
	private Object[] getTopLevelElements(Object inputElement) 
	{
		XDIContext context = ((XSLStackFrame)inputElement).getContext();		
		if(context == null)
		{
			XSLUtils.logText("ERROR: Stack frame input has no context.");
			return new Object[0];
		}
		
		// The current position is one-based and is matched against i+1 below; position 3 marks the
		// element at index 2.
		int currentPosition = context.getCurrentPosition(false);
		
		if (context instanceof XDIContext2) 
		{
			XDIContext2 ctx = (XDIContext2)context;
			
			XDIItemValue[] contextList = ctx.getContextList();						
			// A null or empty context list gives an empty tree rather than an error.
			if(contextList == null || contextList.length == 0) {
				return new Object[0];
			}
			
			Object[] elements = new Object[contextList.length];
			for(int i = 0; i < contextList.length; i++)
			{
				XDIItemValue node = contextList[i];
				// is context view line in current position (current node in context)?
				boolean isCurrentPosition = (i+1 == currentPosition) ? true : false;
				
				if (node instanceof XDIGroupValue) 
				{
					// Groups become expandable rows whose parent is the stack frame, so the label
					// provider shows their position column.
					elements[i] = new ContextViewGroup(isCurrentPosition, (XDIGroupValue)node, ((XSLStackFrame)inputElement), i);
				} 
				else 
				{
					elements[i] = new ContextViewLine(i, isCurrentPosition, node, (XSLStackFrame)inputElement);
				}
			}			
			return elements;
		}
		else 
		{
			// Contexts without group support fall back to a flat node set, where every row is a
			// ContextViewLine.
			XDINode[] nodeSet = context.getNodeSet(false);
			
			if(nodeSet == null || nodeSet.length == 0) {
				return new Object[0];
			}
			
			Object[] elements = new Object[nodeSet.length];
			for(int i = 0; i < nodeSet.length; i++)
			{
				XDINode node = nodeSet[i];
				//is context view line in current position (current node in context)?
				boolean isCurrentPosition = (i+1 == currentPosition) ? true : false;
				elements[i] = new ContextViewLine(i, isCurrentPosition, node, (XSLStackFrame)inputElement);
			}			
			return elements;
		}
	}
	
	protected boolean isCurrentPosition(int position, XDIContext context)
	{
		// Uses the same one-based rule as getTopLevelElements: index 0 is current when the context
		// reports position 1.
		if(position+1 == context.getCurrentPosition(false)) {
			return true;
		} else {
			return false;
		}
	}

	protected String getUnavailableString() {
		return XSLMessages.xsl_common_unavailable;
	}

	public Object[] getChildren(Object parentElement)
	{
		// Frames and elements take the same route, so every tree level is resolved by getElements.
		return getElements(parentElement);
	}

	public Object getParent(Object element)
	{
		if (element instanceof ContextViewBaseElement) {
			return ((ContextViewBaseElement)element).getParent();
		}
		else {
			return null;
		}
	}

	public boolean hasChildren(Object element)
	{
		if (element instanceof ContextViewBaseElement) {
			return ((ContextViewBaseElement)element).hasChildren();
		}
		else {
			if (element instanceof XSLStackFrame)
				return true; //to enable the expansion icon
			else
				return false;
		}
	}
}
