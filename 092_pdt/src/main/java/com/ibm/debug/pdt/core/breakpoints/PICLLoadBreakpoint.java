package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ModuleLoadBreakpoint;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * A breakpoint that stops when a module is loaded, on a target in a PICL debugger.
 */
public class PICLLoadBreakpoint extends PICLBreakpoint
{
	/**
	 * Marker attribute holding whether the program runs on to the entry of the loaded module
	 */
	static final String RUN_TO_ENTRY = "runToEntry"; //$NON-NLS-1$

	// Constructors

	public PICLLoadBreakpoint()
	{
		super();
	}

	/**
	 * Creates a breakpoint for the given model module load breakpoint.
	 * @param bkpt the ModuleLoadBreakpoint corresponding to this one
	 * @param dbgtgt the PDTDebugTarget associated with this breakpoint
	 * @throws CoreException if the breakpoint marker cannot be created
	 */
	public PICLLoadBreakpoint(ModuleLoadBreakpoint bkpt, PDTDebugTarget dbgtgt)
		throws CoreException
	{
		super(bkpt, dbgtgt);
	}

	/**
	 * @return the name of the module this breakpoint waits for, or null if not known
	 */
	public String getModuleName()
	{
		if (isImported())
		{
			IMarker marker = getMarker();
			return marker == null ? null : marker.getAttribute(ICommonBreakpointConstants.MODULE_NAME, (String) null);
		}
		return ((ModuleLoadBreakpoint) fBreakpoint).getModuleName();
	}

	public String getLabel()
	{
		String moduleName = getModuleName();
		if (moduleName == null)
			moduleName = BreakpointLabels.unknown_breakpoint_type_label;
		return bindLabel(BreakpointLabels.load_breakpoint_type_label, moduleName);
	}

	protected String getMarkerType()
	{
		return "com.ibm.debug.pdt.core.PICLLoadBreakpoint"; //$NON-NLS-1$
	}

	//Attributes are attributes that will be used in a marker
	@Override
	Map<String, Object> getAttributes(Breakpoint bkpt, PDTDebugTarget dbgtgt)
	{
		ModuleLoadBreakpoint loadBkpt = (ModuleLoadBreakpoint) bkpt;
		HashMap<String, Object> attributes = new HashMap<String, Object>();
		attributes.put(IBreakpoint.ENABLED, loadBkpt.isEnabled());
		PICLLocationBreakpoint.putIfNotNull(attributes, ICommonBreakpointConstants.MODULE_NAME, loadBkpt.getModuleName());
		attributes.put(RUN_TO_ENTRY, loadBkpt.isRunToEntry());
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
			process.setModuleLoadBreakpoint(enabled, getAttributeAsString(marker, ICommonBreakpointConstants.MODULE_NAME),
					optBpData, getMarkerAsProperty(marker), marker.getAttribute(RUN_TO_ENTRY, false));
		} catch (CoreException e) {
			return;
		} catch (EngineRequestException e) {
			PDTCoreUtils.logString(this, "Import of breakpoint failed", IStatus.INFO); //$NON-NLS-1$
		}
	}
}
