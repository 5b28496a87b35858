/*
 * Runs coverage analysis for a JUnit result and works out where its artifacts live and which
 * projects it covers. It is bound to one JavaJunitCCResultAdapter through setResult, which the
 * adapter calls straight after construction; before that the artifacts location is empty and
 * getProjectNames gives null. Project names come from the adapter's stored list when present,
 * otherwise from baseline file names or from the result file, and are then stored back on the
 * adapter so later calls reuse them.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import java.io.File;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.Path;

/**
 * JUnit CC launching the analysis on the CC data
 * 
 */
public class JavaJunitResultCoverageLaunch extends AbstractJavaCCResultLaunch
{

    /**
     * Set once by setResult; later calls keep the first adapter.
     */
    private JavaJunitCCResultAdapter fResult;

    public JavaJunitResultCoverageLaunch(IFileStore store)
    {
        super(store);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.debug.pdt.codecoverage.ui.view.java.AbstractJavaResultCoverageLaunch#getArtifactsStoreLocation()
     */
    public String getArtifactsStoreLocation()
    {
        // Artifacts sit in the folder that holds the baseline file, e.g. /ws/base/app.baseline
        // gives /ws/base; with no adapter or no baseline the location is an empty string.
        if (fResult == null)
            return ""; //$NON-NLS-1$
        String baselineFileString = getBaselineFileName();
        if (baselineFileString == null)
            return ""; //$NON-NLS-1$
        return new File(baselineFileString).getParent();
    }

    /** The result's baseline file name, else its location's; null when neither has one. */
    private String getBaselineFileName()
    {
        String baselineFileString = fResult.getBaselineFileName();
        if (baselineFileString == null)
        {
            IResultLocation parentLocation = fResult.getResultLocation();
            if (parentLocation instanceof JavaCCResultAdapter)
            {
                baselineFileString = ((JavaCCResultAdapter)parentLocation).getBaselineFileName();
            }
        }
        return baselineFileString;
    }

    /**
     * Initialize the junit result
     * 
     * @param javaJunitCCResultAdapter
     */
    void setResult(JavaJunitCCResultAdapter javaJunitCCResultAdapter)
    {
        // fResult is set before refreshProjects and initProjects run, because getProjectNames
        // returns null while fResult is null.
        if (fResult == null)
        {
            fResult = javaJunitCCResultAdapter;
            refreshProjects();
            fResult.initProjects();

        }
    }
    
    @Override
    protected String[] getProjectNames()
    {
        if (fResult == null)
        {
            return null;
        }        
        String[] projectNames = null;
        // Stored names win; otherwise names come from baseline file names, then from the result
        // file when that gave none, and the outcome is stored on the adapter, where a null result
        // changes nothing.
        if (fResult.getProjectNames() != null)
        {
            projectNames = fResult.getProjectNames();        
        }
        else
        {
            projectNames = getProjectsFromMetadata();
            if(projectNames == null || projectNames.length== 0)
            {
                projectNames = getProjectsFromResultFile(getBackingStore());
            }                  
            fResult.setProjectNames(projectNames);
        }        
        
        return projectNames;
    }
    
    /**
     * Get the project list from the baseline file names of the result
     */
    private String[] getProjectsFromMetadata()
    {
        String baselineFileString = getBaselineFileName();
        if (baselineFileString == null)
        {
            return null;
        }
        // Several baselines are separated by semicolons; each entry's file name without its
        // extension becomes a project name, e.g. /a/app1.baseline;/b/app2.baseline gives [app1,
        // app2].
        String[] baselineFiles = baselineFileString.split(";");
        // String.split drops trailing empty strings, so a value made only of semicolons yields no
        // entries and null is returned.
        if (baselineFiles.length == 0)
        {
            return null;
        }
        for (int index = 0 ; index < baselineFiles.length; index++)
        {
            File baselineFile = new File(baselineFiles[index]);
            String baselineFileName = baselineFile.getName();
            baselineFiles[index] = new Path(baselineFileName).removeFileExtension().toString();
        }

        return baselineFiles;
    }

}
