package com.ibm.debug.pdt.codecoverage.core.internal.model;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.core.CoverageCore;
import com.ibm.rational.llc.internal.core.util.FileStoreUtilities;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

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
	/**
	 * Folder that the zip importer extracts results into; a data file below it came from a zip.
	 */
	private static final String ZIP_IMPORT_FOLDER = "ccimports"; //$NON-NLS-1$
	private CLCoverageSourceLocations fSourceLocations = new CLCoverageSourceLocations();
	private Map<String, String> fFunctionErrors = new HashMap<String, String>();
	private CLCoverageFileErrors fFileErrors = new CLCoverageFileErrors();
	private Map<String, String> fErrorComponentMap;
	private Map<String, Map<String, String>> fErrorPackageMap;
	private Map<String, Integer> fLanguageMap = new HashMap<String, Integer>();
	private ICCConstants.COVERAGE_LEVEL fCCLevel;
	private ICCConstants.COVERAGE_VIEW fCCView;
	private String fEngineKey;
	private String fTestCaseId;
	private String fTags;
	private String fReportError;
	private long fElapsedTime;
	private Boolean fState;
	private boolean fImported;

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
			String analysisPath = CLCoverageUtils.getAnalysisFilePath(this);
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

	/**
	 * Points this launch at new data files, as after a rename; the name, store and
	 * timestamp are taken from the new data file.
	 */
	public void resetDataFiles(File dataFile, File baselineFile, File componentMapFile)
	{
		fDataFile = dataFile;
		fBaselineFile = baselineFile;
		fComponentMapFile = componentMapFile;
		fTimeStamp = 0;
		initialize();
	}

	/**
	 * Reads the function start lines saved in this launch's source info file, if there is one.
	 */
	public void deserializeSourceLocations()
	{
		try
		{
			fSourceLocations.load(new File(CLCoverageUtils.getSourceInfoFilePath(this)));
		}
		catch (IOException e)
		{
			CLCoverageUtils.logError(e);
		}
	}

	/**
	 * Writes the function start lines read from the data file to this launch's source info
	 * file, so that they need not be read again.
	 */
	public void serializeSourceLocations()
	{
		try
		{
			fSourceLocations.save(new File(CLCoverageUtils.getSourceInfoFilePath(this)));
		}
		catch (IOException e)
		{
			CLCoverageUtils.logError(e);
		}
	}

	public CLCoverageSourceLocations getSourceLocations()
	{
		return fSourceLocations;
	}

	public Map<String, String> getFunctionErrors()
	{
		return fFunctionErrors;
	}

	public CLCoverageFileErrors getFileErrors()
	{
		return fFileErrors;
	}

	public Map<String, String> getErrorComponentMap()
	{
		return fErrorComponentMap;
	}

	public void setErrorComponentMap(Map<String, String> errorComponentMap)
	{
		fErrorComponentMap = errorComponentMap;
	}

	public Map<String, Map<String, String>> getErrorPackageMap()
	{
		return fErrorPackageMap;
	}

	public void setErrorPackageMap(Map<String, Map<String, String>> errorPackageMap)
	{
		fErrorPackageMap = errorPackageMap;
	}

	public Map<String, Integer> getLanguageMap()
	{
		return fLanguageMap;
	}

	public void setPartlanguageMap(Map<String, Integer> languageMap)
	{
		fLanguageMap = languageMap;
	}

	public ICCConstants.COVERAGE_LEVEL getCodeCoverageLevel()
	{
		return fCCLevel;
	}

	public void setCodeCoverageLevel(ICCConstants.COVERAGE_LEVEL ccLevel)
	{
		fCCLevel = ccLevel;
	}

	public ICCConstants.COVERAGE_VIEW getCodeCoverageView()
	{
		return fCCView;
	}

	public void setCodeCoverageView(ICCConstants.COVERAGE_VIEW ccView)
	{
		fCCView = ccView;
	}

	public String getEngineKey()
	{
		return fEngineKey;
	}

	public void setEngineKey(String engineKey)
	{
		fEngineKey = engineKey;
	}

	public String getTestCaseId()
	{
		return fTestCaseId;
	}

	public void setTestCaseId(String testCaseId)
	{
		fTestCaseId = testCaseId;
	}

	public String getTags()
	{
		return fTags;
	}

	public void setTags(String tags)
	{
		fTags = tags;
	}

	public String getReportError()
	{
		return fReportError;
	}

	public void setReportError(String reportError)
	{
		fReportError = reportError;
	}

	public long getElapsedTime()
	{
		return fElapsedTime;
	}

	public void setElapsedTime(long elapsedTime)
	{
		fElapsedTime = elapsedTime;
	}

	/**
	 * @return the recorded state of the launch, or null when it is not known yet
	 */
	public Boolean getState()
	{
		return fState;
	}

	public void setState(Boolean state)
	{
		fState = state;
	}

	public boolean isImported()
	{
		return fImported;
	}

	public void setImported(boolean imported)
	{
		fImported = imported;
	}

	/**
	 * @return whether the data file was extracted from a result zip by the zip importer
	 */
	public boolean isGeneratedFromZip()
	{
		for (File f = fDataFile.getParentFile(); f != null; f = f.getParentFile())
		{
			if (ZIP_IMPORT_FOLDER.equals(f.getName()))
			{
				return true;
			}
		}
		return false;
	}
}
