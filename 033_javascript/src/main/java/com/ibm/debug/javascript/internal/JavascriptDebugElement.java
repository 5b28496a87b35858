/*
 * Base for the JavaScript debug model's elements. Each keeps a parent, a debug target and a lazily
 * created child list, and reports changes through Eclipse debug events. Adding or removing a
 * single child fires a create or terminate event for that child through the DebugPlugin singleton,
 * one event per set. Launch and source locator are reached through the debug target.
 */
package com.ibm.debug.javascript.internal;

import java.util.Vector;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.ISourceLocator;

public abstract class JavascriptDebugElement extends PlatformObject implements IDebugElement {
	
	/**
	 * Created on first addChild; getChildren and hasChildren treat null and empty the same way.
	 */
	protected Vector _children;
	protected IDebugElement _parent;

	private IDebugTarget _debugTarget;
	
	// Constructors	
	public JavascriptDebugElement(IDebugElement parent, IDebugTarget debugTarget)
	{		
		_parent = parent;
		_debugTarget = debugTarget;
	}
	
	public IDebugElement[] getChildren() throws DebugException
	{
		if (_children==null || _children.size() == 0)
			return new IDebugElement[0];
		
		int numberOfChildren = _children.size();
		IDebugElement[] children = new IDebugElement[numberOfChildren];
		// The children are copied into a new array, so changing the returned array leaves the list
		// unchanged.
		_children.copyInto(children);
		return children;
	}
	
	public void addChild(IDebugElement child)
	{		
		if (_children == null)
			_children = new Vector();
		
		// Every child must be a JavascriptDebugElement for the cast below; the create event fires
		// after the child is already in the list.
		_children.addElement(child);
		((JavascriptDebugElement)child).fireCreationEvent(DebugEvent.CREATE);
	}
	
	public void removeChild(IDebugElement child)
	{						
		// Fires a terminate event for the child even if it was not in the list.
		_children.removeElement(child);
		((JavascriptDebugElement)child).fireTerminateEvent(DebugEvent.TERMINATE);
	}
	
	public void removeChildren()
	{
		if (_children==null || _children.size() == 0)
			return;
		
		// Unlike removeChild, this clears the list without firing terminate events for the removed
		// elements.
		_children.removeAllElements();
	}
	
	public DebugPlugin getDebugPlugin() {
		return DebugPlugin.getDefault();
	}

	public void fireEvent(Object eventSource, int eventKind, int eventDetail) {
		DebugEvent[] events = new DebugEvent[1];
		// Each call sends a set holding exactly one event, with this element or the given source
		// as its origin.
		events[0] = new DebugEvent(eventSource, eventKind, eventDetail);
		getDebugPlugin().fireDebugEventSet(events);
	}
	
	public abstract String getLabel();
	
	public IDebugTarget getDebugTarget() {
		return _debugTarget;
	}

	public void fireCreationEvent(int detail) {
		fireEvent(this, DebugEvent.CREATE, detail);
	}

	public void fireSuspendEvent(int detail) {
		fireEvent(this, DebugEvent.SUSPEND, detail);
	}

	public void fireResumeEvent(int detail) {
		fireEvent(this, DebugEvent.RESUME, detail);
	}

	public void fireTerminateEvent(int detail) {
		fireEvent(this, DebugEvent.TERMINATE, detail);
	}
	
	public void fireChangeEvent(int detail) {
		fireEvent(this, DebugEvent.CHANGE, detail);
	}
	
	/**
	 * @see IDebugElement#getLaunch()
	 */	
	public ILaunch getLaunch() {
		// Relies on the debug target passed to the constructor; getSourceLocator reaches the
		// launch this way too.
		return getDebugTarget().getLaunch();
	}
	
	/**
	 * @see IDebugElement#getModelIdentifier()
	 */	
	public String getModelIdentifier() {
		return JavascriptDebugConstants.JAVASCRIPT_MODEL_IDENTIFIER;
	}
	
	/**
	 * @see IDebugElement#getParent()
	 */	
	public IDebugElement getParent() {
		return _parent;
	}
	
	/**
	 * @see IDebugElement#getProcess()
	 */	
	public IProcess getProcess() {
		// No process is tied to these elements, so this returns null.
		return null;
	}
	
	public ISourceLocator getSourceLocator() {
		ILaunch launch= getLaunch();
		if (launch == null) {
			return null;
		}
		return launch.getSourceLocator();
	}

	/**
	 * @see IDebugElement#hasChildren()
	 */	
	public boolean hasChildren() throws DebugException {
		
		if (_children==null || _children.size() == 0)
			return false;
		return true;
	}
	
	/**
	 * @see IAdaptable#getAdapter(Class)
	 */
	public Object getAdapter(Class adapter) {
		// Offers no adapters; every lookup returns null.
		return null;
	}

}
