package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * An <code>IResultAdapter</code> implementation for API results.
 */
public class CCAPIResultAdapter extends AbstractResultAdapter
{
	// The elapsed time of this result.
	private int fElapsedTime = -1;
	
	/**
	 * Constructs a new <code>CCAPIResultAdapter</code> that wraps a result from the Code Coverage 
	 * Results API.
	 */
	public CCAPIResultAdapter(String path)
	{
		super(path);
		
		// Perform the initial analysis on creation of the adapter.
		this.doAnalysis(true);
		
		// The init time is taken after the constructor's analysis has finished.
		fLocalInitTime = System.currentTimeMillis();
	}
	
	/**
	 * @see IResultAdapter#getName()
	 */
	public String getName()
	{
		if (this.isResultAvailable())
		{
			// When a result is loaded, its own name minus the extension wins over the file path.
			IPath path = new Path(getResult().getName());			
			return path.removeFileExtension().toOSString();
		}
		else
		{
			String resultPath = getResultPath();
			// "/data/run1.zip" with separator "/" gives "run1". A separator only at index 0 is
			// kept, so "/run1.zip" gives "/run1".
			int idx = resultPath.lastIndexOf(getSeparator());
			String result = idx > 0 ? resultPath.substring(idx + 1) : resultPath;
			idx = result.lastIndexOf("."); //$NON-NLS-1$
			return idx > -1 ? result.substring(0, idx) : result; 
		}
	}
	
	/**
	 * @see IResultAdapter#getTestcaseID()
	 */
	public String getTestcaseID()
	{
		// API result adapters do not have test cases.
		return null;
	}
	
	/**
	 * @see IResultAdapter#getElapsedTime()
	 */
	public long getElapsedTime()
	{
		// -1 means not yet computed. With no result the value stays -1 and the sum is retried on
		// the next call.
		if (fElapsedTime < 0)
		{
			ICCResult result = getResult();
			
			if (result != null)
			{
				fElapsedTime = 0;
				
				// Sum up the elapsed time of the test cases in this result.
				for (ICCTestcase t : result.getTestcases())
				{
					fElapsedTime += t.getElapsedTime();
				}
			}
		}
		
		return fElapsedTime;
	}
	
	/**
	 * @see IResultAdapter#isAnalyzed()
	 */
	public boolean isAnalyzed()
	{
		return true;
	}
	
	/**
	 * @see IResultAdapter#getImage()
	 */
	public Image getImage()
	{
		return ResultsViewPlugin.getDefault().getImageRegistry().get("icons/elcl16/threshold_filter.png"); //$NON-NLS-1$
	}
	
	/**
	 * API results do not have baseline result files.
	 * 
	 * @see IResultAdapter#getBaselineFileName()
	 */
	public String getBaselineFileName()
	{
		// API results do not reference baseline results files
		return null;
	}

	/**
	 * @see IResultAdapter#open(String, Shell)
	 */
	public void open(String viewName, Shell activeShell)
	{
		// Open the result adapter. Nothing is done for API results.
	}
	
	/**
	 * @see IResultAdapter#copyTo(File, boolean)
	 */
	public boolean copyTo(File directory, boolean mergeSrcFiles)
	{
		// This is not currently supported for API result adapters.
		return false;
	}

	/**
	 * @see AbstractResultAdapter#doAnalysis(boolean)
	 */
	@Override
	protected void doAnalysis(boolean blocking)
	{
		String localPath = getLocalPath();
		
		// Without a local path no result is set, and the adapter stays without a result.
		if (localPath != null)
		{
			this.setResult(localPath);
		}
	}	

	/**
	 * @see AbstractResultAdapter#exists()
	 */
	@Override
	protected boolean exists()
	{
		File f = new File(getResultPath());
		return f.exists();
	}

}
