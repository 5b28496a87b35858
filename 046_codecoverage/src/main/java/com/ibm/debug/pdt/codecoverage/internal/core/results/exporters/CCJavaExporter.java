package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterSettings;

/**
 * Java Code Coverage result exporter.
 * 
 *
 */
public class CCJavaExporter extends CCAbstractExporter {

	public static final String CCEXPORTERTYPE = "JAVA";

	/** Java code coverage exporters export to zip files */
	public final static String ZIP_SUFFIX = "zip"; //$NON-NLS-1$
	public final static String ZIP_EXTENSION = "." + ZIP_SUFFIX; //$NON-NLS-1$

	public final static String CCZIP_SUFFIX = "cczip"; //$NON-NLS-1$
	public final static String CCZIP_EXTENSION = "." + CCZIP_SUFFIX; //$NON-NLS-1$

	/**
	 * Constructs a new Java export file exporter named with the default name.
	 */
	public CCJavaExporter() {
		super("Java"); //$NON-NLS-1$
	}

	@Override
	public String getType() {
		return null;
	}

	@Override
	public ICCExporterSettings getSettings() {
		return null;
	}

	@Override
	public ICCExporterInfo exportResult(ICCResult result, ICCExporterSettings settings, String destination,
			boolean logging) throws CCExportException {
		return null;
	}

	/**
	 * Determines whether a file name or a file extension is a valid Java
	 * coverage result file extension. Case is not significant.
	 * 
	 * @param nameOrExtension
	 *            The file name or extension
	 * @return <code>true</code> if <code>nameOrExtension</code> is a valid Java
	 *         coverage output file extension.
	 * 
	 */
	public static boolean isValidExtension(String nameOrExtension) {
		// A null name is treated as invalid rather than throwing.
		if (nameOrExtension == null)
			return false;
		// Matching is on the ending, so full file names work. The extension must include the dot:
		// "zip" alone is rejected. The ".cczip" check is needed because "x.cczip" does not end
		// with ".zip".
		if (!nameOrExtension.toLowerCase().endsWith(ZIP_EXTENSION)
				&& !nameOrExtension.toLowerCase().endsWith(CCZIP_EXTENSION))
			return false;
		return true;
	}
}
