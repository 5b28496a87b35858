package com.ibm.debug.pdt.internal.epdc;

/**
 * Represents a Line Bkpt request. Request code 35.
 * 
 * See EReqBreakpointEvent for request/reply definition.
 */
public class EReqBreakpointLine extends EReqBreakpointLocation
{
	/**
	 * Construct an object to represent a Line breakpoint set request.
	 * 
	 * @param attr
	 *            <ul>
	 *            <li>m Breakpoint_Attributes
	 *            </ul>
	 * @param onClause
	 *            <ul>
	 *            <li>m On_When_Clause
	 *            </ul>
	 * @param stmtNumber
	 *            <ul>
	 *            <li>o Statement number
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
	 * @param lines
	 *            <ul>
	 *            <li>o PLine
	 *            </ul>
	 * @param context
	 *            <ul>
	 *            <li>o View
	 *            </ul>
	 * @param engineData
	 *            <ul>
	 *            <li>o Engine data
	 *            </ul>
	 * @param action
	 *            <ul>
	 *            <li>m Breakpoint action
	 *            </ul>
	 */
	public EReqBreakpointLine(short attr, EEveryClause onClause, String stmtNumber, String dllName, String sourceName, String fileName, EStdExpression2 conditionalExpr, int threadId, String lines, EStdView context, String engineData, String action, EPDC_EngineSession engineSession)
	{
		// Action 1 sets a new breakpoint of type 0. Breakpoint ID and entry release ID are both 0.
		// The statement number, lines, context and engine data are forwarded unchanged.
		super((short) 1, (short) 0, attr, onClause, stmtNumber, dllName, sourceName, fileName, conditionalExpr, threadId, 0, 0, lines, context, engineData, action, engineSession);
	}
	
	/**
	 * Construct an object to represent a Line breakpoint replace request.
	 * 
	 * @param attr
	 *            <ul>
	 *            <li>m Breakpoint_Attributes
	 *            </ul>
	 * @param onClause
	 *            <ul>
	 *            <li>m On_When_Clause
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
	 * @param lines
	 *            <ul>
	 *            <li>o PLine
	 *            </ul>
	 * @param action
	 *            <ul>
	 *            <li>m Breakpoint action
	 *            </ul>
	 */
	public EReqBreakpointLine(short attr, EEveryClause onClause, String dllName, String sourceName, String fileName, EStdExpression2 conditionalExpr, int threadId, int bkpID, String lines, EStdView context, String engineData, String action, EPDC_EngineSession engineSession)
	{
		// Action 3 replaces the breakpoint named by bkpID. This constructor takes no statement
		// number and passes null in its place. The entry release ID stays 0, as in the set
		// constructor.
		super((short) 3, (short) 0, attr, onClause, null, dllName, sourceName, fileName, conditionalExpr, threadId, bkpID, 0, lines, context, engineData, action, engineSession);
	}

	/**
	 * Returns an English-language description of the data represented by this EPDC object.
	 */
	public String getDescription()
	{
		return "Line breakpoint"; //$NON-NLS-1$
	}

}
