/*
 * Presents a result entry held on a remote server as a result adapter for the results view. The
 * local path is a .cczip file under the location's download directory, named after the entry. The
 * coverage file is downloaded through the location's HttpClient only when getResult first needs
 * it, then parsed by CCResultsFactory. Coverage, tags, dates and errors come straight from the
 * entry. Renaming asks the server to modify the entry, swaps in a new adapter for the returned
 * entry and fires a location-content-changed event.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ccaas;

import com.ibm.commoncomponents.ccaas.core.http.request.HttpClient;
import com.ibm.commoncomponents.ccaas.core.json.CCResultEntrySerializable;
import com.ibm.commoncomponents.ccaas.core.repo.ICCResultEntry;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class CCaasResultAdapter extends AbstractResultAdapter {
   /**
    * Server-side entry behind every getter; on rename it is not updated but replaced, through a
    * new adapter.
    */
   private ICCResultEntry fEntry;

   /**
    * Cached analyzed date, built from the entry on the first call to getAnalyzedDate.
    */
   private Date fDate;

   /**
    * Location path for this analysis
    */
   private String fLocationPath;

   /**
    * The location path for downloading the results
    * {@link CCaasResultLocation#getDownloadPath()}.
    *
    * @param locationPath
    * @param entry
    */
   public CCaasResultAdapter(ICCResultEntry entry, String locationPath) {
      // The derived path may be null, in which case exists returns false and no download or parse
      // is attempted.
      super(generateFileLocation(locationPath, entry));
      this.fEntry = entry;
      this.fLocationPath = locationPath;
      setResultError(entry.getAdditionalInformation());
   }

   /**
    * @param locationPath
    * @param entry
    * @return the local cczip file path, or null if the entry name has more than one segment
    */
   private static String generateFileLocation(String locationPath, ICCResultEntry entry) {

	   // Example: location path D and entry name run1 give D/run1.cczip using the platform
	   // separator; a name such as a/run1 has two segments and gives null.
	   Path p = Paths.get(entry.getName());
	   /* If the name is a single token, then that will be the cczip file */
	   if (p.getNameCount() == 1) {
		  return locationPath + File.separator + entry.getName() + ".cczip";
	   }

      return null;
   }

   @Override
   public boolean isAnalyzed() {
	   return true;
   }

   /*
    * (non-Javadoc)
    *
    * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter#getName()
    */
   @Override
   public String getName() {
      return fEntry.getName();
   }

   /*
    * (non-Javadoc)
    *
    * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter#rename(java.lang.String)
    */
   @Override
   public String rename(String newResultName) {
      try {
         Map<String, String> paramsMap = new HashMap<>();
         paramsMap.put("name", newResultName); //$NON-NLS-1$
         // Only the name parameter is sent; the server answers with the updated entry.
         CCResultEntrySerializable modifiedEntry = getHttpClient().modifyResult(getId(), paramsMap);
         modifyEntry(modifiedEntry);
      } catch (IOException e) {
         ResultsViewPlugin.log(e);
         // A non-null return carries the error message; returning null signals success.
         return e.getMessage();
      }
      // The event is fired only after the server call and the replacement succeeded.
      CCResultEventManager.getDefault().fireResultLocationEvent(
            new CCResultEvent(getResultLocation(), CCResultEvent.LOCATION_CONTENT_CHANGED));
      return null;
   }

   /**
    * @param modifiedEntry
    */
   private void modifyEntry(ICCResultEntry modifiedEntry) {
      // A fresh adapter is built so its local path is recomputed from the new name; it takes this
      // adapter's place in the same location.
      IResultAdapter newAdapter = new CCaasResultAdapter(modifiedEntry, this.fLocationPath);
      newAdapter.setResultLocation(getResultLocation());
      getResultLocation().replaceResult(this, newAdapter);
   }

   /**
    * isAnalyzed always returns true, so there is no analysis step here.
    */
   @Override
   protected void doAnalysis(boolean useResultAPI) {
      // do nothing
   }

   /**
    * Returns Image of a cczip icon
    *
    * @see org.eclipse.ui.model.IWorkbenchAdapter#getImage(java.lang.Object)
    */
   @Override
   public Image getImage() {
      return ResultsViewPlugin.getDefault().getImageRegistry().get("icons/obj16/cc_zip_obj.png");
   }

   @Override
   public boolean copyTo(File saveDirectory, boolean updateResultLocationBase) {
      return false;
   }

   @Override
   public String getTestcaseID() {
      // String.valueOf turns whatever getTestIds returns into text, giving "null" for a null
      // value.
      return String.valueOf(fEntry.getTestIds());
   }

   @Override
   public long getElapsedTime() {
      return fEntry.getElapsedTime();
   }

   @Override
   public String getTags() {
      return String.valueOf(fEntry.getTags());
   }

   @Override
   public String getBaselineFileName() {
      return null;
   }

   @Override
   public void open(String input, Shell shell) {
   }

   @Override
   public int getPercentCoverage() {
      return fEntry.getCoverage();
   }

   @Override
   public String getResultError() {
      return fEntry.getAdditionalInformation();
   }

   @Override
   public Date getAnalyzedDate() {
      // Built once from the entry's millisecond value; a copy is returned so callers cannot alter
      // the cached date.
      if (fDate == null) {
         fDate = new Date(fEntry.getAnalyzedDate());
      }
      return new Date(fDate.getTime());
   }

   @Override
   public boolean exists() {
      // False when no local path was derived or the cczip has not been downloaded yet.
      if (super.getResultPath() != null && new File(super.getResultPath()).exists()) {
         return true;
      }
      return false;
   }

   public String getId() {
      return fEntry.getId();
   }

   @Override
   public ICCResult getResult() {
      // Order matters: a download is tried only when no result is loaded yet, and parsing only
      // when the file is present and a path exists; parse failures are logged and the superclass
      // result is returned as is.
      if (!isResultAvailable() && downloadResult() && getResultPath() != null) {
         try {
            ICCResult result = CCResultsFactory.getInstance().createResult(getResultPath());
            // The parsed result takes the entry's name so it matches this adapter.
            result.setName(getName());
            setResult(result);
         } catch (CCResultException e) {
            ResultsViewPlugin.log(e);
         }
      }
      return super.getResult();
   }

   @Override
   public String getLevel() {
      return super.getLevelLabel(fEntry.getLevel(), fEntry.getEngineKey());
   }

   /**
    * @return true if the result file is available locally
    */
   private boolean downloadResult() {
      // An existing local file is reused without contacting the server.
      if (exists()) {
         return true;
      }
      if (getResultPath() != null) {
         try {
            // Success is judged by the file being present after the download; an IOException is
            // logged and reported as false.
            File downloadedFile = getHttpClient().downloadResult(getId(), getResultPath());
            return downloadedFile.exists();
         } catch (IOException e) {
            ResultsViewPlugin.log(e);
         }
      }
      return false;
   }
   private HttpClient getHttpClient() {
      // Requires the result location to implement ICCaasResultLocation; the cast throws otherwise.
      return ((ICCaasResultLocation) getResultLocation()).getHttpClient();
   }

   @Override
   public void cleanup(boolean silently) {
	   // The silently flag is ignored; cleanup always runs silently.
	   super.cleanup(true);
   }


}
