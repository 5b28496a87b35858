/*
 * Supplies the coverage Results View with results kept locally or on RSE remote systems. It
 * decides which result paths it handles: clcoveragedata files, zips that open as valid coverage
 * zips, and the extensions AlternateRemoteResults accepts. It then picks an adapter for each path
 * by extension and turns location strings into remote result locations. If RSE has not finished
 * initializing, resolveRemotePath returns null at once, and a background system job later resolves
 * the location and announces it with a LOCATION_ADDED result event. It also maps files to editor
 * ids and answers adapter requests through the platform adapter manager.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.remote;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CLCoverageZip;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.CLRemoteUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.RSECoveragePlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.RemoteException;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.UtilitiesContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultLocationDialogContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultCCZipContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProviderWithStatusConfig;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultSource;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IUtilContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IUtilitiesContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultException;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ZipResultAdapter;
import com.ibm.debug.pdt.internal.ui.EditorMapping;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipFile;

import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class RemoteResultsViewContentProvider
    implements IUtilContentProvider,
               IResultCCZipContentProvider,
               IRemoteResultContentProvider,
               IResultContentProviderWithStatusConfig,
               IResultSource,
               IAdaptable
{
    /**
     * Property id that getPropertyValue answers with a ResultAdapter's component map file name,
     * although getPropertyDescriptors never lists it.
     */
    private static final String                   COMPONENT_ID = "CCResultSource.componentfile"; //$NON-NLS-1$
    /**
     * Shared empty arrays, returned so that callers get an empty result rather than null.
     */
    private static final IPropertyDescriptor[]    EMPTY_PROPERTIES = new IPropertyDescriptor[0];
    private static final IResultLocation[]        EMPTY = new IResultLocation[0];
    /**
     * A path ending in ".zip" is only accepted if its contents pass the coverage zip check; any
     * other path is judged by extension alone. The suffix test is case-sensitive, so "run.ZIP"
     * skips the content check and is accepted by isSupportedFileName on its extension.
     */
    @Override
	public boolean isResultHandled(String locationPath)
    {
        // if we have a zip, need to check if it is a coverage zip
        if (locationPath.endsWith(".zip")) //$NON-NLS-1$
        {
            return checkZip(locationPath);
        }

        // check extension
        return isSupportedFileName(locationPath);
    }

    /**
     * The zip is opened with try-with-resources so it is closed after the check. An IOException,
     * such as a missing file or one that is not a zip, is logged and the path is reported as not
     * handled.
     */
    private boolean checkZip(String locationPath)
    {
        try (ZipFile zFile = new ZipFile(new File(locationPath)))
        {
            return CLCoverageZip.isValidCoverageZip(zFile);
        }
        catch (IOException e)
        {
            RSECoveragePlugin.log(e);
            return false;
        }
    }

    /**
     * Extensions are compared ignoring case. A name with no extension, such as "results", gets a
     * null extension and is rejected.
     */
    @Override
	public boolean isSupportedFileName(String fileName)
    {
        // - Check file type
        IPath path = new Path(fileName);
        String extension = path.getFileExtension();

        // if not null, and is either clcoveragedata, zip or alternate results,
        // then true
        if (extension != null)
        {
            if (   extension.equalsIgnoreCase("clcoveragedata") //$NON-NLS-1$
                || extension.equalsIgnoreCase("zip") //$NON-NLS-1$
                || AlternateRemoteResults.isSupportedExtension(extension))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Chooses the adapter by extension, in the same order isSupportedFileName tests them. The path
     * must have an extension: with none, getFileExtension returns null and the equalsIgnoreCase
     * call throws.
     */
    @Override
    public IResultAdapter getResultAdapter(String locationPath)
    {
        IPath path = new Path(locationPath);
        String extension = path.getFileExtension();
        if (extension.equalsIgnoreCase("clcoveragedata")) //$NON-NLS-1$
        {
            // A clcoveragedata file is passed in the folded form from getLocationPath, so a result
            // stored in its own same-named folder is addressed by that folder.
            return new ResultAdapter(getLocationPath(locationPath));
        }

        // return zip adapter
        if (extension.equalsIgnoreCase("zip")) //$NON-NLS-1$
        {
            return new ZipResultAdapter(locationPath);
        }

        // returns an adapter for one of the alternate supported result types
        return AlternateRemoteResults.getResultAdapter(locationPath);
    }

    /**
     *   If the file is parent/name/name.clcoveragedata, return parent/name as the location, else return the file path.
     *
     *   @param  resultFilePath  The path to the clcoveragedata
     *
     *   @return  The sub-subdirectory if clcoveragedata is under such a directory, otherwise just return the clcoveragedata file path
     */
    private String getLocationPath(String resultFilePath)
    {
        if (resultFilePath != null)
        {
            File result = new File(resultFilePath);
            String parentName = result.getParentFile().getName();
            String resultName = result.getName();

            // Example: "/r/run1/run1.clcoveragedata" strips to "run1", which matches the parent
            // "run1", so "/r/run1" is returned; "/r/other/run1.clcoveragedata" keeps the file
            // path.
            if (resultName.toLowerCase().endsWith("clcoveragedata".toLowerCase())) //$NON-NLS-1$
            {
                resultName = resultName.substring(0, resultName.length() - ".clcoveragedata".length()); //$NON-NLS-1$
            }

            if (resultName.equalsIgnoreCase(parentName))
            {
                return result.getParent();
            }
        }

        return resultFilePath;
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors(IResultAdapter adapter)
    {
        return EMPTY_PROPERTIES;
    }

    @Override
    public Object getPropertyValue(IResultAdapter adapter, Object id)
    {
        // Only plain ResultAdapter instances carry a component map; any other adapter or id gives
        // null.
        if ((adapter instanceof ResultAdapter) && id.equals(COMPONENT_ID))
        {
            ResultAdapter ra = (ResultAdapter)adapter;
            return ra.getComponentMapFileName();
        }

        return null;
    }

    @Override
    public void initialize(ICCResultsView view)
    {
    }

    @Override
    public void dispose()
    {
    }

    /**
     * Null here means no preference pages are contributed.
     */
    @Override
	public Map<String, IPreferencePage> getPreferencePages()
    {
        return null;
    }

    /**
     * Returns a location only when RSE is already initialized. A resolved file gets the given
     * name, or the file's own string when name is null. A location that cannot be resolved but
     * looks remote is still returned unresolved, so it can be listed while disconnected. Anything
     * else, or a logged RemoteException, gives null. If RSE is not ready, null is returned now and
     * the location arrives later through waitForRseAndAddRemotePath.
     */
    @Override
    public IRemoteResultLocation resolveRemotePath(String location, String name, boolean onlyResolveWhenConnected, boolean retry) throws ResultException
    {
        if (RSECorePlugin.isInitComplete(0))
        {
            try
            {
                IRemoteFile file = CLRemoteUtilities.resolveRemotePath(location, onlyResolveWhenConnected, retry);

                if (file != null)
                {
                    return new RemoteResultLocation(file, (name != null ? name : file.toString()), this);
                }
                else
                {
                    // could not be resolved - could be remote but not connected
                    if (isRemote(location))
                    {
                        // continue and return the unresolved remote location
                        return new RemoteResultLocation(location, name, this);
                    }
                }
            }
            catch (RemoteException e)
            {
                RSECoveragePlugin.log(e);
            }
        }
        else
        {
            // RSE isn't initialized yet
            // wait on a background thread and post an event rather than block the Results View UI thread
            waitForRseAndAddRemotePath(location, name, onlyResolveWhenConnected, retry);
        }

        return null;
    }

    /**
     * Repeats the resolution rules of resolveRemotePath on a job thread, so the Results View UI
     * thread never blocks on RSE startup. The outcome goes out as an event rather than a return
     * value. No event fires when the path neither resolves nor looks remote. Interruption while
     * waiting cancels the job, and a RemoteException is logged and reported as an error status
     * under this plug-in's id.
     */
    private void waitForRseAndAddRemotePath(final String locationString, final String name, final boolean onlyResolveWhenConnected, final boolean retry)
    {
        // create a job and wait on the RSE initial job
        Job job = new Job("Waiting for RSE to initialize") //$NON-NLS-1$
        {
            @Override
            protected IStatus run(final IProgressMonitor monitor)
            {
                try
                {
                    // blocks until RSE initialization is complete
                    RSECorePlugin.waitForInitCompletion();

                    // RSE is initialized
                    IRemoteResultLocation location = null;
                    IRemoteFile file = CLRemoteUtilities.resolveRemotePath(locationString, onlyResolveWhenConnected, retry);

                    if (file != null)
                    {
                        location = new RemoteResultLocation(file, (name != null ? name : file.toString()),
                                                            RemoteResultsViewContentProvider.this);
                    }
                    else
                    {
                        // could not be resolved - could be remote but not connected
                        if (isRemote(locationString))
                        {
                            // continue and add the unresolved remote location
                            location = new RemoteResultLocation(locationString, name, RemoteResultsViewContentProvider.this);
                        }
                    }

                    if (location != null)
                    {
                        CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(location, CCResultEvent.LOCATION_ADDED));
                    }
                }
                catch (InterruptedException e)
                {
                    return Status.CANCEL_STATUS;
                }
                catch (RemoteException e)
                {
                    RSECoveragePlugin.log(e);
                    return new Status (IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.ui.view.rse", e.getMessage()); //$NON-NLS-1$
                }

                return Status.OK_STATUS;
            }
        };

        // A system job is hidden from the user's progress views by default.
        job.setSystem(true);
        job.schedule();
    }

    /**
     * Treats a location as remote only if a colon appears somewhere after its first dot. Example:
     * "sys.a:/data/r.zip" has its dot at 3 and a colon at 5, so it is remote. "C:/dir/a.b" has its
     * only colon before the dot, so it is not, which keeps Windows drive letters local.
     * "/local/file.txt" has no colon at all.
     */
    private boolean isRemote(String location)
    {
        if (location == null || location.trim().length() == 0)
        {
            // invalid locations are not remote
            return false;
        }

        // a ":" after a "." in the path means the first element is a remote system name
        // /local/file/path
        // remote.system.type:remote/file/path
        int dotIndex = location.indexOf('.');
        // Requiring the dot past index 0 means a name with a leading dot, like ".cfg:x", is not
        // counted as a system name.
        if (dotIndex > 0)
        {
            // first element cannot be a drive
            int colonIndex = location.indexOf(':', dotIndex + 1);
            if (colonIndex > 0)
            {
                return true;
            }
        }

        return false;
    }

    @Override
	public IRemoteResultLocationDialogContentProvider getDialogContentProvider()
    {
        return new RSERemoteResultLocationDialogContentProvider(this);
    }

    @Override
    public IHandler getImportHandler(IResultLocation resultLocation)
    {
        return null;
    }

    /**
     * Only the length is checked: any non-null three-character key is accepted, and null or any
     * other length is refused.
     */
    @Override
    public boolean isEngineHandled(String engineKey)
    {
        // three-character engine keys are handled here
        if (engineKey != null && engineKey.length() == 3)
        {
            return true;
        }

        return false;
    }

    /**
     * Looks up the editor descriptor for the file through IDE. When an engine key is given, it
     * swaps in EditorMapping's platform-specific editor id. A PartInitException is logged and null
     * is returned.
     */
    @Override
    public String getEditorId(String file, String engineKey)
    {
        String editorId = null;

        try
        {
            editorId = IDE.getEditorDescriptor(file, true, false).getId();

            // if we have an engineKey, map to the equivalent platform-specific editor implementation if available
            if (engineKey != null)
            {
                editorId = EditorMapping.getMappedEditorId(editorId, engineKey);
            }
        }
        catch (PartInitException e)
        {
            RSECoveragePlugin.log(e);
        }

        return editorId;
    }

    @Override
    public void setDefaultOpenMode(String commandId, String action)
    {
    }

    @Override
    public String getPluginId()
    {
        // The same id is used for the error status built by the RSE wait job.
        return "com.ibm.debug.pdt.codecoverage.ui.view.rse";
    }

    @Override
    public boolean isStatusColumnSupported()
    {
        return true;
    }

    /**
     * Asks the adapter manager first for an adapter that is already available. Only if that gives
     * null does it use loadAdapter, which may activate the plug-in contributing the adapter.
     */
    @Override
	public Object getAdapter(Class classObj)
    {
        Object result = Platform.getAdapterManager().getAdapter(this, classObj);

        // if not loaded, load the adapter
        if (result == null)
        {
            result = Platform.getAdapterManager().loadAdapter(this, classObj.getName());
        }

        return result;
    }

    // IResultCCZipContentProvider

    @Override
	public boolean isCCZipResultHandled(String locationPath)
    {
        // if we have a zip, need to check if it is a coverage zip
        return checkZip(locationPath);
    }

    /**
     * Always wraps the path as a zip adapter, without the content check done by
     * isCCZipResultHandled.
     */
    @Override
    public IResultAdapter getCCZipResult(String locationPath)
    {
        return new ZipResultAdapter(locationPath);
    }

    @Override
	public IResultLocation[] getDefaultLocations()
    {
        return EMPTY;
    }

    @Override
	public IResultAdapter getResultAdapter(IWorkbenchPart part)
    {
        return null;
    }

    /**
     * A new utilities provider is created on every call; none is cached.
     */
    @Override
	public IUtilitiesContentProvider getUtilContentProvider()
    {
        return new UtilitiesContentProvider();
    }
}
