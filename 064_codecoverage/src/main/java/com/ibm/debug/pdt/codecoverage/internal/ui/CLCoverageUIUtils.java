package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewContentProvider;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.ResultViewImportExportUtils;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.debug.pdt.tatt.internal.ui.TattUtilities;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.SystemResourceManager;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

public class CLCoverageUIUtils
{
	public static final String CC_UI_FOLDER = "codecoverage"; //$NON-NLS-1$
	public static final String CC_UNZIP_FOLDER = "CC_unzips"; //$NON-NLS-1$
	
	/**
	 * Get an IPath which represents the folder that the UI collects CC data in
	 * @param resultFolder
	 * @return IPath representing the folder to store CC collection data
	 */
	public static IPath getResultsPath(String resultFolder)
	{
		// Results live in the core bundle's state location, not this UI plugin's. For example,
		// resultFolder "run1" gives <core state location>/run1.
		Bundle bundle = Platform.getBundle("com.ibm.debug.pdt.codecoverage.core"); //$NON-NLS-1$
		
		IPath path = Platform.getStateLocation(bundle).append(resultFolder);
		
		return path;
	}
	
	/**
	 * Get an IFolder which represents the folder that the information is stored in
	 * @param resultFolder
	 * @return IFolder in the remote systems temp files project for the resultFolder name passed in
	 * @throws CoreException
	 */
	public static IFolder getRSETempFolderPath(String resultFolder) throws CoreException
	{
		return getRSETempFolderPath(resultFolder, true);
	}
	
	public static IFolder getRSETempFolderPath(String resultFolder, boolean link) throws CoreException
	{	
		// The temp files project is created and opened on demand.
		IProject project = SystemResourceManager.getRemoteSystemsTempFilesProject();
		if (!project.exists())
		{
			project.create(null);
		}
		if (!project.isOpen())
		{
			project.open(null);
		}
			
		// With link true, "codecoverage" is used, and the result folder is later linked to the
		// state-area directory. With link false, "CC_unzips" holds a plain workspace folder.
		IFolder folder = project.getFolder(link ? CC_UI_FOLDER : CC_UNZIP_FOLDER);
		if (!folder.exists())
		{
			folder.create(true, true, null);
		}

		folder = folder.getFolder(resultFolder);
		if (!folder.exists())
		{
			folder.create(true, true, null);
		}
		
		if (link)
		{
			IPath actualSourcePath = getResultsPath(resultFolder);
			// A mkdirs failure is only logged, and createLink is still attempted.
			if (!actualSourcePath.toFile().exists())
			{
				if (!actualSourcePath.toFile().mkdirs())
				{
					CCUtilities.log(IStatus.ERROR, "Unable to create directory " + actualSourcePath); //$NON-NLS-1$
				}
			}
			// A folder that is already linked keeps its existing link.
			if (!folder.isLinked())
			{
				folder.createLink(actualSourcePath, IResource.REPLACE, null);
			}
		}
		
		// The returned folder is always the "src" child, for example codecoverage/run1/src.
		// Callers wanting the result folder itself use getParent().
		folder = folder.getFolder("src"); //$NON-NLS-1$
		if (!folder.exists())
		{
			folder.create(false, true, null);
		}

		return folder;
	}
	
	
	/**
	 * Check preference store if preference was enabled to use enhanced CC.  Return
	 * this value.
	 * 
	 * @return boolean - whether enhanced CC should be used or not.
	 */
	public static boolean isEnhancedCodeCoverageEnabled()
	{
		IPreferenceStore store = CLCoverageUIUtils.getPreferenceStore();
    	// The key carries the core plugin's prefix but is read from this UI plugin's store.
    	return store.getBoolean("com.ibm.debug.pdt.codecoverage.core.useEnhancedCC"); //$NON-NLS-1$
	}
	
	
	/**
	 * Get the scoped preference store for the code coverage tooling plugin.
	 * 
	 * @return IPreferenceStore
	 */
	public static IPreferenceStore getPreferenceStore()
	{
		// Requires the plugin to be started, since getInstance() is null otherwise.
		return CLCoverageUIPlugin.getInstance().getPreferenceStore();
	}
	
	/**
	 * Import a coverage data file to the Code Coverage Results View
	 * @param dataFile .clcoveragedata file
	 */
	public static void importCoverageDataFile(File dataFile)
	{
		importCoverageDataFile(dataFile, false);
	}
	
	/**
	 * Import a coverage data file and source files to the Code Coverage Results View
	 * @param dataFile .clcoveragedata file
	 * @param fromFile true if the data file passed in was generated from a ZIP file, false otherwise 
	 */
	public static void importCoverageDataFile(File dataFile, boolean fromFile)
	{
		importCoverageDataFile(dataFile, fromFile, new NullProgressMonitor());
	}
	
	/**
	 * Copies a remote file to the RSE temp files project.
	 * @return the copy, or null when it could not be copied
	 */
	public static org.eclipse.core.resources.IFile downloadRemoteFile(org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile remoteFile)
	{
		return CLRemoteUtilities.downloadRemoteFile(remoteFile);
	}
	
	/**
	 * Import a coverage data file and source files to the Code Coverage Results View
	 * @param dataFile .clcoveragedata file
	 * @param fromFile true if the data file passed in was generated from a ZIP file, false otherwise 
	 * @param monitor IProgressMonitor
	 * @param ccaas true when the import is made for a coverage service; the file is imported the same way
	 */
	public static void importCoverageDataFile(File dataFile, boolean fromFile, IProgressMonitor monitor, boolean ccaas)
	{
		importCoverageDataFile(dataFile, fromFile, monitor);
	}
	
	/**
	 * Import a coverage data file and source files to the Code Coverage Results View
	 * @param dataFile .clcoveragedata file
	 * @param fromFile true if the data file passed in was generated from a ZIP file, false otherwise 
	 * @param monitor IProgressMonitor
	 */
	public static void importCoverageDataFile(final File dataFile, final boolean fromFile, final IProgressMonitor monitor)
	{
		// Total work is 4 steps of 10 = 40. The runnable reports its own 40 later on the UI
		// thread.
		monitor.beginTask("", 4 * 10); //$NON-NLS-1$
		
		// asyncExec returns at once, so this method finishes before the import has run.
		Display.getDefault().asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				// the results view holds the results, so it is opened first
				ResultsViewUtilities.showCodeCoverageResultsView();
				//Add the new result to the results view
				IResultLocation location = ResultsViewContentProvider.getDefaultLocation();
				IResultAdapter adapter = ResultsViewUtilities.getResult(copyToLocation(dataFile, location).getAbsolutePath());
				adapter.setResultLocation(location);
				location.addResult(adapter);	
				monitor.worked(10);
				
				//Analyze the new result and load the results view and summary editor
				CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(adapter, CCResultEvent.RESULT_ADDED));
				
				ResultsViewUtilities.showCodeCoverageResultsView();
				monitor.worked(10);
				
				adapter.analyze(true);
				monitor.worked(10);
				
				// openMergedViewer is called only when the result is non-null.
				if (adapter.getResult() != null)
				{
					TattUtilities.openMergedViewer(adapter.getResult());
				}
				monitor.worked(10);
			}
		});	
		
		monitor.worked(10);	
		monitor.done();	
	}
	
	/**
	 * The location lists the results in its own folder: a result from elsewhere (its data file, the
	 * files beside it of the same name, info.properties and src) is copied to a folder of its own
	 * there.
	 * @return the data file in the location's folder
	 */
	private static File copyToLocation(File dataFile, IResultLocation location)
	{
		File locationFolder = new File(location.getPath()).getAbsoluteFile();
		if (dataFile.getAbsolutePath().startsWith(locationFolder.getPath() + File.separator))
			return dataFile;
		String name = new Path(dataFile.getName()).removeFileExtension().toString();
		File folder = new File(locationFolder, name);
		File[] files = dataFile.getAbsoluteFile().getParentFile().listFiles();
		if (files == null || !(folder.isDirectory() || folder.mkdirs()))
			return dataFile;
		try
		{
			for (File file : files)
			{
				String fileName = file.getName();
				if (fileName.startsWith(name + '.') || fileName.startsWith('.' + name + '.') || fileName.equals("info.properties") || fileName.equals("src")) //$NON-NLS-1$ //$NON-NLS-2$
					ResultViewImportExportUtils.copyLocalFile(file, folder);
			}
		}
		catch (IOException e)
		{
			CCUtilities.log(e);
			return dataFile;
		}
		File copy = new File(folder, dataFile.getName());
		return copy.isFile() ? copy : dataFile;
	}

	/**
	 * Get the code coverage level for UI display flow.
	 * 
	 * @param level - line, function, or module coverage.
	 * @param view - normal or listing view.
	 * @param engineKey - key identifying the debug engine
	 * 
	 * @return String representation for which code coverage level is to be used.
	 */
	public static String getCCLevelForDisplay (ICCConstants.COVERAGE_LEVEL level, ICCConstants.COVERAGE_VIEW view, String engineKey)
	{
		String levelStr = null;
		// iSeries engines get their own module and function labels. Any level other than MODULE or
		// FUNCTION, including null, is shown as line.
		if (level == ICCConstants.COVERAGE_LEVEL.MODULE)
		{
			if (CCUtilities.isISeriesEngine(engineKey))
			{
				levelStr = Labels.MODULE_ISERIES;
			}
			else
			{
				levelStr = Labels.MODULE;
			}
		}
		else if (level == ICCConstants.COVERAGE_LEVEL.FUNCTION)
		{
			if (CCUtilities.isISeriesEngine(engineKey))
			{
				levelStr = Labels.FUNCTION_ISERIES;
			}
			else
			{
				levelStr = Labels.FUNCTION;
			}
		}
		else
		{
			levelStr = Labels.LINE;
		}
		
		if (view == ICCConstants.COVERAGE_VIEW.LISTING)
		{					
			// Listing view appends a suffix, for example "<line label>: <listing label>".
			return levelStr + ": " + Labels.LISTING_VIEW; //$NON-NLS-1$
		}
		else
		{
			return levelStr;
		}			
	}
}
