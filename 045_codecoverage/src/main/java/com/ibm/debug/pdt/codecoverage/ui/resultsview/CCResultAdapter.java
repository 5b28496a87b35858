package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

import java.io.File;
import java.util.Date;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;

/**
 * Adapts an existing coverage result so it can be shown in the results view.
 */
public class CCResultAdapter extends AbstractResultAdapter
{
	public CCResultAdapter(ICCResult result)
	{
		super(result);
	}
	
	@Override
	public String getName()
	{
		// The result passed to the constructor must not be null.
		return getResult().getName();
	}
	
	@Override
	public String getTestcaseID()
	{
		// not supported for coverage reports
		return null;
	}

	@Override
	public long getElapsedTime()
	{
		return 0;
	}

	@Override
	public String getDataFileName()
	{
		// does not have any data file
		return null;
	}

	@Override
	public boolean isPending()
	{
		// never in process of copying over
		return false;
	}

	@Override
	public void closeOpenedReportViewer()
	{
		// there can't be any active viewers
	}

	@Override
	public void cleanup(boolean deleteDataFiles)
	{
		// not supported
	}

	@Override
	public IEditorPart getOpenEditor()
	{
		// there isn't one open for this result because tatt knows nothing about this result
		return null;
	}

	@Override
	public Image getImage()
	{
		// tell UI to show normal results icon
		return null;
	}

	@Override
	public String getTags()
	{
		// tags not supported
		return null;
	}

	@Override
	public String getBaselineFileName()
	{
		// baseline not supported
		return null;
	}

	@Override
	public void open(String mode, Shell activeShell)
	{
		// not supported for remote results
	}

	@Override
	public boolean copyTo(File directory, boolean unpack)
	{
		// not supported for remote results
		return false;
	}
	
	@Override
	public int getPercentCoverage()
	{
		// Always 0, whatever the wrapped result holds.
		return 0;
	}

	@Override
	public Date getAnalyzedDate()
	{
		return null;
	}

	@Override
	protected void doAnalysis(boolean useResultAPI)
	{
	}

	@Override
	protected boolean exists()
	{
		// Always true, so analyze always sends the result event for this adapter.
		return true;
	}
}
