package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;
import com.ibm.debug.pdt.internal.epdc.EStdView;

import java.util.Map;

/**
 * Superclass of the breakpoints set at a place in the program's code: a line, an entry, an
 * address or a macro. The engine gives the place once for each view it supports (the contexts of
 * the breakpoint), and for a deferred breakpoint the names of the module, part, file and function
 * it waits for.
 */
public abstract class LocationBreakpoint extends Breakpoint
{
	private static final long serialVersionUID = 20080213L;

	/**
	 * Constructor for object serialization
	 */
	LocationBreakpoint()
	{
		super();
	}

	LocationBreakpoint(DebuggeeProcess owningProcess, ECPBreakpoint epdcBkp, Map<Integer, Object> properties)
	{
		super(owningProcess, epdcBkp, properties);
	}

	/**
	 * @return the name of the function the breakpoint is set in, or null if not known
	 */
	public String getFunctionName()
	{
		return _epdcBkp.getEntryName();
	}

	public String getModuleName()
	{
		return _epdcBkp.getModuleName();
	}

	public String getPartName()
	{
		return _epdcBkp.getPartName();
	}

	public String getFileName()
	{
		return _epdcBkp.getFileName();
	}

	/**
	 * @return the place of the breakpoint as the engine gave it for the view with the given number
	 *         (counting from 1), or null if the engine gave none
	 */
	EStdView getContext(int viewNumber)
	{
		EStdView[] contexts = _epdcBkp.getContexts();
		if (viewNumber < 1 || viewNumber > contexts.length)
		{
			return null;
		}
		return contexts[viewNumber - 1];
	}

	/**
	 * @return the place where the breakpoint was set, or null if the engine did not give it
	 */
	public EStdView getOriginalLocation()
	{
		return _epdcBkp.getOriginalLocation();
	}

	/**
	 * @return the part the breakpoint is set in (the part of the place it was set at, else of its
	 *         first known place), or null if its part is not loaded
	 */
	public Part getPart()
	{
		DebuggeeProcess process = getProcess();
		if (process == null)
		{
			return null;
		}
		EStdView original = getOriginalLocation();
		if (original != null && original.getPartID() != 0)
		{
			return process.getPart(original.getPartID());
		}
		for (EStdView context : _epdcBkp.getContexts())
		{
			if (context != null && context.getPartID() != 0)
			{
				return process.getPart(context.getPartID());
			}
		}
		return null;
	}

	/**
	 * @return the view the breakpoint was set in, or null if the engine did not say
	 */
	public ViewInformation getViewInformation()
	{
		EStdView original = getOriginalLocation();
		ViewInformation[] views = getDebugEngine() == null ? null : getDebugEngine().getSupportedViews();
		if (original == null || views == null || original.getViewNum() < 1 || original.getViewNum() > views.length)
		{
			return null;
		}
		return views[original.getViewNum() - 1];
	}

	/**
	 * Returns the location of this breakpoint in the given view.
	 * 
	 * @param viewInfo the view
	 * @return the location, or null if the breakpoint has no known place in that view
	 */
	public Location getLocationWithinView(ViewInformation viewInfo)
	{
		if (viewInfo == null)
		{
			return null;
		}
		EStdView context = getContext(viewInfo.getIndex());
		if (context == null || !context.isComplete())
		{
			return null;
		}
		try
		{
			Location location = new Location(getProcess(), context);
			return location.getViewFile() == null ? null : location;
		}
		catch (LocationConstructionException e)
		{
			return null;
		}
	}

	/**
	 * Returns the line of this breakpoint in the given view. A deferred breakpoint whose part is
	 * not loaded yet has no location; its line is the line number the engine keeps for the view.
	 * 
	 * @param viewInfo the view
	 * @return the line number, or -1 if the breakpoint has none in that view
	 */
	public int getLineNumber(ViewInformation viewInfo)
	{
		Location location = getLocationWithinView(viewInfo);
		if (location != null)
		{
			return location.getLineNumber();
		}
		return getDeferredBreakpointLineNumber(viewInfo);
	}

	/**
	 * @return the line number the engine gave for a deferred breakpoint in the given view (the
	 *         line it was set at if the view gives none), or -1 if there is none
	 */
	public int getDeferredBreakpointLineNumber(ViewInformation viewInfo)
	{
		EStdView context = viewInfo == null ? null : getContext(viewInfo.getIndex());
		if (context != null && context.getLineNumber() > 0)
		{
			return context.getLineNumber();
		}
		EStdView original = _epdcBkp.getOriginalLocation();
		if (original != null && original.getLineNumber() > 0)
		{
			return original.getLineNumber();
		}
		return -1;
	}
}
