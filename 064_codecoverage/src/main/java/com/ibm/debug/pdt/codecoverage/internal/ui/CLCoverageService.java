package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.ui.preferences.CLCoveragePreferenceChangedEvent;
import com.ibm.debug.pdt.codecoverage.internal.ui.preferences.ICoveragePreferenceListener;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageUI;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.core.service.CoverageServiceEvent;
import com.ibm.rational.llc.core.service.ICoverageServiceListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

public class CLCoverageService {
	
	// preference store key to store launch history
	private static final String LAUNCH_HISTORY_LIST = "LAUNCH_HISTORY_LIST"; //$NON-NLS-1$
	private static final String LAUNCH_SEPARATOR = ";"; //$NON-NLS-1$
	private static final String FILE_SEPARATOR = ","; //$NON-NLS-1$
	
	private static final IEclipsePreferences preferenceNode = InstanceScope.INSTANCE.getNode("com.ibm.debug.pdt.codecoverage.ui"); //$NON-NLS-1$
	
	private static CLCoverageService fInstance = null;
	private ArrayList<CLCoverageLaunch> fLaunches = new ArrayList<>();
	private CLCoverageLaunch fActiveLaunch;
	private ArrayList<ICoverageServiceListener> fServiceListeners = new ArrayList<>();
	private ArrayList<ICoveragePreferenceListener> fPreferenceListeners = new ArrayList<>();
	private HashMap<CLCoverageLaunch, CoverageReport> fLaunchToReportMap = new HashMap<>();
	private HashMap<CoverageReport, CLCoverageLaunch> fReportToLaunchMap = new HashMap<>();
	private HashMap<CLCoverageLaunch, Boolean> fLaunchStateMap = new HashMap<>();

	private CLCoverageService() {
		initializeLaunchesFromHistory();
	}
	
	public static CLCoverageService getInstance() {
		// Created on first use. The constructor reloads the launches saved in the preference
		// store.
		if (fInstance == null) {
			fInstance = new CLCoverageService();
		}
		return fInstance;
	}
	
	//
	// returns the list of all currently active coverage launches
	//
	public CLCoverageLaunch [] getLaunches() {
		// Returns a new array, so callers cannot change the list through it.
		return fLaunches.toArray(new CLCoverageLaunch[fLaunches.size()]);
	}
	
	//
	// returns the current active launch.  If there is more than one
	// launch currently active, this operation will return the last active
	// launch.
	//
	public CLCoverageLaunch getActiveLaunch() {
		return fActiveLaunch;
	}
	
	//
	// add a new coverage launch to the active list
	//
	public void addLaunch(CLCoverageLaunch launch) {
		fLaunches.add(launch);
		// The newest launch always becomes the active one.
		fActiveLaunch = launch;
		fireExternalEvent(new CoverageServiceEvent(4, launch));
		// The history is saved after listeners are notified, so it includes the launch just added.
		saveLaunchesInHistory();
	}
	
	//
	// remove a coverage launch from the active list
	//
	public void removeLaunch(CLCoverageLaunch launch) {
		fLaunches.remove(launch);
		// Both maps and the state entry are cleared, so lookups cannot return a launch that was
		// removed.
		CoverageReport report = fLaunchToReportMap.get(launch);
		fLaunchToReportMap.remove(launch);
		fLaunchStateMap.remove(launch);
		if (report != null) {
			fReportToLaunchMap.remove(report);
		}	
		if (fActiveLaunch == launch) {
			fActiveLaunch = null;
		}
		// Files of a launch imported from a zip are removed by deleting the data file's parent
		// folder on exit. Other imported launches keep their files, and launches run here delete
		// their own data files on exit.
		if (launch.isImported()) {
			if (launch.isGeneratedFromZip()) {
				File dataFile = launch.getCoverageDataFile();
				File parentDir = dataFile.getParentFile();
				if (parentDir !=  null) {
					CLCoverageUtils.deleteDirectoryOnExit(parentDir);
				}
			}
		} else {
			launch.deleteDataFilesOnExit();
		}
		fireExternalEvent(new CoverageServiceEvent(5, launch));
		saveLaunchesInHistory();
	}

	//
	// Indicate that one of the launches have changed and report/views need to be refreshed
	//
	public void launchChanged(CLCoverageLaunch launch) {
		fireExternalEvent(new CoverageServiceEvent(7, launch));
		saveLaunchesInHistory();
	}
	
	//
	// Add an external listener to the coverage service.  An external listener gets notification
	// when a coverage launch is added, removed or changed.
	//
	public void addServiceListener(ICoverageServiceListener listener) {
		fServiceListeners.add(listener);
	}
	
	//
	// Remove an external listener
	//
	public void removeServiceListener(ICoverageServiceListener listener) {
		fServiceListeners.remove(listener);
	}

	//
	// Add an internal listener for receiving preference change notifications
	//
	public void addPreferenceListener(ICoveragePreferenceListener listener) {
		fPreferenceListeners.add(listener);
	}

	//
	// Remove internal listener
	//
	public void removePreferenceListener(ICoveragePreferenceListener listener) {
		fPreferenceListeners.remove(listener);
	}
	
	//
	// Associate a Coverage report with a Coverage launch
	//
	public void setReportForLaunch(CLCoverageLaunch launch, CoverageReport report) {
		fLaunchToReportMap.put(launch, report);
		fReportToLaunchMap.put(report, launch);
	}
	
	//
	// Sets the dirty state for all the launches
	//
	public void setDirty() {
		// A null state means unknown, which is saved as "unknown" and read back as no state.
		for (int i = 0; i < fLaunches.size(); i++) {
			CLCoverageLaunch launch = fLaunches.get(i);
			fLaunchStateMap.put(launch, null);
		}
		if (fLaunches.size() > 0) {
			// One event for the first launch stands for all of them. The history is not saved
			// here.
			fireExternalEvent(new CoverageServiceEvent(7, fLaunches.get(0)));
		}
	}
	
	// 
	// Update the dirty state for a launch (whether or not the report is up-to-date with the
	// current coverage data.  If a launch is set to dirty, then it needs to be re-imported.
	// A coverage launch is dirty if the code coverage data has changed for one of the files included
	// in the report, or if the set of files specified to be analyzed has changed.
	// 
	public void updateLaunchState(CLCoverageLaunch launch, boolean state) {
		updateLaunchState(launch, state, true);
	}

	public void updateLaunchState(CLCoverageLaunch launch, boolean state, boolean fireEvent) {
		fLaunchStateMap.put(launch, state);
		if (fireEvent) {
			fireExternalEvent(new CoverageServiceEvent(7, launch));
		}
	}

	/**
	 * The Boolean overload takes null, which clears the state to unknown.
	 */
	public void updateLaunchState(CLCoverageLaunch launch, Boolean state, boolean fireEvent) {
		fLaunchStateMap.put(launch, state);
		if (fireEvent) {
			fireExternalEvent(new CoverageServiceEvent(7, launch));
		}
	}

	//
	// returns whether the current coverage data for a launch is uptodate with the
	// coverage report.  If the coverage report is not the latest available for the launch
    // then a value of false is returned.
	//
	public Boolean getLaunchState(CLCoverageLaunch launch) {
		return fLaunchStateMap.get(launch);
	}

	//
	// returns true,false, or unknown for launch UpToDate state
	//
	public String getLaunchStateAsString(CLCoverageLaunch launch) {
		String state = "unknown"; //$NON-NLS-1$
		Boolean value = getLaunchState(launch);
		if (value != null) {
			state = value.booleanValue() ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return state;
	}
	
	//
	// Given a particular coverage launch, return the associated coverage report
	//
	public CoverageReport getReportForLaunch(CLCoverageLaunch launch) {
		CoverageReport report = fLaunchToReportMap.get(launch);
		if (report == null) {
			// A report found in an open viewer is returned but not added to the maps.
			CLCoverageReportViewer viewer = CLCoverageUI.findOpenedReportViewer(launch);
			if (viewer != null) {
				report = CLCoverageUI.getReportFromViewer(viewer);
			}
		}
		return report;
	}
	
	//
	// Given a particular coverage report, return the associated coverage launch
	//
	public CLCoverageLaunch getLaunchForReport(CoverageReport report) {
		// Falls back to matching names when no report was registered: "run1.xml" matches the
		// launch named "run1". A leading dot at index 0 is not treated as an extension. The first
		// launch with that name wins.
		CLCoverageLaunch launch = fReportToLaunchMap.get(report);
		if (launch == null) {
			String reportName = report.getName();
			int lastDotIndex = reportName.lastIndexOf('.');
			if (lastDotIndex > 0) {
				reportName = reportName.substring(0, lastDotIndex);
			}
			for (CLCoverageLaunch lnch : fLaunches) {
				if (lnch.getName().equals(reportName)) {
					launch = lnch;
					break;
				}
			}
		}
		return launch;
	}
	
	//
	// Fire a coverage service event
	//
	public void fireExternalEvent(final CoverageServiceEvent event) {
		Assert.isNotNull(event);
	
		// The size is read on each pass, so a listener added during notification is also called.
		for (int i = 0; i < fServiceListeners.size(); i++) {
			 final ICoverageServiceListener listener = fServiceListeners.get(i);
	   		 // SafeRunner logs a failing listener and goes on, so the other listeners are still
	   		 // notified.
	   		 SafeRunner.run(new ISafeRunnable() {

					public void handleException(Throwable exception) {
						// log the exception and continue
						CLCoverageUtils.logError(exception);
					}

					public void run() throws Exception {
						listener.coverageNotification(event);
					}
				});
		}
	}

	//
	// Fire a coverage preference changed event
	//
	public void firePreferenceChangedEvent(final CLCoveragePreferenceChangedEvent event) {
		Assert.isNotNull(event);

		for (int i = 0; i < fPreferenceListeners.size(); i++) {
			 final ICoveragePreferenceListener listener = fPreferenceListeners.get(i);
	   		 SafeRunner.run(new ISafeRunnable() {

					public void handleException(Throwable exception) {
						// log the exception and continue
						CLCoverageUtils.logError(exception);
					}

					public void run() throws Exception {
						listener.preferenceChanged(event);
					}
				});
		}
	}

	
	//
	// Helper method to save all the launches in the current list to the preference store so 
	// they can be re-loaded when next initialized.
	//
	public void saveLaunchesInHistory() {
		String historyStr = getLaunchHistoryString();
		preferenceNode.put(LAUNCH_HISTORY_LIST, historyStr);
	}
	
	private void initializeLaunchesFromHistory() {
		String historyStr = preferenceNode.get(LAUNCH_HISTORY_LIST, ""); //$NON-NLS-1$
		// An empty string means there is no saved history.
		if (historyStr != null && historyStr.length() > 0) {
			parseLaunchHistory(historyStr);
		}
	}
	
	private void parseLaunchHistory(String historyStr) {
		// Each token is one launch entry. A bad entry is dropped on its own, so the other launches
		// still load.
		StringTokenizer tokenizer = new StringTokenizer(historyStr, LAUNCH_SEPARATOR);
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			try {
				parseLaunchEntry(token);
			} catch (Exception e) {
				// just ignore if entry is invalid.
			}
		}
	}
	
	/**
	 * Rebuilds one launch from a history entry whose comma-separated fields are data file,
	 * baseline file, component map file, view folder, state, coverage level, imported flag and an
	 * optional engine key. At least four separators are needed; with fewer, substring gets an
	 * index of -1 and throws, and the caller skips the entry.
	 */
	private void parseLaunchEntry(String entry) {
		int separatorIndex = entry.indexOf(FILE_SEPARATOR);
		String dataFileName = entry.substring(0, separatorIndex);
		int separator2Index = entry.indexOf(FILE_SEPARATOR, separatorIndex + 1);
		String baselineFileName = entry.substring(separatorIndex + 1, separator2Index);
		int separator3Index = entry.indexOf(FILE_SEPARATOR, separator2Index + 1);
		String componentMapFileName = entry.substring(separator2Index+1, separator3Index);
		int separator4Index = entry.indexOf(FILE_SEPARATOR, separator3Index+1);
		int separator5Index = separator4Index < 0 ? -1 : entry.indexOf(FILE_SEPARATOR, separator4Index+1);		
		int separator6Index = separator5Index < 0 ? -1 : entry.indexOf(FILE_SEPARATOR, separator5Index+1);		
		int separator7Index = separator6Index < 0 ? -1 : entry.indexOf(FILE_SEPARATOR, separator6Index+1);		
		
		String viewFileFolder = entry.substring(separator3Index+1, separator4Index);
		
		String stateStr = null;
		// Entries without a state field are read as up to date.
		if (separator5Index > 0) {
			stateStr = entry.substring(separator4Index+1, separator5Index);
		} else {
			stateStr = "true"; //$NON-NLS-1$
		}
		Boolean state = null;
		// Any other text, such as "unknown", leaves the state null, so no state is recorded for
		// the launch.
		if (stateStr.equals("true")) { //$NON-NLS-1$
			state = Boolean.TRUE;
		} else if (stateStr.equals("false")) { //$NON-NLS-1$
			state = Boolean.FALSE;
		}
		
		ICCConstants.COVERAGE_LEVEL ccLevel = ICCConstants.COVERAGE_LEVEL.LINE;
		String cclevelStr = null;
		if (separator6Index > 0) {
			cclevelStr = entry.substring(separator5Index+1, separator6Index);
		} else if (separator5Index > 0) {
			cclevelStr = entry.substring(separator5Index+1);
		}
		
		ccLevel = CLCoverageUtils.getCodeCoverageLevelFromString(cclevelStr);
				
		boolean isImported = false;
		// Imported isn't available in legacy entries
		if (separator6Index > 0) {
			// The imported flag is the last field unless an engine key follows it.
			int end = separator7Index > 0 ? separator7Index : entry.length();
			String isImportedStr = entry.substring(separator6Index + 1, end);
			isImported = Boolean.parseBoolean(isImportedStr);
		}
		
		String engineKey = null;
		if (separator7Index > 0) {
			engineKey = entry.substring(separator7Index + 1);
		}
		
		CLCoverageLaunch launch = new CLCoverageLaunch(dataFileName, baselineFileName, componentMapFileName);
		launch.setViewFileFolder(viewFileFolder);
		launch.setCodeCoverageLevel(ccLevel);
		launch.setImported(isImported);
		launch.deserializeSourceLocations();
		launch.setEngineKey(engineKey);
		
		fLaunches.add(launch);		
		
		// This runs from the constructor, before getInstance has returned, so no service listener
		// can be registered yet to get the event.
		if (state != null) {
			updateLaunchState(launch, state.booleanValue());
		}
	}
	
	private String getFileName(File file) {
		// A missing file is written as a single space, so its field is never empty and the field
		// positions still line up.
		return (file != null) ? file.getAbsolutePath() : " "; //$NON-NLS-1$
	}
	
	private String getLaunchHistoryString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < fLaunches.size(); i++) {
			CLCoverageLaunch launch = fLaunches.get(i);
			if (i > 0) {
				sb.append(LAUNCH_SEPARATOR);
			}
			sb.append(getFileName(launch.getCoverageDataFile()));
			sb.append(FILE_SEPARATOR);
			sb.append(getFileName(launch.getBaselineFile()));
			sb.append(FILE_SEPARATOR);
			sb.append(getFileName(launch.getComponentMapFile()));
			sb.append(FILE_SEPARATOR);
			String viewFileFolder = launch.getViewFileFolder();
			// The state is written as "true", "false" or "unknown", which is the text
			// parseLaunchEntry checks for.
			sb.append((viewFileFolder !=  null) ? viewFileFolder : "EMPTY_FOLDER"); //$NON-NLS-1$
			sb.append(FILE_SEPARATOR);
			sb.append(getLaunchStateAsString(launch));
			sb.append(FILE_SEPARATOR);
			sb.append(launch.getCodeCoverageLevel());
			sb.append(FILE_SEPARATOR);
			sb.append(launch.isImported());
			// The engine key is written only when set, as the last field, so the reader takes it
			// from the seventh separator to the end of the entry.
			if (launch.getEngineKey() != null) {
				sb.append(FILE_SEPARATOR);
				sb.append(launch.getEngineKey());
			}
		}
		return sb.toString();
	}
	
	//
	// Given a newly imported coverage report, find the matching launch
	// based on the launch name.
	//
	public CLCoverageLaunch findMatchingLaunchForReport(CoverageReport report) {
		String launchName = report.getName();
		int lastDotIndex = launchName.lastIndexOf('.');
		if (lastDotIndex > 0) {
			launchName = launchName.substring(0, lastDotIndex);
		}
		for (int i = 0; i < fLaunches.size(); i++) {
			CLCoverageLaunch launch = fLaunches.get(i);
			if (launch.getName().equals(launchName)) {
				return launch;
			}
		}
		return null;
	}

	
	//
	// Given the name of a launch, find the matching Launch object
	// based on the launch name.
	//
	public CLCoverageLaunch findLaunchWithName(String launchName) {
		for (int i = 0; i < fLaunches.size(); i++) {
			CLCoverageLaunch launch = fLaunches.get(i);
			if (launch.getName().equals(launchName)) {
				return launch;
			}
		}
		return null;
	}
}
