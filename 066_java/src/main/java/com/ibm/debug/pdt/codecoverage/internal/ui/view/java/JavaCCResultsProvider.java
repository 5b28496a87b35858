/*
 * Supplies the Eclipse coverage results view with plain Java coverage results. It decides by path
 * which files it owns, wraps a path or an open editor in a result adapter, and describes a
 * result's project association as a property. A supported path becomes a JavaCCResultAdapter over
 * an external coverage launch built from a local file store. getDefaultLocations lazily fills the
 * shared fDefaultLocations array, and getResultAdapter(IWorkbenchPart) reads that array directly
 * for HTML report editors, so getDefaultLocations must have run before that case is reached. One
 * process-wide instance is kept behind a lock, and the JUnit subclass reuses these fields with its
 * own singleton.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import com.ibm.debug.pdt.codecoverage.internal.ui.view.java.handlers.ImportResultHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProviderWithStatusConfig;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultSource;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.internal.core.util.ProjectUtils;
import com.ibm.rational.llc.internal.ui.viewer.CoverageReportViewer;
import com.ibm.rational.llc.internal.ui.viewer.CoverageReportViewerInput;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.IHandler;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.browser.WebBrowserEditor;
import org.eclipse.ui.internal.browser.WebBrowserEditorInput;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class JavaCCResultsProvider implements IResultContentProviderWithStatusConfig, IResultSource
{
    /**
     * Key shared by getPropertyDescriptors and getPropertyValue; the id a descriptor hands back is
     * matched against it with equals.
     */
    static private final String PROJECT_INFO = "PROJECT_INFO"; //$NON-NLS-$

    /**
     * Returned for adapters that have no project row, so callers get an empty array instead of
     * null; being zero-length, one instance can be shared.
     */
    static private final IPropertyDescriptor[] EMPTY_PROPERTIES = new IPropertyDescriptor[0];
    
    /**
     * Lock for getInstance; the JUnit subclass has its own lock and field, so the two singletons
     * never share an instance.
     */
    private static Object fJavaInstanceLock = new Object();
    private static JavaCCResultsProvider fJavaInstance;
    
    // The default locations that are currently active
    protected IResultLocation[] fDefaultLocations = null;

    /**
     * Calling CoverageLaunchMigrator.getInstance here creates the migrator as soon as any
     * provider, the JUnit subclass included, is constructed.
     */
    public JavaCCResultsProvider()
    {
        //load the migrator up front
        CoverageLaunchMigrator.getInstance();
    }
    
    /**
     * Delegates to isSupportedFileName, so the results view and the name check always accept the
     * same paths.
     */
    public boolean isResultHandled(String locationPath)
    {            
        return isSupportedFileName(locationPath);
    }

    /**
     * Accepts names ending in .coveragedata unless .junitcoverage appears anywhere in them, e.g.
     * /ws/run1.coveragedata is accepted while /ws/.junitcoverage/run1.coveragedata is left to the
     * JUnit provider, whose test is the inverse; a null name throws from endsWith.
     */
    public boolean isSupportedFileName(String fileName)
    {
        if (fileName.endsWith(".coveragedata") && !fileName.contains(".junitcoverage"))
        {
            return true;
        }
        return false;
    }

    /**
     * Wraps the path in a local EFS store and an external coverage launch without checking that
     * the file exists; the adapter gets no parent location (null).
     */
    public IResultAdapter getResultAdapter(String locationPath)
    {        
        IFileStore store = EFS.getLocalFileSystem().fromLocalFile(new File(locationPath));
        
        return new JavaCCResultAdapter(new JavaCCExternalResultCoverageLaunch(store), null);
    }

    public IResultLocation[] getDefaultLocations()
    {
        // Built on first call with the single default location instance and then kept for later
        // calls and for the editor lookup below.
        if (fDefaultLocations == null)            
        {
            fDefaultLocations = new IResultLocation[] {JavaCCResultsDefaultLocation.getInstance()};
        }
        // A clone is returned so callers cannot replace entries of the cached array; the location
        // objects themselves are shared.
        return fDefaultLocations.clone();
    }

    /**
     * Maps the active part to a result in one of three ways: a coverage report editor showing
     * exactly one launch resolves through that launch's backing store; a web browser editor
     * showing a local file is matched against the HTML report folder of each default-location
     * adapter; the merge viewer, found by its site id, resolves through its tooltip path. Any
     * other part yields null.
     */
    public IResultAdapter getResultAdapter(IWorkbenchPart part)
    {
        if (part instanceof CoverageReportViewer)
        {
            //handle report editor
            IEditorInput editorInput = ((CoverageReportViewer)part).getEditorInput();
            if (editorInput instanceof CoverageReportViewerInput)
            {
                CoverageReportViewerInput viewerInput = (CoverageReportViewerInput)editorInput;
                CoverageReport report = viewerInput.getCoverageReport();
                
                CoverageLaunch[] launch = report == null ? null : report.getCoverageLaunches();
                // A report that holds no launches or several of them does not map to one result,
                // so it falls through to null.
                if ( launch != null && launch.length == 1)
                {
                    return ResultsViewUtilities.getResult(launch[0].getBackingStore(), false);
                }
            }
        }
        else if (part instanceof WebBrowserEditor)
        {
            //handle html report
            IEditorInput editorInput = ((WebBrowserEditor)part).getEditorInput();
            
            // Reads fDefaultLocations directly, not through getDefaultLocations, so it depends on
            // that array having been filled earlier.
            for (IResultLocation location : fDefaultLocations)
            {
                List<IResultAdapter> results = location.getResults();
                for (IResultAdapter result : results)
                {                    
                    if (result instanceof JavaCCResultAdapter)
                    {
                        String htmlFile = ((JavaCCResultAdapter)result).fHtmlFile;
                        if (htmlFile != null)
                        {                            
                            // The expected page is index.html directly inside the adapter's HTML
                            // folder, e.g. /ws/report becomes /ws/report/index.html with a slash
                            // separator.
                            String htmlURL = htmlFile + File.separator + "index.html"; //$NON-NLS-$
                            try
                            {
                                URI uri = ((WebBrowserEditorInput)editorInput).getURL().toURI();                    
                                // Only file URLs can name a local index.html, so any other scheme
                                // skips to the next adapter.
                                if (!uri.getScheme().equalsIgnoreCase("file")) //$NON-NLS-$
                                {
                                    continue;
                                }
                                            
                                File f = new File(uri);
                                if (f != null && f.getAbsolutePath().equalsIgnoreCase(htmlURL))
                                {
                                    return result;
                                }            
                            }
                            catch (URISyntaxException e)
                            {
                                // A URL that cannot be converted to a URI is logged and the scan
                                // continues with the next adapter.
                                JavaCCResultsPlugin.log(e);
                            }
                        }
                    }
                }
            }
        }
        else if (part.getSite().getId().equals("com.ibm.debug.pdt.tatt.ui.mergeViewer")) //$NON-NLS-1$  
        {
                //handle Merge Results editor
                 final String path = part.getTitleToolTip();
                   // The merge viewer's tooltip is taken as the result path; with no tooltip the
                   // method falls through to null.
                   if (path != null)
                 {
                  return ResultsViewUtilities.getResult(path, false);
                 }
        }

        return null;
    }

    public void initialize(ICCResultsView view) {}
    
    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProvider#dispose()
     */
    public void dispose() {}

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProvider#getPreferencePages()
     */
    public Map<String, IPreferencePage> getPreferencePages()
    {
        // A new map per call, holding one wrapper keyed by the existing Eclipse preference page
        // id.
        Map<String,IPreferencePage> preferencesMap = new HashMap();
        
        /* The coverage preference page is a normal eclipse preference page that is already registered with
         * Eclipse, so only a wrapper placeholder is provided here.
         */ 
        CoveragePreferencePageWrapper page = new CoveragePreferencePageWrapper();
        preferencesMap.put("com.ibm.rational.llc.preferencePage",  page); //$NON-NLS-$
        return preferencesMap;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProvider#getImportHandler(com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation)
     */
    public IHandler getImportHandler(IResultLocation resultLocation)
    {
        // Import is offered only for the plain Java default location; every other location, the
        // JUnit one included, gets null.
        return resultLocation instanceof JavaCCResultsDefaultLocation ? new ImportResultHandler() : null;
    }
    
    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultSource#isEngineHandled(java.lang.String)
     */
    public boolean isEngineHandled(String engineKey)
    {
        // A null key, the exact key uuu, or java in any letter case count as handled; uuu is
        // compared case-sensitively, java is not.
        if (engineKey == null || engineKey.equals("uuu") || //$NON-NLS-$
                engineKey.equalsIgnoreCase("java")) //$NON-NLS-$
        {
            return true;
        }
        return false;
    }
    
    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultSource#getEditorId(java.lang.String, java.lang.String)
     */
    public String getEditorId(String file, String engineKey)
    {
        try
        {
            // Looks up the editor registered for the file name; a PartInitException is logged and
            // null is returned.
            return IDE.getEditorDescriptor(file).getId();
        }
        catch (PartInitException e)
        {
            JavaCCResultsPlugin.log(e);
        }
        return null;
    }
    
    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultSource#setDefaultOpenMode(java.lang.String, java.lang.String)
     */
    public void setDefaultOpenMode(String commandId, String mode)
    {
    }
    
    public String getPluginId()
    {
        return "com.ibm.debug.pdt.codecoverage.ui.view.java"; //$NON-NLS-$
    }

    public static JavaCCResultsProvider getInstance()
    {
        // Locks on every call and creates the instance on first use, which also runs the migrator
        // setup in the constructor.
        synchronized (fJavaInstanceLock)
        {
            if (fJavaInstance == null)
            {
                fJavaInstance = new JavaCCResultsProvider();
            }

            return fJavaInstance;
        } 
    } 
    
    public IPropertyDescriptor[] getPropertyDescriptors(IResultAdapter result)
    {
        // Because JavaJunitCCResultAdapter extends JavaCCResultAdapter, the first test already
        // matches JUnit results; setAlwaysIncompatible(true) keeps this row out of the property
        // sheet when several results are selected.
        if (result instanceof JavaCCResultAdapter || result instanceof JavaJunitCCResultAdapter)
        {
            PropertyDescriptor projects = new PropertyDescriptor(PROJECT_INFO, Labels.PROJECT_ASSOCIATION);
            projects.setAlwaysIncompatible(true);
            
            return new IPropertyDescriptor[] {projects};
        }
        
        return EMPTY_PROPERTIES;
    }


    public Object getPropertyValue(IResultAdapter result, Object id)
    {
       // Only the project row has a value; any other id yields null.
       if (id.equals(PROJECT_INFO)) 
       {
           if (result instanceof JavaCCResultAdapter)
           {
               // Answered from the launch's projects, cast to Java elements and joined by
               // ProjectUtils; a launch with no projects shows an empty string.
               return ((JavaCCResultAdapter)result).getLaunch().getProjects() == null ? "" : ProjectUtils.getProjectListAsString( (IJavaElement[]) ((JavaCCResultAdapter)result).getLaunch().getProjects()); //$NON-NLS-$
           }
           else if (result instanceof JavaJunitCCResultAdapter)
           {
               return ((JavaJunitCCResultAdapter)result).getProjectListAsString();
           }
       }
       
       return null;
    }

    public boolean isStatusColumnSupported() 
    {
        return false;
    }
    
}
