/*
 * Holds the single default results location for JUnit coverage: a .junitcoverage directory beside
 * the coverage service's launch store, created if missing. The one instance is built when the
 * class loads, and its constructor schedules a background system Job that scans the directory and
 * then fires a content-changed event so the results view updates. refreshResults walks the
 * directory tree, reuses adapters already known by path, creates new ones through the provider for
 * supported files, and removes results no longer on disk. The location is not saved or restored
 * between sessions, and imports into it do nothing.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CLCoverageZipException;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IJavaResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProvider;
import com.ibm.rational.llc.internal.core.service.DefaultCoverageService;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IMemento;

/**
 * 
 * This class represents the junit coverage reports location
 * 
 */
public class JavaJunitCCResultsDefaultLocation extends AbstractResultLocation implements IJavaResultLocation
{
    /**
     * Folder name appended by getJUnitLocation; the JUnit provider looks for the same text inside
     * paths.
     */
    public static final String JUNITCOVERAGE = ".junitcoverage";

    // default location instance
    static JavaJunitCCResultsDefaultLocation fDefault = new JavaJunitCCResultsDefaultLocation(JavaJunitCCResultsProvider.getInstance());

    private JavaJunitCCResultsDefaultLocation(IResultContentProvider provider)
    {
        // getJUnitLocation is static because the path must be ready before super runs; by then the
        // directory exists or the failure to create it has been logged.
        super(getJUnitLocation(), Labels.JUNIT_LOCATION_NAME, true, provider);

        /*
         * We need to scan the JUnit location, so do that via a Job so that the Result View stays snappy
         */
        Job job = new Job(Labels.RESOLVING_JUNIT_LOCATION_NAME)
        {
            protected IStatus run(IProgressMonitor monitor)
            {
                refreshResults();
                // The event fires after the scan completes, whether or not anything was found.
                CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(JavaJunitCCResultsDefaultLocation.this, CCResultEvent.LOCATION_CONTENT_CHANGED));
                return Status.OK_STATUS;
            }
        };
        // A system job is not shown in the progress UI.
        job.setSystem(true);
        job.schedule();
    }

    
    private static String getJUnitLocation()
    {
        String location = DefaultCoverageService.getInstance().getProvider().getLaunchStore().toString();

        IPath path = new Path(location);

        // The last segment of the launch store path is replaced, e.g. "/ws/.metadata/launches"
        // becomes "/ws/.metadata/.junitcoverage".
        path = path.removeLastSegments(1);
        path = path.append(JUNITCOVERAGE);

        // A missing folder is created together with any missing parents; if that fails it is only
        // logged, and exists() then reports false, so refreshResults shows the invalid-location
        // message.
        if (!path.toFile().exists())
        {
            if (!path.toFile().mkdirs())
            {
                //log that we couldn't create directory
                JavaCCResultsPlugin.log(new StringBuilder("Unable to create directory:").append(path).toString()); //$NON-NLS$
            }
        }

        // Returned in the platform's own path form for use as the location path.
        return path.toOSString();
    }

    /**
     * @return the default instance of JUnit
     */
    static public JavaJunitCCResultsDefaultLocation getInstance()
    {
        return fDefault;
    }

    @Override
    public Image getImage()
    {
        return JavaCCResultsPlugin.getDefault().getImageRegistry().get("icons/view16/junit.png"); //$NON-NLS$
    }

    @Override
    public int getPriority()
    {
        return 2;
    }

    protected void setProvider(JavaCCResultsProvider provider)
    {
        fProvider = provider;
    }

    @Override
    public String getFName()
    {
        // Answered from fDefault rather than this; the constructor is private and only fDefault is
        // built, so both are the same object.
        return fDefault.getName(); 
    }

    @Override
    public String getFPath()
    {
        return fDefault.getPath(); //$NON-NLS$
    } 

    @Override
    public void refreshResults()
    {
        // A missing directory sets the invalid-location message and drops all results; the next
        // successful scan clears the message.
        if (!exists())
        {
            setErrorMessage(com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels.INVALID_RESULT_LOCATION_TITLE);
            this.removeAllResults();
            return;
        } 

        setErrorMessage(null);

        String directoryName = getPath();
        File dir = new File(directoryName);
        // Top-level entries are supported result files or directories; if the path cannot be
        // listed, listFiles gives null and the current results are left as they are.
        final File[] results = dir.listFiles(new FileFilter()
        {
            public boolean accept(File pathname)
            {
                if (isFileSupported(pathname) || pathname.isDirectory())
                {
                    return true;
                }
                return false;
            }
        });
        if (results == null)
        {
            return;
        }

        // have to take care of nested result files
        List<IResultAdapter> newResults = new ArrayList<IResultAdapter>();
        // Recursively collects adapters from every nested directory into newResults.
        getResults(newResults, results);

        // add all new results
        // remove all results that have not been found
        List<IResultAdapter> currentResults = getResults();
        // Reconciles the two lists: results found again are taken out of currentResults, new ones
        // are added, and whatever stays in currentResults is removed. E.g. known {A, B} and found
        // {B, C}: B is kept, C added, A removed.
        for (IResultAdapter adapter : newResults)
        {
            if (containsResult(adapter))
            {
                currentResults.remove(adapter);
            }
            else
            {
                addResult(adapter);
            }
        }
        for (IResultAdapter adapter : currentResults)
        {
            removeResult(adapter);
        }
    }

    @Override
    public boolean isSaveRestoreable()
    {
        return false;
    }

    @Override
    public boolean exists()
    {
        // Checks the directory on every call instead of caching the answer.
        String directoryName = getPath();
        File dir = new File(directoryName);
        return dir.exists();
    }

    @Override
    public void importResultToLocation(File dataFile) throws CLCoverageZipException {}

    @Override
    protected void addSaveProperties(IMemento child) {}

    @Override
    public boolean expandLocationOnRestart()
    {
        return false;
    }

    // check if the specified result file (absolutePath) is supported by the provider
    protected boolean isFileSupported(File file)
    {
        // Uses the provider's name test on the full path, so with the JUnit provider only
        // .coveragedata files under a .junitcoverage path count.
        return getProvider().isSupportedFileName(file.getAbsolutePath());
    }

    private void getResults(List<IResultAdapter> newResults, File[] results)
    {
        if (results != null)
        {
            for (File result : results)
            {
                // Entries that isHidden reports are skipped, files and folders alike, before any
                // recursion.
                if (isHidden(result))
                    continue;

                if (result.isDirectory())
                {
                    // A folder that cannot be listed gives null children, which the null check at
                    // the top of the recursion ignores.
                    File[] children = result.listFiles(new FileFilter()
                    {
                        public boolean accept(File pathname)
                        {

                            if (isFileSupported(pathname) || pathname.isDirectory())
                            {
                                return true;
                            }
                            return false;
                        }
                    });

                    getResults(newResults, children);
                }
                else
                {
                    String resultPath = result.getAbsolutePath();
                    // A result already known at this path is reused, so its state survives the
                    // rescan and the reconcile step treats it as kept.
                    IResultAdapter existingResult = findResult(resultPath);
                    if (existingResult != null)
                    {
                        newResults.add(existingResult);
                    }
                    else if (hasResultsToImport(result))
                    {
                        IResultAdapter adapter = null;

                        // A new adapter is made only for a path the provider handles; it is
                        // attached to this location, and analysis starts at once when that
                        // location reports itself as a default location.
                        if (getProvider().isResultHandled(result.getAbsolutePath()))
                        {
                            adapter = getProvider().getResultAdapter(result.getAbsolutePath());

                            if (adapter != null)
                            {
                                adapter.setResultLocation(this);
                                // if the result is contained in the default location, launch analysis for the result
                                if (adapter.getResultLocation().isDefaultLocation())
                                {
                                    adapter.analyze(false);
                                }
                                newResults.add(adapter);
                            }
                        }
                    }
                }
            }
        }
    }
}
