/*
 * Builds a module-load breakpoint request with run to entry, handing the caller's action,
 * every-clause, thread and module data to the base event request along with fixed code values; the
 * description is a fixed label.
 */
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EEveryClause;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointEvent;
import com.ibm.debug.pdt.internal.epdc.EStdModuleLoadData;

public class EReqBreakpointModuleLoadRunToEntry extends EReqBreakpointEvent
{
	public EReqBreakpointModuleLoadRunToEntry(short actionUser, EEveryClause every, int threadId,
			EStdModuleLoadData moduleLoadData, EPDC_EngineSession engineSession)
	{
		super((short) 1, (short) 12, actionUser, every,
			threadId, moduleLoadData, engineSession);
	}

	/**
	 * Takes an existing breakpoint id and passes 3 where the other constructor passes 1; both pass
	 * 12.
	 */
	public EReqBreakpointModuleLoadRunToEntry(int bkpId, short actionUser, EEveryClause every,
			int threadId, EStdModuleLoadData moduleLoadData, EPDC_EngineSession engineSession)
	{
		super(bkpId, (short) 3, (short) 12,
			actionUser, every, threadId, moduleLoadData, engineSession);
	}

	@Override
	public String getDescription()
	{
		return "Module Load Breakpoint, with Run to Entry"; //$NON-NLS-1$
	}
}
