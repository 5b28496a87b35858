package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Watchpoint;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * A breakpoint that stops when the storage of an expression or address changes, on a target in
 * a PICL debugger.
 */
public class PICLWatchBreakpoint extends PICLBreakpoint
{
	// Marker attributes
	static final String EXPRESSION = "expression"; //$NON-NLS-1$
	static final String ADDRESS = "address"; //$NON-NLS-1$
	static final String BYTE_COUNT = "byteCount"; //$NON-NLS-1$

	// Constructors

	public PICLWatchBreakpoint()
	{
		super();
	}

	/**
	 * Creates a breakpoint for the given model watchpoint.
	 * @param bkpt the Watchpoint corresponding to this one
	 * @param dbgtgt the PDTDebugTarget associated with this breakpoint
	 * @throws CoreException if the breakpoint marker cannot be created
	 */
	public PICLWatchBreakpoint(Watchpoint bkpt, PDTDebugTarget dbgtgt)
		throws CoreException
	{
		super(bkpt, dbgtgt);
	}

	/**
	 * @return the expression watched, or null if not known
	 */
	public String getExpression()
	{
		if (isImported())
			return getMarkerString(EXPRESSION);
		return ((Watchpoint) fBreakpoint).getExpression();
	}

	/**
	 * @return the address watched, or null if not known
	 */
	public String getAddress()
	{
		if (isImported())
			return getMarkerString(ADDRESS);
		return ((Watchpoint) fBreakpoint).getAddress();
	}

	/**
	 * @return the number of bytes watched; 0 or less lets the engine choose
	 */
	public int getByteCount()
	{
		if (isImported())
		{
			IMarker marker = getMarker();
			return marker == null ? 0 : marker.getAttribute(BYTE_COUNT, 0);
		}
		return ((Watchpoint) fBreakpoint).getByteCount();
	}

	String getMarkerString(String attribute)
	{
		IMarker marker = getMarker();
		return marker == null ? null : marker.getAttribute(attribute, (String) null);
	}

	/**
	 * The expression is shown, or the address when there is no expression.
	 */
	public String getLabel()
	{
		String watched = getExpression();
		if (PDTCoreUtils.isEmpty(watched))
			watched = getAddress();
		if (watched == null)
			watched = BreakpointLabels.unknown_breakpoint_type_label;
		return bindLabel(BreakpointLabels.watch_breakpoint_type_label, watched);
	}

	protected String getMarkerType()
	{
		return "com.ibm.debug.pdt.core.PICLWatchBreakpoint"; //$NON-NLS-1$
	}

	//Attributes are attributes that will be used in a marker
	@Override
	Map<String, Object> getAttributes(Breakpoint bkpt, PDTDebugTarget dbgtgt)
	{
		Watchpoint watchBkpt = (Watchpoint) bkpt;
		HashMap<String, Object> attributes = new HashMap<String, Object>();
		attributes.put(IBreakpoint.ENABLED, watchBkpt.isEnabled());
		PICLLocationBreakpoint.putIfNotNull(attributes, EXPRESSION, watchBkpt.getExpression());
		PICLLocationBreakpoint.putIfNotNull(attributes, ADDRESS, watchBkpt.getAddress());
		attributes.put(BYTE_COUNT, watchBkpt.getByteCount());
		PICLLocationBreakpoint.putIfNotNull(attributes, ICommonBreakpointConstants.SOURCE_FILE_NAME, watchBkpt.getFileName());
		PICLLocationBreakpoint.putIfNotNull(attributes, ICommonBreakpointConstants.MODULE_NAME, watchBkpt.getModuleName());
		PICLLocationBreakpoint.putIfNotNull(attributes, ICommonBreakpointConstants.OBJECT_NAME, watchBkpt.getPartName());
		return attributes;
	}

	/**
	 * Sets the watchpoint of a saved marker in the process. It starts enabled only if the marker
	 * says so (default true) and the breakpoint manager is enabled.
	 */
	@Override
	public void createModelBreakpoint(IMarker marker, DebuggeeProcess process)
	{
		try {
			boolean enabled = marker.getAttribute(IBreakpoint.ENABLED, true);
			enabled = enabled && DebugPlugin.getDefault().getBreakpointManager().isEnabled();
			OptionalBreakpointData optBpData = new OptionalBreakpointData(marker);
			process.setWatchpoint(true, enabled, getAttributeAsString(marker, EXPRESSION), marker.getAttribute(BYTE_COUNT, 0),
					optBpData, getMarkerAsProperty(marker), null,
					getAttributeAsString(marker, ICommonBreakpointConstants.SOURCE_FILE_NAME),
					getAttributeAsString(marker, ICommonBreakpointConstants.MODULE_NAME),
					getAttributeAsString(marker, ICommonBreakpointConstants.OBJECT_NAME),
					getAttributeAsString(marker, ADDRESS));
		} catch (CoreException e) {
			return;
		} catch (EngineRequestException e) {
			PDTCoreUtils.logString(this, "Import of breakpoint failed", IStatus.INFO); //$NON-NLS-1$
		}
	}
}
