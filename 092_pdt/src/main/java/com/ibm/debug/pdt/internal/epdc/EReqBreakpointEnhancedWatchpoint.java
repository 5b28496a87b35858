package com.ibm.debug.pdt.internal.epdc;

/**
 * Represents an Enhanced Watchpoint Bkpt request. Request code 35.
 * 
 * See EReqBreakpointEvent for request/reply definition.
 */
public class EReqBreakpointEnhancedWatchpoint extends EReqBreakpointEvent
{
	/**
	 * Construct an object to represent a Watchpoint breakpoint set request.
	 * 
	 * @param attr
	 *            <ul>
	 *            <li>m Breakpoint_Attributes
	 *            </ul>
	 * @param onClause
	 *            <ul>
	 *            <li>m On_When_Clause
	 *            </ul>
	 * @param threadId
	 *            <ul>
	 *            <li>m Thread_ID
	 *            </ul>
	 * @param data
	 *            <ul>
	 *            <li>o Bkpt_Data
	 *            </ul>
	 */
	public EReqBreakpointEnhancedWatchpoint(short attr, EEveryClause onClause, int threadId, EStdEnhancedWatchBPData data, EPDC_EngineSession engineSession)
	{
		// Action 1 sets a new breakpoint of type 7, enhanced watchpoint. No replace ID is passed,
		// so the event constructor leaves Breakpoint_ID at 0.
		super((short) 1, (short) 7, attr, onClause, threadId, data, engineSession);
	}
	
	/**
	 * Construct an object to represent an Watchpoint breakpoint replace request.
	 * 
	 * @param replaceBreakpointId
	 *            <ul>
	 *            <li>m Breakpoint reference
	 *            </ul>
	 * @param attr
	 *            <ul>
	 *            <li>m Breakpoint_Attributes
	 *            </ul>
	 * @param onClause
	 *            <ul>
	 *            <li>m On_When_Clause
	 *            </ul>
	 * @param threadId
	 *            <ul>
	 *            <li>m Thread_ID
	 *            </ul>
	 * @param data
	 *            <ul>
	 *            <li>o Bkpt_Data
	 *            </ul>
	 */
	public EReqBreakpointEnhancedWatchpoint(int replaceBreakpointId, short attr, EEveryClause onClause, int threadId, EStdEnhancedWatchBPData data, EPDC_EngineSession engineSession)
	{
		// Action 3 replaces a breakpoint. Only with action 3 does the event constructor copy
		// replaceBreakpointId into Breakpoint_ID.
		super(replaceBreakpointId, (short) 3, (short) 7, attr, onClause, threadId, data, engineSession);
	}

	/**
	 * Returns an English-language description of the data represented by this EPDC object.
	 */
	public String getDescription()
	{
		return "Enhanced Watch Breakpoint";
	}

}
