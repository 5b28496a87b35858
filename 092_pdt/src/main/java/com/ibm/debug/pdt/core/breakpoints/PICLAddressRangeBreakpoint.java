package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.AddressBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;

import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;

/**
 * A location address range breakpoint on a target in a PICL debugger.
 */

public class PICLAddressRangeBreakpoint extends PICLAddressBreakpoint
{

	// Constructors

	public PICLAddressRangeBreakpoint()
	{
		super();
	}

	/**
	 * Creates a breakpoint for the given model address range breakpoint.
	 * @param bkpt the AddressBreakpoint corresponding to this one
	 * @param dbgtgt the PDTDebugTarget associated with this breakpoint
	 * @throws CoreException if breakpoint marker cannot be fetched or incorrect attribute type
	 */

	public PICLAddressRangeBreakpoint(AddressBreakpoint bkpt, PDTDebugTarget dbgtgt)
		throws CoreException
	{
		super(bkpt, dbgtgt);
	}

	/**
	 * @see PICLAddressBreakpoint#getLabel()
	 */
	public String getLabel()
	{
		String addressString = getAddress();
		if (addressString == null)
			addressString = BreakpointLabels.unknown_breakpoint_type_label;
		// This matches the base address label except for the range type text.
		return bindLabel(BreakpointLabels.address_range_breakpoint_type_label, addressString);
	}

	@Override
	protected String getMarkerType()
	{
		// This string must stay identical to the one compared in
		// PICLAddressBreakpoint.createModelBreakpoint, or ranges are recreated as plain addresses.
		return "com.ibm.debug.pdt.core.PICLAddressRangeBreakpoint"; //$NON-NLS-1$
	}

	//Attributes are attributes that will be used in a marker
	@Override
	Map<String,Object> getAttributes(Breakpoint bkpt, PDTDebugTarget dbgtgt) {
		Map<String, Object> attributes = super.getAttributes(bkpt, dbgtgt);
		// A range has no single source line, so the line number added by the superclass is dropped
		// before it reaches the marker.
		attributes.remove(IMarker.LINE_NUMBER);
		return attributes;
	}
	
}
