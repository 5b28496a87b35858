package com.ibm.debug.pdt.breakpoints;

import com.ibm.debug.internal.pdt.PICLDebugTarget;

/**
 * A breakpoint the debug target creates itself, with no engine breakpoint behind it. The target
 * supports it because it owns it.
 */
public abstract class PICLSpecialBreakpoint extends PICLBaseBreakpoint {

	protected PICLDebugTarget fDbgTgt;

	protected PICLSpecialBreakpoint(PICLDebugTarget debugTarget) {
		super();
		fDbgTgt = debugTarget;
	}

	public PICLDebugTarget getDebugTarget() {
		return fDbgTgt;
	}
}
