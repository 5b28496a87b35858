/*
 * Keeps the single, process-wide list of compiled code coverage launches, loads it from disk in a
 * background job, and keeps each launch's settings in an info.properties file in its results
 * folder. At construction a system job scans the default results folder. It reads a legacy
 * semicolon-separated launch history from preferences, moves loose result files into per-launch
 * folders and copies legacy launches into that folder. getLaunches and the lookups built on it
 * join that job first, so callers see the loaded list. Each launch's settings come from its
 * properties file, from a legacy launch, or from root attributes of the data and component map XML
 * files, and are written back. Launch-to-report links live in two inverse maps under one lock, and
 * changes reach service listeners as numbered events, each listener run through SafeRunner.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageCore;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsViewUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageReportViewer;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.core.service.CoverageServiceEvent;
import com.ibm.rational.llc.core.service.ICoverageServiceListener;
import com.ibm.rational.llc.internal.common.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.rse.core.SystemResourceManager;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A single instance exists, reached through getInstance; the private constructor builds the
 * collections and starts loading launches, so the list may still be filling in when the instance
 * is first returned.
 */
public class CLCoverageService
{
    /**
     * Preference key of the legacy launch history string; parseCCDirectory reads it and removes
     * the key after parsing it.
     */
    private static final String LAUNCH_HISTORY_LIST = "LAUNCH_HISTORY_LIST"; //$NON-NLS-1$

    /**
     * Splits the legacy history into launch entries, one per token.
     */
    private static final String LAUNCH_SEPARATOR = ";"; //$NON-NLS-1$

    /**
     * Splits one legacy entry into its fields; since fields are found by position, a comma inside
     * a path shifts every later field.
     */
    private static final String FILE_SEPARATOR = ","; //$NON-NLS-1$

    /**
     * Default for a missing history preference, comment passed to Properties.store, and the value
     * saved for a launch without a report error.
     */
    private static final String EMPTY = ""; //$NON-NLS-1$

    /**
     * Declared before fInstance because static fields initialize in textual order, and the
     * singleton's construction schedules a job that reads this node.
     */
    private static final IEclipsePreferences preferenceNode = InstanceScope.INSTANCE.getNode("com.ibm.debug.pdt.codecoverage.ui"); //$NON-NLS-1$

    /**
     * Created eagerly when the class initializes, so the background load starts at first use of
     * the class.
     */
    private static final CLCoverageService fInstance = new CLCoverageService();

    /**
     * Every known launch, filled by the load job, addLaunch, processsCCInfo and migration; Vector
     * synchronizes each call on the vector itself, the same monitor processsCCInfo holds around
     * its check-then-add.
     */
    private final Vector<CLCoverageLaunch> fLaunches;

    /**
     * Launches parsed from the legacy history, keyed by launch name; getProperties removes an
     * entry when it reads a results folder of the same base name, migrateOldLaunches copies the
     * rest into the results folder, and then the map is emptied.
     */
    private final Map<String, CLCoverageLaunch> fOldLaunches = new HashMap<String, CLCoverageLaunch>();

    /**
     * Notified through fireExternalEvent; ArrayList allows duplicates, so a listener added twice
     * is called twice per event.
     */
    private final ArrayList<ICoverageServiceListener> fServiceListeners;

    /**
     * Notified through firePreferenceChangedEvent when the plugin's preference store changes.
     */
    private final ArrayList<ICoveragePreferenceListener> fPreferenceListeners;

    /**
     * Launch to report links; always changed together with fReportToLaunchMap while holding this
     * map's monitor, so the two stay inverse.
     */
    private final HashMap<CLCoverageLaunch, CoverageReport> fLaunchToReportMap;

    /**
     * Reverse of fLaunchToReportMap, so a replaced report's entry can be dropped.
     */
    private final HashMap<CoverageReport, CLCoverageLaunch> fReportToLaunchMap;

    /**
     * Set under the instance lock and never cleared; joining it after it finishes returns at once,
     * so later getLaunches calls do not block.
     */
    private Job fLoadJob;

    /**
     * The launch added last in this session (the Launch History view marks it), or null.
     */
    private CLCoverageLaunch fActiveLaunch;

    /**
     * Collections are created before initializeLaunchesFromHistory because the scheduled job fills
     * fLaunches and fOldLaunches as soon as it runs.
     */
    private CLCoverageService()
    {
        fLaunches = new Vector<CLCoverageLaunch>();
        fServiceListeners = new ArrayList<ICoverageServiceListener>();
        fPreferenceListeners = new ArrayList<ICoveragePreferenceListener>();
        fLaunchToReportMap = new HashMap<CLCoverageLaunch, CoverageReport>();
        fReportToLaunchMap = new HashMap<CoverageReport, CLCoverageLaunch>();
        initializeLaunchesFromHistory();
        // The listener ignores which property changed: any change in the plugin's store produces
        // one preference event.
        CLCoverageUIPlugin.getInstance().getPreferenceStore().addPropertyChangeListener(new IPropertyChangeListener()
        {

            @Override
            public void propertyChange(PropertyChangeEvent arg0)
            {
                Runnable r = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        firePreferenceChangedEvent(new CLCoveragePreferenceChangedEvent());
                    }
                };
                // showWhile runs the runnable synchronously on the UI thread with a busy cursor; a
                // change off it (the load job's migration) notifies the listeners later on the UI
                // thread, as they read the launches, which wait for the load job.
                if (Display.getCurrent() != null)
                {
                    BusyIndicator.showWhile(Display.getCurrent(), r);
                }
                else
                {
                    Display.getDefault().asyncExec(r);
                }
            }

        });
    }

    public static CLCoverageService getInstance()
    {
        return fInstance;
    }

    /**
     * Reads the field without waiting for the load job, unlike getLaunches; null until addLaunch
     * runs, and again after that launch is deleted.
     */
    public CLCoverageLaunch getActiveLaunch()
    {
        return fActiveLaunch;
    }

    /**
     * Joins the load job under the instance lock, so callers get the list only after loading ends;
     * the result is a snapshot array that callers can walk while launches are added or removed.
     */
    public CLCoverageLaunch[] getLaunches()
    {
        synchronized (this)
        {
            if (fLoadJob != null)
            {
                try
                {
                    fLoadJob.join();
                }
                catch (InterruptedException e)
                {
                    // On interruption the wait is abandoned and the launches loaded so far are
                    // returned.
                    CCUtilities.log(e);
                }
            }
            return fLaunches.toArray(new CLCoverageLaunch[fLaunches.size()]);
        }
    }

    /**
     * Finds the launch whose data file lies directly in the given folder, or null;
     * parseCCDirectory uses it to skip folders that already have a launch.
     */
    private CLCoverageLaunch getLaunch(File directory)
    {
        Iterator<CLCoverageLaunch> it = fLaunches.iterator();
        CLCoverageLaunch launch;
        do
        {
            if (!it.hasNext())
            {
                return null;
            }
            launch = it.next();
        }
        while (!directory.equals(launch.getCoverageDataFile().getParentFile()));
        return launch;
    }

    /**
     * Registers a launch created outside the load job and makes it the active one; calling
     * getLaunches first waits for loading, so the replacement below also covers launches the job
     * found.
     */
    public void addLaunch(CLCoverageLaunch launch)
    {
        // The load job may have found the launch's results already (a service first used when a
        // session ends): the launch added takes that one's place.
        for (CLCoverageLaunch known : getLaunches())
        {
            if (known.getCoverageDataFile().equals(launch.getCoverageDataFile()))
            {
                // Removing inside the loop is allowed because the loop walks the snapshot array,
                // not fLaunches.
                fLaunches.remove(known);
            }
        }
        fLaunches.add(launch);
        // Made active even when it replaced an existing launch above.
        fActiveLaunch = launch;
        if (launch.getCodeCoverageLevel() == null)
        {
            // Launches without a coverage level get their properties loaded here.
            Properties p = getProperties(new Path(launch.getCoverageDataFile().getAbsolutePath()), fOldLaunches);
            updateLaunch(launch, p);
            // refreshState runs in its own job, so the report link appears after this method
            // returns.
            refreshState(launch);
        }
        // Listeners get event code 4 after the list and the active launch are already updated.
        fireExternalEvent(new CoverageServiceEvent(4, launch));
    }

    /**
     * Copies stored settings onto an existing launch; missing engineKey, cclevel and ccView
     * default to empty strings before conversion, while testcase, tags and report_error stay null
     * when absent.
     */
    public static void updateLaunch(CLCoverageLaunch launch, Properties p)
    {
        String engineKey = p.getProperty("engineKey", ""); //$NON-NLS-1$ //$NON-NLS-2$
        String level = p.getProperty("cclevel", ""); //$NON-NLS-1$ //$NON-NLS-2$
        ICCConstants.COVERAGE_LEVEL ccLevel = CLCoverageUtils.getCodeCoverageLevelFromString(level);
        String view = p.getProperty("ccView", ""); //$NON-NLS-1$ //$NON-NLS-2$
        ICCConstants.COVERAGE_VIEW ccView = CLCoverageUtils.getCodeCoverageViewFromString(view);
        String testcase = p.getProperty("testcase"); //$NON-NLS-1$
        String tags = p.getProperty("tags"); //$NON-NLS-1$
        String error = p.getProperty("report_error"); //$NON-NLS-1$
        String elapsedTime = p.getProperty("elapsedTime"); //$NON-NLS-1$
        launch.setCodeCoverageLevel(ccLevel);
        launch.setCodeCoverageView(ccView);
        launch.setEngineKey(engineKey);
        launch.setTestCaseId(testcase);
        launch.setTags(tags);
        launch.setReportError(error);
        // An unparsable elapsed time leaves the launch's value unchanged: "1500" sets 1500, while
        // "abc" or "3000000000" (beyond int range) is caught and ignored.
        if (elapsedTime != null && elapsedTime.length() > 0)
        {
            try
            {
                launch.setElapsedTime(Integer.parseInt(elapsedTime));
            }
            catch (NumberFormatException e)
            {
            }
        }
    }

    /**
     * Drops the launch from the list, the active slot and both report maps, optionally removes its
     * files on the calling thread, then fires event code 5.
     */
    public void deleteLaunch(CLCoverageLaunch launch, boolean deleteFiles)
    {
        fLaunches.remove(launch);
        if (fActiveLaunch == launch)
        {
            fActiveLaunch = null;
        }
        // Both maps change under the same monitor setReportForLaunch uses, keeping them inverse.
        synchronized (fLaunchToReportMap)
        {
            CoverageReport report = fLaunchToReportMap.get(launch);
            fLaunchToReportMap.remove(launch);
            if (report != null)
            {
                fReportToLaunchMap.remove(report);
            }
        }
        if (deleteFiles)
        {
            // In the per-launch layout the baseline's parent folder also holds the data file,
            // component map, info.properties and copied src files, so they go together; if that
            // fails, the folder is scheduled for removal at exit.
            if (!deleteDir(launch.getBaselineFile().getParentFile()))
            {
                CCUtilities.log("Unable to delete directory: " + launch.getBaselineFile().getParentFile()); //$NON-NLS-1$
                CLCoverageUtils.deleteDirectoryOnExit(launch.getBaselineFile().getParentFile());
            }

            // The analysis, generated baseline and source info paths come from CLCoverageUtils
            // rather than from the folder above, so each is checked and deleted separately, or
            // marked for deletion on exit.
            String path = CLCoverageUtils.getAnalysisFilePath(launch);
            File file = new File(path);
            if (file.exists())
            {
                if (!file.delete())
                {
                    CCUtilities.log("Unable to delete file: " + path); //$NON-NLS-1$
                    file.deleteOnExit();
                }
            }
            path = CLCoverageUtils.getGeneratedBaselinePath(launch.getBaselineFile());
            file = new File(path);
            if (file.exists())
            {
                if (!file.delete())
                {
                    CCUtilities.log("Unable to delete file: " + path); //$NON-NLS-1$
                    file.deleteOnExit();
                }
            }
            path = CLCoverageUtils.getSourceInfoFilePath(launch);
            file = new File(path);
            if (file.exists())
            {
                if (!file.delete())
                {
                    CCUtilities.log("Unable to delete file: " + path); //$NON-NLS-1$
                    file.deleteOnExit();
                }
            }
        }
        fireExternalEvent(new CoverageServiceEvent(5, launch));
    }

    /**
     * Sends event code 7 for a launch changed elsewhere; nothing in the service itself is updated.
     */
    public void launchChanged(CLCoverageLaunch launch)
    {
        fireExternalEvent(new CoverageServiceEvent(7, launch));
    }

    public void addServiceListener(ICoverageServiceListener listener)
    {
        fServiceListeners.add(listener);
    }

    public void removeServiceListener(ICoverageServiceListener listener)
    {
        // ArrayList.remove drops only the first matching entry.
        fServiceListeners.remove(listener);
    }

    public void addPreferenceListener(ICoveragePreferenceListener listener)
    {
        fPreferenceListeners.add(listener);
    }

    public void removePreferenceListener(ICoveragePreferenceListener listener)
    {
        fPreferenceListeners.remove(listener);
    }

    /**
     * Replaces the launch's report and keeps the reverse map in step: if launch L had report R1
     * and R2 is set, the maps end as L to R2 and R2 to L, with the R1 entry removed.
     */
    public void setReportForLaunch(CLCoverageLaunch launch, CoverageReport report)
    {
        synchronized (fLaunchToReportMap)
        {
            // remove the old report
            CoverageReport oldReport = fLaunchToReportMap.get(launch);
            if (oldReport != null)
            {
                fReportToLaunchMap.remove(oldReport);
            }

            // Add the new report
            fLaunchToReportMap.put(launch, report);
            fReportToLaunchMap.put(report, launch);
        }
    }

    /**
     * Clears every launch's state in memory only, without saving, and fires event code 7 once per
     * launch; getLaunches waits for loading first.
     */
    public void setDirty()
    {
        CLCoverageLaunch[] launches = getLaunches();
        for (CLCoverageLaunch launch : launches)
        {
            launch.setState(null);
            fireExternalEvent(new CoverageServiceEvent(7, launch));
        }
    }

    public void updateLaunchState(CLCoverageLaunch launch, boolean state)
    {
        // Shortcut that saves the state and fires event code 7.
        updateLaunchState(launch, state, true);
    }

    public void updateLaunchState(CLCoverageLaunch launch, boolean state, boolean fireEvent)
    {
        updateLaunchState(launch, Boolean.valueOf(state), fireEvent);
    }

    /**
     * Accepts a null state, as a report check can produce; info.properties is rewritten before
     * event code 7 goes out.
     */
    public void updateLaunchState(CLCoverageLaunch launch, Boolean state, boolean fireEvent)
    {
        launch.setState(state);
        saveLaunchInfo(launch);
        if (fireEvent)
        {
            fireExternalEvent(new CoverageServiceEvent(7, launch));
        }
    }

    /**
     * Prefers the stored link; when none exists, falls back to the report of an open report viewer
     * for the launch without storing it, so each such call repeats the viewer search.
     */
    public CoverageReport getReportForLaunch(CLCoverageLaunch launch)
    {
        CoverageReport report;
        synchronized (fLaunchToReportMap)
        {
            report = fLaunchToReportMap.get(launch);
        }
        if (report == null)
        {
            CLCoverageReportViewer viewer = CLCoverageUI.findOpenedReportViewer(launch);
            if (viewer != null)
            {
                report = CLCoverageUI.getReportFromViewer(viewer);
            }
        }
        return report;
    }

    /**
     * Asks the core model first; failing that, matches a launch by the report name without its
     * last extension and records that launch on the report.
     */
    public CLCoverageLaunch getLaunchForReport(CoverageReport report)
    {
        CLCoverageLaunch launch = CLCoverageCore.getLaunch(report);
        if (launch == null)
        {
            String reportName = report.getName();
            int lastDotIndex = reportName.lastIndexOf('.');
            // Example: "run1.clcoveragedata" becomes "run1"; "run1" and ".x" stay whole, since no
            // dot or a dot at index 0 does not strip.
            if (lastDotIndex > 0)
            {
                reportName = reportName.substring(0, lastDotIndex);
            }

            launch = findLaunchWithName(reportName);
            if (launch != null)
            {
                report.setCoverageLaunches(new CLCoverageLaunch[] { launch });
            }
        }
        return launch;
    }

    /**
     * Calls each service listener through SafeRunner, so an exception from one is logged and the
     * rest are still called; listeners run on the caller's thread, which may be a background job.
     */
    public void fireExternalEvent(final CoverageServiceEvent event)
    {
        Assert.isNotNull(event);
        for (int i = 0; i < fServiceListeners.size(); i++)
        {
            final ICoverageServiceListener listener = fServiceListeners.get(i);
            SafeRunner.run(new ISafeRunnable()
            {

                @Override
                public void handleException(Throwable throwable)
                {
                    CLCoverageUtils.logError(throwable);
                }

                @Override
                public void run() throws Exception
                {
                    listener.coverageNotification(event);
                }
            });
        }
    }

    /**
     * Same pattern for preference listeners; the constructor's store listener calls this on the UI
     * thread.
     */
    public void firePreferenceChangedEvent(final CLCoveragePreferenceChangedEvent event)
    {
        Assert.isNotNull(event);
        for (int i = 0; i < fPreferenceListeners.size(); i++)
        {
            final ICoveragePreferenceListener listener = fPreferenceListeners.get(i);
            SafeRunner.run(new ISafeRunnable()
            {

                @Override
                public void handleException(Throwable throwable)
                {
                    CLCoverageUtils.logError(throwable);
                }

                @Override
                public void run() throws Exception
                {
                    listener.preferenceChanged(event);
                }
            });
        }
    }

    /**
     * Schedules the one-time startup load as a hidden system job; setting fLoadJob under the
     * instance lock lets getLaunches find and join it.
     */
    private void initializeLaunchesFromHistory()
    {
        synchronized (this)
        {
            fLoadJob = new Job("Initializing Compiled Code Coverage Launch View") //$NON-NLS-1$
            {
                protected IStatus run(IProgressMonitor monitor)
                {
                    // The 100 units split into 90 for scanning the results folder and legacy
                    // history and 10 for migration.
                    monitor.beginTask(getName(), 100);
                    // Scanning comes first because it consumes legacy entries whose results
                    // already sit in the folder, leaving only the rest to migrate.
                    parseCCDirectory(new SubProgressMonitor(monitor, 90), true);
                    if (!monitor.isCanceled())
                    {
                        migrateOldLaunches(new SubProgressMonitor(monitor, 10));
                    }
                    // A cancel during either phase returns CANCEL_STATUS and keeps whatever
                    // launches were added so far.
                    if (monitor.isCanceled())
                    {
                        return Status.CANCEL_STATUS;
                    }
                    monitor.done();
                    return Status.OK_STATUS;
                }
            };
            fLoadJob.setSystem(true);
            fLoadJob.schedule();
        }
    }

    /**
     * Parses each ';'-separated entry on its own: a malformed entry throws inside
     * parseLaunchEntry, is logged and skipped, and one progress unit is counted per entry.
     */
    private void parseLaunchHistory(String historyStr, IProgressMonitor monitor)
    {
        StringTokenizer tokenizer = new StringTokenizer(historyStr, LAUNCH_SEPARATOR);
        while (tokenizer.hasMoreTokens())
        {
            String token = tokenizer.nextToken();
            try
            {
                parseLaunchEntry(token);
            }
            catch (Exception ex)
            {
                CCUtilities.log(ex);
            }
            monitor.worked(1);
            if (monitor.isCanceled())
            {
                break;
            }
        }
    }

    /**
     * Reads one legacy entry whose comma-separated fields are, in order, data file, baseline,
     * component map, view folder, state, coverage level, imported flag and engine key; fewer than
     * four commas make substring throw.
     */
    private void parseLaunchEntry(String entry)
    {
        int separatorIndex = entry.indexOf(CLCoverageService.FILE_SEPARATOR);
        String dataFileName = entry.substring(0, separatorIndex);

        int separator2Index = entry.indexOf(CLCoverageService.FILE_SEPARATOR, separatorIndex + 1);
        String baselineFileName = entry.substring(separatorIndex + 1, separator2Index);

        int separator3Index = entry.indexOf(CLCoverageService.FILE_SEPARATOR, separator2Index + 1);
        String componentMapFileName = entry.substring(separator2Index + 1, separator3Index);

        int separator4Index = entry.indexOf(CLCoverageService.FILE_SEPARATOR, separator3Index + 1);
        int separator5Index = entry.indexOf(CLCoverageService.FILE_SEPARATOR, separator4Index + 1);
        int separator6Index = entry.indexOf(CLCoverageService.FILE_SEPARATOR, separator5Index + 1);
        int separator7Index = entry.indexOf(CLCoverageService.FILE_SEPARATOR, separator6Index + 1);

        String viewFileFolder = entry.substring(separator3Index + 1, separator4Index);

        String stateStr = null;
        // Without a fifth comma the state defaults to true; with one, the text between the fourth
        // and fifth commas is the state.
        if (separator5Index > 0)
        {
            stateStr = entry.substring(separator4Index + 1, separator5Index);
        }
        else
        {
            stateStr = Boolean.toString(true);
        }

        Boolean state = null;
        // Only the exact strings "true" and "false" give a state; anything else leaves it null,
        // and then no state is saved below.
        if (stateStr.equals(Boolean.toString(true)))
        {
            state = Boolean.TRUE;
        }
        else if (stateStr.equals(Boolean.toString(false)))
        {
            state = Boolean.FALSE;
        }

        ICCConstants.COVERAGE_LEVEL ccLevel = ICCConstants.COVERAGE_LEVEL.LINE;
        String cclevelStr = null;
        // The level runs from the fifth comma to the sixth, or to the end of the entry when no
        // sixth comma exists.
        if (separator6Index > 0)
        {
            cclevelStr = entry.substring(separator5Index + 1, separator6Index);
        }
        else if (separator5Index > 0)
        {
            cclevelStr = entry.substring(separator5Index + 1);
        }
        ccLevel = CLCoverageUtils.getCodeCoverageLevelFromString(cclevelStr);

        boolean isImported = false;
        // The imported flag follows the sixth comma and runs to the seventh or to the end;
        // Boolean.parseBoolean turns anything but "true" in any case into false.
        if (separator6Index > 0)
        {
            int end = separator7Index > 0 ? separator7Index : entry.length();
            String isImportedStr = entry.substring(separator6Index + 1, end);
            isImported = Boolean.parseBoolean(isImportedStr);
        }

        String engineKey = null;
        // The engine key is everything after the seventh comma, so it may itself contain commas.
        if (separator7Index > 0)
        {
            engineKey = entry.substring(separator7Index + 1);
        }

        // Example: "d,b,m,v,false,L,true,K" gives data d, baseline b, map m, view folder v, state
        // false, level from L, imported true and engine key K.
        CLCoverageLaunch launch = new CLCoverageLaunch(dataFileName, baselineFileName, componentMapFileName);
        launch.setViewFileFolder(viewFileFolder);
        launch.setCodeCoverageLevel(ccLevel);
        launch.setImported(isImported);
        launch.deserializeSourceLocations();
        launch.setEngineKey(engineKey);

        // Keyed by name so getProperties and migrateOldLaunches can find it; a later entry with
        // the same name replaces an earlier one.
        fOldLaunches.put(launch.getName(), launch);
        if (state != null)
        {
            // Saving the state writes info.properties into the legacy baseline's folder and fires
            // event code 7 while loading is still running.
            updateLaunchState(launch, state.booleanValue());
        }
    }

    public CLCoverageLaunch findMatchingLaunchForReport(CoverageReport report)
    {
        // Only the core model's lookup, without the name fallback of getLaunchForReport.
        return CLCoverageCore.getLaunch(report);
    }

    public CLCoverageLaunch findLaunchWithName(String launchName)
    {
        // Returns the first launch with exactly this name, after waiting for loading; null if
        // none.
        CLCoverageLaunch[] launches = getLaunches();
        for (CLCoverageLaunch launch : launches)
        {
            if (launch.getName().equals(launchName))
            {
                return launch;
            }
        }
        return null;
    }

    public CLCoverageLaunch findLaunchWithResultPath(String resultPath)
    {
        // Compares against the data file's absolute path as an exact string, so a relative or
        // differently written path does not match.
        CLCoverageLaunch[] launches = getLaunches();
        for (CLCoverageLaunch launch : launches)
        {
            if (launch.getCoverageDataFile().getAbsolutePath().equals(resultPath))
            {
                return launch;
            }
        }
        return null;
    }

    /**
     * Deletes a file or a folder tree depth first; the result reflects only the top-level delete,
     * which fails if anything inside could not be removed.
     */
    private boolean deleteDir(File file)
    {
        if (file.isDirectory())
        {
            File children[] = file.listFiles();
            // listFiles gives null on an I/O error; the folder is then deleted directly, which
            // fails unless it is empty.
            if (children != null)
            {
                for (int i = 0; i < children.length; i++)
                {
                    if (children[i].isDirectory())
                    {
                        // A nested folder's failure is not checked here, but it leaves that folder
                        // non-empty, so the delete of this folder below returns false.
                        deleteDir(children[i]);
                    }
                    else if (!children[i].delete())
                    {
                        CCUtilities.log("Unable to delete file: " + children[i].getAbsolutePath()); //$NON-NLS-1$
                    }
                }
            }
            return file.delete();
        }
        else
        {
            return file.delete();
        }
    }

    /**
     * Rewrites the launch's whole info.properties in the baseline's folder from the launch's
     * fields; keys not written here, such as viewFileFolder, are dropped from the file.
     */
    private void saveLaunchInfo(CLCoverageLaunch launch)
    {
        Properties p = new Properties();
        p.setProperty("state", CLCoverageViewerUtils.getLaunchStateAsString(launch)); //$NON-NLS-1$
        p.setProperty("imported", Boolean.toString(launch.isImported())); //$NON-NLS-1$
        if (launch.getEngineKey() != null)
        {
            p.setProperty("engineKey", launch.getEngineKey()); //$NON-NLS-1$
        }
        if (launch.getCodeCoverageLevel() != null)
        {
            p.setProperty("cclevel", launch.getCodeCoverageLevel().toString()); //$NON-NLS-1$
        }
        if (launch.getCodeCoverageView() != null)
        {
            p.setProperty("ccView", launch.getCodeCoverageView().toString()); //$NON-NLS-1$
        }
        if (launch.getTestCaseId() != null)
        {
            p.setProperty("testcase", launch.getTestCaseId()); //$NON-NLS-1$
        }
        // testcase and tags are written only when set; without a tags key, the next getProperties
        // call for this folder reparses the data file.
        if (launch.getTags() != null)
        {
            p.setProperty("tags", launch.getTags()); //$NON-NLS-1$
        }
        // report_error and elapsedTime are always written, so getProperties does not recompute the
        // report error for this folder later.
        p.setProperty("report_error", launch.getReportError() == null ? EMPTY : launch.getReportError()); //$NON-NLS-1$
        p.setProperty("elapsedTime", Long.toString(launch.getElapsedTime())); //$NON-NLS-1$

        IPath propertiesPath = new Path(launch.getBaselineFile().getParent()).append("info.properties"); //$NON-NLS-1$

        writeProperties(p, propertiesPath);
    }

    /**
     * Copies each legacy launch not claimed during the folder scan into the default results folder
     * for its name, as name.clcoveragedata, name.metadata and name.componentMap, then registers a
     * new launch for the copies.
     */
    private void migrateOldLaunches(IProgressMonitor monitor)
    {
        monitor.beginTask("Migrating old launches", fOldLaunches.size()); //$NON-NLS-1$
        for (Map.Entry<String, CLCoverageLaunch> entry : fOldLaunches.entrySet())
        {
            String name = entry.getKey();
            CLCoverageLaunch launch = entry.getValue();
            IPath resultPath = CCResultsViewUtils.getDefaultResultsPath(name);
            IPath dataFile = resultPath.append(name).addFileExtension("clcoveragedata"); //$NON-NLS-1$
            IPath baselineFile = resultPath.append(name).addFileExtension("metadata"); //$NON-NLS-1$
            IPath componentMapFile = resultPath.append(name).addFileExtension("componentMap"); //$NON-NLS-1$
            boolean ignore = false;
            try
            {
                // All three source files must exist; otherwise the entry is logged and skipped, as
                // is one whose copy throws.
                if (launch.getCoverageDataFile().exists() && launch.getBaselineFile().exists()
                        && launch.getComponentMapFile().exists())
                {
                    if (!resultPath.toFile().exists())
                    {
                        if (!resultPath.toFile().mkdirs())
                        {
                            // A failed mkdirs is only logged, and the copies below are still
                            // attempted.
                            CCUtilities.log("Unable to create directory :" + resultPath); //$NON-NLS-1$
                        }
                    }
                    FileUtils.copyFile(launch.getCoverageDataFile(), dataFile.toFile());
                    FileUtils.copyFile(launch.getBaselineFile(), baselineFile.toFile());
                    FileUtils.copyFile(launch.getComponentMapFile(), componentMapFile.toFile());
                    if (launch.getViewFileFolder() != null)
                    {
                        copyViewFiles(launch);
                    }
                }
                else
                {
                    ignore = true;
                    CCUtilities.log("Files missing for launch:" + name); //$NON-NLS-1$
                }
            }
            catch (IOException e)
            {
                ignore = true;
                CCUtilities.log(e);
            }

            if (!ignore)
            {
                // The new launch's settings come from the legacy launch alone, not from any
                // info.properties, and its state is set in memory without saving.
                Properties p = new Properties();
                p.setProperty("cclevel", launch.getCodeCoverageLevel().toString()); //$NON-NLS-1$
                if (launch.getEngineKey() != null)
                {
                    p.setProperty("engineKey", launch.getEngineKey()); //$NON-NLS-1$
                }
                p.setProperty("imported", Boolean.toString(launch.isImported())); //$NON-NLS-1$
                CLCoverageLaunch newLaunch = getLaunch(dataFile.toOSString(), baselineFile.toOSString(), componentMapFile.toOSString(), p);
                fLaunches.add(newLaunch);
                newLaunch.setState(launch.getState());
            }
            monitor.worked(1);
            if (monitor.isCanceled())
            {
                break;
            }
        }
        // Emptied after the loop, including after a cancel, so entries not reached are dropped
        // from memory.
        fOldLaunches.clear();
        monitor.done();
    }

    /**
     * Loads the results root: legacy history first, then each entry in the folder; nothing, not
     * even the history, is read when the root folder does not exist.
     */
    private void parseCCDirectory(IProgressMonitor monitor, boolean delete)
    {
        IPath path = CCResultsViewUtils.getDefaultResultsPath("."); //$NON-NLS-1$
        File directory = path.toFile();
        if (directory.exists())
        {
            File[] files = directory.listFiles();
            String historyStr = preferenceNode.get(LAUNCH_HISTORY_LIST, EMPTY);
            if (historyStr != null && historyStr.length() > 0)
            {
                // The progress total counts folder entries plus history entries, so 5 entries and
                // 3 history launches give 8 units; without history no total is declared here.
                int count = (files.length + historyStr.split(LAUNCH_SEPARATOR).length);
                monitor.beginTask("Parsing code coverage entries", count); //$NON-NLS-1$
                parseLaunchHistory(historyStr, monitor);
                // The history key is removed once parsed, so this method does not read the legacy
                // list again.
                preferenceNode.remove(LAUNCH_HISTORY_LIST);
            }
            if (monitor.isCanceled())
            {
                return;
            }
            // files was listed before the loop, so folders that processFiles creates during it are
            // not visited.
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isDirectory())
                {
                    // Folders already holding a loaded launch's data file are skipped; with delete
                    // true, a folder lacking its data file is removed.
                    if (getLaunch(files[i]) == null)
                    {
                        processCCDirectory(files[i], delete);
                    }
                }
                else if (files[i].exists())
                {
                    // Loose files go to processFiles, which acts only on .clcoveragedata files.
                    processFiles(files[i]);
                }
                monitor.worked(1);
                if (monitor.isCanceled())
                {
                    return;
                }
            }
        }
        monitor.done();
    }

    /**
     * Moves a loose result set into its own folder and loads it: results/run1.clcoveragedata,
     * run1.metadata and run1.componentMap move to results/run1/, and a launch is built from the
     * moved paths.
     */
    private void processFiles(File file)
    {
        IPath dataFile = new Path(file.getAbsolutePath());
        if ("clcoveragedata".equals(dataFile.getFileExtension())) //$NON-NLS-1$
        {
            IPath baselineFile = dataFile.removeFileExtension().addFileExtension("metadata"); //$NON-NLS-1$
            IPath componentMapFile = dataFile.removeFileExtension().addFileExtension("componentMap"); //$NON-NLS-1$

            // The folder takes the data file's name without extension and sits in the same parent.
            IPath directory = dataFile.removeLastSegments(1).append(dataFile.removeFileExtension().lastSegment());
            if (!directory.toFile().exists())
            {
                if (!directory.toFile().mkdirs())
                {
                    CCUtilities.log("Unable to create directory :" + directory); //$NON-NLS-1$
                    // If the folder can't be created, the files stay where they are and no launch
                    // is made.
                    return;
                }
            }
            // moveFile returns the old path when copying fails, so the launch then points at the
            // original location.
            dataFile = moveFile(dataFile, directory);
            baselineFile = moveFile(baselineFile, directory);
            componentMapFile = moveFile(componentMapFile, directory);
            // Properties are read after the move, so info.properties is written into the new
            // folder.
            Properties p = getProperties(dataFile, fOldLaunches);
            CLCoverageLaunch launch = getLaunch(dataFile.toOSString(), baselineFile.toOSString(), componentMapFile.toOSString(), p);
            fLaunches.add(launch);
            copyViewFiles(launch);
            // A saved state is reapplied and saved again; without one, a refresh job computes it.
            String state = p.getProperty("state"); //$NON-NLS-1$
            if (state != null)
            {
                updateLaunchState(launch, Boolean.parseBoolean(state));
            }
            else
            {
                refreshState(launch);
            }
        }
    }

    /**
     * Copies a launch's view files into a src folder beside its baseline, then clears the launch's
     * view folder whether or not the copy happened.
     */
    private void copyViewFiles(CLCoverageLaunch launch)
    {
        String folderName = launch.getViewFileFolder();
        if (folderName != null)
        {
            File baseLineFile = launch.getBaselineFile();
            File viewFileFolder = null;
            IPath rsePath = SystemResourceManager.getRemoteSystemsTempFilesProject().getFullPath();
            IPath viewFilePath = new Path(folderName);
            // A folder under the RSE temp files project is resolved through the workspace: for
            // project path /P and folder /P/h/dir, h/dir is looked up in the project and its local
            // location used; a missing member leaves nothing to copy.
            if (rsePath.isPrefixOf(viewFilePath))
            {
                viewFilePath = viewFilePath.removeFirstSegments(rsePath.segmentCount());
                IResource r = SystemResourceManager.getRemoteSystemsTempFilesProject().findMember(viewFilePath);
                if (r != null)
                {
                    viewFileFolder = r.getLocation().toFile();
                }
            }
            else
            {
                viewFileFolder = new File(folderName);
            }
            // Copy the view files to the results folder.
            if (viewFileFolder != null && viewFileFolder.exists() && !baseLineFile.getParentFile().equals(viewFileFolder.getParentFile()))
            {
                IPath destination = new Path(baseLineFile.getParent());
                destination = destination.append("src"); //$NON-NLS-1$
                try
                {
                    FileUtils.copyDirectory(viewFileFolder, destination.toFile());
                }
                catch (IOException e)
                {
                    // A failed copy is logged, and the view folder is still cleared below.
                    CCUtilities.log(e);
                }
            }
            launch.setViewFileFolder(null);
        }
    }

    /**
     * Moves by copy then delete; if the copy throws, the original path is returned, and if only
     * the delete fails, the new path is returned and the source stays behind.
     */
    private IPath moveFile(IPath filePath, IPath directory)
    {
        try
        {
            IPath destination = directory.append(filePath.lastSegment());
            FileUtils.copyFile(filePath.toFile(), destination.toFile());
            if (!filePath.toFile().delete())
            {
                CCUtilities.log("Unable to delete file: " + filePath); //$NON-NLS-1$
            }
            return destination;
        }
        catch (IOException e)
        {
            CCUtilities.log(e);
        }
        return filePath;
    }

    public CLCoverageLaunch processCCDirectory(File directory)
    {
        // Loads or returns the launch for a per-launch folder, never deleting the folder when its
        // data file is missing.
        return processCCDirectory(directory, false);
    }

    /**
     * Expects the data file at folder/name.clcoveragedata, where name is the folder's own name,
     * e.g. results/run1/run1.clcoveragedata.
     */
    private CLCoverageLaunch processCCDirectory(File directory, boolean delete)
    {
        String name = directory.getName();
        IPath dirPath = new Path(directory.getAbsolutePath());
        IPath dataFile = dirPath.append(name).addFileExtension("clcoveragedata"); //$NON-NLS-1$
        return processsCCInfo(directory, name, dirPath, dataFile, delete);
    }

    /**
     * Shared by folder and file loading: metadata and componentMap are expected beside the data
     * file under the same base name.
     */
    private CLCoverageLaunch processsCCInfo(File directory, String name, IPath dirPath, IPath dataFile,
            boolean delete)
    {
        IPath baselineFile = dirPath.append(name).addFileExtension("metadata"); //$NON-NLS-1$
        IPath componentMapFile = dirPath.append(name).addFileExtension("componentMap"); //$NON-NLS-1$
        if (dataFile.toFile().exists())
        {
            Properties p;
            CLCoverageLaunch launch;
            // The load job and a result's lookup on another thread (a session's end) may process
            // the same folder at once: the check and the add are one step
            synchronized (fLaunches)
            {
                // A launch already held for the data file (a report or compare of a listed result) is reused
                for (CLCoverageLaunch known : fLaunches.toArray(new CLCoverageLaunch[0]))
                {
                    if (known.getCoverageDataFile().equals(dataFile.toFile()))
                    {
                        // The early return skips the state handling below, leaving the known
                        // launch as it is.
                        return known;
                    }
                }
                // getProperties also consumes a matching legacy entry, so the startup scan keeps
                // that launch out of migrateOldLaunches.
                p = getProperties(dataFile, fOldLaunches);
                launch = getLaunch(dataFile.toOSString(), baselineFile.toOSString(), componentMapFile.toOSString(), p);
                fLaunches.add(launch);
            }
            String state = p.getProperty("state"); //$NON-NLS-1$
            if (state != null)
            {
                updateLaunchState(launch, Boolean.parseBoolean(state));
            }
            else
            {
                refreshState(launch);
            }
            return launch;
        }
        else if (delete && directory != null)
        {
            deleteDir(directory);
            CCUtilities.log("Files missing, deleting: " + directory); //$NON-NLS-1$
        }
        else
        {
            CCUtilities.log("Files missing, ignoring: " + dataFile); //$NON-NLS-1$
        }
        return null;
    }

    /**
     * Loads a data file given directly; its folder is never deleted, and info.properties is read
     * from or written to the file's own folder.
     */
    public CLCoverageLaunch processCCFile(File file)
    {
        IPath dirPath = new Path(file.getParentFile().getAbsolutePath());
        IPath dataFile = new Path(file.getAbsolutePath());
        String name = dataFile.removeFileExtension().lastSegment();
        return processsCCInfo(null, name, dirPath, dataFile, false);
    }

    /**
     * Runs in a hidden job that finds or builds the launch's report and links it; any error is
     * logged and the job still returns OK.
     */
    public void refreshState(final CLCoverageLaunch launch)
    {
        Job refresh = new Job("Refreshing launch state:" + launch.getName()) //$NON-NLS-1$
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                try
                {
                    CoverageReport report = CLCoverageViewerUtils.findOrCreateCoverageReport(launch);
                    CLCoverageService.getInstance().setReportForLaunch(launch, report);
                }
                catch (Throwable t)
                {
                    CCUtilities.log("Error calculating state:" + launch.getName()); //$NON-NLS-1$
                    CCUtilities.log(t);
                }
                return Status.OK_STATUS;
            }
        };
        refresh.setSystem(true);
        refresh.schedule();
    }

    /**
     * Computes the state from an already known report, then saves it and fires event code 7 from
     * the job's thread.
     */
    public void refreshState(final CLCoverageLaunch launch, final CoverageReport report)
    {
        Job refresh = new Job("Refreshing launch state:" + launch.getName()) { //$NON-NLS-1$
            protected IStatus run(IProgressMonitor monitor)
            {
                try
                {
                    Boolean state = CLCoverageViewerUtils.checkReportState(report);
                    CLCoverageService.getInstance().updateLaunchState(launch, state, true);
                }
                catch (Throwable t)
                {
                    CCUtilities.log("Error calculating state:" + launch.getName()); //$NON-NLS-1$
                    CCUtilities.log(t);
                }
                return Status.OK_STATUS;
            }
        };
        refresh.setSystem(true);
        refresh.schedule();
    }

    /**
     * Builds a new launch from stored settings: imported defaults to false, and engineKey, cclevel
     * and ccView default to empty strings before conversion.
     */
    private CLCoverageLaunch getLaunch(String dataFileName, String baselineFileName, String componentMapFileName,
            Properties p)
    {
        boolean isImported = Boolean.parseBoolean(p.getProperty("imported", Boolean.toString(false))); //$NON-NLS-1$
        String engineKey = p.getProperty("engineKey", ""); //$NON-NLS-1$ //$NON-NLS-2$
        String level = p.getProperty("cclevel", ""); //$NON-NLS-1$ //$NON-NLS-2$
        ICCConstants.COVERAGE_LEVEL ccLevel = CLCoverageUtils.getCodeCoverageLevelFromString(level);
        String view = p.getProperty("ccView", ""); //$NON-NLS-1$ //$NON-NLS-2$
        ICCConstants.COVERAGE_VIEW ccView = CLCoverageUtils.getCodeCoverageViewFromString(view);
        String testcase = p.getProperty("testcase"); //$NON-NLS-1$
        String tags = p.getProperty("tags"); //$NON-NLS-1$
        String error = p.getProperty("report_error"); //$NON-NLS-1$
        String elapsedTime = p.getProperty("elapsedTime"); //$NON-NLS-1$
        CLCoverageLaunch launch = new CLCoverageLaunch(dataFileName, baselineFileName, componentMapFileName);
        launch.setCodeCoverageLevel(ccLevel);
        launch.setCodeCoverageView(ccView);
        launch.setImported(isImported);
        launch.deserializeSourceLocations();
        launch.setEngineKey(engineKey);
        launch.setTestCaseId(testcase);
        launch.setTags(tags);
        launch.setReportError(error);
        // An elapsedTime that is not a valid long makes Long.parseLong throw NumberFormatException
        // out of this method.
        if (elapsedTime != null && !elapsedTime.isEmpty())
        {
            launch.setElapsedTime(Long.parseLong(elapsedTime));
        }
        return launch;
    }

    /**
     * Returns a launch folder's settings from one of three sources, in order: an existing
     * info.properties, a legacy launch of the same base name, or the root attributes of the data
     * file; gaps are then filled and the result is written back to info.properties.
     */
    public static Properties getProperties(IPath dataFile, Map<String, CLCoverageLaunch> oldLaunches)
    {
        IPath propertiesPath = dataFile.removeLastSegments(1).append("info.properties"); //$NON-NLS-1$
        Properties results = new Properties();
        // The legacy entry is removed even when info.properties exists, so any scanned folder
        // claims its name and keeps it out of migrateOldLaunches; results/run1/run1.clcoveragedata
        // removes key run1.
        CLCoverageLaunch old = oldLaunches == null ? null : oldLaunches.remove(dataFile.removeFileExtension().lastSegment());
        if (propertiesPath.toFile().exists())
        {
            InputStreamReader reader = null;
            try
            {
                reader = new InputStreamReader(new FileInputStream(propertiesPath.toFile()), "UTF-8"); //$NON-NLS-1$
                results.load(reader);
            }
            catch (IOException e)
            {
                CCUtilities.log(e);
            }
            finally
            {
                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
        }
        else if (old != null)
        {
            // The state is first taken from the legacy launch's formatted state, then replaced by
            // its raw Boolean when that is set.
            results.setProperty("state", CLCoverageViewerUtils.getLaunchStateAsString(old)); //$NON-NLS-1$
            if (old.getViewFileFolder() != null)
            {
                results.setProperty("viewFileFolder", old.getViewFileFolder()); //$NON-NLS-1$
            }
            if (old.getEngineKey() != null)
            {
                results.setProperty("engineKey", old.getEngineKey()); //$NON-NLS-1$
            }
            if (old.getCodeCoverageLevel() != null)
            {
                results.setProperty("cclevel", old.getCodeCoverageLevel().toString()); //$NON-NLS-1$
            }
            if (old.getCodeCoverageView() != null)
            {
                results.setProperty("ccView", old.getCodeCoverageView().toString()); //$NON-NLS-1$
            }
            Boolean state = old.getState();
            if (state != null)
            {
                results.setProperty("state", state.toString()); //$NON-NLS-1$
            }
        }
        else
        {
            calculateProperties(dataFile, results);
        }
        // Legacy values never include tags or elapsedTime, so that branch always reparses the data
        // file, and when its root is LLC, the file's engineKey, cclevel and ccView replace the
        // legacy ones.
        if (!results.containsKey("tags") || !results.containsKey("elapsedTime")) //$NON-NLS-1$ //$NON-NLS-2$
        {
            calculateProperties(dataFile, results);
        }
        // The report error is looked up only when the key is missing; once checkReportError stores
        // it, later calls skip this.
        if (!results.containsKey("report_error")) //$NON-NLS-1$
        {
            checkReportError(dataFile, results);
        }
        // Writing back means the next call for this folder reads the file instead of parsing XML.
        writeProperties(results, propertiesPath);
        return results;
    }

    /**
     * Writes UTF-8 and replaces the whole file; a failure is logged and the caller goes on with
     * its in-memory values.
     */
    private static void writeProperties(Properties properties, IPath propertiesPath)
    {
        OutputStreamWriter writer = null;
        try
        {
            writer = new OutputStreamWriter(new FileOutputStream(propertiesPath.toFile()), "UTF-8"); //$NON-NLS-1$
            properties.store(writer, EMPTY);
        }
        catch (IOException e)
        {
            CCUtilities.log(e);
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    /**
     * Fills settings from the data file's root element when it is named LLC; any other root leaves
     * the properties untouched, as does a parse error, which is only logged.
     */
    private static void calculateProperties(IPath dataFile, Properties properties)
    {
        FileInputStream fileStream = null;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or DTDs
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
            // A feature the parser rejects above throws ParserConfigurationException, which is
            // logged and leaves the properties unchanged.
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            fileStream = new FileInputStream(dataFile.toFile());
            Document doc = docBuilder.parse(fileStream);
            Element rootElement = doc.getDocumentElement();
            if (rootElement.getNodeName().equals("LLC")) //$NON-NLS-1$
            {
                // DOM getAttribute returns an empty string rather than null for a missing
                // attribute, so with an LLC root every key below is set, and tags and elapsedTime
                // then count as present for getProperties.
                String engineKey = rootElement.getAttribute("engineKey"); //$NON-NLS-1$
                if (engineKey != null)
                {
                    properties.setProperty("engineKey", engineKey); //$NON-NLS-1$
                }
                String level = rootElement.getAttribute("cclevel"); //$NON-NLS-1$
                if (level != null)
                {
                    properties.setProperty("cclevel", level); //$NON-NLS-1$
                }
                String view = rootElement.getAttribute("ccView"); //$NON-NLS-1$
                if (view != null)
                {
                    properties.setProperty("ccView", view); //$NON-NLS-1$
                }
                properties.setProperty("testcase", rootElement.getAttribute("testcase")); //$NON-NLS-1$ //$NON-NLS-2$
                properties.setProperty("tags", rootElement.getAttribute("tag")); //$NON-NLS-1$ //$NON-NLS-2$
                // elapsedTimeMillis is stored under elapsedTime, the key getLaunch and
                // updateLaunch parse as a number.
                properties.setProperty("elapsedTime", rootElement.getAttribute("elapsedTimeMillis")); //$NON-NLS-1$//$NON-NLS-2$
            }
        }
        catch (ParserConfigurationException e)
        {
            CCUtilities.log(e);
        }
        catch (IOException e)
        {
            CCUtilities.log(e);
        }
        catch (SAXException e)
        {
            CCUtilities.log(e);
        }
        finally
        {
            if (fileStream != null)
            {
                try
                {
                    fileStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    /**
     * Reads the report error from the component map beside the data file, e.g. run1.clcoveragedata
     * to run1.componentMap; a missing or unparsable file is logged and leaves report_error unset.
     */
    private static void checkReportError(IPath dataFile, Properties properties)
    {
        dataFile = dataFile.removeFileExtension().addFileExtension("componentMap"); //$NON-NLS-1$
        FileInputStream fileStream = null;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or DTDs
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            fileStream = new FileInputStream(dataFile.toFile());
            Document doc = docBuilder.parse(fileStream);
            Element rootElement = doc.getDocumentElement();
            if (rootElement.getNodeName().equals("components")) //$NON-NLS-1$
            {
                // Only a root named components sets report_error, so any other root leaves the key
                // absent and later getProperties calls check again.
                properties.setProperty("report_error", rootElement.getAttribute("errorMessage")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (ParserConfigurationException e)
        {
            CCUtilities.log(e);
        }
        catch (IOException e)
        {
            CCUtilities.log(e);
        }
        catch (SAXException e)
        {
            CCUtilities.log(e);
        }
        finally
        {
            if (fileStream != null)
            {
                try
                {
                    fileStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }
}
