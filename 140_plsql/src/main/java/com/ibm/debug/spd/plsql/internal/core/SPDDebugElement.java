package com.ibm.debug.spd.plsql.internal.core;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ISourceLocator;

/**
 * Base of the SPD debug model elements (target, thread, stack frames, variables and values).
 * Each element knows its parent and its debug target; the session manager of a connection is
 * found through the debug target.
 */
public abstract class SPDDebugElement extends PlatformObject implements IDebugElement {

	protected IDebugElement fParent;

	protected IDebugTarget fDebugTarget;

	public SPDDebugElement(IDebugElement parent, IDebugTarget target) {
		fParent = parent;
		fDebugTarget = target;
	}

	public IDebugElement getParent() {
		return fParent;
	}

	public String getModelIdentifier() {
		return SPDDebugConstants.SPD_MODEL_IDENTIFIER;
	}

	public IDebugTarget getDebugTarget() {
		return fDebugTarget;
	}

	public ILaunch getLaunch() {
		IDebugTarget target = getDebugTarget();
		if (target == null || target == this) {
			return null;
		}
		return target.getLaunch();
	}

	/**
	 * The source locator of the launch this element belongs to, or null.
	 */
	public ISourceLocator getSourceLocator() {
		ILaunch launch = getLaunch();
		if (launch == null) {
			return null;
		}
		return launch.getSourceLocator();
	}

	/**
	 * The connection this element belongs to; elements of a stack frame answer the frame's.
	 */
	public String getConnectionId() {
		if (fParent instanceof SPDDebugElement) {
			return ((SPDDebugElement) fParent).getConnectionId();
		}
		return null;
	}

	/**
	 * The client session manager that serves the given connection of this element's debug target.
	 */
	public ClientSessionManager getClientSessionManager(String connectionId) {
		IDebugTarget target = getDebugTarget();
		if (target instanceof SPDDebugTarget) {
			return ((SPDDebugTarget) target).getClientSessionManager(connectionId);
		}
		return null;
	}

	public ClientSessionManager getClientSessionManager() {
		return getClientSessionManager(getConnectionId());
	}

	/**
	 * The client id the session manager knows this client by, for the given connection.
	 */
	public String getClientId(String connectionId) {
		ClientSessionManager csm = getClientSessionManager(connectionId);
		if (csm == null) {
			return null;
		}
		return csm.getClientId();
	}

	public String getClientId() {
		return getClientId(getConnectionId());
	}

	/**
	 * Fires a debug event of the given kind and detail with this element as source.
	 */
	public DebugEvent fireDebugEvent(int kind, int detail) {
		DebugEvent event = new DebugEvent(this, kind, detail);
		DebugPlugin plugin = DebugPlugin.getDefault();
		if (plugin != null) {
			plugin.fireDebugEventSet(new DebugEvent[] { event });
		}
		return event;
	}

	public void fireCreationEvent() {
		fireDebugEvent(DebugEvent.CREATE, DebugEvent.UNSPECIFIED);
	}

	/**
	 * Fires a creation event for a child element (such as a new thread of this target).
	 */
	public void fireCreationEvent(IDebugElement element) {
		DebugPlugin plugin = DebugPlugin.getDefault();
		if (plugin != null) {
			plugin.fireDebugEventSet(new DebugEvent[] { new DebugEvent(element, DebugEvent.CREATE) });
		}
	}

	public DebugPlugin getDebugPlugin() {
		return DebugPlugin.getDefault();
	}

	public void fireResumeEvent(int detail) {
		fireDebugEvent(DebugEvent.RESUME, detail);
	}

	public void fireSuspendEvent(int detail) {
		fireDebugEvent(DebugEvent.SUSPEND, detail);
	}

	public void fireTerminateEvent() {
		fireDebugEvent(DebugEvent.TERMINATE, DebugEvent.UNSPECIFIED);
	}

	public void fireChangeEvent(int detail) {
		fireDebugEvent(DebugEvent.CHANGE, detail);
	}

	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IDebugElement.class) {
			return adapter.cast(this);
		}
		return super.getAdapter(adapter);
	}
}
