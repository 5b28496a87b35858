package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.core.CoverageCore;
import com.ibm.rational.llc.internal.core.util.FileStoreUtilities;

import java.io.File;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;

/**
 * Represents a coverage launch backed by a coverage data file.
 */
@SuppressWarnings("restriction")
public class CLCoverageLaunch extends CoverageLaunch 
{
	/**
	 * One shared zero-length array serves every launch.
	 */
	private final static IJavaProject[] EMPTY_PROJECTS = new IJavaProject[0];
	private File fDataFile;
	private File fBaselineFile;
	private File fComponentMapFile;
	private String fDataFileName;
	private String fIdentifier;
	private long fTimeStamp;
	private IFileStore fStore;
	private String fViewFileFolder;

	public CLCoverageLaunch(String dataFileName, String baselineFileName, String componentMapFileName)
	{
		this(new File(dataFileName), new File(baselineFileName), new File(componentMapFileName));
	}

	public CLCoverageLaunch(File dataFile, File baselineFile, File componentMapFile)
	{
		super();
		
		fDataFile = dataFile;
		fBaselineFile = baselineFile;
		fComponentMapFile = componentMapFile;
		
		initialize();
	}
	
	private void initialize()
	{
		// The name is the file name without its last extension, e.g. /tmp/run1.data.xml gives
		// "run1.data". A dot at index 0 is not treated as an extension, so ".cov" stays ".cov".
		fDataFileName = fDataFile.getAbsolutePath();
		fStore = EFS.getLocalFileSystem().getStore(new Path(fDataFileName));
		int lastSeparatorIndex = fDataFileName.lastIndexOf(File.separatorChar);
		String shortName = lastSeparatorIndex > 0 ? fDataFileName.substring(lastSeparatorIndex+1) : fDataFileName;
		int lastDotIndex = shortName.lastIndexOf('.');
		if(lastDotIndex>0)
			fIdentifier = shortName.substring(0, lastDotIndex);
		else
			fIdentifier = shortName;
	}
	
	public File getCoverageDataFile()
	{
		return fDataFile;
	}
	
	public File getBaselineFile()
	{
		return fBaselineFile;
	}
	
	public File getComponentMapFile() 
	{
		return fComponentMapFile;
	}
	
	/**
	 * @see Comparable#compareTo(Object)
	 */
	@Override
	public int compareTo(CoverageLaunch launch) 
	{
		// Launches order by data-file timestamp, oldest first. Returning the sign avoids the
		// overflow a long-to-int cast of the difference could cause.
		long delta = getTimeStamp() - launch.getTimeStamp();
		if (delta > 0) 
		{
			return 1;
		}
		if (delta < 0) 
		{
			return -1;
		}
		return 0;
	}
	
	/**
	 * Determines whether the coverage data file for this launch still exists.
	 * 
	 * @return boolean indicating whether the file for this launch still exists
	 */
	public boolean exists(IProgressMonitor monitor) 
	{
		try 
		{
			return fStore.fetchInfo(EFS.NONE, monitor).exists();
		} 
		catch (CoreException e) 
		{
			// A store that cannot be queried counts as missing.
			return false;
		}
	}
	
	/**
	 * Gets the id
	 * 
	 * @return String
	 */
	public String getId() 
	{
		return fDataFile.getAbsolutePath();
	}
	
	public String getName() 
	{
		return fIdentifier;
	}
	
	@Override
	public long getTimeStamp() 
	{
		// Zero means "not fetched yet". A failed lookup is logged and leaves the stamp at zero, so
		// the next call asks the provider again.
		if (fTimeStamp == 0) 
		{
			try 
			{
				fTimeStamp = CoverageCore.getCoverageService().getProvider().getDataFileTimeStamp(FileStoreUtilities.toFileStore(fDataFileName));
			} 
			catch (CoreException ce) 
			{
				CLCoverageUtils.logError(ce);
			}
		}
		return fTimeStamp;
	}
	
	public boolean isInternal() 
	{
		// Launches are never internal.
		return false;
	}
	
	public String getBackingStore() 
	{
		return URIUtil.toPath(fStore.toURI()).toOSString();
	}
	
	/**
	 * Returns the projects for this launch; launches are not tied to any project.
	 */
	public IJavaProject[] getProjects() 
	{
		return EMPTY_PROJECTS;
	}

	@Override
	public Object getAdapter(Class adapter)
	{
		if (adapter == IFileStore.class) 
		{
			return fStore;
		}
		return super.getAdapter(adapter);
	}
	
	@Override
	public int hashCode() 
	{
		// Both hashCode and equals come from the data file's absolute path; equals compares it
		// through the file store built from that path.
		return getId().hashCode();
	}
	
	@Override
	public boolean equals(Object object)
	{
		if (object instanceof CLCoverageLaunch) 
		{
			CLCoverageLaunch launch = (CLCoverageLaunch)object;
			return launch.getBackingStore().equals(getBackingStore());
		}
		return false;
	}
	
	/**
	 * Marks the data files associated with this launch for deletion when the
	 * JVM exits.
	 */
	public void deleteDataFilesOnExit()
	{
		// Each file is marked separately, so null entries do not stop the rest being marked. Files
		// are only deleted when the JVM exits.
		if (fDataFile != null)
		{
			String analysisPath = CLCoverageUtils.getAnalysisFilePath(fDataFile);
			File analysisFile = new File(analysisPath);
			fDataFile.deleteOnExit();
			analysisFile.deleteOnExit();
		}
		if (fBaselineFile != null)
		{
			fBaselineFile.deleteOnExit();
		}
		if (fComponentMapFile != null)
		{
			fComponentMapFile.deleteOnExit();
		}
		if (fViewFileFolder != null)
		{
			IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
			// The view folder is looked up as a workspace member. If it no longer resolves,
			// nothing is marked.
			IResource viewFileFolderRes = wsRoot.findMember(fViewFileFolder); 
			if (viewFileFolderRes != null)
			{
				File viewFileFolder = viewFileFolderRes.getLocation().toFile();
				CLCoverageUtils.deleteDirectoryOnExit(viewFileFolder);
			}
		}
	}
	
	public void setViewFileFolder(String viewFileFolder)
	{
		fViewFileFolder = viewFileFolder;
	}
	
	public String getViewFileFolder()
	{
		return fViewFileFolder;
	}
}
