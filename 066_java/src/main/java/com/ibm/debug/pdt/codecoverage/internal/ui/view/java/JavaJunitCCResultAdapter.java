/*
 * Represents one JUnit coverage result, which is either a single .coveragedata file or a directory
 * of results, and stores its project list as a property joined with the platform path separator.
 * The constructor builds a JUnit coverage launch, links it back through setResult so the launch
 * can read and store project names here, and then scans for children. refreshResults rebuilds the
 * child list from the directory through the JUnit provider singleton, which constructs a new
 * adapter for each child, so building a directory adapter walks its whole subtree.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import java.io.File;
import java.io.FileFilter;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.swt.graphics.Image;

public class JavaJunitCCResultAdapter extends JavaCCResultAdapter
{
    private static final String PROJECT_LIST = "project.list"; //$NON-NLS$

    public JavaJunitCCResultAdapter(IFileStore store, IResultLocation parent)
    {
        // The launch is created before super runs; setResult follows at once so the launch's
        // project lookup can reach this adapter, and it keeps only the first adapter it is given.
        super(new JavaJunitResultCoverageLaunch(store), parent);
        ((JavaJunitResultCoverageLaunch)getLaunch()).setResult(this);

        refreshResults();
    }

    public String[] getProjectNames() 
    {
        // Names were joined with File.pathSeparator plus a trailing separator; String.split drops
        // trailing empty strings, so a:b: gives [a, b].
        String projectList = fProperties.getProperty(PROJECT_LIST);
        if (projectList == null)
        {
            return null;
        }
        
        return projectList.split(File.pathSeparator);
    }
    
    public void setProjectNames(String[] projectNames)
    {          
        // A null array leaves the stored list unchanged; otherwise each name is followed by the
        // separator, so [a, b] is stored as a:b: on Unix.
        if(projectNames != null)
        {        
            StringBuilder sb = new StringBuilder();
            for(String project:projectNames)
            {
                sb.append(project);
                sb.append(File.pathSeparator);
            }
        
            setProperty(PROJECT_LIST, sb.toString());
        }
    }

    /* (non-Javadoc)
     * Overrides: 
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultAdapter#getImage()
     */
    @Override
    public Image getImage()
    {
        // The icon is chosen once and cached: the single-result icon for a concrete result, the
        // folder icon otherwise.
        if (fCCResultImage == null)
        {
            if (isConcereteResult())
            {
                fCCResultImage = JavaCCResultsPlugin.getDefault().getImageRegistry().get("icons/view16/junit_coverage_history.gif"); //$NON-NLS$
            }
            else
            {
                fCCResultImage = JavaCCResultsPlugin.getDefault().getImageRegistry().get("icons/view16/junitdirectory_coverage_history.gif"); //$NON-NLS$
            }            
        }

        return fCCResultImage;
    }

    public String getProjectListAsString()
    {
        // Swaps separators for commas, so a:b: becomes a,b, with the trailing separator turning
        // into a trailing comma.
        return fProperties.getProperty(PROJECT_LIST).replace(File.pathSeparatorChar,',');
    }
    
    @Override
    public String getBaselineFileName()
    {
        String baseline = null;
        // The adapter for the .junitcoverage root itself passes 1 to the inherited lookup and
        // every other adapter passes 2; a null or empty answer falls back to the parent's baseline
        // when the parent location is itself a Java result adapter.
        if (getName().equals(".junitcoverage")) //$NON-NLS$
        {
            baseline = super.getBaselineFileName(1);
        }
        else
        {
            baseline = super.getBaselineFileName(2);
        }
        if (baseline == null || baseline.isEmpty())
        {
            IResultLocation parentLocation = getResultLocation();
            if (parentLocation instanceof JavaCCResultAdapter)
            {
                baseline = ((JavaCCResultAdapter)parentLocation).getBaselineFileName();
            }
        }
        return baseline;
    }
    
    @Override
    public void refreshResults()
    {
        // Only an existing directory rebuilds its children; a missing result or a plain file keeps
        // its current child list.
        if (!exists())
        {
            return;
        }

        File locationRoot = new File(getResultPath());
        if (locationRoot.isFile())
        {
            return;
        }

        if (locationRoot.exists() == false)
        {
            return;
        }

        // Children are cleared before listing, so if the listing fails and returns null the
        // adapter is left with none.
        fChildResultAdapters.clear();
        
        // pick up all coverage data files and directories in the given directory
        File[] childResults = locationRoot.listFiles(new FileFilter()
        {
            public boolean accept(File pathname)
            {
                // Subdirectories are kept whatever their names so that nested results are found.
                if (pathname.getName().endsWith(".coveragedata") || pathname.isDirectory()) //$NON-NLS$
                {
                    return true;
                }
                return false;
            }
        });

        if (childResults == null)
        {
            return;
        }

        for (File childResult : childResults)
        {
            // The cast holds because the JUnit provider returns a JavaJunitCCResultAdapter for any
            // path containing .junitcoverage and null otherwise; null and invalid adapters are
            // dropped.
            JavaJunitCCResultAdapter adapter = (JavaJunitCCResultAdapter)JavaJunitCCResultsProvider.getInstance().getResultAdapter(childResult.getAbsolutePath(), this);
            if (adapter != null && adapter.isValid())
            {
                addResult(adapter);
            }
        }
    }

}
