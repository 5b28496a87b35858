package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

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
 * debug target; its state is the all-entry breakpoints setting of the debug engine, which the
 * engine keeps in its global profile, so the breakpoint itself is not saved.
 */
public class PICLStopAtAllFunctionEntryBreakpoint extends PICLBaseBreakpoint
{
	private static final String MARKER_TYPE = "com.ibm.debug.pdt.core.PICLStopAtAllFunctionEntryBreakpoint"; //$NON-NLS-1$

	public PICLStopAtAllFunctionEntryBreakpoint()
	{
		super();
	}

	/**
	 * Creates the breakpoint of the debug target on the resource and adds it to the breakpoint
	 * manager.
	 * 
	 * @param resource the resource of the marker (the workspace root)
	 * @param dbgtgt the debug target
	 * @param enabled whether the breakpoint starts enabled
	 * @throws CoreException if the marker cannot be created
	 */
	public PICLStopAtAllFunctionEntryBreakpoint(final IResource resource, PDTDebugTarget dbgtgt, final boolean enabled)
		throws CoreException
	{
		super(dbgtgt);
		final IMarker[] marker = new IMarker[1];
		ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {
				marker[0] = resource.createMarker(MARKER_TYPE);
				marker[0].setAttribute(IBreakpoint.ID, getModelIdentifier());
				marker[0].setAttribute(IBreakpoint.ENABLED, enabled);
				marker[0].setAttribute(IBreakpoint.PERSISTED, false);
			}
		}, null);
		setMarker(marker[0]);
		fEnabled = enabled;
		if (dbgtgt != null && dbgtgt.getDebugEngine() != null)
		{
			try
			{
				dbgtgt.getDebugEngine().setAllEntryBreakpointsEnabled(enabled);
			}
			catch (EngineRequestException e)
			{
				PDTCoreUtils.logError(e);
			}
		}
		DebugPlugin.getDefault().getBreakpointManager().addBreakpoint(this);
	}

	/**
	 * @return the stop at all function entries breakpoint of the debug target, null if it has none
	 */
	public static PICLStopAtAllFunctionEntryBreakpoint findBreakpoint(PDTDebugTarget dbgtgt)
	{
		IBreakpoint[] breakpoints = DebugPlugin.getDefault().getBreakpointManager().getBreakpoints("com.ibm.debug.pdt"); //$NON-NLS-1$
		for (IBreakpoint breakpoint : breakpoints)
		{
			if (breakpoint instanceof PICLStopAtAllFunctionEntryBreakpoint
				&& ((PICLStopAtAllFunctionEntryBreakpoint) breakpoint).getDebugTarget() == dbgtgt)
			{
				return (PICLStopAtAllFunctionEntryBreakpoint) breakpoint;
			}
		}
		return null;
	}

	public String getLabel()
	{
		return PICLLabels.StopAtAllEntryPointsAction_label;
	}

	/**
	 * Nothing to save: the engine keeps the setting in its global profile.
	 */
	public void prepareToSave()
	{
	}

	/**
	 * Gives the setting to the engine, then updates the marker.
	 */
	@Override
	public void setBreakpoint2(boolean enable) throws Exception
	{
		if (getDebugTarget() != null && getDebugTarget().getDebugEngine() != null)
		{
			getDebugTarget().getDebugEngine().setAllEntryBreakpointsEnabled(enable);
		}
		super.setBreakpoint2(enable);
	}
}
