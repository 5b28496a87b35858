package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ZeroAddressBreakpoint;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * A breakpoint that stops when the program branches to address zero, on a target in a PICL
 * debugger. There is at most one for a debug engine, and it is not saved with the breakpoints.
 */
public class PICLZeroAddressBreakpoint extends PICLBreakpoint
{
	// Constructors

	public PICLZeroAddressBreakpoint()
	{
		super();
	}

	/**
	 * Creates a breakpoint for the given model zero address breakpoint.
	 * @param bkpt the ZeroAddressBreakpoint corresponding to this one
	 * @param dbgtgt the PDTDebugTarget associated with this breakpoint
	 * @throws CoreException if the breakpoint marker cannot be created
	 */
	public PICLZeroAddressBreakpoint(ZeroAddressBreakpoint bkpt, PDTDebugTarget dbgtgt)
		throws CoreException
	{
		super(bkpt, dbgtgt);
	}

	public String getLabel()
	{
		return BreakpointLabels.zero_address_breakpoint_type_label + OptionalBreakpointData.getDetailsForLabel(this);
	}

	protected String getMarkerType()
	{
		return "com.ibm.debug.pdt.core.PICLZeroAddressBreakpoint"; //$NON-NLS-1$
	}

	//Attributes are attributes that will be used in a marker
	@Override
	Map<String, Object> getAttributes(Breakpoint bkpt, PDTDebugTarget dbgtgt)
	{
		HashMap<String, Object> attributes = new HashMap<String, Object>();
		attributes.put(IBreakpoint.ENABLED, bkpt.isEnabled());
		return attributes;
	}

	/**
	 * Sets the zero address breakpoint of a marker in the process. It starts enabled only if the
	 * marker says so (default true) and the breakpoint manager is enabled.
	 */
	@Override
	public void createModelBreakpoint(IMarker marker, DebuggeeProcess process)
	{
		boolean enabled = marker.getAttribute(IBreakpoint.ENABLED, true);
		enabled = enabled && DebugPlugin.getDefault().getBreakpointManager().isEnabled();
		try {
			process.setZeroAddressBreakpoint(enabled, new OptionalBreakpointData(marker), getMarkerAsProperty(marker));
		} catch (EngineRequestException e) {
			PDTCoreUtils.logString(this, "Import of breakpoint failed", IStatus.INFO); //$NON-NLS-1$
		}
	}
}
