/*
 * Presents a coverage launch as one result in a results view, and also acts as a result location
 * that holds child JUnit result adapters. The backing store path of the launch is the data source:
 * analysis builds an ICCResult from it plus any baseline or metadata files beside it. Test case ID
 * and tags are cached in an info properties file next to the data, which is discarded when the
 * data is newer. The constructor must set the launch first, then load properties and projects,
 * then fill the child list, and only then derive the ID from the path. Renaming, cleanup and
 * closing open report editors act on the same launch and files.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CLCoverageZipException;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.java.handlers.ResultsOpenHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRenamableResultsAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.core.CoverageCore;
import com.ibm.rational.llc.internal.core.util.ProjectUtils;
import com.ibm.rational.llc.internal.ui.action.DeleteLaunchAction;
import com.ibm.rational.llc.internal.ui.viewer.CoverageReportViewer;
import com.ibm.rational.llc.internal.ui.viewer.CoverageReportViewerInput;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;

/**
 * <p><b>*** This type is not API and may change without prior notice. ***</b></p>
 */
@SuppressWarnings("restriction")
public class JavaCCResultAdapter extends AbstractResultAdapter implements IRenamableResultsAdapter, IResultLocation
{
    /**
     * Property key that setDirty removes from fProperties; no other code here reads or writes it.
     */
    private static final String COVERAGE = "j.coverage"; //$NON-NLS-1$
    /**
     * Shared empty array passed as the source locations when the coverage provider reports none.
     */
    private static final String[] EMPTYSTRING = new String[0];
    /**
     * Launch whose backing store path names the data this adapter reads; assigned once in the
     * constructor.
     */
    private final CoverageLaunch fLaunch;
    protected Image fCCResultImage;
    /**
     * In-memory copy of the info properties file; setProperty writes the whole map back on every
     * change, so every key reaches disk together.
     */
    protected Properties fProperties = new Properties();
    private boolean fIsCoverageCalculated = false;
    protected String fHtmlFile;
    /**
     * Cached path-separator-joined list of baseline files; once non-null it is returned unchanged
     * on later calls, whatever level is requested.
     */
    private String fBaseLineFile = null;
    /**
     * Derived from the result path in the constructor, so two adapters for the same path get the
     * same ID.
     */
    private UUID fID;
    /**
     * Child adapters when this result acts as a location; loops over it synchronize on the list,
     * as a synchronized list needs for iteration.
     */
    protected List<IResultAdapter> fChildResultAdapters;
    /**
     * Lazily computed by getPropFileDir and then reused.
     */
    private Path fPropDir;

    /**
     * Orders adapters by data file name with case-sensitive String comparison, so "B.coveragedata"
     * sorts before "a.coveragedata".
     */
    protected static final Comparator<IResultAdapter> fComparator = new Comparator<IResultAdapter>()
    {
        @Override
        public int compare(IResultAdapter o1, IResultAdapter o2)
        {
            return o1.getDataFileName().compareTo(o2.getDataFileName());
        }
    };

    /**
     *
     * @param launch
     *            - the coverage launch backing this result
     * @param location
     *            - the result location containing this result
     */
    public JavaCCResultAdapter(CoverageLaunch launch, IResultLocation location)
    {
        // The backing store path becomes the base adapter's data path.
        super(launch.getBackingStore());
        fLaunch = launch;
        setResultLocation(location);
        // Both init steps read fLaunch, so they must follow its assignment.
        initProperties();
        initProjects();
        // Records when this adapter was built, in milliseconds.
        fLocalInitTime = System.currentTimeMillis();
        // The list must exist before refreshResults, which clears and refills it.
        fChildResultAdapters = Collections.synchronizedList(new ArrayList<IResultAdapter>());
        refreshResults();
        // nameUUIDFromBytes yields a name-based UUID from the path bytes in the default charset.
        fID = UUID.nameUUIDFromBytes(getPath().getBytes());
    }

    /**
     * Joins the launch's project names and passes them, formatted with the projects column label,
     * to setResultError; nothing is set when the launch has no projects or the joined text is
     * blank.
     */
    protected void initProjects()
    {

        // adapter is in an invalid state - could mean that the launch is missing or deleted
        if (fLaunch != null)
        {
            IJavaProject[] jProjects = fLaunch.getProjects();
            String projects = null;
            if (jProjects != null && jProjects.length != 0)
            {
                projects = ProjectUtils.getProjectListAsString(jProjects);
            }

            // trim() makes a whitespace-only project list count as empty.
            if (projects != null && !projects.trim().isEmpty())
                setResultError(NLS.bind(Labels.PROJECTS_COLUMN_LABEL, projects));
        }
    }

    /**
     * reads all properties from the data directory's properties file.
     */
    private void initProperties()
    {
        // A properties file older than the backing store is deleted so its cached values are not
        // reused. The exists check is needed because a missing file reports a modification time of
        // zero.
        IPath path = getPropertiesLocation();
        if (new File(fLaunch.getBackingStore()).lastModified() > path.toFile().lastModified() && path.toFile().exists())
        {
            // data was modified - lets delete the properties file
            if (!path.toFile().delete())
            {
                JavaCCResultsPlugin.log("Unable to deletes expired info properties: " + path.toOSString());
            }
        }
        // add properties information
        if (path.toFile().exists())
        {
            // Replaces the field's initial map; if loading fails the error is logged and whatever
            // was read before the failure is kept.
            fProperties = new Properties();
            FileInputStream fis = null;
            try
            {
                fis = new FileInputStream(path.toFile());
                fProperties.load(fis);
            }
            catch (IOException e)
            {
                JavaCCResultsPlugin.log(e);
            }
            finally
            {
                if (fis != null)
                {
                    try
                    {
                        // A failure on close is ignored, since the values are already loaded.
                        fis.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
        }
    }

    /**
     * sets a property in the property file
     *
     * @param key
     * @param value
     */
    protected synchronized void setProperty(String key, String value)
    {
        // Synchronized so concurrent writers cannot interleave output into the same file. If the
        // directory cannot be created, the failure is logged and the write is still tried; its
        // IOException is then logged too.
        IPath path = getPropertiesLocation();
        File dir = path.toFile().getParentFile();
        if (!dir.exists() && !dir.mkdirs())
        {
            JavaCCResultsPlugin.log("Unable to create directory for properties: " + dir.getAbsolutePath());
        }
        // Properties rejects null values with a NullPointerException, so null is stored as an
        // empty string; a later read returns "" rather than null.
        if (value == null)
        {
            value = ""; //$NON-NLS-1$
        }
        fProperties.put(key, value);
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(path.toFile());
            fProperties.store(fos, ""); //$NON-NLS-1$
        }
        catch (IOException e)
        {
            JavaCCResultsPlugin.log(e);
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    /**
     * computes the properties file location
     *
     * @return
     */
    private IPath getPropertiesLocation()
    {
        // For a concrete result the data file's name without extension is used, otherwise the
        // whole last segment. Example: /data/run1.coveragedata gives /data/run1-info.properties,
        // and a group at /data/group gives /data/group-info.properties.
        File parentdir = new File(fLaunch.getBackingStore()).getParentFile();
        String name;
        if (isConcereteResult())
            name = new org.eclipse.core.runtime.Path(fLaunch.getBackingStore()).removeFileExtension().lastSegment();
        else
            name = new org.eclipse.core.runtime.Path(fLaunch.getBackingStore()).lastSegment();
        return new org.eclipse.core.runtime.Path(parentdir.getAbsolutePath()).append(name + "-" + "info.properties"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Only a group result whose launch is an AbstractJavaCCResultLaunch has a separate launch
     * properties file; every other case gives null.
     */
    private String getLocationProperties()
    {
        if (isConcereteResult())
            return null;
        CoverageLaunch launch = getLaunch();
        if (launch instanceof AbstractJavaCCResultLaunch)
            return ((AbstractJavaCCResultLaunch) launch).getLaunchPropertyFilePath();
        return null;
    }

    @Override
    public String getName()
    {
        return fLaunch.getDisplayedName();
    }

    /**
     * Returns the cached "testcase" property when present. Otherwise it analyzes if needed and
     * takes the first testcase's name, caching it only when that testcase's messages pass the
     * check. It returns null when no result is available or the testcase is rejected. With zero
     * testcases nothing is cached, so the next call repeats the analysis.
     */
    public String getTestcaseID()
    {
        if (!fProperties.containsKey("testcase")) //$NON-NLS-1$
        {

            String testId = null;
            if (!isAnalyzed())
            {
                analyze(true);
            }
            if (isResultAvailable())
            {
                if (getResult().getTestcases().length > 0)
                {

                    testId = getResult().getTestcases()[0].getName();
                    if (isTestcaseMessagesOk(getResult().getTestcases()[0]))
                        setProperty("testcase", testId); //$NON-NLS-1$
                    else
                        return null;
                }
            }
            else
            {
                return null;
            }
        }
        return fProperties.getProperty("testcase", null); //$NON-NLS-1$
    }

    /**
     * A testcase is rejected as soon as any of its messages starts with the listed code.
     */
    private boolean isTestcaseMessagesOk(ICCTestcase test)
    {
        // a testcase reporting ACRRDG7202W is not considered usable
        for (String message : test.getMessages())
        {
            if (message.startsWith("ACRRDG7202W")) //$NON-NLS-1$
                return false;
        }

        return true;
    }

    public long getElapsedTime()
    {
        return 0;
    }

    @Override
    public String getDataFileName()
    {
        return fLaunch.getBackingStore();
    }

    /**
     * doAnalysis(false) does nothing in this class; subclasses can override it.
     */
    public void closeOpenedReportViewer()
    {
        // make sure analysis has been completed
        doAnalysis(false);
        // Editors must be closed on the UI thread; syncExec blocks until every matching editor is
        // closed, unsaved, one lookup at a time.
        Display.getDefault().syncExec(new Runnable()
        {
            @Override
            public void run()
            {
                IEditorPart editor = getOpenEditor();
                while (editor != null)
                {
                    editor.getSite().getPage().closeEditor(editor, false);
                    editor = getOpenEditor();
                }
            }
        });
    }

    @Override
    public void cleanup(boolean deleteDataFiles)
    {
        // With false nothing is deleted. With true the launch's data is removed first, then the
        // info properties file, then the launch properties file, each failure only logged.
        if (deleteDataFiles)
        {
            DeleteLaunchAction action = new DeleteLaunchAction();
            // need to set selection property to generate folder path for
            // history deletion
            action.setSelection(new StructuredSelection(fLaunch));
            action.run();
            // delete properties file last
            IPath path = getPropertiesLocation();
            File file = path.toFile();
            if (file.exists())
            {
                if (!file.delete())
                {
                    JavaCCResultsPlugin.log("Unable to remove properties file:" + path); //$NON-NLS-1$
                }
            }
            String launchPropertiesPath = getLocationProperties();
            if (launchPropertiesPath != null)
            {
                File propertiesFile = new File(launchPropertiesPath);
                if (propertiesFile.exists())
                {
                    if (!propertiesFile.delete())
                    {
                        JavaCCResultsPlugin.log("Unable to remove launch properties file:" + launchPropertiesPath); //$NON-NLS-1$
                    }
                }
            }
        }
    }

    /**
     * Scans the active page's editors and returns the first that shows this result: either a
     * coverage report viewer whose report covers exactly this one launch, or a browser editor
     * whose tooltip ends with the result ID. getEditor(true) restores an editor that is not yet
     * loaded. Returns null when no window is active or nothing matches.
     */
    public IEditorPart getOpenEditor()
    {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window == null)
            return null;
        IEditorReference[] editorRefs = window.getActivePage().getEditorReferences();
        for (IEditorReference editorRef : editorRefs)
        {
            if (editorRef.getId().equals("com.ibm.rational.llc.ui.report.viewer")) //$NON-NLS-1$
            {
                IEditorPart editor = editorRef.getEditor(true);
                if (editor instanceof CoverageReportViewer)
                {
                    IEditorInput editorInput = ((CoverageReportViewer) editor).getEditorInput();
                    if (editorInput instanceof CoverageReportViewerInput)
                    {
                        CoverageReportViewerInput viewerInput = (CoverageReportViewerInput) editorInput;
                        CoverageReport report = viewerInput.getCoverageReport();
                        if (report != null)
                        {
                            CoverageLaunch[] launches = report.getCoverageLaunches();
                            // A report combining several launches is not treated as this result's
                            // editor.
                            if (launches != null && launches.length == 1)
                            {
                                if (launches[0].equals(fLaunch))
                                    return editor;
                            }
                        }
                    }
                }
            }
            else if (editorRef.getId().equals("org.eclipse.ui.browser.editor")) //$NON-NLS-1$
            {
                IEditorPart editor = editorRef.getEditor(true);
                IEditorInput editorInput = editor.getEditorInput();
                // Matching is by string suffix: a result ID of 42 matches a tooltip ending in
                // "42".
                if (editorInput.getToolTipText() != null && isResultAvailable() && editorInput.getToolTipText().endsWith(String.valueOf(getResult().getID())))
                    return editor;

            }
        }
        return null;
    }

    public Image getImage()
    {
        // Fetched once from the plugin's image registry and then reused.
        if (fCCResultImage == null)
            fCCResultImage = JavaCCResultsPlugin.getDefault().getImageRegistry().get("icons/view16/coverage_history.png"); //$NON-NLS-1$
        return fCCResultImage;
    }

    /**
     * Like getTestcaseID but without analysis or a message check: caches the first testcase's tag,
     * and a null tag is stored as an empty string by setProperty.
     */
    public String getTags()
    {
        if (!fProperties.containsKey("tags")) //$NON-NLS-1$
        {
            if (isResultAvailable())
            {
                if (getResult().getTestcases().length > 0)
                {

                    String testId = getResult().getTestcases()[0].getTag();
                    setProperty("tags", testId); //$NON-NLS-1$
                }
            }

        }
        return fProperties.getProperty("tags", null); //$NON-NLS-1$
    }

    /**
     * When useResultAPI is true, builds an ICCResult from the result path, prefixed by any
     * baseline files, with the provider's source location. On failure the first exception message
     * becomes the result error, all messages are logged, and setResult receives null. The same
     * happens when there is no result path.
     */
    protected void doAnalysis(boolean useResultAPI)
    {

        if (useResultAPI)
        {
            ICCResult result = null;
            String localPath = getResultPath();
            String metadata = getBaselineFileName();
            String sourceLocation = CoverageCore.getCoverageService().getProvider().getSourceLocation(getLaunch());
            String[] sourceLocations = (sourceLocation == null) ? EMPTYSTRING : new String[] { sourceLocation };

            if (localPath != null)
            {
                if (metadata == null || metadata.isEmpty())
                {
                    try
                    {
                        result = CCResultsFactory.getInstance().createResult(new String[] { localPath }, sourceLocations);
                    }
                    catch (CCResultException e)
                    {
                        CCAbstractException[] exceptions = e.getExceptions();
                        if (exceptions.length > 0)
                            setResultError(exceptions[0].getMessage());
                        for (CCAbstractException exception : exceptions)
                        {
                            ResultsViewPlugin.log(exception.getMessage());
                        }
                    }
                }
                else
                {
                    // Splits the joined list from getBaselineFileName and appends the data path
                    // last, e.g. "/d/a.metadata:/d/b.baseline" on Unix gives [/d/a.metadata,
                    // /d/b.baseline, localPath].
                    List<String> metaDataFiles = new ArrayList<String>(Arrays.asList(metadata.split(File.pathSeparator)));
                    metaDataFiles.add(localPath);
                    try
                    {
                        result = CCResultsFactory.getInstance().createResult(metaDataFiles.toArray(new String[metaDataFiles.size()]), sourceLocations);
                    }
                    catch (CCResultException e)
                    {
                        CCAbstractException[] exceptions = e.getExceptions();
                        if (exceptions.length > 0)
                            setResultError(exceptions[0].getMessage());
                        for (CCAbstractException exception : exceptions)
                        {
                            ResultsViewPlugin.log(exception.getMessage());
                        }
                    }
                }
                if (result != null)
                {
                    // set the name to something meaningful
                    File subdir = new File(localPath);
                    result.setName(subdir.getName());
                }
            }
            setResult(result);

        }
    }

    /**
     * computes the baseline metadata files
     *
     * @return - full paths to metadata files separated by the path separator, or null if none
     */
    public String getBaselineFileName()
    {
        return getBaselineFileName(1);
    }

    /**
     * Drops levels trailing segments from the result path and lists regular files there whose
     * names end in ".metadata" or "baseline". Example: /w/runs/r1.coveragedata with levels 1
     * searches /w/runs. A null result is not cached, so it is recomputed on each call, and
     * listFiles returns null when the path is not a readable directory.
     */
    String getBaselineFileName(int levels)
    {
        if (fBaseLineFile == null)
        {
            String resultFile = getResultPath();
            IPath path = new org.eclipse.core.runtime.Path(resultFile).removeLastSegments(levels);
            File[] metadataFiles = path.toFile().listFiles(new FilenameFilter()
            {
                @Override
                public boolean accept(File dir, String name)
                {
                    if (name.endsWith(".metadata") || name.endsWith("baseline")) //$NON-NLS-1$ //$NON-NLS-2$
                    {
                        if (new File(dir.getAbsolutePath(), name).isFile())
                            return true;
                    }
                    return false;
                }
            });
            if (metadataFiles == null || metadataFiles.length == 0)
                return null;

            StringBuilder sb = new StringBuilder();
            // Files are joined with the platform path separator in listFiles order, which is not
            // specified.
            for (File file : metadataFiles)
            {
                if (sb.length() > 0)
                    sb.append(File.pathSeparator);
                sb.append(file.getPath());
            }
            fBaseLineFile = sb.toString();
        }
        return fBaseLineFile;
    }

    public CoverageLaunch getLaunch()
    {
        return fLaunch;
    }

    /**
     * Checks the backing store file on disk; an adapter without a launch reports false.
     */
    public boolean exists()
    {
        if (fLaunch == null)
            return false;

        File f = new File(getDataFileName());
        return f.exists();
    }

    public void open(String mode, Shell activeShell)
    {
        // Mode "html" opens the HTML report; any other mode opens the other report form.
        ResultsOpenHandler.openReport(this, mode.equals("html"));
    }

    /**
     * Writes the ID into the data file; any failure, including errors, is only logged. The cached
     * property is still updated, and a RESULT_CHANGED event lets listeners refresh.
     */
    public void setTestCaseId(String name)
    {
        try
        {
            CCImportUtilities.setTestId(getDataFileName(), name, false);
        }
        catch (Throwable t)
        {
            JavaCCResultsPlugin.log(t);
        }
        setProperty("testcase", name); //$NON-NLS-1$
        CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(this, CCResultEvent.RESULT_CHANGED));
    }

    /**
     * Same steps as setTestCaseId, but no change event is fired.
     */
    public void setTags(String tags)
    {
        try
        {
            CCImportUtilities.setTags(getDataFileName(), tags, false);
        }
        catch (Throwable t)
        {
            JavaCCResultsPlugin.log(t);
        }
        setProperty("tags", tags); //$NON-NLS-1$
    }

    public void setHtmlFile(String path)
    {
        fHtmlFile = path;
    }

    /**
     * Copies the result path into a subdirectory of the target named after its last segment, e.g.
     * /w/runs/r1 into /tmp/out gives /tmp/out/r1. A failed mkdirs is logged and the copy is still
     * tried.
     */
    public boolean copyTo(File directory, boolean unpack)
    {
        File resultFile = new File(getResultPath());
        File resultDir = new File(directory.getAbsolutePath() + File.separator + resultFile.getName());
        if (!resultDir.exists() && !resultDir.mkdirs())
        {
            JavaCCResultsPlugin.log("Unable to create directory " + resultDir);
        }
        return ResultsViewUtilities.copyFiles(new File(getResultPath()), resultDir);
    }

    public void setDirty()
    {
        fProperties.remove(COVERAGE);
    }

    /**
     * Deletes the current properties file, ignoring errors, then renames. An
     * AbstractJavaCCResultLaunch renames itself and returns a message, where null means success
     * and the result path is then moved to the new backing store. Any other launch only gets a new
     * displayed name, with its result cleared and reset from the backing store path. Without a
     * launch, a bound error message naming the result is returned.
     */
    public String rename(String newResultName)
    {
        if (fLaunch != null)
        {
            try
            {
                Files.deleteIfExists(getPropFilePath());
            }
            catch (IOException e)
            {
                // Do nothing - can't really do more here.
            }
            if (fLaunch instanceof AbstractJavaCCResultLaunch)
            {
                AbstractJavaCCResultLaunch javaCCLaunch = (AbstractJavaCCResultLaunch) fLaunch;
                String result = javaCCLaunch.rename(newResultName);
                if (result == null)
                    setResultPath(fLaunch.getBackingStore());
                return result;
            }
            else
            {
                fLaunch.setDisplayedName(newResultName);
                setResult((ICCResult) null);
                setResultPath(fLaunch.getBackingStore());
                setResult(fLaunch.getBackingStore());
            }
            return null;
        }
        else
        {
            return NLS.bind(CCResultViewMessages.CRRDG9312, getName());
        }
    }

    /**
     * @return - true iff baseline file is used
     */
    public boolean isBaselineUsed()
    {
        // True when at least one baseline file is found one level above the result path.
        if (getBaselineFileName() != null)
        {
            return true;
        }
        return false;
    }

    public String getErrorMessage()
    {
        return null;
    }

    public String getPath()
    {
        return getResultPath();
    }

    @Override
    public ICCResult getResult()
    {
        // Each call overwrites the result's name with the launch's displayed name, so a rename is
        // reflected without reanalysis.
        ICCResult ccresult = super.getResult();
        if (ccresult != null)
            ccresult.setName(fLaunch.getDisplayedName());
        return ccresult;
    }

    @Override
    public boolean isDefaultLocation()
    {
        return false;
    }

    public void cleanup()
    {
        // Children get cleanup(false), so only their in-memory state is released and no files are
        // deleted.
        synchronized (fChildResultAdapters)
        {
            // Clean up only deletes the location.
            // Actual deletion of files are handled by the Root location.
            for (IResultAdapter adapter : fChildResultAdapters)
            {
                adapter.cleanup(false);
            }
        }
    }

    public void removeResult(IResultAdapter adapter)
    {
        fChildResultAdapters.remove(adapter);

    }

    @Override
    public List<IResultAdapter> getResults()
    {
        // Read-only view backed by the live list, so later additions and removals show through it.
        return Collections.unmodifiableList(fChildResultAdapters);
    }

    public boolean addResult(IResultAdapter result)
    {
        // The underlying ArrayList accepts duplicates, so add returns true and the child's
        // location is then set to this adapter.
        if (fChildResultAdapters.add(result))
        {
            result.setResultLocation(this);
            return true;
        }
        return false;
    }

    /**
     * Compares result paths exactly and case-sensitively, unlike equals, which ignores case.
     */
    public boolean containsResult(String resultPath)
    {
        synchronized (fChildResultAdapters)
        {
            for (IResultAdapter adapter : fChildResultAdapters)
            {
                if (adapter.getResultPath().equals(resultPath))
                {
                    return true;
                }
            }
            return false;
        }
    }

    public int getNumberOfResults()
    {
        return fChildResultAdapters.size();
    }

    /**
     * When the data exists, looks in a ".junitcoverage" folder beside a file result or inside a
     * directory result. Example: /w/run1 yields children from
     * /w/run1/.junitcoverage/t1.coveragedata and its subdirectories. The list is cleared and
     * refilled with each valid adapter the JUnit provider returns. Without that folder, the
     * current children are left untouched.
     */
    public void refreshResults()
    {
        if (exists())
        {
            File locationRoot = new File(getResultPath());
            if (locationRoot.isFile())
                locationRoot = locationRoot.getParentFile();
            File junitLocationRoot = new File(locationRoot, ".junitcoverage"); //$NON-NLS-1$
            if (junitLocationRoot.exists())
            {
                File[] childResults = junitLocationRoot.listFiles(new FileFilter()
                {
                    @Override
                    public boolean accept(File pathname)
                    {
                        if (pathname.getName().endsWith(".coveragedata") || pathname.isDirectory()) //$NON-NLS-1$
                            return true;
                        return false;
                    }
                });

                try
                {
                    fChildResultAdapters.clear();
                    if (childResults != null)
                    {
                        for (File childResult : childResults)
                        {
                            // The cast assumes the JUnit provider returns JavaJunitCCResultAdapter
                            // instances for these paths.
                            JavaJunitCCResultAdapter adapter = (JavaJunitCCResultAdapter) JavaJunitCCResultsProvider.getInstance().getResultAdapter(childResult.getAbsolutePath(), this);
                            if (adapter != null && adapter.isValid())
                                fChildResultAdapters.add(adapter);
                        }
                    }
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
        }
    }

    /**
     * Returns the first child whose data file name equals the path exactly; if that child has
     * expired, null is returned without checking later children.
     */
    public IResultAdapter findResult(String resultPath)
    {
        synchronized (fChildResultAdapters)
        {
            for (IResultAdapter adapter : fChildResultAdapters)
            {
                if (adapter.getDataFileName() != null && adapter.getDataFileName().equals(resultPath))
                {
                    if (adapter.isAdapterExpired())
                        return null;
                    return adapter;
                }
            }
        }
        return null;
    }

    /**
     * First child whose name matches ignoring case, or null.
     */
    public IResultAdapter findResultWithName(String resultName)
    {
        synchronized (fChildResultAdapters)
        {
            for (IResultAdapter adapter : fChildResultAdapters)
            {
                if (adapter.getName().equalsIgnoreCase(resultName))
                {
                    return adapter;
                }
            }
        }
        return null;
    }

    public boolean expandLocationOnRestart()
    {
        return false;
    }

    @Override
    public IResultContentProvider getProvider()
    {
        return getResultLocation().getProvider();
    }

    public int getPriority()
    {
        return 3;
    }

    /**
     * A group result is valid only with at least one child, while a concrete result is always
     * valid; refreshResults uses this to drop empty groups.
     */
    protected boolean isValid()
    {
        if (fChildResultAdapters.isEmpty() && !isConcereteResult())
            return false;
        return true;
    }

    /**
     * Determines whether or not the result adapter represents a concrete result or a result group
     *
     * @return - true if concrete/false otherwise
     */
    public boolean isConcereteResult()
    {
        // Example: /w/t1.coveragedata is concrete, while a directory such as /w/group is a group.
        return getResultPath(true).endsWith(".coveragedata"); //$NON-NLS-1$
    }

    public boolean isSaveRestoreable()
    {
        return false;
    }

    public void importResultToLocation(File dataFile) throws CLCoverageZipException
    {
        // This doesn't really make sense for adapters that are contained by an IResultLocation
    }

    public boolean containsResult(IResultAdapter result)
    {
        // Uses equals, so a different adapter of the same class with a path differing only in case
        // also counts.
        return fChildResultAdapters.contains(result);
    }

    public boolean isRemote()
    {
        return false;
    }

    public void addSaveMemento(XMLMemento root)
    {
    }

    public void replaceResult(IResultAdapter existing, IResultAdapter replacement)
    {
        // Done under the list lock so readers never see the child missing. If existing is absent,
        // replacement is still added, and its location is not set as addResult does.
        synchronized (fChildResultAdapters)
        {
            fChildResultAdapters.remove(existing);
            fChildResultAdapters.add(replacement);
        }
    }

    @Override
    public boolean equals(Object item)
    {
        // Equal only to an object of exactly the same class whose result path matches ignoring
        // case.
        if (item == null || !item.getClass().equals(this.getClass()) || !getResultPath().equalsIgnoreCase(((AbstractResultAdapter) item).getResultPath()))
            return false;
        return true;
    }


    public UUID getID()
    {
        return fID;
    }

    @Override
    public Path getPropFileDir()
    {
        // Computed once: the directory is named after the result path's parent folder, or after
        // the file itself when there is no parent, with removeExtension applied. Example:
        // /w/runs/r1.coveragedata gives <location dir>/runs. It is created on first use.
        if (fPropDir == null)
        {
            Path propertiesFileName;
            propertiesFileName = Paths.get(scrubPath(getResultPath()));
            if (propertiesFileName.getParent() == null)
            {
                propertiesFileName = removeExtension(propertiesFileName.getFileName());
            }
            else
            {
                propertiesFileName = removeExtension(propertiesFileName.getParent().getFileName());
            }
            fPropDir = getResultLocation().getPropFileDir().resolve(propertiesFileName);
            fPropDir.toFile().mkdirs();
        }
        return fPropDir;
    }

    @Override
    protected File generatePropertiesFile(String filePath)
    {
        // Without a launch, or when the backing store has no parent, the base class decides the
        // file.
        if (fLaunch == null)
            return super.generatePropertiesFile(filePath);

        Path storePath = Paths.get(fLaunch.getBackingStore());

        if (storePath.getParent() == null)
        {
            return super.generatePropertiesFile(filePath);
        }
        else if (filePath != null)
        {
            // name the properties file after the backing store's directory and the data file
            Path propertiesFileName = removeExtension(Paths.get(scrubPath(filePath)).getFileName());
            Path propFileDir = getResultLocation().getPropFileDir();
            if (propertiesFileName != null && propFileDir != null)
            {
                setPropFilePath(propFileDir.resolve(storePath.getParent().getFileName() + "-" + propertiesFileName.toString() + ".properties"));
            }
            return getPropFilePath().toFile();
        }

        // A null filePath with a parented backing store yields no file.
        return null;

    }

}
