/*
 * Supplies coverage results to a results view. It decides whether a path is a readable result,
 * builds a ResultAdapter for .clcoveragedata files or a ZipResultAdapter for .zip archives, and
 * hands out one static default location in the core bundle's state folder. isResultHandled sends
 * zip-suffixed paths through checkZip, which opens the archive and asks CLCoverageZip to validate
 * its contents; other paths are judged by extension alone. The default location is built once
 * under a static lock, and its results are loaded later on the UI thread.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultCCZipContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProviderWithStatusConfig;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultSource;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.LocalResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ZipResultAdapter;
import com.ibm.debug.pdt.internal.ui.EditorMapping;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.osgi.framework.Bundle;

public class ResultsViewContentProvider implements IResultCCZipContentProvider, IResultContentProviderWithStatusConfig, IResultSource, IAdaptable
{
  private static final String COMPONENT_ID = "CCResultSource.componentfile"; // $NON-NLS-N$
  private static final IPropertyDescriptor[] EMPTY_PROPERTIES = new IPropertyDescriptor[0];

  @Override
  public boolean isResultHandled(String locationPath)
  {
    // The ".zip" suffix test ignores case, so any name ending in ".zip" or ".ZIP" must also pass
    // a content check.
    if (locationPath.regionMatches(true, locationPath.length() - 4, ".zip", 0, 4)) // $NON-NLS-N$
    {
      return checkZip(locationPath);
    }
    else
    {
      // A path shorter than four characters gives regionMatches a negative offset, so it returns
      // false and the path lands here. Paths here are judged only by extension, so .clcoveragedata
      // files are accepted without being opened.
      return isSupportedFileName(locationPath);
    }
  }

  private boolean checkZip(String locationPath)
  {
    // The archive is closed by try-with-resources. A missing file or a file that is not a zip
    // raises an IOException, which is logged, and the method returns false.
    try (ZipFile zFile = new ZipFile(new File(locationPath)))
    {
      return CLCoverageZip.isValidCoverageZip(zFile);
    }
    catch (IOException e)
    {
      CLCoverageUIPlugin.log(e);
    }
    return false;
  }

  @Override
  public boolean isSupportedFileName(String fileName)
  {
    // getFileExtension returns null when the last segment has no dot, so such names are rejected.
    IPath p = new Path(fileName);
    String extension = p.getFileExtension();
    if (extension != null && (extension.equalsIgnoreCase("clcoveragedata") || extension.equalsIgnoreCase("zip")))
    {
      return true;
    }
    return false;
  }

  @Override
  public IResultAdapter getResultAdapter(String locationPath)
  {
    IPath path = new Path(locationPath);
    String extension = path.getFileExtension();
    if (extension == null)
    {
      return null;
    }
    if (extension.equalsIgnoreCase("clcoveragedata"))
    {
      // The adapter receives a folder or file path from getLocationPath, not always the path it
      // was given.
      return new ResultAdapter(getLocationPath(locationPath));
    }
    else if (extension.equalsIgnoreCase("zip"))
    {
      return new ZipResultAdapter(locationPath);
    }
    return null;
  }

  /**
   * Returns the parent folder when the file sits in a folder of the same base name, and otherwise
   * the path unchanged. For example, /res/run1/run1.clcoveragedata becomes /res/run1, while
   * /res/out/run1.clcoveragedata is returned as given.
   */
  private String getLocationPath(String resultFilePath)
  {
    if (resultFilePath != null)
    {
      File result = new File(resultFilePath);
      String parentName = result.getParentFile().getName();
      String resultName = result.getName();
      if (resultName.toLowerCase().endsWith("clcoveragedata".toLowerCase()))
      {
        // Removes the suffix together with its dot, 15 characters, before the name is compared
        // case-insensitively with the folder name.
        resultName = resultName.substring(0, resultName.length() - ".clcoveragedata".length());
      }
      if (resultName.equalsIgnoreCase(parentName))
      {
        return result.getParent();
      }
    }
    return resultFilePath;
  }

  /**
   * Guards the lazy creation of fDefaultLocation, which is static and shared by every instance of
   * this provider.
   */
  private static final Object fLocationLock = new Object();
  private static IResultLocation fDefaultLocation = null;

  @Override
  public IResultLocation[] getDefaultLocations()
  {
    synchronized (fLocationLock)
    {
      if (fDefaultLocation == null)
      {
        Bundle bundle = Platform.getBundle("com.ibm.debug.pdt.codecoverage.core");
        if (bundle == null)
        {
          // Nothing is cached when the core bundle is absent, so the next call tries again.
          return new IResultLocation[0];
        }
        IPath localResultFolder = Platform.getStateLocation(bundle);
        // The anonymous subclass adds the workspace icon and a fixed priority of 1 to the local
        // location.
        fDefaultLocation = new LocalResultLocation(localResultFolder.toOSString(), Labels.LOCAL_DEFAULT, true, this)
        {
          public Image getImage()
          {
            return CLCoverageUIPlugin.getImage("icons/obj16/workspace.png");
          }

          public int getPriority()
          {
            return 1;
          }
        };

        // Load the results of the new default location on the UI thread
        Display.getDefault().asyncExec(new Runnable()
        {
          @Override
          public void run()
          {
            // The queued refresh runs on the UI thread and does not take fLocationLock. It is
            // queued only once, when the location is first created.
            fDefaultLocation.refreshResults();
          }
        });
      }
    }

    return new IResultLocation[] { fDefaultLocation };
  }

  @Override
  public IResultAdapter getResultAdapter(IWorkbenchPart part)
  {
    // We don't have any currently-open documents that are result sources
    return null;
  }

  @Override
  public IPropertyDescriptor[] getPropertyDescriptors(IResultAdapter adapter)
  {
    return EMPTY_PROPERTIES;
  }

  @Override
  public Object getPropertyValue(IResultAdapter adapter, Object id)
  {
    // A value comes back only for a ResultAdapter asked for COMPONENT_ID. Other adapters and ids
    // get null.
    if (adapter instanceof ResultAdapter && id.equals(COMPONENT_ID))
    {
      ResultAdapter rAdapter = (ResultAdapter) adapter;
      return rAdapter.getComponentMapFileName();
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

  @Override
  public Map<String, IPreferencePage> getPreferencePages()
  {
    // Each call returns a new, empty, mutable map.
    Map<String, IPreferencePage> preferencesMap = new HashMap<String, IPreferencePage>();
    return preferencesMap;
  }

  @Override
  public IHandler getImportHandler(IResultLocation resultLocation)
  {
    return null;
  }

  @Override
  public boolean isEngineHandled(String engineKey)
  {
    // Any key of exactly three characters is accepted. A null key or a key of any other length is
    // rejected.
    if (engineKey != null && engineKey.length() == 3)
    {
      return true;
    }

    return false;
  }

  @Override
  public String getEditorId(String file, String engineKey)
  {
    String editorId = null;
    try
    {
      // The editor is chosen for the file name and then remapped per engine key when one is given.
      // On PartInitException the error is logged and null is returned.
      editorId = IDE.getEditorDescriptor(file, true, false).getId();
      if (engineKey != null)
      {
        editorId = EditorMapping.getMappedEditorId(editorId, engineKey);
      }
    }
    catch (PartInitException e)
    {
      CLCoverageUIPlugin.log(e);
    }
    return editorId;
  }

  @Override
  public void setDefaultOpenMode(String commandId, String mode)
  {

  }

  @Override
  public String getPluginId()
  {
    return "com.ibm.debug.pdt.codecoverage.ui.view.compiled";
  }

  @Override
  public boolean isStatusColumnSupported()
  {
    return true;
  }

  @Override
  @SuppressWarnings("rawtypes")
  public Object getAdapter(Class adapterType)
  {
    // First tries an already registered adapter factory. Only if that yields null does loadAdapter
    // run, which may load the contributing plug-in.
    Object result = Platform.getAdapterManager().getAdapter(this, adapterType);
    if (result == null)
    {
      result = Platform.getAdapterManager().loadAdapter(this, adapterType.getName());
    }
    return result;
  }

  @Override
  public boolean isCCZipResultHandled(String locationPath)
  {
    // Unlike isResultHandled, this checks the archive's contents without first testing the name
    // suffix.
    return checkZip(locationPath);
  }

  @Override
  public IResultAdapter getCCZipResult(String locationPath)
  {
    // The adapter is built without validating the archive, so callers are expected to check
    // isCCZipResultHandled first.
    return new ZipResultAdapter(locationPath);
  }
}
