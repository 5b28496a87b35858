package com.ibm.debug.pdt.codecoverage.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

/**
 * Abstract implementation of the ICCExporter interface to be used as a base for any additional 
 * supplied result exporters. The exportResults method in {@link CCAbstractExporter} simply iterates 
 * the ICCResults array supplied and calls exportResult on each item.
 */
@SuppressWarnings( "restriction" )
public abstract class CCAbstractExporter extends CCAbstractItem implements ICCExporter
{
	/*
	 * Exporter string constants
	 */
	public static final String BUILDID_ATTR = "buildid"; //$NON-NLS-1$
	public static final String APIVERSION_ATTR = "apiversion"; //$NON-NLS-1$
	/**
	 * Placeholder tokens are kept only as public constants. getAPIVersion and getBuildID supply
	 * the fixed values below.
	 */
	@Deprecated
	public static final String BUILDID_VALUE = "@BUILDID@"; //$NON-NLS-1$
	@Deprecated
	public static final String APIVERSION_VALUE = "@APIVERSION@"; //$NON-NLS-1$
	public static final String FILE_CREATE_DATE = "filecreated"; //$NON-NLS-1$

	/*
	 * Static information about the exporter.
	 */
	private static final String APIVERSION = "13.1.2"; //$NON-NLS-1$
	private static final String BUILDID = "145_2025-05-19 10:42:11 EDT"; //$NON-NLS-1$

	/**
	 * Constructor taking a name.
	 * @param name the name of the exporter.
	 */
	public CCAbstractExporter(String name)
	{
		super(name);
	}

	@Override
	public ICCExporterInfo exportResults(ICCResult[] results, ICCExporterSettings settings, String destination, boolean logging)
			throws CCExportException
	{
		// Each result is exported separately with the same settings and destination. An exception
		// from one result stops the remaining ones.
		for( ICCResult result : results )
			exportResult(result, settings, destination, logging);
		// No aggregated exporter info is produced, so callers receive null.
		return null;
	}

	/**
	 * Get the API version of the exporter library.
	 * @return the API version of the current library.
	 */
	protected String getAPIVersion()
	{
		return APIVERSION;
	}

	/**
	 * Get the build ID of the libraries.
	 * @return the build ID of the current library.
	 */
	protected String getBuildID()
	{
		return BUILDID;
	}
}
