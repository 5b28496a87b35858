/*
 * Provides the shared tree-node behaviour for context view elements and serves them to the
 * workbench's deferred tree loading. Each element holds its parent, a children array, a zero-based
 * index, a current-position flag and a numeric element type. Subclasses fill the children array
 * lazily by overriding getChildren. The IDeferredWorkbenchAdapter methods route back to
 * getChildren, getParent, hasChildren and getNodeName, so a subclass changes what the tree shows
 * only by overriding those.
 */
package com.ibm.debug.xsl.internal.ui.views;

import com.ibm.debug.xdi.client.XDINode;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.progress.IDeferredWorkbenchAdapter;
import org.eclipse.ui.progress.IElementCollector;

public abstract class ContextViewBaseElement implements IDeferredWorkbenchAdapter 
{
	/**
	 * Starts as an empty array rather than null, so subclasses can treat length 0 as "not built
	 * yet" in their lazy getChildren without a null check.
	 */
	protected ContextViewBaseElement[] fChildren = new ContextViewBaseElement[0];
	protected final Object fParent;
	protected boolean fIsCurrentPosition;
	/**
	 * -1 means the element has no position of its own; getPosition would then give "0".
	 */
	protected int fIndex = -1;
	private String fIndexString;
	private int fContextType;	
	
	public abstract String getNodeName();
	
	public ContextViewBaseElement(Object parent, int itemType)
	{
		fParent = parent;
		fContextType = itemType;
	}
	
	public Object getParent() { return fParent; }
	
	public boolean hasChildren() { return false; } // sensible default (base element)

	public Object[] getChildren() { return fChildren; }
	
	public void setChildren(ContextViewBaseElement[] items)
	{
		// A null argument becomes an empty array, so getChildren never hands null to the viewer.
		fChildren = (items == null ? new ContextViewBaseElement[0] : items);
	}

	public String getNodeType() { return null; }
	
	public boolean isCurrentPosition() { return fIsCurrentPosition; }
	
	public XDINode getEnclosingNode() { return null; }
	
	protected void setIsCurrentPosition(boolean curr) { fIsCurrentPosition = curr; }
	
	public String getPosition()
	{
		// The one-based text is cached on first use, so a later change to fIndex is not reflected;
		// for example fIndex 2 gives "3".
		if (fIndexString == null) {
			fIndexString = Integer.toString(fIndex + 1);
		} 
	
		return fIndexString;
	}
	
	public int getIndex() { return fIndex; }
	
	public int getContextElementType() { return fContextType; }
	
	///////////////////////////////////////////////
	//    IDeferredWorkbenchAdapter methods     //
	/////////////////////////////////////////////
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.progress.IDeferredWorkbenchAdapter#fetchDeferredChildren(java.lang.Object, org.eclipse.ui.progress.IElementCollector, org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void fetchDeferredChildren(Object object, IElementCollector collector, IProgressMonitor monitor)
	{
		if (!monitor.isCanceled()) {
			if (object == this) {
				collector.add(getChildren(), monitor);
			} else if (object instanceof ContextViewBaseElement) {
				// When asked about another element, that element's children are delivered instead
				// of this one's.
				collector.add(((ContextViewBaseElement)object).getChildren(), monitor);
			}
		}
	
		// done() runs even when the monitor is cancelled, so the collector is always told that
		// loading has finished.
		collector.done();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.progress.IDeferredWorkbenchAdapter#isContainer()
	 */
	public boolean isContainer() 
	{
		// A container doesn't necessarily have be marked when it is created. Instead you can 
		// ask if it has children.
		return hasChildren(); 
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.progress.IDeferredWorkbenchAdapter#getRule(java.lang.Object)
	 */
	public ISchedulingRule getRule(Object object) 
	{
		// A null rule puts no scheduling restriction on the background fetch job.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.model.IWorkbenchAdapter#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object o) 
	{
		return getChildren();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.model.IWorkbenchAdapter#getImageDescriptor(java.lang.Object)
	 */
	public ImageDescriptor getImageDescriptor(Object object) 
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.model.IWorkbenchAdapter#getLabel(java.lang.Object)
	 */
	public String getLabel(Object o) 
	{
		return getNodeName();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.model.IWorkbenchAdapter#getParent(java.lang.Object)
	 */
	public Object getParent(Object o) 
	{
		return getParent();		
	}	
}
