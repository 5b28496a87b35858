package com.ibm.debug.pdt.internal.ui.views;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * Scheduling rule of the Debug Console command jobs: jobs of the same console session run one
 * after the other, jobs of different sessions side by side.
 */
class DebugConsoleJobRule implements ISchedulingRule
{
	private final DebugConsoleSession fSession;

	DebugConsoleJobRule(DebugConsoleSession session)
	{
		fSession = session;
	}

	public boolean contains(ISchedulingRule rule)
	{
		return isConflicting(rule);
	}

	public boolean isConflicting(ISchedulingRule rule)
	{
		return rule instanceof DebugConsoleJobRule && ((DebugConsoleJobRule) rule).fSession == fSession;
	}
}
