package com.ibm.debug.pdt;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Questions about the engine behind a debug target, for the debugger's first UI: its own PICL
 * debug targets answer through their engine session, others through the debug core.
 */
public class PDTDebugUtils
{
	/**
	 * @return whether the debug target talks to an engine on an iSeries system
	 */
	public static boolean isiSeriesEngine(IDebugTarget debugTarget)
	{
		if (debugTarget instanceof PICLDebugTarget)
		{
			EPDC_EngineSession session = ((PICLDebugTarget) debugTarget).getEngineSession();
			return session != null && session.isiSeriesEngine();
		}
		return com.ibm.debug.pdt.core.PDTDebugUtils.isiSeriesEngine(debugTarget);
	}

	/**
	 * @return whether the debug target talks to a Debug Tool engine
	 */
	public static boolean isDebugToolEngine(IDebugTarget debugTarget)
	{
		if (debugTarget instanceof PICLDebugTarget)
		{
			EPDC_EngineSession session = ((PICLDebugTarget) debugTarget).getEngineSession();
			return session != null && session.isDebugTool();
		}
		return com.ibm.debug.pdt.core.PDTDebugUtils.isDebugToolEngine(debugTarget);
	}
}
