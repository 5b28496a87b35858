package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.Breakpoint;

/**
 * Base breakpoint class for PICL breakpoints.
 * The dbgtgt object is available to access data from higher levels of the model if needed.
 */
public abstract class PICLBaseBreakpoint extends Breakpoint {
	protected PDTDebugTarget fDbgTgt; // Debug Target
	protected boolean fEnabled = true; // default value
	protected boolean fSkip = false; // default value	
	protected boolean imported = false;
	
	/**
	 * Applies a skip setting off the caller's thread. Skipping turns the debugger breakpoint off.
	 * Unskipping turns it back on only if the breakpoint is still enabled.
	 */
	class SkipJob extends Job {
		private boolean fSkipSetting;
		private PICLBaseBreakpoint fBreakpoint;
		
		public SkipJob(PICLBaseBreakpoint breakpoint, boolean skipSetting) {
			super("Skip breakpoint"); //$NON-NLS-1$
			fBreakpoint = breakpoint;
			fSkipSetting = skipSetting;
		}
		
		protected IStatus run(IProgressMonitor monitor) {
			try {
				fSkip = fSkipSetting;
				if (fSkipSetting)
					fBreakpoint.setBreakpoint2(false);
				else if (fEnabled)
					fBreakpoint.setBreakpoint2(true);
			} catch (Exception e) {
				// On failure, the skip state is rolled back and the change is recorded with the
				// debug target as pending code 4 or 5.
				fSkip = !fSkipSetting;
				// 4 = skip, 5 = unskip
				fDbgTgt.addPendingBkpChange(fBreakpoint, fSkipSetting ? (byte) 4 : (byte) 5);
			}
			return Status.OK_STATUS;
		}
		
		public boolean belongsTo(Object family) {
			return SKIPJOBFAMILY.equals(family);
		}
	}
	
	/**
	 * Applies an enable setting off the caller's thread. Enabling while skipped leaves the
	 * debugger breakpoint off. A zero-address breakpoint instead stores the flag on the engine and
	 * saves the debug objects.
	 */
	class EnableJob extends Job {
		private boolean fEnableSetting;
		private PICLBaseBreakpoint fBreakpoint;
		
		public EnableJob(PICLBaseBreakpoint breakpoint, boolean enableSetting) {
			super("Enable/Disable breakpoint"); //$NON-NLS-1$
			fBreakpoint = breakpoint;
			fEnableSetting = enableSetting;
		}
		
		protected IStatus run(IProgressMonitor monitor) {
			try {
				fEnabled = fEnableSetting;
				if (!fEnableSetting) {
					fBreakpoint.setBreakpoint2(false);
				} else if (!fSkip) {
					fBreakpoint.setBreakpoint2(true);
				} else if (fSkip && fBreakpoint instanceof PICLZeroAddressBreakpoint) {
					((PICLZeroAddressBreakpoint) fBreakpoint).getDebugTarget().getDebugEngine().fZeroAddressBreakpointEnabled = fEnabled;
					((PICLZeroAddressBreakpoint) fBreakpoint).getDebugTarget().getDebugEngine().saveDebugObjects();
				}
				// Listeners are notified only when the change succeeded.
				DebugPlugin.getDefault().getBreakpointManager().fireBreakpointChanged(fBreakpoint);
			} catch (Exception e) {
				// On failure, fEnabled is rolled back and the change is recorded as pending code 2
				// or 3.
				fEnabled = !fEnableSetting;
				// 2 = enable, 3 = disable
				fDbgTgt.addPendingBkpChange(fBreakpoint, fEnableSetting ? (byte) 2 : (byte) 3);
	
			}
			return Status.OK_STATUS;
		}
	}
	
	public static final String SKIPJOBFAMILY = "SkipJobFamily"; //$NON-NLS-1$

	// Constructors
	/**
	 * Construct a PICLBaseBreakpoint from a PDTDebugTarget.
	 * @param debugTarget the PDTDebugTarget
	 */
	protected PICLBaseBreakpoint(PDTDebugTarget debugTarget) {
		super();
		fDbgTgt = debugTarget;
	}

	/**
	 * Construct a PICLBaseBreakpoint without a debug target.
	 */
	public PICLBaseBreakpoint() {
		super();
		
	}
	
	/**
	 * Returns the debug model identifier for PICL.
	 * @return the PICL debug mode identifier
	 */
	public String getModelIdentifier() {
		return "com.ibm.debug.pdt"; //$NON-NLS-1$
	}
	
	/**
	 * returns the PDTDebugTarget for this breakpoint
	 *  @return PDTDebugTarget
	*/
	public PDTDebugTarget getDebugTarget() {

		return fDbgTgt;
	}
	
	public abstract String getLabel();
	public abstract void prepareToSave();
	
	/**
	 * The job runs asynchronously. During a multi-request it is joined so the skip lands before
	 * the next request, and any interrupt simply stops the wait.
	 */
	public void setSkip(boolean skip) {
		SkipJob job = new SkipJob(this, skip);
		job.schedule();
		
		if (getDebugTarget() != null && getDebugTarget().getDebugEngine() != null &&
		    getDebugTarget().getDebugEngine().isProcessingMultiRequest()) {
			try {
				job.join();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Sets this breakpoint on or off, logging any failure.
	 * @param set true if the breakpoint is to be set in the debugger
	 */
	public void setBreakpoint(boolean set)
	{
		try {
			setBreakpoint2(set);
		} catch (Exception e) {
			PDTCoreUtils.logError(e);			
		}
		
	}

	/**
	 * The base version only updates the marker's enabled attribute. Subclasses first push the
	 * state to the debugger.
	 */
	public void setBreakpoint2(boolean enable) throws Exception
	{
		// update the enabled state stored in the marker
		super.setEnabled(enable);
	}

	/**
	 * An imported breakpoint has no live engine, so its state and marker change directly.
	 * Otherwise a target that cannot toggle breakpoints gets a CoreException, and the change runs
	 * in a job.
	 */
	@Override
	public void setEnabled(boolean enabled) throws CoreException {
		if(isImported()) {
			fEnabled = enabled;
			super.setEnabled(enabled);
		} else {
		    if(fDbgTgt != null && !fDbgTgt.supportsEnableDisableBreakpoints())
		        throw new CoreException(Status.OK_STATUS);
		    
			new EnableJob(this, enabled).schedule();
		}
	}

	/**
	 * Sets the debug target for this breakpoint
	 * @param debugTarget the PDTDebugTarget
	 */
	public void setDebugTarget(PDTDebugTarget debugTarget)
	{
		fDbgTgt = debugTarget;
	}
	

	public boolean isImported() {
		return imported;
	}

}
