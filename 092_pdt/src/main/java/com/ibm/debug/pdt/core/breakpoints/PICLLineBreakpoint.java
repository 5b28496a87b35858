package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.LineBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.osgi.util.NLS;

/**
 * A line (or statement) breakpoint on a target in a PICL debugger.
 */
public class PICLLineBreakpoint extends PICLLocationBreakpoint implements ILineBreakpoint
{
	/**
	 * Marker attribute holding the statement number the breakpoint is set at
	 */
	static final String STATEMENT_NUMBER = "statementNumber"; //$NON-NLS-1$

	// Constructors

	public PICLLineBreakpoint()
	{
		super();
	}

	/**
	 * Creates a breakpoint for the given model line breakpoint.
	 * @param bkpt the LineBreakpoint corresponding to this one
	 * @param dbgtgt the PDTDebugTarget associated with this breakpoint
	 * @throws CoreException if the breakpoint marker cannot be created
	 */
	public PICLLineBreakpoint(Breakpoint bkpt, PDTDebugTarget dbgtgt)
		throws CoreException
	{
		super((LineBreakpoint) bkpt, dbgtgt);
	}

	/**
	 * Returns the line of this breakpoint: the marker's for an imported breakpoint, else its line
	 * in the engine's source view, else its line in the first view that has it.
	 * @return the line number, or -1 if none is known
	 */
	public int getLineNumber() throws CoreException
	{
		if (isImported())
		{
			IMarker marker = getMarker();
			return marker == null ? -1 : marker.getAttribute(IMarker.LINE_NUMBER, -1);
		}
		int lineNumber = getMarkerLineNumber(fBreakpoint, getDebugTarget());
		if (lineNumber < 0)
		{
			Location location = getLocation(getViewInformation());
			if (location != null)
				lineNumber = location.getLineNumber();
		}
		return lineNumber;
	}

	/**
	 * Character positions are not known for this breakpoint.
	 */
	public int getCharStart() throws CoreException
	{
		return -1;
	}

	public int getCharEnd() throws CoreException
	{
		return -1;
	}

	/**
	 * @return the name of the source file of this breakpoint, or null if not known
	 */
	public String getFileName()
	{
		return getLocationAttribute(ICommonBreakpointConstants.SOURCE_FILE_NAME);
	}

	/**
	 * @return the statement number this breakpoint is set at, or null if it is set at a line
	 */
	public String getStatementNumber()
	{
		if (isImported())
		{
			IMarker marker = getMarker();
			return marker == null ? null : marker.getAttribute(STATEMENT_NUMBER, (String) null);
		}
		return ((LineBreakpoint) fBreakpoint).getStatementNumber();
	}

	/**
	 * A statement breakpoint shows its statement number in place of the line.
	 */
	public String getLabel()
	{
		String type = BreakpointLabels.line_breakpoint_type_label;
		String line;
		String statement = getStatementNumber();
		if (!PDTCoreUtils.isEmpty(statement))
		{
			type = BreakpointLabels.statement_breakpoint_type_label;
			line = statement;
		}
		else
		{
			int lineNumber;
			try {
				lineNumber = getLineNumber();
			} catch (CoreException e) {
				lineNumber = -1;
			}
			line = lineNumber < 0 ? BreakpointLabels.unknown_breakpoint_type_label : Integer.toString(lineNumber);
		}
		String fileName = getFileName();
		if (fileName == null)
			fileName = BreakpointLabels.unknown_breakpoint_type_label;
		return NLS.bind(BreakpointLabels.pdt_line_breakpoint_label_format, new String[] { type, fileName, line })
			+ OptionalBreakpointData.getDetailsForLabel(this);
	}

	protected String getMarkerType()
	{
		return "com.ibm.debug.pdt.core.PICLLineBreakpoint"; //$NON-NLS-1$
	}

	//Attributes are attributes that will be used in a marker
	@Override
	Map<String, Object> getAttributes(Breakpoint bkpt, PDTDebugTarget dbgtgt)
	{
		LineBreakpoint lineBkpt = (LineBreakpoint) bkpt;
		HashMap<String, Object> attributes = new HashMap<String, Object>();
		attributes.put(IBreakpoint.ENABLED, lineBkpt.isEnabled());
		attributes.put(IMarker.LINE_NUMBER, getMarkerLineNumber(lineBkpt, dbgtgt));
		putLocationAttributes(attributes, lineBkpt);
		putIfNotNull(attributes, STATEMENT_NUMBER, lineBkpt.getStatementNumber());
		return attributes;
	}

	/**
	 * Sets the breakpoint of a saved marker in the process, deferred. It starts enabled only if the
	 * marker says so (default true) and the breakpoint manager is enabled.
	 */
	@Override
	public void createModelBreakpoint(IMarker marker, DebuggeeProcess process)
	{
		try {
			boolean enabled = marker.getAttribute(IBreakpoint.ENABLED, true);
			enabled = enabled && DebugPlugin.getDefault().getBreakpointManager().isEnabled();
			int lineNumber = marker.getAttribute(IMarker.LINE_NUMBER, -1);
			String statement = getAttributeAsString(marker, STATEMENT_NUMBER);
			if (!process.getEngineSession().supportsStatementBreakpoints())
				statement = null;
			OptionalBreakpointData optBpData = new OptionalBreakpointData(marker);
			process.setDeferredLineBreakpoint(enabled, lineNumber, statement,
					getAttributeAsString(marker, ICommonBreakpointConstants2.SOURCE_ENTRY_NAME),
					getAttributeAsString(marker, ICommonBreakpointConstants.MODULE_NAME),
					getAttributeAsString(marker, ICommonBreakpointConstants.OBJECT_NAME),
					getAttributeAsString(marker, ICommonBreakpointConstants.SOURCE_FILE_NAME),
					optBpData, getMarkerAsProperty(marker));
		} catch (CoreException e) {
			return;
		} catch (EngineRequestException e) {
			PDTCoreUtils.logString(this, "Import of breakpoint failed", IStatus.INFO); //$NON-NLS-1$
		}
	}
}
