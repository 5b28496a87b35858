/*
 * Presents one coverage result stored on disk to the results view: a result folder, a bare
 * .clcoveragedata file, or a file in the exporter's result format. The constructor works out which
 * kind the path is and loads or generates a sidecar properties file into fProperties. It also
 * registers a listener on the threshold preference and schedules a background analysis that fills
 * in the inherited result. Most getters read a value cached in fProperties first, then fall back
 * to the analyzed result and write what they computed back to the file. Cleanup, rename, open and
 * the editor lookup also hand work to an optional IResultAdapterExtender obtained through the
 * platform adapter manager.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultInfo;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.CCPropertiesGenerator;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIUtils;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRenamableResultsAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * ResultsAdapter is an implementation of IResultsAdapter
 */
public class ResultAdapter extends AbstractResultAdapter implements IAdaptable, IRenamableResultsAdapter {

    /**
     * Preference key for the pass/fail threshold. It is also stored in fProperties next to
     * "state", so a cached verdict can be checked against the threshold it was computed with.
     */
    private final static String TATT_THRESHOLD_PREF = "com.ibm.debug.pdt.tatt.threshold"; //$NON-NLS-1$
    /**
     * Qualifier of the instance-scope preference node that holds the threshold.
     */
    private static final String TATT_PLUGIN_ID = "com.ibm.debug.pdt.tatt.ui"; //$NON-NLS-1$
    /**
     * Properties key under which getPercentCoverage caches the coverage percentage.
     */
    private static final String PERCENT_COVERED = "COVERED"; //$NON-NLS-1$

    /**
     * True when the result path is a folder holding a data file named after the result. False for
     * a bare .clcoveragedata file and for exporter-format results.
     */
    protected final boolean fIsDir;
    /**
     * True for paths with an extension CCResultExporter accepts. Such results get null data,
     * baseline and component map file names here, and no properties file.
     */
    protected final boolean fIsCCResult;
    /**
     * Chosen lazily by getImage.
     */
    private Image fCCResultImage;

    /**
     * In-memory cache of derived values, loaded from fPropertiesFile and written back by
     * updateProperties. Keys read here are state, the threshold key, cclevel, COVERED, testcase,
     * elapsedTime and tags.
     */
    protected Properties fProperties = new Properties();
    /**
     * Null for exporter-format results, and also after the file could not be created, read back or
     * written. Once it is null, values are cached only in memory.
     */
    protected String fPropertiesFile;

    /**
     * Kept in a field so cleanup can remove fThresholdListener from the same store.
     */
    private ScopedPreferenceStore fPrefStore;
    private IPropertyChangeListener fThresholdListener;

    /**
     * @param resultPath The local path some coverage data
     */
    public ResultAdapter(String resultPath) {
        super(resultPath);

        fPrefStore = new ScopedPreferenceStore(
                InstanceScope.INSTANCE, TATT_PLUGIN_ID);

        // Compares the new threshold with the one the cached verdict was computed with. Example:
        // cached "80" and new value "75" drops "state" and fires RESULT_CHANGED, so the next
        // getStatus recomputes; a new value of "80" changes nothing. The new value is cast to
        // String before parsing.
        fThresholdListener = new IPropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                if (event.getProperty().equals(TATT_THRESHOLD_PREF)) {
                    if (!fProperties.containsKey(TATT_THRESHOLD_PREF)
                            || Integer.parseInt((String) event.getNewValue()) != Integer
                                    .parseInt(fProperties.getProperty(TATT_THRESHOLD_PREF))) {
                        fProperties.remove("state"); //$NON-NLS-1$
                        CCResultEventManager.getDefault().fireResultEvent(
                                new CCResultEvent(ResultAdapter.this, CCResultEvent.RESULT_CHANGED));
                    }
                }
            }
        };
        // cleanup is the only place this listener is removed again.
        fPrefStore.addPropertyChangeListener(fThresholdListener);

        // Decided first because the extension check chooses between the two branches that set the
        // final fIsDir.
        fIsCCResult = CCResultExporter.isValidExtension(resultPath);

        if (fIsCCResult) {
            fIsDir = false;
        } else {
            // The check ignores case. "/r/run1.clcoveragedata" is a bare file, while "/r/run1" is
            // treated as a folder.
            fIsDir = !resultPath.toLowerCase().endsWith(".clcoveragedata".toLowerCase()); //$NON-NLS-1$
            // Must be set before initializeProperties, which does nothing when it is null.
            fPropertiesFile = CCPropertiesGenerator.getPropertiesFileName(resultPath);
            initializeProperties(resultPath);
        }

        // Analysis runs as a system job, off the calling thread. Until it sets the result,
        // getResult may be null: isPending reports true and getters fall back to the properties
        // cache or their defaults.
        if (getLocalPath() != null) {
            // Schedule analysis
            Job j = new Job("Computing result") { //$NON-NLS-1$
        
        @Override
        protected IStatus run(IProgressMonitor monitor) {
          analyze(true);
          return Status.OK_STATUS;
        }
      };
      
      j.setSystem(true);
      j.schedule();
        }
        // the result is current until its folder or file changes (see isAdapterExpired), so its
        // location's lookups by data file find it
        this.fLocalInitTime = System.currentTimeMillis();
    }

    /**
     * @param resultPath the path to the resource
     */
    protected void initializeProperties(final String resultPath) {
        // With no properties file name, fProperties stays empty and every getter relies on the
        // analyzed result.
        if (fPropertiesFile != null) {
            File f = new File(fPropertiesFile);

            // A missing file is created empty right away, and its content is generated in the
            // background. An existing file is loaded synchronously.
            if (!f.exists()) {

                try {
                    // A false return means a file already exists at that path or could not be
                    // made. Either way, persistence is turned off.
                    if (!f.createNewFile()) {
                        fPropertiesFile = null;
                        CCUtilities.log(IStatus.ERROR, "Unable to create properties file:" + f);
                    } else {
                        // Generate the result information in a background thread
                        Job j = new Job("Refreshing properties") { //$NON-NLS-1$

                            @Override
                            protected IStatus run(IProgressMonitor monitor) {
                                // Generates the info files from the result path, then reloads them
                                // into fProperties. RESULT_CHANGED is fired only when the reload
                                // succeeds.
                                CCPropertiesGenerator.generateInfoFiles(new File(resultPath), true);

                                if (loadProperties()) {
                                    CCResultEventManager.getDefault().fireResultEvent(
                                            new CCResultEvent(ResultAdapter.this, CCResultEvent.RESULT_CHANGED));
                                }

                                return Status.OK_STATUS;
                            }

                        };

                        j.setSystem(true);
                        j.schedule();
                    }
                } catch (IOException e) {
                    fPropertiesFile = null;
                    CCUtilities.log(e);
                }

            } else {
                // Loads during construction and fires RESULT_CHANGED before the constructor has
                // returned.
                if (loadProperties()) {
                    CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(this, CCResultEvent.RESULT_CHANGED));
                }
            }

        }

    }

    /**
     * @return true if the properties were loaded
     */
    private boolean loadProperties() {

        if (fPropertiesFile != null) {

            // Read as UTF-8 to match the writer in updateProperties. Properties.load adds to or
            // overwrites entries, so keys already set in memory but absent from the file are kept.
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(fPropertiesFile), "UTF-8")) { //$NON-NLS-1$
                fProperties.load(reader);
                return true;
            } catch (IOException e) {
                CCUtilities.log(e);
                return false;
            }
        }

        return false;

    }

    /*
     * Returns true if this is a CCResult
     */
    public boolean isCCResult() {
        return fIsCCResult;
    }

    /*
     * Returns true if the underlying data file exists
     */
    protected boolean exists() {
        // Precondition: getDataFileName must be non-null here, i.e. a local path exists and this
        // is not an exporter-format result. Otherwise the File constructor throws.
        String dataFileName = getDataFileName();
        File dataFile = new File(dataFileName);
        return dataFile.exists();

    }

    @Override
    public int getStatus() {
        // A verdict is computed here only when the base class reports STATUS_UNKNOWN.
        int result = super.getStatus();

        if (result == STATUS_UNKNOWN) {
            // 1 when the coverage is above the threshold, otherwise 2
            if (fProperties.containsKey("state") //$NON-NLS-1$
                    && fProperties.containsKey(TATT_THRESHOLD_PREF)) {
                result = Boolean.parseBoolean(fProperties.getProperty("state")) //$NON-NLS-1$
                        ? STATUS_PASSED
                        : STATUS_FAILED;
            } else if (getResult() != null) {
                // The store is re-read on every call. getInt gives 0 for an unset key, so an unset
                // or zero threshold leaves the status unknown and caches nothing.
                ScopedPreferenceStore prefStore = new ScopedPreferenceStore(
                        InstanceScope.INSTANCE, TATT_PLUGIN_ID);
                int threshold = prefStore.getInt(TATT_THRESHOLD_PREF);

                if (threshold > 0) {
                    ICCResult ccresult = getResult();
                    // The comparison is strict. With a threshold of 80, coverage of 80 gives
                    // STATUS_FAILED and 81 gives STATUS_PASSED.
                    result = ccresult.getPercentCoverage() > threshold ? STATUS_PASSED
                            : STATUS_FAILED;
                    // The threshold is stored with the verdict so the listener can later tell
                    // whether the verdict is stale.
                    fProperties.setProperty(TATT_THRESHOLD_PREF, Integer.toString(threshold));
                    fProperties.setProperty("state", Boolean.toString(result == STATUS_PASSED)); //$NON-NLS-1$
                    updateProperties();
                }

            }
        }

        return result;
    }

    /**
     * Rewrites the whole cache, but only into a file that already exists. If the file has
     * disappeared, persistence is switched off instead of the file being recreated.
     */
    protected void updateProperties() {

        if (fPropertiesFile != null) {

            try {
                File f = new File(fPropertiesFile);

                if (f.exists()) {
                    try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(fPropertiesFile), "UTF-8")) { //$NON-NLS-1$
                        // The comment argument is empty, but Properties.store still writes its
                        // timestamp header line.
                        fProperties.store(writer, ""); //$NON-NLS-1$
                    }
                } else {
                    fPropertiesFile = null;
                }
            } catch (IOException e) {
                fPropertiesFile = null;
                CCUtilities.log(e);
            }

        }

    }

    /*
     * Returns the path to the underlying data file or null
     */
    public String getDataFileName() {
        // For a folder, the file is named after getName. Example: "/r/run1" gives
        // "/r/run1/run1.clcoveragedata". Once a result is loaded, getName comes from the result
        // instead of the path.
        if (getLocalPath() != null) {
            if (fIsCCResult) {
                return null;
            } else if (fIsDir) {
                return getLocalPath() + getSeparator() + getName() + ".clcoveragedata"; //$NON-NLS-1$
            } else {
                return getLocalPath();
            }
        } else {
            return null;
        }
    }

    /**
     * Gets the base name (without extension) from the datafile.
     *
     * @return the name of the file or <code>null</code> if no datafile name exists
     */
    private String getDataFileBaseName() {
        // Example: "/r/run1/run1.clcoveragedata" gives "run1".
        String datafileName = getDataFileName();
        if (datafileName != null) {
            return new Path(datafileName).removeFileExtension().lastSegment();
        }
        return null;
    }

    /**
     * Gets the path to the component map file
     *
     * @return path to the component map file
     */
    String getComponentMapFileName() {
        // For a folder, the map sits inside the folder. For a bare file, it sits in the file's
        // parent.
        if (getLocalPath() != null) {
            if (fIsCCResult) {
                return null;
            } else {
                // Uses the data file's base name, so "run1.clcoveragedata" yields
                // "run1.componentMap", beside a bare data file.
                String dir = fIsDir ? getLocalPath() : new File(getLocalPath()).getParent();
                return dir + getSeparator() + getDataFileBaseName() + ".componentMap"; //$NON-NLS-1$
            }

        } else {
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultsAdapter#getSeparator()
     */
    public String getSeparator() {
        // The platform separator is used both to build paths and to split them in getName.
        return File.separator;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultsAdapter#getName()
     */
    public String getName() {
        // If we have the result parse the information we need from that if not use
        // the name of the file.
        if (getResult() != null) {
            // With a loaded result: a folder uses the result name unchanged. An exporter-format
            // result drops its extension through Path. A bare file cuts at the last dot, but only
            // when the dot is not the first character, so ".x" stays whole.
            if (fIsDir) {
                return getResult().getName();
            } else if (fIsCCResult) {
                IPath path = new Path(getResult().getName());
                return path.removeFileExtension().toOSString();
            } else {
                int idx = getResult().getName().lastIndexOf("."); //$NON-NLS-1$
                return idx > 0 ? getResult().getName().substring(0, idx) : getResult().getName();
            }
        } else {
            // Without a result, the name comes from the path. "/r/run1" as a folder gives "run1",
            // and "/r/run1.clcoveragedata" as a file gives "run1". A separator at index 0 does not
            // count as a split point.
            String resultPath = getResultPath();

            if (fIsDir) {
                int lastSeparatorIndex = resultPath.lastIndexOf(getSeparator());
                return lastSeparatorIndex > 0 ? getResultPath().substring(lastSeparatorIndex + 1) : resultPath;
            } else {
                int idx = resultPath.lastIndexOf(getSeparator());
                String result = idx > 0 ? resultPath.substring(idx + 1) : resultPath;
                idx = result.lastIndexOf("."); //$NON-NLS-1$
                return idx > -1 ? result.substring(0, idx) : result;
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultsAdapter#isPending()
     */
    @Override
    public boolean isPending() {
        // Also true again after cleanup, which clears the result.
        if (getResult() == null) {
            return true;
        }

        return false;
    }

    /**
     * Do the computations requires to parse the result into a ICCResult object
     */
    @Override
    protected void doAnalysis(boolean useResultAPI) {
        // Only the result-API case does anything: it passes the local path to the inherited
        // setResult(String). With false, the current result is left as it is.
        if (useResultAPI) {
            // For reading from disk
            String localPath = getLocalPath();
            setResult((localPath));
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultsAdapter#getTestcaseID()
     */
    @Override
    public String getTestcaseID() {
        // A cached testcase value wins. Otherwise the names are taken from the loaded result and
        // are not cached.
        if (fProperties.containsKey("testcase")) { //$NON-NLS-1$
            return fProperties.getProperty("testcase"); //$NON-NLS-1$
        }

        if (getResult() != null) {
            StringBuffer sb = new StringBuffer();
            ICCTestcase[] testcases = getResult().getTestcases();

            // Example: with testcases A, B and C, where only B has a message starting with that
            // code, the result is "A, C". It is empty when every testcase is excluded.
            for (int i = 0; i < testcases.length; i++) {
                if (isTestidSet(testcases[i])) {
                    if (sb.length() > 0) {
                        sb.append(", "); //$NON-NLS-1$
                    }
                    sb.append(testcases[i].getName());
                }
            }

            return sb.toString();

        } else {
            return ""; //$NON-NLS-1$
        }
    }

    /**
     * A testcase counts unless one of its messages starts with that code. A testcase with no
     * messages counts.
     */
    private boolean isTestidSet(ICCTestcase test) {
        for (String message : test.getMessages()) {
            if (message.startsWith("ACRRDG7202W")) { //$NON-NLS-1$
                return false;
            }
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultsAdapter#getLevel()
     */
    @Override
    public String getLevel() {
        // The cached level must be a COVERAGE_LEVEL constant name, because valueOf throws
        // IllegalArgumentException otherwise. The engine key still comes from the first testcase
        // when a result is loaded, and is null otherwise.
        if (fProperties.containsKey("cclevel")) { //$NON-NLS-1$
            String engineKey = null;
            if (getResult() != null) {
                ICCTestcase[] tests = getResult().getTestcases();
                if (tests.length > 0 && tests[0] instanceof CCTestcase) {
                    engineKey = ((CCTestcase) tests[0]).getEngineKey();
                }
            }
            return CLCoverageUIUtils.getCCLevelForDisplay(ICCConstants.COVERAGE_LEVEL.valueOf(fProperties.getProperty("cclevel")), //$NON-NLS-1$
                    null, engineKey);
        } else if (getResult() != null) {
            ICCTestcase[] tests = getResult().getTestcases();
            // The level is cached only when the first testcase is a CCTestcase. Otherwise "" is
            // returned and the level is looked up again on every call.
            if (tests.length > 0 && tests[0] instanceof CCTestcase) {

                ICCConstants.COVERAGE_LEVEL level = getResult().getLevel();
                fProperties.setProperty("cclevel", level.toString()); //$NON-NLS-1$
                updateProperties();
                return CLCoverageUIUtils.getCCLevelForDisplay(level, null, ((CCTestcase) tests[0]).getEngineKey());
            }

        }

        return ""; //$NON-NLS-1$

    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultsAdapter#getPercentCoverage()
     */
    @Override
    public synchronized int getPercentCoverage() {
        // Synchronized so that computing and storing the value happens under one lock per adapter.
        // -1 means neither the cache nor a loaded result could supply a value.
        if (fProperties.containsKey(PERCENT_COVERED)) {
            return Integer.parseInt(fProperties.getProperty(PERCENT_COVERED));
        }

        if (getResult() != null) {
            int coverage = getResult().getPercentCoverage();
            fProperties.setProperty(PERCENT_COVERED, Integer.toString(coverage));
            updateProperties();
            // Returns the stored string parsed back, which equals coverage.
            return Integer.parseInt(fProperties.getProperty(PERCENT_COVERED));
        }

        return -1;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultsAdapter#getAnalyzedDate()
     */
    @Override
    public Date getAnalyzedDate() {
        // A timestamp suffix in the name wins. Otherwise the path's last-modified time is used,
        // which File.lastModified reports as 0 when the path does not exist.
        Date date = getDateFromResultName(getName());
        return date != null ? date : new Date(new File(getResultPath()).lastModified());
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultsAdapter#getElapsedTime()
     */
    @Override
    public long getElapsedTime() {
        // elapsedTime is only read from the cache here, never written. -1 means it is unknown.
        if (fProperties.containsKey("elapsedTime")) { //$NON-NLS-1$
            return Long.parseLong(fProperties.getProperty("elapsedTime")); //$NON-NLS-1$
        }

        if (this.getResult() != null) {
            ICCResultInfo resultInfo = getResult().getInfo();

            if (resultInfo != null) {
                return resultInfo.getElapsedTime();
            }
        }

        return -1;
    }

    /**
     * The pattern has five underscore-separated fields, so the suffix after the fifth underscore
     * from the end is tried first, and the fourth from the end after that. A suffix that does not
     * parse, or an underscore at index 0 or none at all, gives null.
     */
    private Date getDateFromResultName(String resultName) {
        int count = 5;
        int index = getLastSeparatorIndex(resultName, resultName.length() - 1, count);

        if (index == -1) {
            count = 4;
            index = getLastSeparatorIndex(resultName, resultName.length() - 1, count);
        }

        if (index > 0) {
            String dateString = resultName.substring(index + 1);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HHmmss_SSSS"); //$NON-NLS-1$
            try {
                return dateFormat.parse(dateString);
            } catch (ParseException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Finds the count-th underscore from the right, searching back from fromIndex, and ignores an
     * underscore at index 0. Example: "a_b_c" with count 2 finds 3, then 1, and returns 1. It
     * returns -1 when there are fewer underscores than count.
     */
    private int getLastSeparatorIndex(String resultName, int fromIndex, int count) {
        if (count <= 0) {
            return -1;
        }

        int separatorIndex = resultName.lastIndexOf('_', fromIndex);

        if (separatorIndex > 0) {
            if (count == 1) {
                return separatorIndex;
            } else {
                return getLastSeparatorIndex(resultName, separatorIndex - 1, count - 1);
            }
        }

        return -1;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultsAdapter#cleanup(boolean)
     */
    @Override
    public synchronized void cleanup(boolean deleteDataFiles) {
        // Removed first, so later threshold changes fire no events for this adapter.
        fPrefStore.removePropertyChangeListener(fThresholdListener);

        if (deleteDataFiles) {
            // Deletes everything at the result path: the whole folder recursively, or just the
            // bare file.
            File file = new File(getResultPath());

            try {
                delete(file);
            } catch (IOException e) {
                CCUtilities.log(e);
            }
        }

        // The extender cleans up after the files are deleted and receives the same flag.
        IResultAdapterExtender extender = (IResultAdapterExtender) getAdapter(IResultAdapterExtender.class);

        if (extender != null) {
            extender.cleanup(deleteDataFiles);
        }

        // Clearing the result makes isPending true, and getters fall back to the properties cache.
        setResult((ICCResult) null);

    }

    /**
     * Deletes the given file or directory
     *
     * @param file File the file or the directory to delete
     * @throws IOException if file cannot be deleted
     */
    private void delete(File file) throws IOException {
        // Children are deleted first because File.delete cannot remove a non-empty folder. Files
        // are made writable first so a read-only flag does not block Files.deleteIfExists.
        if (file.isDirectory() && file.exists()) {

            File[] children = file.listFiles();

            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }

            file.delete();

        } else {
            file.setWritable(true);
            Files.deleteIfExists(file.toPath());
        }
    }

    /**
     * Get the tags associated with this result
     */
    @Override
    public String getTags() {
        // Only read here. setTags passes new tags to the extender and the base class.
        if (fProperties.containsKey("tags")) { //$NON-NLS-1$
            return fProperties.getProperty("tags"); //$NON-NLS-1$
        }

        return ""; //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IRenamableResultsAdapter#rename(java.lang.String)
     */
    @Override
    public String rename(String newResultName) {
        // Returns null on success, or a localized message. Steps: check the names, rename the
        // data, baseline and component map files inside the current folder, let the extender act,
        // rename the folder, update the result path, then rename and reanalyze the result. Files
        // renamed before a failing step keep their new names.
        String oldResultName = getName();
        File oldResultDir = new File(getResultPath());
        // A bare data file is renamed beside itself, so the new data file name must be free
        File newResultDir = new File(oldResultDir.getParentFile(), fIsDir ? newResultName : newResultName + ".clcoveragedata"); //$NON-NLS-1$
        // A missing source and an existing target are both reported before anything is renamed.
        if (!oldResultDir.exists()) {
            return NLS.bind(Messages.Coverage_rename_result_result_file_not_found, getName());
        } else if (newResultDir.exists()) {
            return NLS.bind(Messages.Coverage_rename_result_failure_name_in_use_text, newResultDir.getName());
        }

        File dataFile = new File(getDataFileName());
        // Example: folder "/r/run1" and new name "run2" give "/r/run1/run2.clcoveragedata". The
        // file is still inside the old folder at this point.
        File newDataFile = renameFile(dataFile, newResultName, ".clcoveragedata"); //$NON-NLS-1$
        if (newDataFile == null) {
            return NLS.bind(Messages.Coverage_rename_result_unknown_failure, dataFile.getName());
        }
        if (newDataFile != null) {
            // For a bare file the baseline path equals the data path, which was already renamed,
            // so this step is skipped.
            File baselineFile = new File(getBaselineFileName());
            File newBaselineFile = null;
            if (baselineFile != null && !baselineFile.equals(dataFile)) {
                newBaselineFile = renameFile(baselineFile, newResultName, ".metadata"); //$NON-NLS-1$
                if (newBaselineFile == null) {
                    return NLS.bind(Messages.Coverage_rename_result_unknown_failure, baselineFile.getName());
                }
            }
            // Renamed within its current directory, like the other files.
            File componentMapFile = new File(getComponentMapFileName());
            File newComponentMapFile = null;
            if (componentMapFile != null) {
                newComponentMapFile = renameFile(componentMapFile, newResultName, ".componentMap"); //$NON-NLS-1$
                if (newComponentMapFile == null) {
                    return NLS.bind(Messages.Coverage_rename_result_unknown_failure, componentMapFile.getName());
                }
            }
            // The extender receives handles inside the old folder along with the target folder. A
            // non-null message stops the rename before the folder is moved.
            IResultAdapterExtender extender = (IResultAdapterExtender) getAdapter(IResultAdapterExtender.class);
            if (extender != null) {
                String message = extender.rename(oldResultName, newResultName, newDataFile, newBaselineFile, newComponentMapFile, newResultDir);

                if (message != null) {
                    return message;
                }
            }

            // After the folder is renamed, the new file handles are rebased onto the new folder.
            // A bare data file has no folder of its own: its path is the new data file.
            File newFolder = fIsDir ? renameFile(dataFile.getParentFile(), newResultName, null) : null;
            // A bare file has no folder to rename, so the result path becomes the renamed data
            // file.
            if (!fIsDir) {
                setResultPath(newDataFile.getAbsolutePath());
            }

            // Rebasing example: "/r/run1/run2.clcoveragedata" becomes
            // "/r/run2/run2.clcoveragedata".
            if (newFolder != null) {

                if (newBaselineFile != null) {
                    newBaselineFile = new Path(newFolder.getAbsolutePath()).append(newBaselineFile.getName()).toFile();
                }
                newDataFile = new Path(newFolder.getAbsolutePath()).append(newDataFile.getName()).toFile();

                if (newComponentMapFile != null) {
                    newComponentMapFile = new Path(newFolder.getAbsolutePath()).append(newComponentMapFile.getName()).toFile();
                }

                setResultPath(newFolder.getAbsolutePath());

            }

            // After the rename, analyze(true) reloads the result from the updated path.
            ICCResult result = getResult();

            if (result != null) {
                result.setName(newResultName);
                analyze(true);
            }
        }
        return null;
    }

    /**
     * Renames the given file
     *
     * @param file the file to be renamed
     * @param newBaseName the new name
     * @param extension the extension includes the period i.e. .clcoveragedata
     * @return returns the renamed file
     */
    public static File renameFile(File file, String newBaseName, String extension) {
        // With a null extension, newBaseName is used unchanged, which is how folders are renamed.
        // Otherwise the new name is newBaseName plus extension in the same parent. Returns null
        // whenever File.renameTo returns false.
        if (extension == null) {
            IPath dir = new Path(file.getParent());
            dir = dir.append(newBaseName);

            if (file.renameTo(dir.toFile())) {
                return dir.toFile();
            } else {
                return null;
            }
        } else {
            File parent = file.getParentFile();
            File newFile = new File(parent, newBaseName + extension);
            if (file.renameTo(newFile)) {
                return newFile;
            }
        }

        return null;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.PlatformObject#getAdapter(java.lang.Class)
     */
    @Override
    public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
        // Asking for this class returns the adapter itself. Otherwise the adapter manager is
        // tried, and loadAdapter may load the plug-in contributing a factory that has not been
        // loaded yet.
        if (adapter == ResultAdapter.class) {
            return this;
        }

        Object result = Platform.getAdapterManager().getAdapter(this, adapter);

        if (result == null) {
            result = Platform.getAdapterManager().loadAdapter(this, adapter.getName());
        }

        return result;

    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultsAdapter#closeOpenedReportViewer()
     */
    @Override
    public void closeOpenedReportViewer() {
        // syncExec runs on the UI thread and blocks the caller until done. The editor is closed
        // without a save prompt.
        Display.getDefault().syncExec(new Runnable() {

            @Override
            public void run() {
                IEditorPart editor = getOpenEditor();
                if (editor != null) {
                    editor.getSite().getPage().closeEditor(editor, false);
                }
            }

        });
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultsAdapter#getOpenEditor()
     */
    @Override
    public IEditorPart getOpenEditor() {
        // Without an active window there is nothing to search.
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

        if (window == null) {
            return null;
        }

        IEditorReference[] editorRefs = window.getActivePage().getEditorReferences();

        for (IEditorReference editorRef : editorRefs) {
            if (editorRef.getId().equals("com.ibm.debug.pdt.tatt.ui.mergeViewer")) { //$NON-NLS-1$
                // getEditor(true) restores the editor if needed. A merge viewer matches when its
                // input tooltip equals this result's data file name. Without a match, the
                // extender's editor is returned.
                IEditorPart editor = editorRef.getEditor(true);
                IEditorInput editorInput = editor.getEditorInput();
                if (editorInput.getToolTipText() != null && editorInput.getToolTipText().equals(getDataFileName())) {
                    return editor;
                }
            }
        }

        IResultAdapterExtender extender = (IResultAdapterExtender) getAdapter(IResultAdapterExtender.class);

        if (extender != null) {
            return extender.getOpenEditor();
        }

        return null;
    }

    @Override
    public Image getImage() {
        // fIsCCResult is final, so the cached image never needs to be replaced.
        if (fCCResultImage == null) {
            if (fIsCCResult) {
                fCCResultImage = CLCoverageUIPlugin.getImage("icons/obj16/targets_dgm16.gif"); //$NON-NLS-1$
            } else {
                fCCResultImage = CLCoverageUIPlugin.getImage("icons/view16/coverage_history.gif"); //$NON-NLS-1$
            }
        }
        return fCCResultImage;
    }

    @Override
    public String getBaselineFileName() {
        // For a bare file, the baseline is the data file itself, which rename depends on.
        if (getLocalPath() != null) {
            if (fIsCCResult) {
                return null;
            } else if (fIsDir) {
                return getLocalPath() + getSeparator() + getName() + ".metadata"; //$NON-NLS-1$
            } else {
                return getLocalPath();
            }
        }
        return null;
    }

    @Override
    public void setTestCaseId(String name) {
        // The extender is told first, then the base class stores the value.
        IResultAdapterExtender extender = (IResultAdapterExtender) getAdapter(IResultAdapterExtender.class);

        if (extender != null) {
            extender.setTestCaseId(name);
        }

        super.setTestCaseId(name);
    }

    @Override
    public void setTags(String tags) {
        IResultAdapterExtender extender = (IResultAdapterExtender) getAdapter(IResultAdapterExtender.class);

        if (extender != null) {
            extender.setTags(tags);
        }

        super.setTags(tags);
    }

    @Override
    public void open(String mode, Shell shell) {
        // Without an extender, nothing opens. If the result is not loaded yet, analyze(true) is
        // called here on the calling thread before the extender opens it.
        IResultAdapterExtender extender = (IResultAdapterExtender) getAdapter(IResultAdapterExtender.class);

        if (extender != null) {
            if (getResult() == null) {
                analyze(true);
            }
            extender.open(mode, shell);
        }
    }

	@Override
	public boolean copyTo(File directory, boolean unpack) {
		
		// For a bare file, its parent folder is copied.
		File f = new File(getResultPath());

		if (!fIsDir) {
			f = f.getParentFile();
		}

		return ResultsViewUtilities.copyFiles(f, directory);
	}

}
