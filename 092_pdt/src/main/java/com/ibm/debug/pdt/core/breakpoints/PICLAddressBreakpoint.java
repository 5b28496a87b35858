package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.AddressBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * A location address breakpoint on a target in a PICL debugger.
 */

public class PICLAddressBreakpoint extends PICLLocationBreakpoint
{

	// Constructors

	public PICLAddressBreakpoint()
	{
		super();
	}

	/**
	 * Creates a breakpoint for the given model address breakpoint.
	 * @param bkpt the AddressBreakpoint corresponding to this one
	 * @param dbgtgt the PDTDebugTarget associated with this breakpoint
	 * @throws CoreException if breakpoint marker cannot be fetched or incorrect attribute type
	 */

	public PICLAddressBreakpoint(AddressBreakpoint bkpt, PDTDebugTarget dbgtgt)
		throws CoreException
	{
		super(bkpt, dbgtgt);
	}

	/**
	 * When no address is known, the label falls back to the unknown-type text rather than binding
	 * null.
	 */
	public String getLabel()
	{
		String addressString = getAddress();
		if (addressString == null)
			addressString = BreakpointLabels.unknown_breakpoint_type_label;
		return bindLabel(BreakpointLabels.address_breakpoint_type_label, addressString);
	}

	/**
	 * Imported breakpoints have no model breakpoint, so they read the address from the marker.
	 * Others ask the model. Either way the result may be null.
	 */
	public String getAddress()
	{
		String address = null;
		if (isImported())
		{
			address = getMarker().getAttribute("address", null); //$NON-NLS-1$
		}
		else
		{
			// The cast requires fBreakpoint to be an AddressBreakpoint whenever the breakpoint is
			// not imported.
			address = ((AddressBreakpoint) fBreakpoint).getAddress();
		}
		return address;
	}

	protected String getMarkerType()
	{
		return "com.ibm.debug.pdt.core.PICLAddressBreakpoint"; //$NON-NLS-1$
	}


	//Attributes are attributes that will be used in a marker
	@Override
	Map<String,Object> getAttributes(Breakpoint bkpt, PDTDebugTarget dbgtgt) {

		// The caller must pass an AddressBreakpoint, or this cast throws a ClassCastException.
		AddressBreakpoint addressBkpt = (AddressBreakpoint)bkpt;
		HashMap<String,Object> attributes = new HashMap<String,Object>();
		attributes.put(IBreakpoint.ENABLED, addressBkpt.isEnabled());
		//Include line number if in the source view
		attributes.put(IMarker.LINE_NUMBER, getMarkerLineNumber(addressBkpt, dbgtgt));		
		// This key must match the "address" attribute read by getAddress and
		// createModelBreakpoint.
		attributes.put("address", addressBkpt.getAddress()); //$NON-NLS-1$
		
		return attributes;
		
	}

	/**
	 * Rebuilds the model breakpoint from a saved marker. It starts enabled only if the marker says
	 * so (default true) and the breakpoint manager is globally enabled.
	 */
	@Override
	public void createModelBreakpoint(IMarker marker, DebuggeeProcess process)
	{
		boolean enabled = false;
		String addressString = null;
		try {
			enabled = marker.getAttribute(IBreakpoint.ENABLED, true);
			enabled = enabled && DebugPlugin.getDefault().getBreakpointManager().isEnabled();
			addressString = getAttributeAsString(marker, "address"); //$NON-NLS-1$
			OptionalBreakpointData optBpData = new OptionalBreakpointData(marker);
			// The final flag is true only when the runtime marker type is the range type. This
			// lets PICLAddressRangeBreakpoint reuse this method unchanged.
			process.setAddressBreakpoint(enabled, addressString, null, optBpData, getMarkerAsProperty(marker), getMarkerType().equals("com.ibm.debug.pdt.core.PICLAddressRangeBreakpoint")); //$NON-NLS-1$
		} catch (CoreException e) {
			// A marker read failure ends the import silently. An engine failure is logged instead.
			return;
		} catch (EngineRequestException e) {
			PDTCoreUtils.logString(this, "Import of breakpoint failed", IStatus.INFO); //$NON-NLS-1$
		}
	}	
}
