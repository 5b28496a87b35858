package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Class represents all the information associated with a code coverage run. 
 *
 */
public class CCUIData extends CCData
{	
	public CCUIData(CCParams params)
	{
		super(params);
	}
	
	/**
	 * Get the tooling path where the results are stored.
	 * If the value of the "output" runtime parm is not null,
	 * then create the results path in that location.  Otherwise,
	 * use the default location in the plugin state area.
	 */
	public IPath getResultsPath(boolean create)
	{
		synchronized (fPathLock)
		{
			// The path is resolved only once and then cached under fPathLock, so a change to the
			// "output" property after the first call has no effect.
			if (fResultsPath == null)
			{
				//Override for results path if the 'output' runtime parm value is not null
				String outputParm = fParams.getProperty("output"); //$NON-NLS-1$
				if (outputParm != null)
				{
					// With output set to a directory D, results go to D/<results name>. Otherwise
					// they go under the state area chosen by CLCoverageUIUtils.
					fResultsPath = new Path(outputParm).append(getResultsName());
				}
				else
				{
					fResultsPath = CLCoverageUIUtils.getResultsPath(getResultsName());
				}				
			}
			
			// mkPath runs on every call with create true, including calls where the path was
			// already cached.
			if (create)
			{
				mkPath(fResultsPath);
			}
		}		
		return fResultsPath;
	}
	
	/**
	 * Get the path to store source
	 */
	public IFolder getSourceFolder() throws CoreException
	{			
		synchronized(fPathLock)
		{
			// fSourceFolder is the "already initialised" marker. The getResultsPath call below
			// takes fPathLock again, which works because Java monitors are reentrant.
			if (fSourceFolder == null)
			{
				fSourceFolder = CLCoverageUIUtils.getRSETempFolderPath(getResultsName());
				fSourcePath = getResultsPath(true).append("src");//$NON-NLS-1$
				mkPath(fSourcePath); 
			}
		}
		
		return fSourceFolder;
	}
	
	/**
	 * For UI data, always return true for saving source.
	 * Therefore, entire source/include files will be copied to local workspace.
	 */
	public boolean isSaveSource()
	{
		return true;
	}
	
	/**
	 * Get the string representation of the file path associated with the CC run's info.properties file.
	 * 
	 * @return String - file system path of the info.properties file
	 */
	public String getCCPropertiesFilePath()
	{
		IPath outputPath = getResultsPath(true);
		IPath filePath = outputPath.append("info.properties"); //$NON-NLS-1$
		return filePath.toOSString();
	}
	
	/**
	 * Check if data collected supports enhanced CC or not.
	 * In addition, enhanced CC must be enabled in the preferences.
	 * 
	 * @return boolean - whether enhanced CC is supported or not.
	 */
	@Override
	public boolean supportsEnhancedCC()
	{
		boolean parentSupports = super.supportsEnhancedCC();
		// Both conditions must hold: the collected data supports enhanced coverage and the
		// preference is turned on.
		if (parentSupports && CLCoverageUIUtils.isEnhancedCodeCoverageEnabled())
		{
			return true;
		}
		
		return false;
	}
}
