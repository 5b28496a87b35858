package com.ibm.debug.spd.internal.core;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * Watches the workspace for changed SPD breakpoint markers, so that a breakpoint enabled or
 * disabled in the Breakpoints view reaches the session manager: the client session manager then
 * compares each breakpoint's enablement with the state it sent.
 */
public class SPDBreakpointChangeListener implements IResourceChangeListener {

	private static final String SPD_BREAKPOINT_MODEL = "com.ibm.debug.spd.common.SPDCommonModelPresentation"; //$NON-NLS-1$

	private ClientSessionManager fClientSessionManager;

	public SPDBreakpointChangeListener(ClientSessionManager csm) {
		fClientSessionManager = csm;
	}

	public void resourceChanged(IResourceChangeEvent event) {
		IMarkerDelta[] deltas = event.findMarkerDeltas(IBreakpoint.BREAKPOINT_MARKER, true);
		if (deltas == null)
			return;
		for (int i = 0; i < deltas.length; i++) {
			if (deltas[i].getKind() == IResourceDelta.CHANGED
					&& SPD_BREAKPOINT_MODEL.equals(deltas[i].getAttribute(IBreakpoint.ID))) {
				fClientSessionManager.breakpointChanged();
				return;
			}
		}
	}
}
