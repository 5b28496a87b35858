/*
 * Running the action schedules a job that calls toggle. Toggle either removes each
 * ZeroAddressBreakpoint of the debuggee process or sets a new one, then updates the engine's
 * enabled flag and installed state to match. The constructor sets the initial enabled state and
 * check from the target and its engine.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ZeroAddressBreakpoint;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.BreakpointWizardLabels;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;

/**
 * Checkbox action that sets the zero address breakpoint of the program, or removes it when it is
 * set. The check mirrors the engine's setting.
 */
public class ZeroAddressBreakpointAction extends Action
{
	/**
	 * May be null. The constructor handles that, but toggle dereferences it.
	 */
	private final PDTDebugTarget fDebugTarget;

	public ZeroAddressBreakpointAction(PDTDebugTarget debugTarget, boolean enabled)
	{
		super(BreakpointWizardLabels.ZeroAddressBreakpointAction_label, AS_CHECK_BOX);
		fDebugTarget = debugTarget;
		setToolTipText(BreakpointWizardLabels.ZeroAddressBreakpointAction_tooltip);
		// The action is disabled if the caller says so, if there is no target, or if the target is
		// not accepting requests.
		setEnabled(enabled && fDebugTarget != null && fDebugTarget.isAcceptingRequests());
		DebugEngine engine = fDebugTarget == null ? null : fDebugTarget.getDebugEngine();
		// With no engine the box is unchecked. Otherwise the check follows the engine's enabled
		// flag, not its installed state.
		setChecked(engine != null && engine.isZeroAddressBreakpointEnabled());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("zero_address_breakpoint_action")); //$NON-NLS-1$
	}

	@Override
	public void run()
	{
		// Toggle runs in a job, off the UI thread.
		Job job = new Job("Zero Address Breakpoint action") //$NON-NLS-1$
		{
			protected IStatus run(IProgressMonitor monitor)
			{
				try
				{
					toggle();
				}
				catch (EngineRequestException e)
				{
					// A failed engine request is shown in a message dialog. The job still returns
					// OK status.
					PICLDebugPlugin.showMessageDialog(null, e.getMessage(), true);
				}
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}

	/**
	 * Removes the zero address breakpoint if the engine has it, else sets it, and keeps the
	 * engine's setting in step.
	 */
	void toggle() throws EngineRequestException
	{
		DebugEngine engine = fDebugTarget.getDebugEngine();
		DebuggeeProcess process = fDebugTarget.getDebuggeeProcess();
		// Without an engine or a process nothing changes and nothing is thrown.
		if (engine == null || process == null)
			return;
		// The installed state, not the enabled flag, decides which branch runs.
		if (engine.isZeroAddressBreakpointInstalled())
		{
			// Each ZeroAddressBreakpoint in the process's list is removed, however many there are.
			for (Breakpoint breakpoint : process.getBreakpoints())
			{
				if (breakpoint instanceof ZeroAddressBreakpoint)
				{
					breakpoint.remove();
				}
			}
			// The flag and the installed state are cleared only after every removal. If a remove
			// throws, neither is changed.
			engine.fZeroAddressBreakpointEnabled = false;
			engine.setZeroAddressBreakpointInstalled(false);
		}
		else
		{
			// Sets the breakpoint with default optional data. The flags become true only if this
			// call returns without an exception.
			process.setZeroAddressBreakpoint(true, new OptionalBreakpointData(), null);
			engine.fZeroAddressBreakpointEnabled = true;
			engine.setZeroAddressBreakpointInstalled(true);
		}
	}
}
