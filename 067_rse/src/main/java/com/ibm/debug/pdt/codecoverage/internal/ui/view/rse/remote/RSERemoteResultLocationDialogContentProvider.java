/*
 * Supplies the remote result location dialog with content for RSE locations by handing back the
 * results view content provider given at construction and giving fixed answers for the other
 * queries. The button text is empty and no location path is ever returned, so the dialog relies on
 * the shared content provider for what it shows.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.remote;

import com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.Labels;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultLocationDialogContentProvider;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.SystemActionViewerFilter;
import org.eclipse.swt.widgets.Shell;

/**
 * Supplies the contents of the remote result location dialog for RSE locations.
 * 
 */
public class RSERemoteResultLocationDialogContentProvider implements IRemoteResultLocationDialogContentProvider {

  /**
   * The same instance is returned by getRemoteFileProvider, so the dialog and the results view
   * browse through one content provider.
   */
  private RemoteResultsViewContentProvider fResultsViewContentProvider;

  public RSERemoteResultLocationDialogContentProvider(RemoteResultsViewContentProvider resultsViewContentProvider) {
    fResultsViewContentProvider = resultsViewContentProvider;
  }

  /**
   * Shows only directories among remote files.
   */
  static class RemoteFilter extends SystemActionViewerFilter {

    /**
     * Elements that are not IRemoteFile always pass, so among remote files only non-directories
     * are hidden.
     */
    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
      if (element instanceof IRemoteFile) {
        return ((IRemoteFile) element).isDirectory();
      }
      return true;
    }
  }

  /**
   * @return ""
   */
  @Override
  public String getButtonText() {
    return "";
  }

  @Override
  public IRemoteResultContentProvider getRemoteFileProvider() {
    return fResultsViewContentProvider;
  }

  /**
   * @return null
   */
  @Override
  public String getRemoteLocationPath(IRemoteResultLocation previousLocation, Shell parent) {
    // No path is chosen here; previousLocation and parent are ignored.
    return null;
  }

  @Override
  public String getResolvingMessageForLocation(String path) {
    // Inserts the path into the localized RESOLVE_REMOTE_PATH message template.
    return NLS.bind(Labels.RESOLVE_REMOTE_PATH, path);
  }
}
