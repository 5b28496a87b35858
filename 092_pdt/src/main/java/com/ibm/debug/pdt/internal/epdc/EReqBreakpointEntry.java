package com.ibm.debug.pdt.internal.epdc;

/**
 * Represents an Entry Bkpt request. Request code 35.
 * 
 * See EReqBreakpointEvent for request/reply definition.
 * 
 */
public class EReqBreakpointEntry extends EReqBreakpointLocation
{
	/**
	 * Construct an object to represent a Entry breakpoint set request.
	 * 
	 * @param attr
	 *            <ul>
	 *            <li>m Breakpoint_Attributes
	 *            </ul>
	 * @param onClause
	 *            <ul>
	 *            <li>m On_When_Clause
	 *            </ul>
	 * @param entry
	 *            <ul>
	 *            <li>o Entry name
	 *            </ul>
	 * @param dllName
	 *            <ul>
	 *            <li>o DLL name
	 *            </ul>
	 * @param sourceName
	 *            <ul>
	 *            <li>o Source name
	 *            </ul>
	 * @param fileName
	 *            <ul>
	 *            <li>o File name
	 *            </ul>
	 * @param conditionalExpr
	 *            <ul>
	 *            <li>m Conditional_Expression
	 *            </ul>
	 * @param threadId
	 *            <ul>
	 *            <li>m Thread_ID
	 *            </ul>
	 * @param entryReleaseId
	 *            <ul>
	 *            <li>m Entry release ID
	 *            </ul>
	 * @param action
	 *            <ul>
	 *            <li>m Breakpoint action
	 *            </ul>
	 */
	public EReqBreakpointEntry(short attr, EEveryClause onClause, String entry, String dllName, String sourceName, String fileName, EStdExpression2 conditionalExpr, int threadId, int entryReleaseId, String action, EPDC_EngineSession engineSession)
	{
		// Action 1 sets a new breakpoint of type 2. The breakpoint ID is 0 because nothing is
		// being replaced. Lines, context and engine data are not used by entry breakpoints and are
		// passed as null.
		super((short) 1, (short) 2, attr, onClause, entry, dllName, sourceName, fileName, conditionalExpr, threadId, 0, entryReleaseId, null, null, null, action, engineSession);
	}

	/**
	 * Construct an object to represent a Entry breakpoint replace request.
	 * 
	 * @param attr
	 *            <ul>
	 *            <li>m Breakpoint_Attributes
	 *            </ul>
	 * @param onClause
	 *            <ul>
	 *            <li>m On_When_Clause
	 *            </ul>
	 * @param entry
	 *            <ul>
	 *            <li>o Entry name
	 *            </ul>
	 * @param dllName
	 *            <ul>
	 *            <li>o DLL name
	 *            </ul>
	 * @param sourceName
	 *            <ul>
	 *            <li>o Source name
	 *            </ul>
	 * @param fileName
	 *            <ul>
	 *            <li>o File name
	 *            </ul>
	 * @param conditionalExpr
	 *            <ul>
	 *            <li>m Conditional_Expression
	 *            </ul>
	 * @param threadId
	 *            <ul>
	 *            <li>m Thread_ID
	 *            </ul>
	 * @param bkpID
	 *            <ul>
	 *            <li>m Breakpoint_ID
	 *            </ul>
	 * @param entryReleaseId
	 *            <ul>
	 *            <li>m Entry release ID
	 *            </ul>
	 * @param action
	 *            <ul>
	 *            <li>m Breakpoint action
	 *            </ul>
	 */
	public EReqBreakpointEntry(short attr, EEveryClause onClause, String entry, String dllName, String sourceName, String fileName, EStdExpression2 conditionalExpr, int threadId, int bkpID, int entryReleaseId, String action, EPDC_EngineSession engineSession)
	{
		// Action 3 replaces the breakpoint named by bkpID. The other arguments are forwarded
		// exactly as in the set constructor, so only the action code and the ID differ.
		super((short) 3, (short) 2, attr, onClause, entry, dllName, sourceName, fileName, conditionalExpr, threadId, bkpID, entryReleaseId, null, null, null, action, engineSession);
	}

	/**
	 * Returns an English-language description of the data represented by this EPDC object.
	 */
	public String getDescription()
	{
		return "Entry breakpoint"; //$NON-NLS-1$
	}

}
