package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ccaas;

import com.ibm.commoncomponents.ccaas.core.http.request.HttpClient;
import com.ibm.commoncomponents.ccaas.core.json.CCResultEntrySerializable;
import com.ibm.commoncomponents.ccaas.core.json.UpdateSerializable;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CLCoverageZipException;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.CcsNetAuthenticator;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.ResultViewImportExportUtils;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractRemoteResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import java.io.File;
import java.io.IOException;
import java.net.Authenticator;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.PlatformUI;

/**
 * Location backed by a coverage server; results are mirrored as adapters and their files cached in
 * a per host and port directory.
 */
public class CCaasResultLocation extends AbstractRemoteResultLocation implements ICCaasResultLocation {
   private static final String MEMENTO_KEY_LOCATION_IS_CCAAS = "isCCaaS";
   private static final String MEMENTO_KEY_LOCATION_CCAAS_HOST = "host";
   private static final String MEMENTO_KEY_LOCATION_CCAAS_PORT = "port";
   private static final String MEMENTO_KEY_LOCATION_CCAAS_SECURE = "secure";

   /**
    * The http client.
    */
   private HttpClient fHttpClient;

   /**
    * Time stamp of the last seen update on the server
    */
   private long fUpdateTimeStamp = 0;

   /**
    * Whether the server has been successfully pinged
    */
   private boolean fPingCheck = false;

   /**
    * Constructor
    */
   public CCaasResultLocation(String name, HttpClient httpClient) {
      // The download directory is derived from the client's host and port before the client is
      // stored.
      super(getDownloadPath(httpClient.getHost(), httpClient.getPort()), name, false, null);
      this.fHttpClient = httpClient;
         // Starts as CONNECTED; refreshResults still pings the server once before its first
         // refresh.
         this.setConnectionStatus(CONNECTION.CONNECTED);
   }
   /**
    * Refresh the contents of the CCaaS result Location.
    * If the refresh fails, the location is not updated.
    */
   @Override
   public void refreshResults() {

      if (!fPingCheck) {
         // The ping runs on the UI thread because it uses the active shell; syncExec blocks, so
         // the status check below sees its result.
         PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
            @Override
            public void run() {
               if (ResultViewImportExportUtils.pingCCaaSOK(fHttpClient,
                     Display.getCurrent().getActiveShell())) {
                  fPingCheck = true;
                  // force connection status back to CONNECTED in case it is DISCONNECTED
                  setConnectionStatus(CONNECTION.CONNECTED);
               }
            }
         });
         // Stop if the ping did not succeed
         if (!fPingCheck) {
            return;
         }
      }

      // Reached only after a successful ping; status and error are reset before the server is
      // queried.
      setConnectionStatus(CONNECTION.CONNECTED);
      setErrorMessage(null);
      try {
         // only refresh if the data on the server may have changed
         if (!isUpdated()) {
            return;
         }
      } catch (ConnectException ce) {
         // Caught before IOException, which it extends; a refused connection sets DISCONNECTED
         // without an error message.
         setConnectionStatus(CONNECTION.DISCONNECTED);
         return;
      } catch (IOException e) {
         setConnectionStatus(CONNECTION.CONNECTION_ERROR);
         setErrorMessage(e.getMessage());
         // ConnectionStatus cleared, error.  No results
         return;
      }

      List<IResultAdapter> currentList = new ArrayList<>();
      // Attempt to remove any result that is not present in newData by tracking current and new lists
      currentList.addAll(getResults());

      List<CCResultEntrySerializable> entries = getCCaaSResults();
      if (entries == null) {
         // Keep the local results and check the server again on the next refresh.
         fUpdateTimeStamp = 0;
         return;
      }
      // Add any results that don't exist.
      for (CCResultEntrySerializable entry : entries) {
         IResultAdapter adapter = new CCaasResultAdapter(entry, this.getPath());
         addResult(adapter);
         // Removal uses equals, so an existing adapter leaves the stale list only if it equals the
         // new one.
         currentList.remove(adapter);
      }
      // Remove results not present in newData
      for (IResultAdapter adapter : currentList) {
         // The superclass removal is local only; this class's override would also delete the
         // result on the server.
         super.removeResult(adapter);
      }
   }

	@Override
	public List<IResultAdapter> getResults() {
	      // A location that is not connected shows no results.
	      if (isConnected()) {
	        return super.getResults();
	      }
      return Collections.emptyList();
	}


	/**
	 * Check if the cloud content has changed
	 */
	private boolean isUpdated() throws IOException {
	   UpdateSerializable updateData = getHttpClient().update();
	   // Any change in the timestamp counts as an update; starting at 0, the first check is true
	   // unless the server reports 0.
	   if (updateData.getUpdateTimeStamp() != fUpdateTimeStamp) {
	      fUpdateTimeStamp = updateData.getUpdateTimeStamp();
	      return true;
	   }
	   return false;
	}

   @Override
   public Image getImage() {
      return ResultsViewPlugin.getDefault().getImageRegistry().get("icons/obj16/local_location_obj.png");
   }

   /**
    * Indicates to the delegate if the location should be expanded when loading previously saved locations
    *
    * @return False
    */
   @Override
   public boolean expandLocationOnRestart() {
      return false;
   }

   /**
    * Indicates to the delegate if the location is "savable" for restoration on
    * later restarts of the application.
    *
    * @return True
    */
   @Override
   public boolean isSaveRestoreable() {
      return true;
   }

   @Override
   public HttpClient getHttpClient() {
      // Installs a JVM-wide default authenticator on every call.
      Authenticator.setDefault(new CcsNetAuthenticator(fHttpClient));
      return fHttpClient;
   }

   @Override
   public void importResultToLocation(File fileFromPath) throws CLCoverageZipException {
      try {
         getHttpClient().uploadResult(fileFromPath);
      } catch (IOException e) {
         throw new CLCoverageZipException(e);
      }
   }

   /**
    * The CCaaS result location files are downloaded in the directory
    * ccaas/${hostname}_${portnum}/ under the plugin state location.
    *
    * @param hostname
    * @param portnum
    * @return the download directory path
    */
   private static String getDownloadPath(String hostname, String portnum) {
      IPath path = ResultsViewPlugin.getDefault().getStateLocation();
      IPath downloadPath = path.append("ccaas").append(hostname + "_" + portnum); //$NON-NLS-1$ //$NON-NLS-2$
      File directory = downloadPath.toFile();
      // mkdirs also returns false when the directory already exists, so this message does not by
      // itself mean it is missing.
      if (!directory.mkdirs()) {
        ResultsViewPlugin.log("CCaasResultLocation: Unable to create dir: " + directory); //$NON-NLS-1$
      }
      return directory.getPath();
   }

   /**
    * @return the result entries on the server, or null on error
    */
   private List<CCResultEntrySerializable> getCCaaSResults() {
      try {
         // On error null is returned, so refreshResults keeps the local results.
         return getHttpClient().getResults();
      } catch (IOException e) {
         ResultsViewPlugin.log(e);
         return null;
      }
   }
   /**
    * @param resultAdapter
    */
   @Override
   public void removeResult(IResultAdapter resultAdapter) {
      if (resultAdapter instanceof CCaasResultAdapter) {
         String id = ((CCaasResultAdapter) resultAdapter).getId();
         try {
            // The server delete comes first; the local entry is removed only if it succeeds. Other
            // adapter types are ignored.
            getHttpClient().deleteResult(id);
            super.removeResult(resultAdapter);
         } catch (IOException e) {
            ResultsViewPlugin.log(e);
         }
      }
   }

   /**
    * add properties to the memento
    *
    * @param memento memento
    */
   @Override
   protected void addSaveProperties(IMemento memento) {
      // These keys identify a server location and its connection when the location is restored.
      memento.putBoolean(MEMENTO_KEY_LOCATION_IS_CCAAS, true);
	   memento.putString(MEMENTO_KEY_LOCATION_CCAAS_HOST, getHttpClient().getHost());
	   memento.putString(MEMENTO_KEY_LOCATION_CCAAS_PORT, getHttpClient().getPort());
	   memento.putBoolean(MEMENTO_KEY_LOCATION_CCAAS_SECURE, getHttpClient().isSecured());
   }


   @Override
   public void cleanup() {
      try {
         // If deleting the directory fails, super.cleanup is skipped.
         ResultViewImportExportUtils.deleteDir(getPath());
         super.cleanup();
      } catch (IOException e) {
         ResultsViewPlugin.log(e.getMessage());
      }
   }
}
