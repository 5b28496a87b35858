package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLine;
import com.ibm.debug.pdt.internal.epdc.EStdExpression2;
import com.ibm.debug.pdt.internal.epdc.EStdView;

import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.debug.core.DebugPlugin;

/**
 * Breakpoint that stops execution when the program reaches a line (or statement) of a view file.
 */
public class LineBreakpoint extends LocationBreakpoint
{
	private static final long serialVersionUID = 20050525L;

	/**
	 * Constructor for object serialization
	 */
	LineBreakpoint()
	{
		super();
	}

	public LineBreakpoint(DebuggeeProcess owningProcess, ECPBreakpoint epdcBkp, Map<Integer, Object> properties)
	{
		super(owningProcess, epdcBkp, properties);
	}

	/**
	 * @return the statement number the breakpoint is set at, or null if it was set at a line
	 */
	public String getStatementNumber()
	{
		return _epdcBkp.getStatementNumber();
	}

	/**
	 * @return true if the breakpoint was set for a breakpoint of a source file (its marker belongs
	 *         to a source line breakpoint of the workbench)
	 */
	public boolean isSourceLineBreakpoint()
	{
		IMarker marker = getResourceMarker();
		if (marker == null || DebugPlugin.getDefault() == null)
		{
			return false;
		}
		return PDTCoreUtils.isSourceLineBreakpoint(DebugPlugin.getDefault().getBreakpointManager().getBreakpoint(marker));
	}

	/**
	 * @return the engine specific data the breakpoint was set with, or null if there is none
	 */
	public String getEngineData()
	{
		return _epdcBkp.getEngineData();
	}

	/**
	 * Moves this breakpoint to another line and changes its optional properties.
	 * 
	 * @param location the new location of the breakpoint
	 * @param optData the optional breakpoint properties
	 * @throws EngineRequestException if the engine cannot change the breakpoint
	 */
	public void modify(Location location, OptionalBreakpointData optData) throws EngineRequestException
	{
		modify(location, optData, getEngineData());
	}

	/**
	 * Changes this breakpoint as {@link #modify(Location, OptionalBreakpointData)} does and gives it
	 * other engine data.
	 * 
	 * @param engineData the engine specific data the breakpoint is to have
	 */
	public void modify(Location location, OptionalBreakpointData optData, String engineData) throws EngineRequestException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, "[" + getId() + "].modify()"); //$NON-NLS-1$ //$NON-NLS-2$

		if (!getEngineSession().supportsModifyingBreakpoints() || isReadOnly()
				|| !optData.areAllOptionalDataSupported(getEngineSession()))
		{
			throw new EngineRequestUnsupportedException();
		}

		short attributes = getRequestAttributes();
		attributes |= optData.getSyncStopControlAttribute();

		EStdView context = null;
		if (location != null && location.getViewFile() != null)
			context = location.getEStdView();
		EStdExpression2 condExpr = optData.getEStdExpression2(context == null ? EStdView.EMPTY_VIEW : context, getEngineSession());

		EReqBreakpointLine request = new EReqBreakpointLine(attributes, optData.getEEveryClause(), getModuleName(),
				getPartName(), getFileName(), condExpr, optData.getThreadId(), getId(), null, context, engineData,
				optData.getBreakpointAction(), getEngineSession());
		request.putProperty(new EPDC_Request.EProperty(6, optData.getUserLabel()));
		getDebugEngine().processRequest(request);
	}

	@Override
	boolean restore(DebuggeeProcess targetProcess)
	{
		return restore(targetProcess, new EPDC_Request.EProperty(3, getWorkingSetName()));
	}

	/**
	 * Sets this breakpoint again, deferred, in the given process: at the line it was set at, or
	 * else at its line in the first view that takes line breakpoints.
	 * 
	 * @param targetProcess the process in which the breakpoint is to be restored
	 * @param property the property sent with the request
	 * @return true if the breakpoint was restored
	 */
	boolean restore(DebuggeeProcess targetProcess, EPDC_Request.EProperty property)
	{
		EStdView orig = _epdcBkp.getOriginalLocation();
		int lineNumber = -1;

		if ((orig == null) || (orig.getLineNumber() <= 0))
		{
			ViewInformation view = null;
			for (ViewInformation candidate : targetProcess.getDebugEngine().getSupportedViews())
			{
				if ((candidate != null) && candidate.isLineBreakpointCapable())
				{
					view = candidate;
					break;
				}
			}
			if (view == null)
				return false;

			EStdView context = getContext(view.getIndex());
			if (context == null)
				return false;
			lineNumber = context.getLineNumber();
		}
		else
		{
			lineNumber = orig.getLineNumber();
		}

		if (lineNumber < 0)
			return false;

		String stmtNum = null;
		if (targetProcess.getEngineSession().supportsStatementBreakpoints())
			stmtNum = getStatementNumber();

		try
		{
			targetProcess.setDeferredLineBreakpoint(isEnabled(), lineNumber, stmtNum, getFunctionName(), getModuleName(),
					getPartName(), getFileName(), new OptionalBreakpointData(this), property);
		}
		catch (EngineRequestException e)
		{
			return false;
		}
		return true;
	}

	@Override
	protected void doCleanupDetails()
	{
	}

	/**
	 * @return true if the breakpoint was set with engine specific data
	 */
	public boolean hasEngineData()
	{
		String data = getEngineData();
		return data != null && data.length() > 0;
	}

	/**
	 * Changes a deferred breakpoint: its line in the source view, the names of its module, part
	 * and file, and its optional properties.
	 * 
	 * @throws EngineRequestException if the engine cannot change the breakpoint
	 */
	public void modifyDeferred(int lineNumber, String moduleName, String partName, String fileName,
			OptionalBreakpointData optData) throws EngineRequestException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, "[" + getId() + "].modifyDeferred()"); //$NON-NLS-1$ //$NON-NLS-2$

		if (!getEngineSession().supportsModifyingBreakpoints() || isReadOnly()
				|| !optData.areAllOptionalDataSupported(getEngineSession()))
		{
			throw new EngineRequestUnsupportedException();
		}

		short attributes = getRequestAttributes();
		attributes |= optData.getSyncStopControlAttribute();

		// the part may not be loaded: the view names the line only
		short viewNumber = 0;
		for (ViewInformation view : getDebugEngine().getSupportedViews())
		{
			if (view != null && view.isLineBreakpointCapable())
			{
				viewNumber = view.getIndex();
				break;
			}
		}
		EStdView context = new EStdView(0, viewNumber, 0, lineNumber);
		EStdExpression2 condExpr = optData.getEStdExpression2(context, getEngineSession());

		EReqBreakpointLine request = new EReqBreakpointLine(attributes, optData.getEEveryClause(), moduleName,
				partName, fileName, condExpr, optData.getThreadId(), getId(), null, context, getEngineData(),
				optData.getBreakpointAction(), getEngineSession());
		request.putProperty(new EPDC_Request.EProperty(6, optData.getUserLabel()));
		getDebugEngine().processRequest(request);
	}
}
