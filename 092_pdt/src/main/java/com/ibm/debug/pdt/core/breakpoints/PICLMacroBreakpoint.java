package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.MacroBreakpoint;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * A breakpoint on a macro, on a target in a PICL debugger.
 */
public class PICLMacroBreakpoint extends PICLLocationBreakpoint
{
	// Constructors

	public PICLMacroBreakpoint()
	{
		super();
	}

	/**
	 * Creates a breakpoint for the given model macro breakpoint.
	 * @param bkpt the MacroBreakpoint corresponding to this one
	 * @param dbgtgt the PDTDebugTarget associated with this breakpoint
	 * @throws CoreException if the breakpoint marker cannot be created
	 */
	public PICLMacroBreakpoint(MacroBreakpoint bkpt, PDTDebugTarget dbgtgt)
		throws CoreException
	{
		super(bkpt, dbgtgt);
	}

	/**
	 * @return the name of the macro of this breakpoint, or null if not known
	 */
	public String getMacroName()
	{
		return getLocationAttribute(ICommonBreakpointConstants2.SOURCE_ENTRY_NAME);
	}

	public String getLabel()
	{
		String macroName = getMacroName();
		if (macroName == null)
			macroName = BreakpointLabels.unknown_breakpoint_type_label;
		return bindLabel(BreakpointLabels.macro_breakpoint_type_label, macroName);
	}

	protected String getMarkerType()
	{
		return "com.ibm.debug.pdt.core.PICLMacroBreakpoint"; //$NON-NLS-1$
	}

	//Attributes are attributes that will be used in a marker
	@Override
	Map<String, Object> getAttributes(Breakpoint bkpt, PDTDebugTarget dbgtgt)
	{
		MacroBreakpoint macroBkpt = (MacroBreakpoint) bkpt;
		HashMap<String, Object> attributes = new HashMap<String, Object>();
		attributes.put(IBreakpoint.ENABLED, macroBkpt.isEnabled());
		attributes.put(IMarker.LINE_NUMBER, getMarkerLineNumber(macroBkpt, dbgtgt));
		putLocationAttributes(attributes, macroBkpt);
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
			process.setDeferredMacroBreakpoint(enabled,
					getAttributeAsString(marker, ICommonBreakpointConstants2.SOURCE_ENTRY_NAME),
					getAttributeAsString(marker, ICommonBreakpointConstants.MODULE_NAME),
					getAttributeAsString(marker, ICommonBreakpointConstants.OBJECT_NAME),
					optBpData, getMarkerAsProperty(marker));
		} catch (CoreException e) {
			return;
		} catch (EngineRequestException e) {
			PDTCoreUtils.logString(this, "Import of breakpoint failed", IStatus.INFO); //$NON-NLS-1$
		}
	}
}
