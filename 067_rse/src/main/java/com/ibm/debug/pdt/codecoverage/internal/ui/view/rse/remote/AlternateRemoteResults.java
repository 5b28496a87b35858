package com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.remote;

import com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.RSECoveragePlugin;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Utility class to get IResultAdapter's for IRemoteFile's of non .metadata extension.
 */
public class AlternateRemoteResults {

  /**
   * Providers are loaded once, when the class loads. Contributions added to the registry later are
   * not seen, and every lookup below checks providers in registry order.
   */
  private static final List<IAlternateRemoteResultProvider> fContentProviders = getContentProviders();

  /**
   * Creates a list of IAlternateRemoteResultProvider's from the remote content support extension
   * point
   * 
   * @return alternate remote result providers (can be empty)
   */
  private static List<IAlternateRemoteResultProvider> getContentProviders() {

    List<IAlternateRemoteResultProvider> result = new ArrayList<IAlternateRemoteResultProvider>();
    IExtensionRegistry reg = Platform.getExtensionRegistry();
    IExtensionPoint ep = reg
      .getExtensionPoint("com.ibm.debug.pdt.codecoverage.ui.view.rse.remoteContentSupport");
    // If the extension point is missing, the list stays empty, so the lookups return null or
    // false.
    if (ep != null) {
      IConfigurationElement[] elements = ep.getConfigurationElements();
      for (IConfigurationElement config : elements) {
        // A contribution that fails to load is logged and skipped, so the other providers are
        // still registered.
        try {
          IAlternateRemoteResultProvider provider = (IAlternateRemoteResultProvider) config
            .createExecutableExtension("class");
          result.add(provider);
        } catch (CoreException ex) {
          RSECoveragePlugin.log(ex);
        } catch (ClassCastException castEx) {
          RSECoveragePlugin.log(castEx);
        }
      }
    }
    return result;
  }

  /**
   * Gets the IResultAdapter for the given local file if it is of a supported format
   * 
   * @param locationPath the local file path
   * @return the IResultAdapter or null if the file is of an unsupported format
   */
  public static IResultAdapter getResultAdapter(String locationPath) {

    // The first provider that returns an adapter wins, so when two providers accept the same path,
    // their order decides which one is used.
    for (IAlternateRemoteResultProvider provider : fContentProviders) {
      IResultAdapter adapter = provider.getResultAdapter(locationPath);
      if (adapter != null) {
        return adapter;
      }
    }
    return null;
  }

  /**
   * Determine whether or not the file extension is valid
   * 
   * @param extension
   * @return true if the extension is supported by one of the alternate providers
   */
  public static boolean isSupportedExtension(String extension) {

    // True as soon as any single provider accepts the extension.
    for (IAlternateRemoteResultProvider provider : fContentProviders) {
      if (provider.isSupportedExtension(extension)) {
        return true;
      }
    }

    return false;
  }

  /**
   * checks to see if the file has a supported extension. This allows us to check in data providers
   * without actually launching an analysis.
   * 
   * @param remoteFile
   * @return true if one of the alternate providers has results to import from the file
   */
  public static boolean hasResultsToImport(IRemoteFile remoteFile) {
    for (IAlternateRemoteResultProvider provider : fContentProviders) {
      if (provider.hasResultsToImport(remoteFile)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Determines whether or not a IRemoteFile is a valid result entry
   * 
   * @param remoteFile the {@link IRemoteFile}
   * @return true if the file is a valid remote results
   * @see IAlternateRemoteResultProvider#isValidRemoteResult(IRemoteFile)
   */
  public static boolean isValidRemoteResult(IRemoteFile remoteFile) {
    for (IAlternateRemoteResultProvider provider : fContentProviders) {
      if (provider.isValidRemoteResult(remoteFile)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Get the IResultAdapter for the remote file, if it exists.
   * 
   * @param remoteFile
   * @return the adapter with the provider extensions, null if no provider supports this extension
   */
  public static IResultAdapter getResultAdapter(IRemoteFile remoteFile) {

    // Same first-match rule as the local-path lookup. Null means no provider accepted the file.
    for (IAlternateRemoteResultProvider provider : fContentProviders) {
      IResultAdapter adapter = provider.getResultAdapter(remoteFile);
      if (adapter != null) {
        return adapter;
      }
    }
    return null;
  }

}
