package com.ibm.debug.pdt.breakpoints;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * The "stop at all function entries" breakpoint of a debug target. There is at most one for a
 * target; its state is the engine's all-entry breakpoints setting, which the engine keeps in its
 * own profile, so the breakpoint is not persisted.
 */
public class PICLStopAtAllFunctionEntryBreakpoint extends PICLSpecialBreakpoint {

	private static final String MARKER_TYPE = "com.ibm.debug.pdt.PICLStopAtAllFunctionEntryBreakpoint"; //$NON-NLS-1$

	/**
	 * Creates the breakpoint of the target on the resource and adds it to the breakpoint manager.
	 */
	public PICLStopAtAllFunctionEntryBreakpoint(final IResource resource, PICLDebugTarget dbgtgt, final boolean enabled) {
		super(dbgtgt);
		final IMarker[] marker = new IMarker[1];
		try {
			ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
				public void run(IProgressMonitor monitor) throws CoreException {
					marker[0] = resource.createMarker(MARKER_TYPE);
					marker[0].setAttribute(IBreakpoint.ID, getModelIdentifier());
					marker[0].setAttribute(IBreakpoint.ENABLED, enabled);
					marker[0].setAttribute(IBreakpoint.PERSISTED, false);
				}
			}, null);
			setMarker(marker[0]);
		} catch (CoreException e) {
			// without a marker the breakpoint cannot be shown
			PICLUtils.logError(e);
			return;
		}
		if (dbgtgt != null && dbgtgt.getDebugEngine() != null) {
			try {
				dbgtgt.getDebugEngine().setEntryBreakpointAutoSetInstalled(true);
				dbgtgt.getDebugEngine().setAllEntryBreakpointsEnabled(enabled);
			} catch (EngineRequestException e) {
				PICLUtils.logError(e);
			}
		}
		try {
			DebugPlugin.getDefault().getBreakpointManager().addBreakpoint(this);
		} catch (CoreException e) {
			PICLUtils.logError(e);
		}
	}

	/**
	 * Nothing to save: the engine keeps the setting.
	 */
	public void prepareToSave() {
	}

	/**
	 * The engine gets the setting first, then the marker.
	 */
	public void setEnabled(boolean enabled) throws CoreException {
		if (!fSkip) {
			try {
				setBreakpointInEngine(enabled);
			} catch (EngineRequestException e) {
				getDebugTarget().addPendingBkpChange(this, enabled ? PICLDebugTarget.PENDING_ENABLE : PICLDebugTarget.PENDING_DISABLE);
				return;
			}
		}
		super.setEnabled(enabled);
	}

	protected void setBreakpointInEngine(boolean on) throws EngineRequestException {
		if (getDebugTarget() != null && getDebugTarget().getDebugEngine() != null)
			getDebugTarget().getDebugEngine().setAllEntryBreakpointsEnabled(on);
	}
}
