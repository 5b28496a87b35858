package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.egl.common.core.IEGLDebugElement;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.ISourceLocator;

/**
 * Superclass of debug objects implementing
 * the debug model interface.
 */
public abstract class EGLIntDebugElement extends PlatformObject implements IDebugElement, IEGLDebugElement
{
	private IDebugTarget fDebugTarget;
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2002, 2004. All rights reserved.";
/**
 * Constructs a EGLIntDebugElement for the specified target.
 */

public EGLIntDebugElement(IDebugTarget target) {
	// May be any IDebugTarget, but getAdapter(ISourceLocator) and getEGLDebugTarget() require an
	// EGLIntDebugTarget and throw ClassCastException otherwise.
	fDebugTarget= target;
}
/**
 * Convenience metod to fire a creation event.
 *
 * @see DebugEvent
 */
public void fireCreationEvent() {
	fireEvent(new DebugEvent(this, DebugEvent.CREATE));
}
/**
 * Convenience metod to fire a change event.
 * 
 * @see DebugEvent
 */
public void fireChangeEvent() {
	fireEvent(new DebugEvent(this, DebugEvent.CHANGE));
}
/**
 * Convenience method to fire a change event with the given detail.
 * 
 * @see DebugEvent
 */
public void fireChangeEvent(int detail) {
	fireEvent(new DebugEvent(this, DebugEvent.CHANGE, detail));
}
/**
 * Convenience method to fire a debug event.
 * 
 * @param event debug event to fire
 */
protected void fireEvent(DebugEvent event) {
	// A single event is wrapped in a one-element array so that every event goes through
	// fireEventSet and the default DebugPlugin.
	DebugEvent[] events = new DebugEvent[1];
	events[0] = event;
	fireEventSet(events);
}
/**
 * Convenience method to fire an event set.
 * 
 * @param events the set of debug events to fire
 */
protected void fireEventSet(DebugEvent[] events) {
	getDebugPlugin().fireDebugEventSet(events);
}
/**
 * Convenience metod to fire a resume event with detail -1.
 *
 * @see DebugEvent
 */
public void fireResumeEvent() {
	// Fires with detail -1; fireSuspendEvent() passes DebugEvent.UNSPECIFIED instead.
	fireResumeEvent(-1);
}
/**
 * Convenience metod to fire a suspend event.
 *
 * @see DebugEvent
 */
public void fireSuspendEvent() {
	fireSuspendEvent(DebugEvent.UNSPECIFIED);
}
/**
 * Convenience method to fire a resume event with the given detail.
 *
 * @see DebugEvent
 */
public void fireResumeEvent(int detail) {
	fireEvent(new DebugEvent(this, DebugEvent.RESUME, detail));
}
/**
 * Convenience method to fire a suspend event with the given detail.
 *
 * @see DebugEvent
 */
public void fireSuspendEvent(int detail) {
	fireEvent(new DebugEvent(this, DebugEvent.SUSPEND, detail));
}
/**
 * Convenience metod to fire a terminate event.
 *
 * @see DebugEvent
 */
public void fireTerminateEvent() {
	fireEvent(new DebugEvent(this, DebugEvent.TERMINATE));
}
/**
 * Returns the breakpoint manager of the debug plugin.
 *
 * @return the breakpoint manager, or <code>null</code> if it cannot be obtained
 */
public IBreakpointManager getBreakpointManager() {
	// Any exception from the plugin is swallowed and reported as null, so callers must handle a
	// null manager.
	try {
		return getDebugPlugin().getBreakpointManager();
	} catch (Exception e) {
	return null;
	}
}
/**
 * @see IAdaptable#getAdapter(Class)
 */
public Object getAdapter(Class adapter) {
	// This class, IDebugElement and IEGLDebugElement adapt to the element itself.
	if (adapter == EGLIntDebugElement.class || adapter == IDebugElement.class || adapter == IEGLDebugElement.class) {
		return this;
	}
    if (adapter == ISourceLocator.class) {
		// Depends on the target being an EGLIntDebugTarget; the cast fails for any other target
		// type.
		return getEGLDebugTarget().getEGLSourceLocator();
	}
	return super.getAdapter(adapter);
}
/**
 * Returns information for this element used
 * by <code>ModelPresentation</code> to present the element
 * in the UI.
 * 
 * @param qualified specifies whether type names are to be fully qualified
 * @return a label
 */
public abstract String getLabel(boolean qualified);
/**
 * Returns the launch.
 * 
 * @return ILaunch
 */
public ILaunch getLaunch() {
	// Requires a non-null debug target; there is no null check before the call.
	return getDebugTarget().getLaunch();
}
/**
 * Convenience method
 * 
 * @return IProcess of this elements debug target
 */
public IProcess getProcess() {
	return getDebugTarget().getProcess();
}
/**
 * Returns the source locator of the launch.
 * 
 * @return source locator, or <code>null</code> if there is no launch
 */
public ISourceLocator getSourceLocator() {
	ILaunch launch = getLaunch();
	// Returns null only when the target has no launch; a null target still throws before this
	// check.
	if (launch == null) {
		return null;
	}
	return launch.getSourceLocator();
}
/**
 * @see Object#toString()
 */
public String toString() {
	// Always uses the fully qualified label, so toString() behaves exactly as the subclass's
	// getLabel(true).
	return getLabel(true);
}
/**
 * Returns the DebugPlugin.
 * 
 * @return DebugPlugin
 */
public DebugPlugin getDebugPlugin() {
	return DebugPlugin.getDefault();
}
/**
 * Returns the ID of the EGL debug model
 *
 * @see IDebugElement
 */
public String getModelIdentifier() {
	// Every element of this model reports this one fixed identifier.
	return "com.ibm.debug.egl.interpretive";
}
/**
 * Returns the debug target of this element
 * 
 * @return IDebugTarget
 */
public IDebugTarget getDebugTarget() {
	return fDebugTarget;
}
/**
 * Returns the debug target as EGLIntDebugTarget
 * 
 * @return EGLIntDebugTarget debug target
 */
protected EGLIntDebugTarget getEGLDebugTarget() {
	// Unchecked cast; valid only when the target passed to the constructor was an
	// EGLIntDebugTarget.
	return (EGLIntDebugTarget) fDebugTarget;
}
/**
 * Convenience metod to fire a model specific event
 *
 * @see DebugEvent
 */
public void fireModelSpecificEvent(int kind) {
    fireEvent(new DebugEvent(this, DebugEvent.MODEL_SPECIFIC, kind));
}
/**
 * Convenience method for creating debug events.  Subclasses
 * should override to provide customized debug event objects.
 * 
 * @param detail -  debug event detail constant
 * @return a debug event describing this source element
 * @see DebugEvent
 */
public DebugEvent newChangeEvent(int detail) {
    return new DebugEvent(this, DebugEvent.CHANGE, detail);
}
/**
 * Convenience method for creating a debug event
 *
 * @return a debug create event describing this element 
 * @see DebugEvent
 */
public DebugEvent newCreateEvent() {
    return new DebugEvent(this, DebugEvent.CREATE);
}
/**
 * Convenience method for creating a debug event
 *
 * @return a debug suspend event describing this element 
 * @param detail - detail constant
 * @see DebugEvent
 */
public DebugEvent newSuspendEvent(int detail) {
    return new DebugEvent(this, DebugEvent.SUSPEND, detail);
}
/**
 * Convenience method for creating a model-specific event
 * 
 * @param detail specifies the data being watched (ex
 *   a stack frame or value)
 * @param data specifies the new data to be sent
 * @return a debug event to be fired
 */
public DebugEvent newModelSpecificEvent(int detail, Object data) {
    DebugEvent de = new DebugEvent(this, DebugEvent.MODEL_SPECIFIC, detail);
    // When data is null, setData is never called and the event's data stays unset.
    if (data !=null)
        de.setData(data);

    return de;
}
/**
 * Convenience method for creating a debug event
 * 
 * @param detail - debug event detail constant
 * @return a debug resume event describing this source element
 * @see DebugEvent
 */
public DebugEvent newResumeEvent(int detail) {
    return new DebugEvent(this, DebugEvent.RESUME, detail);
}
/**
 * Convenience method for creating a debug event
 * 
 * @return a debug terminate event describing this source element
 * @see DebugEvent
 */
public DebugEvent newTerminateEvent() {
    return new DebugEvent(this, DebugEvent.TERMINATE);
}
}
