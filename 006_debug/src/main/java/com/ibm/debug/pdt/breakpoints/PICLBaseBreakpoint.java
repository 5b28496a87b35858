package com.ibm.debug.pdt.breakpoints;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;

import org.eclipse.debug.core.model.Breakpoint;

/**
 * Base class of the breakpoints of a PICL debug target: the breakpoints that stand for an engine
 * breakpoint and the special breakpoints the target creates itself.
 */
public abstract class PICLBaseBreakpoint extends Breakpoint {

	protected boolean fSkip = false;

	/**
	 * @see org.eclipse.debug.core.model.IBreakpoint#getModelIdentifier()
	 */
	public String getModelIdentifier() {
		return PICLUtils.getModelIdentifier();
	}

	/**
	 * @return the debug target this breakpoint belongs to
	 */
	public abstract PICLDebugTarget getDebugTarget();

	/**
	 * Called before the debug target saves its breakpoints.
	 */
	public abstract void prepareToSave();

	/**
	 * Skipping turns the debugger breakpoint off without changing its enabled state; unskipping
	 * turns it back on only if it is still enabled.
	 */
	public void setSkip(boolean skip) {
		fSkip = skip;
		try {
			setBreakpointInEngine(skip ? false : isEnabled());
		} catch (Exception e) {
			fSkip = !skip;
			if (getDebugTarget() != null)
				getDebugTarget().addPendingBkpChange(this, skip ? PICLDebugTarget.PENDING_SKIP : PICLDebugTarget.PENDING_NOSKIP);
		}
	}

	/**
	 * @return whether the breakpoints of the target are skipped
	 */
	public boolean isSkipped() {
		return fSkip;
	}

	/**
	 * Sets the breakpoint on or off in the debugger, leaving its enabled state alone.
	 */
	protected abstract void setBreakpointInEngine(boolean on) throws Exception;
}
