package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;

import java.io.File;
import java.util.Properties;

import org.eclipse.core.runtime.Path;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Wraps a local coverage zip. Test case IDs and elapsed time are computed once and cached as
 * strings in fProperties.
 */
public class CCZipResultAdapter extends AbstractResultAdapter
{
	/** Properties cached for this adapter */
	protected Properties fProperties = new Properties();


	/**
	 * Constructs a new <code>CCZipResultAdapter</code> that wraps a local coverage zip file
	 * 
	 * @param resultPath - file path to the local coverage zip file
	 */
	public CCZipResultAdapter(String resultPath)
	{
		super(resultPath);
		
		// Perform the initial analysis on creation of the adapter.
		this.analyze(true);
		
		fLocalInitTime = System.currentTimeMillis();
	}
	
	/**
	 * @see AbstractResultAdapter#exists()
	 */
	@Override
	public boolean exists()
	{
		String resultPath = getResultPath();
		File resultFile = new File(resultPath);
		return resultFile.exists();
	}

	/**
	 * @see AbstractResultAdapter#doAnalysis(boolean)
	 */
	@Override
	protected void doAnalysis(boolean blocking)
	{
		String localPath = getResultPath();
		this.setResult(localPath);
	}

	/**
	 * @see IResultAdapter#getName()
	 */
	public String getName()
	{
		Path path = new Path(getResultPath());
		// "/data/run1.zip" gives "run1".
		return path.removeFileExtension().lastSegment();
	}
	
	/**
	 * @see IResultAdapter#getImage()
	 */
	public Image getImage()
	{
		return ResultsViewPlugin.getDefault().getImageRegistry().get("icons/obj16/cc_zip_obj.png"); //$NON-NLS-1$
	}
	
	/**
	 * @see IResultAdapter#copyTo(File, boolean)
	 */
	public boolean copyTo(File directory, boolean mergeSrcFiles)
	{
		// Not supported for local coverage zip results.
		return false;
	}
	
	/**
	 * @see IResultAdapter#getTestcaseID()
	 */
	public String getTestcaseID()
	{
		// The cached value wins, including an empty string cached when no result was available, so
		// that case is not retried.
		if(fProperties.containsKey("testcase")) //$NON-NLS-1$
		{
			return fProperties.getProperty("testcase"); //$NON-NLS-1$
		}
		
		if(!isAnalyzed())
		{
			// testcase not yet analyzed
			this.analyze(true);
		}
		
		StringBuilder testIds = new StringBuilder();
		if(isResultAvailable())
		{
			for(ICCTestcase t : getResult().getTestcases())
			{
				if(testIds.length() > 0)
				{
					testIds.append(',');
				}
				testIds.append(t.getName());
			}
		}
		// The names are joined with commas, e.g. "t1,t2". The recursive call below then returns
		// this cached value, so it recurses only once.
		fProperties.setProperty("testcase", testIds.toString()); //$NON-NLS-1$
		
		return getTestcaseID();
	}

	/**
	 * @see IResultAdapter#getElapsedTime()
	 */
	public long getElapsedTime()
	{
		if(fProperties.containsKey("elapsedTime")) //$NON-NLS-1$
		{
			// The value is written by this class with Long.toString. Any non-numeric value stored
			// under this key would throw NumberFormatException.
			return Long.parseLong(fProperties.getProperty("elapsedTime")); //$NON-NLS-1$
		}
		
		if(!isAnalyzed())
		{
			// testcase not yet analyzed
			this.analyze(true);
		}
		
		long elapsedTime = 0;
		if(isResultAvailable())
		{
			for(ICCTestcase t : getResult().getTestcases())
			{
				elapsedTime += t.getElapsedTime();
			}
		}
		
		// Once cached, the recursive call returns at the first check; with no result the cached
		// value is "0".
		fProperties.setProperty("elapsedTime", Long.toString(elapsedTime)); //$NON-NLS-1$
		
		return getElapsedTime();
	}
	
	/**
	 * Local coverage zip results do not have baseline results files.
	 * 
	 * @see IResultAdapter#getBaselineFileName()
	 */
	public String getBaselineFileName()
	{
		// Local coverage zip results do not reference baseline results files
		return null;
	}

	@Override
	public void open(String viewName, Shell activeShell)
	{
		// Nothing is done for local coverage zip results.
	}
}
