package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.ERepEntryWhere;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointEntry;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;
import com.ibm.debug.pdt.internal.epdc.EReqEntryWhere;
import com.ibm.debug.pdt.internal.epdc.EStdView;

/**
 * An entry (function) of a part of the program, as the engine lists it in reply to an entry
 * search. Where the function is in a view is asked of the engine (entry where) the first time it
 * is needed.
 */
public class Function extends DebugModelObject
{
	private final DebuggeeProcess fProcess;
	private final int fId;
	private final int fPartId;
	private final String fName;

	/** Where the function starts in each view, from the engine; null until asked */
	private ERepEntryWhere fWhere;
	/** The line the function ends at, when its view file worked it out; 0 if not known */
	private int fLastLineNumber;

	Function(DebuggeeProcess process, int id, int partId, String name)
	{
		super(process.getDebugEngine(), process);
		fProcess = process;
		fId = id;
		fPartId = partId;
		fName = name == null ? "" : name; //$NON-NLS-1$
	}

	/**
	 * @return the entry id the engine gave the function
	 */
	public int getId()
	{
		return fId;
	}

	public String getName()
	{
		return fName;
	}

	@Override
	public String getLabel()
	{
		return fName;
	}

	/**
	 * @return the return type of the function; the entry search does not give it, so null
	 */
	public String getReturnType()
	{
		return null;
	}

	public Part getPart()
	{
		return fProcess.getPart(fPartId);
	}

	public DebuggeeProcess getProcess()
	{
		return fProcess;
	}

	/**
	 * @return where the function starts in the current view of its part, or null if the engine
	 *         does not know
	 */
	public Location getLocation()
	{
		Part part = getPart();
		if (part == null)
			return null;
		View view = part.getCurrentView();
		return getLocation(view == null ? 1 : view.getId());
	}

	/**
	 * @return where the function starts in the given view of its part, or null if the engine
	 *         does not know
	 */
	Location getLocation(int viewNumber)
	{
		EStdView where = getWhere(viewNumber);
		if (where == null || where.getPartID() == 0)
			return null;
		try
		{
			return new Location(fProcess, where);
		}
		catch (LocationConstructionException e)
		{
			return null;
		}
	}

	public ViewFile getViewFile()
	{
		Location location = getLocation();
		return location == null ? null : location.getViewFile();
	}

	/**
	 * @return the first line of the function in its view file, or 0 if not known
	 */
	public int getLineNumber()
	{
		Location location = getLocation();
		return location == null ? 0 : location.getLineNumber();
	}

	/**
	 * @return the last line of the function in its view file: the line before the next function
	 *         of the file, or the file's last line
	 */
	public int getLastLineNumber()
	{
		if (fLastLineNumber == 0)
		{
			ViewFile viewFile = getViewFile();
			if (viewFile != null)
				viewFile.getFunctions(); // works out the last lines of its functions
		}
		return fLastLineNumber;
	}

	void setLastLineNumber(int lastLineNumber)
	{
		fLastLineNumber = lastLineNumber;
	}

	private synchronized EStdView getWhere(int viewNumber)
	{
		if (fWhere == null)
		{
			try
			{
				fWhere = (ERepEntryWhere) getDebugEngine().processRequest(new EReqEntryWhere(fId, getEngineSession()));
			}
			catch (EngineRequestException e)
			{
				return null;
			}
		}
		return fWhere == null ? null : fWhere.getLocation(viewNumber);
	}

	/**
	 * Builds the request for an entry breakpoint on the function with the given entry id, to be
	 * sent alone or in a multiple breakpoint request.
	 * 
	 * @param functionId the entry id of the function
	 * @param enabled whether the breakpoint is enabled at once
	 * @param optData the optional breakpoint properties
	 * @param engine the engine the request goes to
	 * @exception EngineRequestException if the engine does not take the optional properties
	 */
	public static EReqBreakpointLocation createBreakpointRequest(int functionId, boolean enabled,
			OptionalBreakpointData optData, DebugEngine engine) throws EngineRequestException
	{
		if (!optData.areAllOptionalDataSupported(engine.getEngineSession()))
			throw new EngineRequestUnsupportedException();
		return new EReqBreakpointEntry(DebuggeeProcess.getRequestAttributes(enabled, false, false, optData),
				optData.getEEveryClause(), null, null, null, null,
				optData.getEStdExpression2(EStdView.EMPTY_VIEW, engine.getEngineSession()), optData.getThreadId(),
				functionId, optData.getBreakpointAction(), engine.getEngineSession());
	}

	/**
	 * Sets an entry breakpoint on the function.
	 * 
	 * @param enabled whether the breakpoint is enabled at once
	 * @param caseSensitive whether the function name is case sensitive
	 * @param optData the optional breakpoint properties
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setBreakpoint(boolean enabled, boolean caseSensitive, OptionalBreakpointData optData)
			throws EngineRequestException
	{
		setBreakpoint(enabled, caseSensitive, optData, null);
	}

	private void setBreakpoint(boolean enabled, boolean caseSensitive, OptionalBreakpointData optData,
			EPDC_Request.EProperty property) throws EngineRequestException
	{
		fProcess.checkOptionalData(optData);
		EReqBreakpointEntry request = new EReqBreakpointEntry(
				DebuggeeProcess.getRequestAttributes(enabled, false, caseSensitive, optData), optData.getEEveryClause(),
				null, null, null, null, optData.getEStdExpression2(EStdView.EMPTY_VIEW, getEngineSession()),
				optData.getThreadId(), fId, optData.getBreakpointAction(), getEngineSession());
		fProcess.processBreakpointRequest(request, optData, property);
	}

	/**
	 * Sets an entry breakpoint on the function.
	 * 
	 * @param enabled whether the breakpoint is enabled at once
	 * @param everyVal the number of times to skip before stopping
	 * @param fromVal the number of executions before the breakpoint starts to stop
	 * @param toVal the number of executions after which the breakpoint stops stopping, 0 for none
	 * @param conditionalExpression when the breakpoint stops, or null
	 * @param breakpointAction the action to perform when it is hit, or null
	 * @param threadId the thread, 0 for every thread
	 * @param caseSensitive whether the function name is case sensitive
	 * @param property a property (EPDC_Request.EProperty) sent with the request, or null
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setBreakpoint(boolean enabled, int everyVal, int fromVal, int toVal, String conditionalExpression,
			String breakpointAction, int threadId, boolean caseSensitive, Object property) throws EngineRequestException
	{
		OptionalBreakpointData optData = new OptionalBreakpointData(conditionalExpression, breakpointAction, threadId,
				everyVal, fromVal, toVal, false);
		setBreakpoint(enabled, caseSensitive, optData,
				property instanceof EPDC_Request.EProperty ? (EPDC_Request.EProperty) property : null);
	}

	/**
	 * Functions sort by name, then by entry id.
	 */
	@Override
	public int compareTo(PDTDebugElement element)
	{
		if (!(element instanceof Function))
			return super.compareTo(element);
		Function other = (Function) element;
		int result = fName.compareToIgnoreCase(other.fName);
		return result != 0 ? result : Integer.compare(fId, other.fId);
	}

	@Override
	protected void doCleanupDetails()
	{
		fWhere = null;
	}

	@Override
	public String toString()
	{
		return fName;
	}
}
