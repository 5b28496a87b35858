/*
 * Keeps the single current baseline, restores it from instance preferences when the class loads,
 * and persists each change. setupBaseline rebuilds the saved baseline through a provider found by
 * id in the extension registry, or else wraps a model reloaded from the saved properties file.
 * Both paths end in setBaseline, which stores the choice with saveOptions and then schedules
 * notifyBaseline. Listeners are told on a background system job, after the preferences have been
 * written.
 */
package com.ibm.debug.pdt.tatt.internal.core.baseline;

import com.ibm.debug.pdt.tatt.internal.core.TattPlugin;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * 
 * Manages the current baseline: persists it in the preference store and notifies listeners when it changes.
 * <p>
 * Baseline providers are registered through the baseline provider extension point. 
 * 
 *
 */
public class TattBaselineManager
{

  private static final String BASELINE_ID = "baseline.id";
  private static final String BASELINE_FILE = "baseline.file";
  private static final String BASELINE_LABEL = "baseline.label";
  /**
   * Filled once, lazily, by getBaselineProvider; it is also the lock guarding that fill and the
   * flag below.
   */
  private final static Map<String,ITattBaselineProvider> fProviders = new HashMap<String, ITattBaselineProvider>();
  private static boolean fIsProvidersInitialized = false;
  /**
   * Declared after fProviders and the flag so both are initialized before this constructor runs
   * setupBaseline, which reads them.
   */
  private final static TattBaselineManager fInstance = new TattBaselineManager();
  /**
   * Copy-on-write, so the notification job can iterate while listeners are added or removed;
   * adding the same listener twice has no effect.
   */
  private Set<ITattBaselineListener> fListeners = new CopyOnWriteArraySet<ITattBaselineListener>();
  private ITattBaseLine fBaseline = null;
 
  private TattBaselineManager()
  {
    setupBaseline();
  }
  
  public static TattBaselineManager getInstance()
  {
    return fInstance;
  }
  
  public void setBaseline(ITattBaseLine baseline, boolean forceRefresh)
  {
    // True only when moving from no baseline to a non-null one.
    boolean nullBaseline = fBaseline == null && baseline != null;
    // Proceeds when the id differs, when going from none to some, or when forced; a current
    // baseline with id A and a new one with id A is skipped unless forceRefresh is true.
    if (nullBaseline || (fBaseline != null && !fBaseline.equals(baseline)) || forceRefresh)
    {
      // Worked cases: null to X gives REPLACED; A to B gives REPLACED; A to null gives REPLACED
      // because equals(null) fails the instanceof test; A to A forced, or null to null forced,
      // gives MODIFIED.
      int type = (nullBaseline || (fBaseline != null && !fBaseline.equals(baseline))) ? BaselineChangedEvent.BASELINE_REPLACED : BaselineChangedEvent.BASELINE_MODIFIED;
      fBaseline = baseline;
      // Saving before notifying means listeners run after the new values are persisted.
      saveOptions(fBaseline);
      notifyBaseline(type);
    }
  }
  
  private void notifyBaseline(final int type)
  {
    final Job notifyJob = new Job("Notifying baseline update")
    {
      @Override
      protected IStatus run(IProgressMonitor monitor)
      {
        // Each event carries fBaseline as read when the job runs, so two quick updates may both
        // report the later baseline.
        for (ITattBaselineListener listener:fListeners)
        {
          listener.baselineChangedEvent(new BaselineChangedEvent(fBaseline, type));
        }
        return org.eclipse.core.runtime.Status.OK_STATUS;
      }
      
      @Override
      public boolean belongsTo(Object family)
      {
        // Lets callers wait on or cancel pending notifications through the job manager, using the
        // manager instance as the job family.
        if (family == fInstance)
        {
          return true;
        }
        return false;
      }
    };
    // System jobs are not shown in progress views.
    notifyJob.setSystem(true);
    notifyJob.schedule();
  }
  
  /**
   * Persists the baseline values (in the preference store) for later retrieval.
   * <p>
   * If the given baseline is <code>null</code> then the currently persisted values are removed.
   * 
   * @param baseline
   */
  private void saveOptions(ITattBaseLine baseline)
  {
    IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(TattPlugin.PLUGIN_ID);
    
    if (baseline == null)
    {
      preferences.remove(BASELINE_LABEL);
      preferences.remove(BASELINE_FILE);
      preferences.remove(BASELINE_ID);
    }
    else
    {
      preferences.put(BASELINE_LABEL, baseline.getLabel());
      preferences.put(BASELINE_ID, baseline.getId());
      // Needs the plugin started, since getDefault returns null otherwise; the same model file is
      // overwritten on each save.
      IPath modelPath = TattPlugin.getDefault().getStateLocation().append("baselineModel.properties");
      preferences.put(BASELINE_FILE, modelPath.toOSString());
      Properties properties = new Properties();
      baseline.getModel().addTestFileProperties(properties);
      FileOutputStream os = null;
      try
      {
        os = new FileOutputStream(modelPath.toFile());
        properties.store(os, "");
      }
      catch (IOException e)
      {
        // Only logged; the preference entries set above are still flushed and point at a file that
        // may be missing or stale.
        TattPlugin.log(e);
      }
      finally
      {
        if (os != null)
        {
          try
          {
            os.close();
          }
          catch (IOException e)
          {
          }
        }
      }
    }
    
    try
    {
      // Without flush the put and remove calls may not reach persistent storage.
      preferences.flush();
    }
    catch (BackingStoreException e)
    {
      TattPlugin.log(e);
    }
  }

  public void addBaselineListener(ITattBaselineListener listener)
  {
    fListeners.add(listener);
  }
  
  public void removeBaselineListener(ITattBaselineListener listener)
  {
    fListeners.remove(listener);
  }
  
  private void setupBaseline()
  {
    IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(TattPlugin.PLUGIN_ID);
    String label = preferences.get(BASELINE_LABEL, null);
    if (label != null)
    {
      // The id may be absent; a null id finds no provider unless one registered under null, so the
      // default baseline is built.
      String id = preferences.get(BASELINE_ID, null);
      String savedFile = preferences.get(BASELINE_FILE, null);
      // Kept when no provider handles the id and no saved model file can be read.
      ITattModel model = TattModelFactory.getInstance().createEmptyModel();
      ITattBaselineProvider provider = getBaselineProvider(id);
      ITattBaseLine baseline = null;
      if (provider != null)
      {
        // A provider may return null, which reaches setBaseline as null and, being forced, clears
        // the saved entries with a MODIFIED event.
        baseline = provider.getBaseline(label, savedFile);
      }
      else
      {
        if (savedFile != null)
        {
          File file = new File(savedFile);
          // Returns null when the file no longer exists, leaving the empty model in place.
          ITattModel loadedModel = TattModelFactory.getInstance().createModel(file.toURI());
          if (loadedModel != null)
          {
            model = loadedModel;
          }
        }
        baseline = new DefaultBaseline(label, model, id);
      }
      // Forced so that even a null baseline from a provider still saves and notifies.
      setBaseline(baseline, true);
    }
  }

  private ITattBaselineProvider getBaselineProvider(String id)
  {
    synchronized (fProviders)
    {
      if (!fIsProvidersInitialized)
      {
        // Set before loading, so a provider whose class fails to load is logged once and never
        // retried.
        fIsProvidersInitialized = true;
        IExtensionRegistry er = RegistryFactory.getRegistry();
        IExtensionPoint ep = er.getExtensionPoint("com.ibm.debug.pdt.tatt.core.baselineProvider");
        IConfigurationElement[] elements = ep.getConfigurationElements();
        
        for (IConfigurationElement element: elements)
        {
          try
          {
            ITattBaselineProvider createdProvider = (ITattBaselineProvider) element.createExecutableExtension("class");
            // A later provider with the same id replaces an earlier one.
            fProviders.put(createdProvider.getId(), createdProvider);
          }
          catch (CoreException e)
          {
            TattPlugin.log(e);
          }
        }
      }
      return fProviders.get(id);
    }
  }

  public void refreshBaseline()
  {
    if (fBaseline != null)
    {
      // Notifies MODIFIED without saving, so preferences keep the values from the last
      // setBaseline.
      fBaseline.refresh();
      //we may have updated the baseline
      notifyBaseline(BaselineChangedEvent.BASELINE_MODIFIED);
    }
  }

  public ITattBaseLine getBaseline()
  {
    return fBaseline;
  }
  
}
