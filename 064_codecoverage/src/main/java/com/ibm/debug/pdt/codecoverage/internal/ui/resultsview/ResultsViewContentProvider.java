package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageZip;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLRemoteUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.RemoteException;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions.ResultsImportHandler;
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
import com.ibm.debug.pdt.codecoverage.ui.resultsview.LocalResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultException;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.debug.pdt.internal.ui.EditorMapping;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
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
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.osgi.framework.Bundle;

/**
 * Content provider for the Results View. Returns location and result information.
 */
public class ResultsViewContentProvider implements IResultCCZipContentProvider, IRemoteResultContentProvider,
    IResultContentProviderWithStatusConfig, IResultSource, IAdaptable {

    /**
     * Source ID for the code coverage data component mapping file
     */
    private static final String COMPONENT_ID = "CCResultSource.componentfile"; //$NON-NLS-1$

    public static final String HTML_ID = "CCResultSource.htmlfile"; //$NON-NLS-1$

    public static final String PDF_ID = "CCResultSource.pdffile"; //$NON-NLS-1$

  private static final IPropertyDescriptor[] EMPTY_PROPERTIES = new IPropertyDescriptor[0];

  /**
   * Default location containing the local results folder
   */
  private static IResultLocation fDefaultLocation = null;

  /**
   * The suffix test here ignores case, so any name ending in ".zip" or ".ZIP" is opened and
   * checked for coverage content. Any other name goes to the extension test.
   */
  public boolean isResultHandled(String locationPath) {
    if (locationPath.regionMatches(true, locationPath.length() - 4, ".zip", 0, 4)) { //$NON-NLS-1$
      return checkZip(locationPath);
    }

    return isSupportedFileName(locationPath);
  }

  /**
   * True only if the file opens as a zip and CLCoverageZip accepts its content. A missing or
   * unreadable file is logged and gives false. The zip is always closed, and a failure while
   * closing is ignored so it cannot change the answer.
   */
  private boolean checkZip(String locationPath) {
    File file = new File(locationPath);
    ZipFile zFile = null;
    try {
      zFile = new ZipFile(file);
      return CLCoverageZip.isValidCoverageZip(zFile) != null;
    } catch (IOException e) {
      CCUtilities.log(e);
    } finally {
      if (zFile != null) {
        try {
          zFile.close();
        } catch (IOException e) {
          // ignore
        }
      }
    }

    return false;
  }

  /**
   * Accepts .clcoveragedata and .zip in any letter case, plus any extension AlternateRemoteResults
   * accepts. A name with no extension gives false.
   */
  public boolean isSupportedFileName(String fileName) {
    IPath p = new Path(fileName);
    String extension = p.getFileExtension();
    if (extension == null)
    {
      return false;
    }
    if (extension.equalsIgnoreCase("clcoveragedata") || //$NON-NLS-1$
        extension.equalsIgnoreCase("zip") || //$NON-NLS-1$
        AlternateRemoteResults.isSupportedExtension(extension)) {
      return true;
    }
    return false;
  }
  /* (non-Javadoc)
   * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultSource#getResultAdapter(java.lang.String)
   */
  public IResultAdapter getResultAdapter(String locationPath) {
    // Uses the same extension dispatch as isSupportedFileName. A data file goes through
    // getLocationPath, so a result stored in a folder of its own name is addressed by that folder.
    IPath path = new Path(locationPath);
    String extension = path.getFileExtension();
    if (extension.equalsIgnoreCase("clcoveragedata")) { //$NON-NLS-1$
      return new ResultAdapter(getLocationPath(locationPath));
    }
	else if (extension.equalsIgnoreCase("zip")) { //$NON-NLS-1$
      return new ZipResultAdapter(locationPath);
    }
	else return AlternateRemoteResults.getResultAdapter(locationPath);
  }

  /**
   * Gets the location where the results are stored. This will be the parent directory of the datafile
   * if datafile name and parent directory name are the same.
   * @param resultFilePath file name of the coveragedata
   * @return the path to the results location
   */
  private String getLocationPath(String resultFilePath) {
    // For example, "/r/run1/run1.clcoveragedata" gives "/r/run1", while
    // "/r/other/run1.clcoveragedata" is returned unchanged. Null is returned as null.
    if (resultFilePath != null) {
      File result = new File(resultFilePath);
      String parentName = result.getParentFile().getName();
      String resultName = result.getName();
      // strip off the extension, ignoring case
      if (resultName.toLowerCase().endsWith("clcoveragedata".toLowerCase())) //$NON-NLS-1$
        resultName = resultName.substring(0, resultName.length() - ".clcoveragedata".length()); //$NON-NLS-1$
      // fileName/parentFile might not already be lowercase so compare ignoring case
      if (resultName.equalsIgnoreCase(parentName))
        return result.getParent();
    }
    return resultFilePath;
  }


  /**
   * @return returns a list of keys corresponding to default locations provided by a particular implementation
   */
  public IResultLocation[] getDefaultLocations() {
    // The default location is static, so it is created once and shared by every instance. It is
    // rooted in the core bundle's state folder. getDefaultLocation returns null until this method
    // has run once.
    if (fDefaultLocation == null) {
      Bundle bundle = Platform.getBundle("com.ibm.debug.pdt.codecoverage.core"); //$NON-NLS-1$
      IPath localResultFolder = Platform.getStateLocation(bundle);
      fDefaultLocation = new LocalResultLocation(localResultFolder.toOSString(), Labels.LOCAL_DEFAULT, true, this) {
        @Override
        public Image getImage() {
          return CLCoverageUIPlugin.getImage("icons/obj16/workspace.gif"); //$NON-NLS-1$
        }

        @Override
        public int getPriority() {
          return 1;
        }
      };
      // refresh the results list later on the UI thread
      Display.getDefault().asyncExec(new Runnable() {
        @Override
        public void run() {
          fDefaultLocation.refreshResults();
          // the view shows the results found (its own first refresh may have run while this one waited)
          CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(fDefaultLocation, CCResultEvent.LOCATION_STATUS_CHANGED));
        }
      });
    }
    return new IResultLocation[]{fDefaultLocation};
  }

  /* (non-Javadoc)
   * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultSource#getResultAdapter(org.eclipse.ui.IWorkbenchPart)
   */
  public IResultAdapter getResultAdapter(IWorkbenchPart part) {
    // A registered extender gets the first chance. Only when it gives nothing does the merge
    // viewer rule apply, where the part's tooltip is taken as the result path. Any other part
    // gives null.
    IResultLocationExtender extender = (IResultLocationExtender)getAdapter(IResultLocationExtender.class);
    if (extender != null) {
      IResultAdapter adapter = extender.getResultAdapter(part);
      if (adapter != null)
        return adapter;
    }
	if (part.getSite().getId().equals("com.ibm.pdt.debug.tatt.ui.mergeViewer")) { //$NON-NLS-1$
      String path = part.getTitleToolTip();
      return ResultsViewUtilities.getResult(path);
    }
    return null;
  }

  public IPropertyDescriptor[] getPropertyDescriptors(IResultAdapter fAdapter) {
    // Only ResultAdapter instances, including subclasses such as ZipResultAdapter, get these three
    // rows. Marking them always incompatible keeps them out of the property sheet when several
    // results are selected.
    if (fAdapter instanceof ResultAdapter) {
      // component map name, html, pdf.
      PropertyDescriptor componentFile = new PropertyDescriptor(COMPONENT_ID, Labels.CoverageLaunch_componentmapfile);
      componentFile.setAlwaysIncompatible(true);
      PropertyDescriptor htmlFile = new PropertyDescriptor(HTML_ID, Labels.CoverageLaunch_html);
      htmlFile.setAlwaysIncompatible(true);
      PropertyDescriptor pdfFile = new PropertyDescriptor(PDF_ID, Labels.CoverageLaunch_PDF);
      pdfFile.setAlwaysIncompatible(true);
      return new IPropertyDescriptor[]{componentFile, htmlFile, pdfFile
      };
    }
    return EMPTY_PROPERTIES;
  }

  public Object getPropertyValue(IResultAdapter adapter, Object id) {
    if (adapter instanceof ResultAdapter) {
      ResultAdapter rAdapter = (ResultAdapter)adapter;
      // The component map name is answered here. HTML and PDF values come only from the extender,
      // so without one they are null.
      if (id.equals(COMPONENT_ID))
        return rAdapter.getComponentMapFileName();
      IResultLocationExtender extender = (IResultLocationExtender)getAdapter(IResultLocationExtender.class);
      if (extender != null) {
        Object result = extender.getPropertyValue(rAdapter, id);
        if (result != null)
          return result;
      }
    }
    return null;
  }
  /* (non-Javadoc)
   * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultSource#initialize(com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView)
   */
  public void initialize(ICCResultsView view) {
  }
  /* (non-Javadoc)
   * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultSource#dispose()
   */
  public void dispose() {
  }
  /* (non-Javadoc)
   * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultSource#getPreferencePages()
   */
  public Map<String, IPreferencePage> getPreferencePages() {
    // A new map is built on each call; it stays empty when no extender is registered.
    Map<String, IPreferencePage> preferencesMap = new HashMap<String, IPreferencePage>();
    IResultLocationExtender extender = (IResultLocationExtender)getAdapter(IResultLocationExtender.class);
    if (extender != null) {
      preferencesMap.putAll(extender.getPreferencePages());
    }
    return preferencesMap;
  }
  /* (non-Javadoc)
   * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultContentProvider#resolveRemotePath(java.lang.String, java.lang.String, boolean, boolean)
   */
  public IRemoteResultLocation resolveRemotePath(String location, String name, boolean onlyResolveWhenConnected, boolean retry) throws ResultException {
    // If RSE has not finished initializing, resolution moves to a background job and this call
    // returns null. The location then arrives later through a result location event.
    if (RSECorePlugin.isInitComplete(0)) {
      try {
        // A resolved file takes its string form as the name when none is given. An unresolved path
        // that still looks like host:port:path gives an unconnected location. Anything else gives
        // null, and a RemoteException is logged and also gives null.
        IRemoteFile file = CLRemoteUtilities.resolveRemotePath(location, onlyResolveWhenConnected, retry);
        if (file != null)
          return new RemoteResultLocation(file, name != null ? name : file.toString(), this);
        else if (!isRemote(location))
          return null;
        // CLRemoteUtils will not resolve paths that are not currently connected to, check to see if this is a remote path
        return new RemoteResultLocation(location, name, this);
	  } catch (RemoteException e) {
        CCUtilities.log(e);
      }
    }
    else
      waitForRseAndAddRemotePath(location, name, onlyResolveWhenConnected, retry);

    return null;
  }

  /**
   * A remote path cannot be resolved until RSE has been initialized, spawn a job to wait for it
   */
  private void waitForRseAndAddRemotePath(final String locationString, final String name, final boolean onlyResolveWhenConnected, final boolean retry) {
    // Applies the same resolution rules as resolveRemotePath but publishes the result as an event
    // instead of returning it. As a system job it does not appear in the progress UI. An interrupt
    // while waiting cancels quietly, and a remote error is logged and returned as an error status.
    Job job = new Job("Waiting for RSE to initialize") { //$NON-NLS-1$
      @Override
      protected IStatus run(IProgressMonitor monitor) {
        try {
          RSECorePlugin.waitForInitCompletion();
          IRemoteResultLocation location = null;
          IRemoteFile file = CLRemoteUtilities.resolveRemotePath(locationString, onlyResolveWhenConnected, retry);
          if (file != null)
            location = new RemoteResultLocation(file, name != null ? name : file.toString(), ResultsViewContentProvider.this);
          else if (isRemote(locationString))
            location = new RemoteResultLocation(locationString, name, ResultsViewContentProvider.this);
          if (location != null) {
            CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(location, CCResultEvent.LOCATION_ADDED));
          }
        }
        catch (InterruptedException e) {
          return Status.CANCEL_STATUS;
        } catch (RemoteException e) {
          CCUtilities.log(e);
          return new Status(IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.ui", e.getMessage()); //$NON-NLS-1$
        }
        return Status.OK_STATUS;
      }
    };
    job.setSystem(true);
    job.schedule();
  }

  /**
   * Check to see if the file is a remote file
   * Checks to see if format is host:port:filePath (ex. host.example:4000:/path/to/file.ext)
   */
  private boolean isRemote(String location) {
    // A location counts as remote when some colon follows the first dot and that dot is not the
    // first character. For example, "host.example:4000:/p" gives true, while "C:\dir\file.ext" and
    // "/tmp/a.b" give false because no colon follows the dot.
    if (location == null || location.trim().length() == 0)
      return false;
    int dotIndex = location.indexOf('.');
    if (dotIndex > 0) {
      int colonIndex = location.indexOf(':', dotIndex + 1);
      if (colonIndex > 0)
        return true;
      return false;
    }

    return false;
  }

  /* (non-Javadoc)
   * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultContentProvider#getDialogContentProvider()
   */
  public IRemoteResultLocationDialogContentProvider getDialogContentProvider() {
    return new RSERemoteResultLocationDialogContentProvider(this);
  }

  /* (non-Javadoc)
   * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultSource#getImportHandler(com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation)
   */
  public IHandler getImportHandler(IResultLocation resultLocation) {
    return new ResultsImportHandler();
  }

  /* (non-Javadoc)
   * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultSource#isEngineHandled(java.lang.String)
   */
  public boolean isEngineHandled(String engineKey) {
    // Any non-null key of exactly three characters is accepted; its content is not checked.
    if (engineKey == null || engineKey.length() != 3)
      return false;
    return true;
  }

  /* (non-Javadoc)
   * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultSource#getEditorId(java.lang.String, java.lang.String)
   */
  public String getEditorId(String file, String engineKey) {
    // The editor registered for the file name is remapped for the engine when a key is given. A
    // PartInitException is logged and yields null.
    String editorId = null;
    try {
      editorId = IDE.getEditorDescriptor(file).getId();
      if (engineKey != null) {
        editorId = EditorMapping.getMappedEditorId(editorId, engineKey);
      }
    } catch (PartInitException e) {
      CCUtilities.log(e);
    }
    return editorId;
  }

  /* (non-Javadoc)
   * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultSource#setDefaultOpenMode(java.lang.String, java.lang.String)
   */
  public void setDefaultOpenMode(String commandId, String mode) {
    IResultLocationExtender extender = (IResultLocationExtender)getAdapter(IResultLocationExtender.class);
    if (extender != null) {
      extender.setDefaultOpenMode(commandId, mode);
    }
  }

  public String getPluginId() {
    return "com.ibm.debug.pdt.codecoverage.ui"; //$NON-NLS-1$
  }

  public boolean isStatusColumnSupported() {
    return true;
  }

  public static IResultLocation getDefaultLocation() {
    return fDefaultLocation;
  }

  /**
   * Return the requested adapter through the adapter manager
   * @param adapterClass the class that is trying to be adapted to.
   * @return object that is the class of adapterClass
   */
  @Override
  public Object getAdapter(Class adapterClass) {
    // Adapters that are already loaded are tried first. loadAdapter is used only when none is
    // found, and it may activate the contributing plug-in.
    Object result = Platform.getAdapterManager().getAdapter(this, adapterClass);
    if (result == null)
      result = Platform.getAdapterManager().loadAdapter(this, adapterClass.getName());
    return result;
  }

  /**
   * Unlike isResultHandled, this always inspects the zip content, whatever the name's case.
   */
  public boolean isCCZipResultHandled(String locationPath) {
    return checkZip(locationPath);
  }

  public IResultAdapter getCCZipResult(String locationPath) {
    return new ZipResultAdapter(locationPath);
  }
}
