package com.ibm.debug.pdt.codecoverage.core.internal.model;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.core.CoverageCore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds coverage reports from coverage launches and answers what the model knows
 * about a report: its launch, its errors and whether it has a component map.
 */
public class CLCoverageCore {

	private static final CLCoverageCore fInstance = new CLCoverageCore();

	/**
	 * Reports built from a data file that had a component map.
	 */
	private static final Map<CoverageReport, Boolean> fReportComponentMap = new HashMap<CoverageReport, Boolean>();

	private CLCoverageCore() {
	}

	public static CLCoverageCore instance() {
		return fInstance;
	}

	/**
	 * Parses the data file of the launch, writes the analysis file, and builds the report from it.
	 * 
	 * @param launch the coverage launch
	 * @return the report, linked to the launch
	 * @throws InvocationTargetException the data file could not be parsed
	 */
	public CoverageReport createCoverageReport(CLCoverageLaunch launch) throws InvocationTargetException {
		CLRootComponentWrapper info = CLCoverageUtils.readDataFile(launch);

		// The function to line mapping read from the data file is kept beside it.
		launch.serializeSourceLocations();

		// The analysis file must be written first, as it backs the report.
		String outputFile = CLCoverageUtils.getAnalysisFilePath(launch);
		boolean hasComponentMap = CLCoverageUtils.analyzeDataFile(launch.getCoverageDataFile(), launch.getComponentMapFile(), outputFile, info);

		CoverageReport report = CoverageCore.createCoverageReport(new File(outputFile));
		report.setCoverageLaunches(new CLCoverageLaunch[] { launch });

		if (hasComponentMap) {
			synchronized (fReportComponentMap) {
				fReportComponentMap.put(report, Boolean.TRUE);
			}
		}

		String viewFileFolder = info.getViewFileFolder();
		if (viewFileFolder != null && viewFileFolder.length() > 0) {
			CLCoverageUtils.setReportViewFileFolder(report, viewFileFolder);
		}
		return report;
	}

	/**
	 * @return the coverage launch of the report, or null if it has none
	 */
	public static CLCoverageLaunch getLaunch(CoverageReport report) {
		if (report == null) {
			return null;
		}
		CoverageLaunch[] launches = report.getCoverageLaunches();
		if (launches != null) {
			for (CoverageLaunch launch : launches) {
				if (launch instanceof CLCoverageLaunch) {
					return (CLCoverageLaunch) launch;
				}
			}
		}
		return null;
	}

	/**
	 * @return TRUE if the report was built with a component map, or null if that is not known
	 */
	public static Boolean hasComponentReport(CoverageReport report) {
		synchronized (fReportComponentMap) {
			return fReportComponentMap.get(report);
		}
	}

	/**
	 * @return the function errors of the report's launch, or null if it has no launch
	 */
	public static Map<String, String> getFunctionErrors(CoverageReport report) {
		CLCoverageLaunch launch = getLaunch(report);
		return launch == null ? null : launch.getFunctionErrors();
	}

	/**
	 * @return the file errors of the report's launch, or null if it has no launch
	 */
	public static CLCoverageFileErrors getFileErrors(CoverageReport report) {
		CLCoverageLaunch launch = getLaunch(report);
		return launch == null ? null : launch.getFileErrors();
	}
}
