package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.LocationBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;

import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;

/**
 * A breakpoint at a place in the program's code (a line, an entry, an address or a macro).
 * Its place is known for each view of the engine that supports it.
 */
public abstract class PICLLocationBreakpoint extends PICLBreakpoint
{
	// Constructors

	public PICLLocationBreakpoint()
	{
		super();
	}

	/**
	 * @param bkpt the model location breakpoint
	 * @param dbgtgt the PDTDebugTarget associated with this breakpoint
	 * @throws CoreException if the breakpoint marker cannot be created
	 */
	public PICLLocationBreakpoint(LocationBreakpoint bkpt, PDTDebugTarget dbgtgt)
		throws CoreException
	{
		super(bkpt, dbgtgt);
	}

	/**
	 * Returns the location of this breakpoint within the given view.
	 * @param viewInformation the view
	 * @return the location, or null if the view is null, the breakpoint is imported or it has no
	 * location in that view
	 */
	public Location getLocation(ViewInformation viewInformation)
	{
		if (viewInformation == null || isImported() || fBreakpoint == null)
			return null;
		return ((LocationBreakpoint) fBreakpoint).getLocationWithinView(viewInformation);
	}

	/**
	 * @return true if this breakpoint has a location in the given view
	 */
	public boolean supportsView(ViewInformation viewInformation)
	{
		return getLocation(viewInformation) != null;
	}

	/**
	 * Returns the first view of the engine (in the engine's order) in which this breakpoint has a
	 * location.
	 * @return the view, or null if the breakpoint has a location in none
	 */
	public ViewInformation getViewInformation()
	{
		PDTDebugTarget target = getDebugTarget();
		if (target == null || target.getDebugEngine() == null)
			return null;
		ViewInformation[] supportedViews = target.getDebugEngine().getSupportedViews();
		if (supportedViews == null)
			return null;
		for (int i = 0; i < supportedViews.length; i++)
		{
			if (supportsView(supportedViews[i]))
				return supportedViews[i];
		}
		return null;
	}

	/**
	 * @return the view file of the breakpoint's location in the first view that has one, or null
	 */
	public ViewFile getViewFile()
	{
		Location location = getLocation(getViewInformation());
		return location == null ? null : location.getViewFile();
	}

	/**
	 * Returns the line of the breakpoint in the engine's source view, for the marker.
	 * @param bkpt the model breakpoint
	 * @param dbgtgt the debug target of the breakpoint
	 * @return the line number, or -1 if the breakpoint has none in the source view
	 */
	int getMarkerLineNumber(Breakpoint bkpt, PDTDebugTarget dbgtgt)
	{
		if (!(bkpt instanceof LocationBreakpoint) || dbgtgt == null)
			return -1;
		DebugEngine engine = dbgtgt.getDebugEngine();
		if (engine == null)
			return -1;
		return ((LocationBreakpoint) bkpt).getLineNumber(engine.getSourceViewInformation());
	}

	/**
	 * Puts the names of the place of a location breakpoint in the marker attributes.
	 */
	void putLocationAttributes(Map<String, Object> attributes, LocationBreakpoint bkpt)
	{
		putIfNotNull(attributes, ICommonBreakpointConstants.MODULE_NAME, bkpt.getModuleName());
		putIfNotNull(attributes, ICommonBreakpointConstants.OBJECT_NAME, bkpt.getPartName());
		putIfNotNull(attributes, ICommonBreakpointConstants.SOURCE_FILE_NAME, bkpt.getFileName());
		putIfNotNull(attributes, ICommonBreakpointConstants2.SOURCE_ENTRY_NAME, bkpt.getFunctionName());
	}

	static void putIfNotNull(Map<String, Object> attributes, String name, Object value)
	{
		if (value != null)
			attributes.put(name, value);
	}

	/**
	 * Returns a name of the breakpoint's place: from the marker for an imported breakpoint, else
	 * from the model.
	 */
	String getLocationAttribute(String attribute)
	{
		if (isImported())
		{
			IMarker marker = getMarker();
			return marker == null ? null : marker.getAttribute(attribute, (String) null);
		}
		LocationBreakpoint bkpt = (LocationBreakpoint) fBreakpoint;
		if (ICommonBreakpointConstants.MODULE_NAME.equals(attribute))
			return bkpt.getModuleName();
		if (ICommonBreakpointConstants.OBJECT_NAME.equals(attribute))
			return bkpt.getPartName();
		if (ICommonBreakpointConstants.SOURCE_FILE_NAME.equals(attribute))
			return bkpt.getFileName();
		return bkpt.getFunctionName();
	}
}
