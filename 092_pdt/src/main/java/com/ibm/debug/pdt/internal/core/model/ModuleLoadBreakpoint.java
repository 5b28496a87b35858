package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EStdModuleLoadData;
import com.ibm.debug.pdt.internal.epdc.EStdString;

import java.util.Map;

/**
 * Breakpoint that stops execution when a module is loaded. A run-to-entry load breakpoint lets
 * the program run on to the entry of the loaded module before it stops.
 */
public class ModuleLoadBreakpoint extends EventBreakpoint
{
	private static final long serialVersionUID = 20050525L;

	private boolean fRunToEntry;

	/**
	 * Constructor for object serialization
	 */
	ModuleLoadBreakpoint()
	{
		super();
	}

	public ModuleLoadBreakpoint(DebuggeeProcess owningProcess, ECPBreakpoint epdcBkp, Map<Integer, Object> properties,
			boolean runToEntry)
	{
		super(owningProcess, epdcBkp, properties);
		fRunToEntry = runToEntry;
	}

	/**
	 * @return the name of the module the breakpoint waits for
	 */
	public String getModuleName()
	{
		if (_epdcBkp.getEventBPData() instanceof EStdModuleLoadData)
		{
			String name = EStdString.toString(((EStdModuleLoadData) _epdcBkp.getEventBPData()).getModuleName());
			if (name != null)
				return name;
		}
		return _epdcBkp.getEntryName();
	}

	/**
	 * @return true if the program runs on to the entry of the module before it stops
	 */
	public boolean isRunToEntry()
	{
		return fRunToEntry;
	}

	@Override
	boolean restore(DebuggeeProcess targetProcess)
	{
		return restore(targetProcess, new EPDC_Request.EProperty(3, getWorkingSetName()));
	}

	/**
	 * Sets this breakpoint again on the same module in the given process.
	 * 
	 * @return true if the breakpoint was restored
	 */
	boolean restore(DebuggeeProcess targetProcess, EPDC_Request.EProperty property)
	{
		try
		{
			targetProcess.setModuleLoadBreakpoint(isEnabled(), getModuleName(), new OptionalBreakpointData(this), property,
					fRunToEntry);
			return true;
		}
		catch (EngineRequestException e)
		{
		}
		return false;
	}

	@Override
	protected void doCleanupDetails()
	{
	}
}
