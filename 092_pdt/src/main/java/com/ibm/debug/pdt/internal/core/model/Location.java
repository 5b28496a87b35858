package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EStdView;

/**
 * A line (and column) in a view file.
 */
public class Location
{
	private final ViewFile fViewFile;

	private final int fLineNumber;

	/** 0 when no column is known */
	private final int fColumnNumber;

	public Location(ViewFile viewFile, int lineNumber)
	{
		this(viewFile, lineNumber, 0);
	}

	public Location(ViewFile viewFile, int lineNumber, int columnNumber)
	{
		fViewFile = viewFile;
		fLineNumber = lineNumber;
		fColumnNumber = columnNumber;
	}

	/**
	 * A location the engine gave as an EStdView, resolved against the parts of the process.
	 */
	public Location(DebuggeeProcess process, EStdView epdcLocation)
	{
		this(findViewFile(process, epdcLocation), lineOf(epdcLocation), 0);
	}

	/**
	 * @exception LocationConstructionException if the engine gave no location
	 */
	private static int lineOf(EStdView epdcLocation)
	{
		if (epdcLocation == null)
		{
			throw new LocationConstructionException("no location"); //$NON-NLS-1$
		}
		return epdcLocation.getLineNumber();
	}

	private static ViewFile findViewFile(DebuggeeProcess process, EStdView epdcLocation)
	{
		if (process == null || epdcLocation == null)
		{
			return null;
		}
		Part part = process.getPart(epdcLocation.getPartID());
		if (part == null)
		{
			return null;
		}
		View view = part.getView(epdcLocation.getViewNum());
		return view == null ? null : view.getViewFile(epdcLocation.getSrcFileIndex());
	}

	public ViewFile getViewFile()
	{
		return fViewFile;
	}

	public int getLineNumber()
	{
		return fLineNumber;
	}

	public int getColumnNumber()
	{
		return fColumnNumber;
	}

	/**
	 * @return true if the location names a view file and a line in it, so the engine can be given
	 *         it (see getEStdView)
	 */
	public boolean isComplete()
	{
		return fViewFile != null && fLineNumber != 0;
	}

	public Part getPart()
	{
		return fViewFile == null ? null : fViewFile.getPart();
	}

	/**
	 * @return this location in the form the engine takes, or null if the view file is not known
	 */
	public EStdView getEStdView()
	{
		if (fViewFile == null)
		{
			return null;
		}
		return new EStdView(fViewFile.getPart().getId(), fViewFile.getView().getId(), fViewFile.getId(), fLineNumber);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof Location))
		{
			return false;
		}
		Location other = (Location) obj;
		return other.fViewFile == fViewFile && other.fLineNumber == fLineNumber && other.fColumnNumber == fColumnNumber;
	}

	@Override
	public int hashCode()
	{
		return (fViewFile == null ? 0 : fViewFile.hashCode()) * 31 + fLineNumber;
	}

	@Override
	public String toString()
	{
		return (fViewFile == null ? "?" : fViewFile.getBaseFileName()) + ":" + fLineNumber; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
