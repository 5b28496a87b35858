package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.xsl.internal.sourcelocation.XSLSourceLookupParticipant;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Superclass of all XSL debug elements.
 */
public abstract class XSLDebugElement extends DebugElement {

	public XSLDebugElement(IDebugTarget debugTarget) {
		super(debugTarget);
	}

	/**
	 * Events go out through the shared DebugPlugin, so listeners registered there receive them.
	 */
	public void fireEventSet(DebugEvent[] events) {
		getDebugPlugin().fireDebugEventSet(events);
	}

	public DebugEvent newSuspendEvent(int detail) {
		return new DebugEvent(this, DebugEvent.SUSPEND, detail);
	}
	
	public DebugEvent newModelSpecificEvent(int detail, Object data) {
		final DebugEvent event = new DebugEvent(this, DebugEvent.MODEL_SPECIFIC, detail);
		// Data is set only when given. For null, the event's data is left untouched.
		if (data != null) {
			event.setData(data);
		}
		return event;
	}

	public IBreakpointManager getBreakpointManager() {
		try {
			return getDebugPlugin().getBreakpointManager();
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the DebugPlugin singleton instance
	 */
	public DebugPlugin getDebugPlugin() {
		return DebugPlugin.getDefault();
	}
	
	public String getModelIdentifier() {
		return "com.ibm.debug.xsl"; //$NON-NLS-1$
	}
	
	public XSLDebugTarget getXSLDebugTarget() {
		// Assumes the target is an XSLDebugTarget. Any other target throws ClassCastException.
		return (XSLDebugTarget)getDebugTarget();
	}
	
	/**
	 * Returns the source lookup participant of the XSL debug target
	 * 
	 * @return the source lookup participant
	 */
	public XSLSourceLookupParticipant getSourceLookupParticipant() {
		return getXSLDebugTarget().getSourceLookupParticipant();
	}
	
	/**
	 * Returns this element when adapted to XSLDebugElement, otherwise defers
	 * to the superclass.
	 * 
	 * @param adapter the adapter class to look up
	 * @return a object castable to the given class, or <code>null</code> if this object does not
	 *   have an adapter for the given class
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == XSLDebugElement.class) {
			return this;
		}
		return super.getAdapter(adapter); 
	}
}
