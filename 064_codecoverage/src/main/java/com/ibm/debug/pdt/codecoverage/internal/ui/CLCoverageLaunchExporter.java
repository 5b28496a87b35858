package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.core.CCZipExporter;

import java.io.File;

/**
 * This class exports the files for a code coverage launch.  
 * It will also export the view files for the report.
 * When run() the exporter will start the export and when it
 * has finished, the zip file will contain all the report
 * files, coverage data file, baseline file, component map file,
 * and all the view files for the report.
 */
public class CLCoverageLaunchExporter extends CCZipExporter {

	/**
	 * Set before the helper calls in the constructor, because those helpers read this field rather
	 * than their parameter.
	 */
	private CLCoverageLaunch fLaunch = null;
			
	public CLCoverageLaunchExporter(CLCoverageLaunch launch, File zipFile) {
		super(zipFile);
		fLaunch = launch;
		// The launch must be stored in fLaunch before these calls run. The coverage data file is
		// always added; the baseline and component map files are added only when they are
		// non-null.
		addDataFilesForLaunch(launch);
		addSourceFilesForLaunch(launch);		
	}
	
	/**
	 * Adds the data files associated with the launch
	 * @param launch
	 */
	private void addDataFilesForLaunch(CLCoverageLaunch launch) {
		File dataFile = fLaunch.getCoverageDataFile();		
		addDataFile(dataFile);
		File baselineFile = fLaunch.getBaselineFile();
		if (baselineFile != null) {
			addDataFile(baselineFile);
		}
		File componentMapFile = fLaunch.getComponentMapFile();
		if (componentMapFile != null) {
			addDataFile(componentMapFile);
		}
	}
	
	/**
	 * Adds the view files associated with the launch
	 * @param launch
	 */
	private void addSourceFilesForLaunch(CLCoverageLaunch launch) {
		String viewFileFolder = fLaunch.getViewFileFolder();
		// Passes the launch's view file folder to the base exporter, so the view files can go into
		// the same zip.
		setViewFileFolder(viewFileFolder);
	}
}
