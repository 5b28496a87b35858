package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CLCoverageZip;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CLCoverageZipException;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;

import java.io.File;

import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Zip Result Adapter for CLCoverageZip files
 */
public class ZipResultAdapter extends ResultAdapter {
	
	/**
	 * Null until unzipped or analysed. isAnalyzed depends only on this field.
	 */
	protected File fTempDataFile = null; // file that the zip is unzipped to

	/** create a results adapter 
	 *
	 * @param resultPath the local/physical path to the result. 
	 */
	public ZipResultAdapter(String resultPath) {
		super(resultPath);
	}

	@Override
	public boolean exists() {
		String resultPath = getResultPath();
		File resultFile = new File(resultPath);
		return resultFile.exists();
	}
	
	@Override
	public boolean isAnalyzed() {
		if (fTempDataFile != null) {
			return true;
		}

		return false;
	}
	
	/**
	 *  returns the local path to the zip file. This could be the same as getResultPath() if it
	 * is a local path. 
	 *  
	 * @return the local zip file path
	 */
	protected String getLocalZipPath() {
		return getResultPath();
	}
	
	@Override
	protected void doAnalysis(boolean useResultAPI) {
		try {
			// Unzips when nothing is unzipped yet or when isResultAvailable returns true.
			if (fTempDataFile == null || isResultAvailable()) {
				// unzip the file and get the cc result from there
				CLCoverageZip ccZip = new CLCoverageZip(new File(getLocalZipPath()));

				File dataFile = ccZip.unzip(null);
				if (dataFile == null) {
					// a zip of a common result (a ccdata entry) unzips no data file
					throw new CLCoverageZipException(getLocalZipPath());
				}
				fTempDataFile = dataFile;
				this.fIsCCResult = false;
			}
		} catch (CLCoverageZipException ex) {
			// this is not a CLCoverage file: the zip itself is read as a common result
			fTempDataFile = new File(getLocalZipPath());
			setResult(fTempDataFile.getAbsolutePath());
			this.fIsCCResult = true;
			return;
		}
		
		super.doAnalysis(useResultAPI);
	}
	
	@Override
	public String getLocalPath() {
		// Gives the file itself for a CC result, the folder holding unzipped data for a zip, and
		// the zip path before analysis.
		if (fTempDataFile != null) {
			if (isCCResult()) {
				return fTempDataFile.getAbsolutePath();
			}
			return fTempDataFile.getParentFile().getAbsolutePath();
		}
		return getLocalZipPath();
	}
	
	@Override
	public String getDataFileName() {
		if ( fTempDataFile != null) {
			return fTempDataFile.getAbsolutePath();
		} else {
			return super.getDataFileName();
		}
	}
	
	@Override
	public String getName() {
		Path path = new Path(getResultPath());

		// For example, "/r/run1.cc" gives "run1".
		return path.removeFileExtension().lastSegment();
	}
	
	@Override
	public void cleanup(boolean deleteDataFiles) {
		super.cleanup(deleteDataFiles);
		String localZipPath = getLocalZipPath();
		
		// The zip is deleted only when data files are to be deleted; a failed delete is only
		// logged.
		if (localZipPath != null && deleteDataFiles) {
			File localZip = new File(localZipPath);

			if (localZip.exists() &&!localZip.delete()) {
				ResultsViewPlugin.log("Unable to delete:" + localZip);
			}
		}
	}
	
	@Override
	public String rename(String newResultName) {
		File oldZipFile = new File(getLocalZipPath());
		// Keeps the original extension, so renaming "run1.cc" to "run2" gives "run2.cc".
		String extension = "." + new Path(oldZipFile.getAbsolutePath()).getFileExtension();
		File newZipFile = renameFile(oldZipFile, newResultName, extension);

		File oldPropFile = getPropFilePath().toFile();
		File newPropFile = renameFile(oldPropFile, newResultName, ".properties");  //$NON-NLS-1$
		String errorMsg = null;

		// Adapter state changes only when both files were renamed, and null is returned then. On
		// failure the message depends on whether the old zip still exists.
		if (newZipFile != null && newPropFile != null) {
			setResultPath(newZipFile.getAbsolutePath());

			fTempDataFile = null; // clear the data file so it pick the new file name when analyzed

			java.nio.file.Path propFileDir = getResultLocation().getPropFileDir();
			if (propFileDir != null) {
				setPropFilePath(propFileDir.resolve(newResultName + ".properties"));
			}
			setResult((ICCResult) null); // clear the results
		} else {
			// there was an error in renaming the files
			if (!oldZipFile.exists()) {
				errorMsg = NLS.bind(CCResultViewMessages.CRRDG9311, getName());
			} else {
				errorMsg = NLS.bind(CCResultViewMessages.CRRDG9312, getName());
			}
		}
		
		return errorMsg;
	}
	
	@Override
	public Image getImage() {
		return ResultsViewPlugin.getDefault().getImageRegistry().get("icons/obj16/cc_zip_obj.png"); //$NON-NLS-1$
	}
	
	@Override
	public boolean copyTo(File directory, boolean unpack) {
		if (unpack) {
			// if this is unpack, make sure the file has been unzipped
			if (fTempDataFile == null) {
				doAnalysis(true);
			}
			
			if ( fTempDataFile != null ) {
				// Copies the folder holding the data file, so the whole unzipped tree lands under
				// its own folder name.
				return ResultsViewUtilities.copyFiles(fTempDataFile.getParentFile(), directory);
			} else {
				return false;
			}
		}
		// else just copy the prop file and the cc zip file
		return super.copyTo(directory, unpack);
		
	}
}
