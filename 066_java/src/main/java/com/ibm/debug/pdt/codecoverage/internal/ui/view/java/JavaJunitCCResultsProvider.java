/*
 * Narrows the Java coverage provider to JUnit results: it claims only .coveragedata files under a
 * .junitcoverage path, creates JavaJunitCCResultAdapter objects for them, and names the JUnit
 * default location as its only default. It keeps its own singleton, separate from the parent's,
 * and offers no preference pages.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import java.io.File;
import java.util.Map;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.jface.preference.IPreferencePage;

public class JavaJunitCCResultsProvider extends JavaCCResultsProvider
{
    private static Object fJavaJunitInstanceLock = new Object();
    private static JavaJunitCCResultsProvider fJavaJunitInstance;

    @Override
    public IResultAdapter getResultAdapter(String locationPath)
    {
        // Any path containing .junitcoverage gets an adapter, a directory included; every other
        // path gives null, which callers must check.
        if (locationPath.contains(".junitcoverage")) //$NON-NLS-$
        {
            IFileStore store = EFS.getLocalFileSystem().fromLocalFile(new File(locationPath));

            return new JavaJunitCCResultAdapter(store, null);
        }

        return null;
    }

    /**
     * Same test as the one-argument form, but records the parent location;
     * JavaJunitCCResultAdapter.refreshResults uses this overload to create its children.
     */
    public IResultAdapter getResultAdapter(String locationPath, IResultLocation location)
    {
        if (locationPath.contains(".junitcoverage")) //$NON-NLS-$
        {
            IFileStore store = EFS.getLocalFileSystem().fromLocalFile(new File(locationPath));

            return new JavaJunitCCResultAdapter(store, location);
        }

        return null;
    }

    @Override
    public boolean isSupportedFileName(String fileName)
    {
        // The inverse of the parent's .junitcoverage test, so each .coveragedata file is claimed
        // by exactly one of the two providers.
        if (fileName.endsWith(".coveragedata") && fileName.contains(".junitcoverage")) //$NON-NLS-$
        {
            return true;
        }
        return false;
    }

    public static JavaJunitCCResultsProvider getInstance()
    {
        // Separate lock and field from the parent, so JavaCCResultsProvider.getInstance never
        // returns this subclass and the reverse.
        synchronized (fJavaJunitInstanceLock)
        {
            if (fJavaJunitInstance == null)
            {
                fJavaJunitInstance = new JavaJunitCCResultsProvider();
            }

            return fJavaJunitInstance;
        }
    }
    
    @Override
    public IResultLocation[] getDefaultLocations()
    {
        if (fDefaultLocations == null)            
        {
            // Fills the inherited fDefaultLocations with the JUnit location, which the inherited
            // editor lookup then scans.
            fDefaultLocations = new IResultLocation[] {JavaJunitCCResultsDefaultLocation.getInstance()};
        }
        return fDefaultLocations.clone();
    }
    
    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.view.java.JavaCCResultsProvider#getPreferencePages()
     */
    public Map<String, IPreferencePage> getPreferencePages()
    {
        return null;
    }
        
}
