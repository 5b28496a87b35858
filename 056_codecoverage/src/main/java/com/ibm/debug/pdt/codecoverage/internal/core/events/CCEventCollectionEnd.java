package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

import java.io.File;

/**
 * This event is fired when the collection of coverage data for the program has ended and the
 * results are written.
 */
public class CCEventCollectionEnd extends CCEvent
{
	/**
	 * The files written: coverage data, baseline and component map, in that order. Null if the
	 * export failed.
	 */
	private File[] fDataFiles;

	/**
	 * CCEventManager delivers this to ICCListener.collectionEnd.
	 */
	public CCEventCollectionEnd(CCData data, File[] dataFiles)
	{
		super(data);
		fDataFiles = dataFiles;
	}

	/**
	 * Returns the coverage data file of the results, or null if no results were written.
	 */
	public File getDataFile()
	{
		return (fDataFiles == null || fDataFiles.length == 0) ? null : fDataFiles[0];
	}

	/**
	 * Returns the baseline file of the results, or null.
	 */
	public File getBaseLineFile()
	{
		return (fDataFiles == null || fDataFiles.length < 2) ? null : fDataFiles[1];
	}

	/**
	 * Returns the component map file of the results, or null.
	 */
	public File getComponentMapFile()
	{
		return (fDataFiles == null || fDataFiles.length < 3) ? null : fDataFiles[2];
	}

	/**
	 * Returns the results file that importers and exporters read: the coverage data file.
	 */
	public File getFile()
	{
		return getDataFile();
	}

	/**
	 * Returns all files written for the results, or null.
	 */
	public File[] getDataFiles()
	{
		return fDataFiles;
	}
}
