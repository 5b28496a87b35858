package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageZip;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageZipException;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;

import java.io.File;

import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Extends ResultAdapter with a zip file. Zip result file should contain
 * code coverage data (*.clcoveragedata) and the component map (*.clcoveragedata.map)
 */
public class ZipResultAdapter extends ResultAdapter {

	/**
   * An unzipped temporary data file that will be analyzed
   */
  protected File fTempDataFile = null;

  /**
	 * image for items in the list view
	 */
	private static final Image fZipResultImage = CLCoverageUIPlugin.getImage("icons/obj16/cc_zip_obj.gif"); //$NON-NLS-1$

	public ZipResultAdapter(String resultPath) {
	  super(resultPath);
  }

	/**
	 * Checks to see if the getResultPath() file exists
	 * Used by ZIP result adapters to ensure that the zip file is available to unzip
	 * @return true if the ZIP file exists
	 */
	@Override
	public boolean exists() {
	  String resultPath = getResultPath();
    File resultFile = new File(resultPath);
			return resultFile.exists();
	}

	/**
	 * Additional indication if the coverage data is already unzipped, this must be called after calling analyze
	 * @return true if the coverage data file is not unzipped
	 */
	@Override
	public boolean isPending() {
		// A result stays pending until doAnalysis has unzipped it successfully; rename makes it
		// pending again.
		if (fTempDataFile == null)
			return true;
		return false;
	}

	/**
	 * @return path of the local zip file
	 */
	protected String getLocalZipPath() {
	  return getResultPath();
	}

	/**
	 * Unzip and then call super.doAnalysis
	 */
	@Override
	protected void doAnalysis(boolean useResultAPI) {
		// The zip is extracted at most once. A failed unzip is logged and analysis is skipped,
		// which leaves fTempDataFile null so the next call tries again.
		try {
			if (fTempDataFile == null)
			{
	      CLCoverageZip ccZip = new CLCoverageZip(new File(getLocalZipPath()));
	      fTempDataFile = ccZip.unzip(null);
			}
		} catch (CLCoverageZipException ex) {
			CCUtilities.log(ex);
			return;
		}
		super.doAnalysis(useResultAPI);
	}

	/**
	 * @return temporary location of the unzipped coverage data file
	 */
	@Override
	public String getLocalPath() {
		// Null until the zip is extracted; after that, the folder holding the extracted data file.
		if (fTempDataFile != null)
			return fTempDataFile.getParentFile().getAbsolutePath();
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter#getDataFileName()
	 */
	@Override
	public String getDataFileName() {
		if (fTempDataFile != null)
			return fTempDataFile.getAbsolutePath();
		return super.getDataFileName();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter#getName()
	 */
	@Override
	public String getName() {
		// For example, "/r/run1.zip" gives "run1".
		Path path = new Path(getResultPath());
		return path.removeFileExtension().lastSegment();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter#cleanup(boolean)
	 */
	@Override
	public void cleanup(boolean deleteDataFiles) {
		// When deleteDataFiles is set, the zip itself is also removed; a failed delete is only
		// logged.
		super.cleanup(deleteDataFiles);
		String localZipPath = getLocalZipPath();
		// delete the local location of the zip file
		if (localZipPath != null && deleteDataFiles)
		{
	    File localZip = new File(localZipPath);
			if (localZip.exists())
			{
				if (!localZip.delete())
					CCUtilities.log("Unable to delete:" + localZip); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Renames the CC_Result and zip file that it represents to newResultName
	 *
	 * @param newResultName file name to be used with .zip appended
	 * @return activity information that may need to be displayed to the user
	 */
	@Override
	public String rename(String newResultName) {
	  // Success returns null. A re-unzip and re-analysis follow only if a result was already
	  // loaded.
	  File oldZipFile = new File(getLocalZipPath());
    File newZipFile = renameFile(oldZipFile, newResultName, ".zip"); //$NON-NLS-1$
    boolean result = newZipFile != null;
		if (result)
		{
		  setResultPath(newZipFile.getAbsolutePath());
      // force another unzip from the new file location
			fTempDataFile = null;
			if (getResult() != null)
				analyze(true);
			return null;
		} else if (!oldZipFile.exists())
      return NLS.bind(Messages.Coverage_rename_result_result_file_not_found, getName());
    return NLS.bind(Messages.Coverage_rename_result_unknown_failure, getName());
  }

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter#getImage()
	 */
	@Override
	public Image getImage() {
		return fZipResultImage;
	}

	/**
	 * Zip results may contain folders, need to override
	 * @param directory is the destination folder
	 * @param unpack whether to copy the unzipped contents instead of the zip file
	 * @return true only if the copy succeeded
	 */
	@Override
	public boolean copyTo(File directory, boolean unpack) {
	  // With unpack, the extracted folder is copied, unzipping first if needed. If the unzip fails
	  // this gives false.
	  if (unpack) {
      if (fTempDataFile == null)
        doAnalysis(true);
      if (fTempDataFile != null)
        return ResultsViewUtilities.copyFiles(fTempDataFile.getParentFile(), directory);
      return false;
	  }
	  return super.copyTo(directory, unpack);
	}
}
