/*
 * Wraps a temporary coverage result, taking its name from the attached ICCResult, reporting itself
 * as analyzed and existing, and otherwise answering with null, zero, false or no action.
 */
package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

import java.io.File;
import java.util.Date;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;

/**
 * TempResult Adapter a temp result that's derived from input cc zip|data files for quick ccgroup
 */
public class TempResultAdapter extends AbstractResultAdapter{

	/** create a results adapter 
	 *
	 * @param path the local/physical path to the result 
	 */
	public TempResultAdapter(String path) {
		super(path);
	}
	
	@Override
	public String getName() {
		// The name is read from the loaded result on each call, so it is an empty string until a
		// result has been set on the adapter.
		ICCResult ccresult = getResult() ;
		if ( ccresult != null )
			return ccresult.getName();
		return "";
	}

	@Override
	public String getTestcaseID() {
		return null;
	}

	@Override
	public long getElapsedTime() {
		return 0;
	}

	@Override
	public String getDataFileName() {
		return null;
	}

	@Override
	public boolean isAnalyzed() {
		// Always reports as analyzed, while doAnalysis below adds no data of its own.
		return true;
	}

	@Override
	public void closeOpenedReportViewer() {
	}

	@Override
	public void cleanup(boolean deleteDataFiles) {
		
	}

	@Override
	public IEditorPart getOpenEditor() {
		return null;
	}

	@Override
	public Image getImage() {
		return null;
	}

	@Override
	public String getTags() {
		return null;
	}

	@Override
	public String getBaselineFileName() {
		return null;
	}

	@Override
	public void open(String mode, Shell activeShell) {
		
	}

	@Override
	public boolean copyTo(File directory, boolean unpack) {
		// Returns false for every directory and unpack flag, so callers see a copy as failed.
		return false;
	}

	@Override
	public int getPercentCoverage() {
		return 0;
	}

	@Override
	public Date getAnalyzedDate() {
		return null;
	}

	@Override
	protected void doAnalysis(boolean useResultAPI) {
		
	}

	@Override
	protected boolean exists() {
		// Reports existence without checking the path on disk.
		return true;
	}

}
