package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * A breakpoint on the entry of a function, on a target in a PICL debugger.
 */
public class PICLEntryBreakpoint extends PICLLocationBreakpoint
{
	/**
	 * Marker attribute holding whether the function name is case sensitive
	 */
	static final String CASE_SENSITIVE = "caseSensitive"; //$NON-NLS-1$

	// Constructors

	public PICLEntryBreakpoint()
	{
		super();
	}

	/**
	 * Creates a breakpoint for the given model entry breakpoint.
	 * @param bkpt the EntryBreakpoint corresponding to this one
	 * @param dbgtgt the PDTDebugTarget associated with this breakpoint
	 * @throws CoreException if the breakpoint marker cannot be created
	 */
	public PICLEntryBreakpoint(EntryBreakpoint bkpt, PDTDebugTarget dbgtgt)
		throws CoreException
	{
		super(bkpt, dbgtgt);
	}

	/**
	 * @return the name of the function of this breakpoint, or null if not known
	 */
	public String getFunctionName()
	{
		return getLocationAttribute(ICommonBreakpointConstants2.SOURCE_ENTRY_NAME);
	}

	/**
	 * @return the name of the module of this breakpoint, or null if not known
	 */
	public String getModuleName()
	{
		return getLocationAttribute(ICommonBreakpointConstants.MODULE_NAME);
	}

	public String getLabel()
	{
		String functionName = getFunctionName();
		if (functionName == null)
			functionName = BreakpointLabels.unknown_breakpoint_type_label;
		return bindLabel(BreakpointLabels.entry_breakpoint_type_label, functionName);
	}

	protected String getMarkerType()
	{
		return "com.ibm.debug.pdt.core.PICLEntryBreakpoint"; //$NON-NLS-1$
	}

	//Attributes are attributes that will be used in a marker
	@Override
	Map<String, Object> getAttributes(Breakpoint bkpt, PDTDebugTarget dbgtgt)
	{
		EntryBreakpoint entryBkpt = (EntryBreakpoint) bkpt;
		HashMap<String, Object> attributes = new HashMap<String, Object>();
		attributes.put(IBreakpoint.ENABLED, entryBkpt.isEnabled());
		//Include line number if in the source view
		attributes.put(IMarker.LINE_NUMBER, getMarkerLineNumber(entryBkpt, dbgtgt));
		putLocationAttributes(attributes, entryBkpt);
		attributes.put(CASE_SENSITIVE, entryBkpt.isCaseSensitive());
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
			OptionalBreakpointData optBpData = new OptionalBreakpointData(marker);
			process.setDeferredEntryBreakpoint(enabled,
					getAttributeAsString(marker, ICommonBreakpointConstants2.SOURCE_ENTRY_NAME),
					getAttributeAsString(marker, ICommonBreakpointConstants.MODULE_NAME),
					getAttributeAsString(marker, ICommonBreakpointConstants.OBJECT_NAME),
					marker.getAttribute(CASE_SENSITIVE, false), optBpData, getMarkerAsProperty(marker));
		} catch (CoreException e) {
			return;
		} catch (EngineRequestException e) {
			PDTCoreUtils.logString(this, "Import of breakpoint failed", IStatus.INFO); //$NON-NLS-1$
		}
	}
}
