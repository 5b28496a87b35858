package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.core.results.ICCPercentItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.ui.ICCResultAdapter;

import java.io.File;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;

/**
 * Extends the percent and date items, so each adapter supplies coverage and an analysis date for
 * the view.
 */
public interface IResultAdapter extends ICCPercentItem, IResultDateItem, ICCResultAdapter
{
	/**
	 * IStatusProvider shows an image only for PASSED and FAILED. The other codes show no status
	 * image.
	 */
	public final static int STATUS_UNKNOWN = 0;
	public final static int STATUS_PASSED = 1;
	public final static int STATUS_FAILED = 2;
	public final static int STATUS_ERROR = 3;
	public final static int STATUS_EMPTY = 4;

	String getName();

	String getTestcaseID();

	long getElapsedTime();

	/**
	 * Returns the data file name associated with this result.
	 * 
	 * @return The path to the data file.
	 */
	String getDataFileName();

	/*
	 * Returns the current status of this result.
	 * 
	 * @return
	 */
	int getStatus();
	
	/**
	 * Gets the result location this result is a part of.
	 * 
	 * @return
	 */
	IResultLocation getResultLocation();

	/**
	 * Returns true if the result has not been computed yet.
	 *
	 * @return
	 */
	boolean isPending();

	/**
	 * Returns the coverage error message or <b>null</b> if there is no error.
	 *
	 * @return <b>null</b> if no error message
	 */
	String getResultError();
	
	/**
	 * May equal getDataFileName: CCZipResultAdapter returns the result path for both.
	 */
	String getResultPath();

	/**
	 * Returns the result path; with isLocal, the path of the local copy where the adapter has one.
	 */
	String getResultPath(boolean isLocal);

	/**
	 * Returns true once the result data has been analysed.
	 */
	boolean isAnalyzed();

	/**
	 * Returns true when the result was measured against a baseline.
	 */
	boolean isBaselineUsed();

	/**
	 * Returns true when the local file changed after this adapter last analysed it.
	 */
	boolean isAdapterExpired();

	String getLevel();

	/**
	 * Closes any report viewers that may be opened for this result.
	 */
	void closeOpenedReportViewer();

	/**
	 * Clean up any files associated with the result.
	 * 
	 * @param deleteDataFiles
	 *            If true, clean up the data files associated with this result. If false, it should still do any other clean up.
	 */
	void cleanup(boolean deleteDataFiles);

	/**
	 * Sets the results location for the result.
	 * 
	 * @param ld
	 */
	void setResultLocation(IResultLocation ld);
	
	/**
	 * Analyzes the result data.
	 * 
	 * @param useResultAPI
	 */
	void analyze(boolean useResultAPI);

	/**
	 * Returns the editor currently showing this result, or null.
	 */
	IEditorPart getOpenEditor();

	/**
	 * Null while the result is pending, after cleanup, or after a failed read.
	 */
	ICCResult getResult();

	/**
	 * The image to use for this result.  This may return <b>null</b>.
	 * 
	 * @return
	 */
	Image getImage();

	/**
	 * Paired with getDefaultOpenMode. A null mode passed to open is allowed.
	 */
	void setDefaultOpenMode(String mode);

	String getTags();

	/**
	 * Returns the fully qualified path to an existing baseline data
	 * file, null if does not have one
	 */
	@SuppressWarnings("javadoc")
	String getBaselineFileName();
	
	/**
	 * Returns the local path to the file represented by this adapter.
	 * <p>
	 * If the path cannot be resolved null is returned.
	 * 
	 * @return local path or <b>null</b>
	 */
	String getLocalPath();

	String getDefaultOpenMode();

	/**
	 * @param testcaseId
	 */
	void setTestCaseId(String testcaseId);

	/**
	 * @param tags
	 */
	void setTags(String tags);

	/**
	 * Opens this result in an appropriate coverage view.
	 * 
	 * @param mode
	 *            mode to open the result. May be <b>null</b>
	 * @param shell
	 *            shell to use to open the result. May be <b>null</b>
	 */
	void open(String mode, Shell shell);

	/**
	 * Copies the results to the specified directory. If "unpack" is passed in and the files are held in one compressed file then
	 * unpack them so that they can be accessed directly.
	 * 
	 * @param destination - copy location
	 * @param unpack - unpack result archive to destination
	 * @return <b>true</b> if copy was successful
	 */
	boolean copyTo (File destination, boolean unpack);

}
