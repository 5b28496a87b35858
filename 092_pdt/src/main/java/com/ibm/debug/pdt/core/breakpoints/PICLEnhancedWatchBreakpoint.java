package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.EnhancedWatchpoint;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * A watch breakpoint that can also watch a register, match the contents of the storage or an
 * address range, and be limited to a module and part, on a target in a PICL debugger.
 */
public class PICLEnhancedWatchBreakpoint extends PICLWatchBreakpoint
{
	// Marker attributes
	static final String ADDR_OR_EXPR = "addrOrExpr"; //$NON-NLS-1$
	static final String REGISTER = "register"; //$NON-NLS-1$
	static final String MATCH_CONTENTS = "matchContents"; //$NON-NLS-1$
	static final String MATCH_MODULE = "matchModule"; //$NON-NLS-1$
	static final String MATCH_PART = "matchPart"; //$NON-NLS-1$
	static final String FROM_ADDRESS = "fromAddress"; //$NON-NLS-1$
	static final String TO_ADDRESS = "toAddress"; //$NON-NLS-1$

	// Constructors

	public PICLEnhancedWatchBreakpoint()
	{
		super();
	}

	/**
	 * Creates a breakpoint for the given model enhanced watchpoint.
	 * @param bkpt the EnhancedWatchpoint corresponding to this one
	 * @param dbgtgt the PDTDebugTarget associated with this breakpoint
	 * @throws CoreException if the breakpoint marker cannot be created
	 */
	public PICLEnhancedWatchBreakpoint(EnhancedWatchpoint bkpt, PDTDebugTarget dbgtgt)
		throws CoreException
	{
		super(bkpt, dbgtgt);
	}

	/**
	 * @return the address or expression watched, or null if not known
	 */
	public String getAddrOrExpr()
	{
		if (isImported())
			return getMarkerString(ADDR_OR_EXPR);
		return ((EnhancedWatchpoint) fBreakpoint).getAddrOrExpr();
	}

	/**
	 * @return the register watched, or null if none
	 */
	public String getRegister()
	{
		if (isImported())
			return getMarkerString(REGISTER);
		return ((EnhancedWatchpoint) fBreakpoint).getRegister();
	}

	/**
	 * The register is shown when one is watched, else the address or expression.
	 */
	public String getLabel()
	{
		String watched = getRegister();
		if (PDTCoreUtils.isEmpty(watched))
			watched = getAddrOrExpr();
		if (watched == null)
			watched = BreakpointLabels.unknown_breakpoint_type_label;
		return bindLabel(BreakpointLabels.watch_breakpoint_type_label, watched);
	}

	@Override
	protected String getMarkerType()
	{
		return "com.ibm.debug.pdt.core.PICLEnhancedWatchBreakpoint"; //$NON-NLS-1$
	}

	//Attributes are attributes that will be used in a marker
	@Override
	Map<String, Object> getAttributes(Breakpoint bkpt, PDTDebugTarget dbgtgt)
	{
		EnhancedWatchpoint watchBkpt = (EnhancedWatchpoint) bkpt;
		HashMap<String, Object> attributes = new HashMap<String, Object>();
		attributes.put(IBreakpoint.ENABLED, watchBkpt.isEnabled());
		PICLLocationBreakpoint.putIfNotNull(attributes, ADDR_OR_EXPR, watchBkpt.getAddrOrExpr());
		PICLLocationBreakpoint.putIfNotNull(attributes, REGISTER, watchBkpt.getRegister());
		attributes.put(BYTE_COUNT, watchBkpt.getByteCount());
		PICLLocationBreakpoint.putIfNotNull(attributes, MATCH_CONTENTS, watchBkpt.getMatchContents());
		PICLLocationBreakpoint.putIfNotNull(attributes, MATCH_MODULE, watchBkpt.getMatchModuleName());
		PICLLocationBreakpoint.putIfNotNull(attributes, MATCH_PART, watchBkpt.getMatchPartName());
		PICLLocationBreakpoint.putIfNotNull(attributes, FROM_ADDRESS, watchBkpt.getFromAddrRange());
		PICLLocationBreakpoint.putIfNotNull(attributes, TO_ADDRESS, watchBkpt.getToAddrRange());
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
			process.setEnhancedWatchpoint(enabled, getAttributeAsString(marker, ADDR_OR_EXPR),
					getAttributeAsString(marker, REGISTER), marker.getAttribute(BYTE_COUNT, 0),
					getAttributeAsString(marker, MATCH_CONTENTS), getAttributeAsString(marker, MATCH_MODULE),
					getAttributeAsString(marker, MATCH_PART), getAttributeAsString(marker, FROM_ADDRESS),
					getAttributeAsString(marker, TO_ADDRESS), optBpData, getMarkerAsProperty(marker), null);
		} catch (CoreException e) {
			return;
		} catch (EngineRequestException e) {
			PDTCoreUtils.logString(this, "Import of breakpoint failed", IStatus.INFO); //$NON-NLS-1$
		}
	}
}
