package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.OccurrenceBreakpoint;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * A breakpoint that stops when a named occurrence (condition) is raised in the program, on a
 * target in a PICL debugger.
 */
public class PICLOccurrenceBreakpoint extends PICLBreakpoint
{
	/**
	 * Marker attribute holding the name of the occurrence
	 */
	static final String CONDITION = "condition"; //$NON-NLS-1$

	// Constructors

	public PICLOccurrenceBreakpoint()
	{
		super();
	}

	/**
	 * Creates a breakpoint for the given model occurrence breakpoint.
	 * @param bkpt the OccurrenceBreakpoint corresponding to this one
	 * @param dbgtgt the PDTDebugTarget associated with this breakpoint
	 * @throws CoreException if the breakpoint marker cannot be created
	 */
	public PICLOccurrenceBreakpoint(OccurrenceBreakpoint bkpt, PDTDebugTarget dbgtgt)
		throws CoreException
	{
		super(bkpt, dbgtgt);
	}

	/**
	 * @return the name of the occurrence this breakpoint stops on, or null if not known
	 */
	public String getCondition()
	{
		if (isImported())
		{
			IMarker marker = getMarker();
			return marker == null ? null : marker.getAttribute(CONDITION, (String) null);
		}
		return ((OccurrenceBreakpoint) fBreakpoint).getCondition();
	}

	public String getLabel()
	{
		String condition = getCondition();
		if (condition == null)
			condition = BreakpointLabels.unknown_breakpoint_type_label;
		return bindLabel(BreakpointLabels.occurrence_breakpoint_type_label, condition);
	}

	protected String getMarkerType()
	{
		return "com.ibm.debug.pdt.core.PICLOccurrenceBreakpoint"; //$NON-NLS-1$
	}

	//Attributes are attributes that will be used in a marker
	@Override
	Map<String, Object> getAttributes(Breakpoint bkpt, PDTDebugTarget dbgtgt)
	{
		OccurrenceBreakpoint occurrenceBkpt = (OccurrenceBreakpoint) bkpt;
		HashMap<String, Object> attributes = new HashMap<String, Object>();
		attributes.put(IBreakpoint.ENABLED, occurrenceBkpt.isEnabled());
		PICLLocationBreakpoint.putIfNotNull(attributes, CONDITION, occurrenceBkpt.getCondition());
		return attributes;
	}

	/**
	 * Sets the breakpoint of a saved marker in the process. It starts enabled only if the marker
	 * says so (default true) and the breakpoint manager is enabled.
	 */
	@Override
	public void createModelBreakpoint(IMarker marker, DebuggeeProcess process)
	{
		try {
			boolean enabled = marker.getAttribute(IBreakpoint.ENABLED, true);
			enabled = enabled && DebugPlugin.getDefault().getBreakpointManager().isEnabled();
			OptionalBreakpointData optBpData = new OptionalBreakpointData(marker);
			process.setOccurrenceBreakpoint(enabled, getAttributeAsString(marker, CONDITION), optBpData,
					getMarkerAsProperty(marker));
		} catch (CoreException e) {
			return;
		} catch (EngineRequestException e) {
			PDTCoreUtils.logString(this, "Import of breakpoint failed", IStatus.INFO); //$NON-NLS-1$
		}
	}
}
