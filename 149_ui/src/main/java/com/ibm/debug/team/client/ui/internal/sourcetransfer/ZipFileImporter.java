package com.ibm.debug.team.client.ui.internal.sourcetransfer;

import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.ILaunchesListener2;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.ExternalArchiveSourceContainer;
import org.eclipse.ui.dialogs.IOverwriteQuery;
import org.eclipse.ui.wizards.datatransfer.ImportOperation;

/**
 * Implements the process of importing a zip file as project(s) into the Eclipse workspace
 * and adding it to the source lookup path of the launch.
 *
 */
public class ZipFileImporter implements IOverwriteQuery
{
	// maps the debugger source Id to the zip file
	private static HashMap<String, String> fSessionIdToZipMap = new HashMap<String, String>();

	private ZipFile fZipFile;
	private ZipLeveledStructureProvider fStructureProvider;
	private boolean fAddtoSourceLookupPath = false;
	private String fOverwriteQueryResponse;
	/**
	 * Shared by all importers and created on first use.
	 */
	private static SourceCleanupLaunchesListener fSourceCleanupListener = null;
	
	/**
	 * Creates the zip file importer
	 * @param zipFile 		zip file to import
	 * @param debugSessionId 		a valid debugSessionId or null if importing the zip file as projects in the workspace.
	 * @throws IOException 
	 */
	public ZipFileImporter(File zipFile, String debugSessionId) throws IOException
	{
		this(zipFile, debugSessionId, false);
	}

	/**
	 * Creates the zip file importer.
	 * @param zipFile 				zip file to import or lookup path
	 * @param debugSessionId 		a valid debugSessionId 
	 * or null if importing the zip file as projects in the workspace.
	 * @param addToSourcePath 	whether to set this zip file into the lookup path of the launch
	 * @throws IOException 
	 */
	public ZipFileImporter(File zipFile, String debugSessionId, boolean addToSourcePath) throws IOException
	{
		fAddtoSourceLookupPath = addToSourcePath;
		// Returned by queryOverwrite for every file. Projects that already exist are imported only
		// after setOverwriteResponse sets ALL or YES.
		fOverwriteQueryResponse = "NOALL"; //$NON-NLS-1$
		// In source path mode the zip is not opened, so importResources returns false. The path is
		// only recorded for addZipToSourceLookupPath, and only when a session id is given.
		if (!addToSourcePath)
			fZipFile = new ZipFile(zipFile);
		if (addToSourcePath && debugSessionId != null)
		{
			// save the zip file name into the map with the debug session id as the key for retrieval later
			fSessionIdToZipMap.put(debugSessionId, zipFile.getAbsolutePath());
		}
	}
	
	/**
	 * Adds the zip archive to the lookup path of the launch.
	 * @param launch - the launch to add to.
	 * @param debugSessionId - the debug session id used to find the zip file created from the source transfer.
	 */	
	public static void addZipToSourceLookupPath(ILaunch launch, String debugSessionId)
	{
		ISourceLocator sourceLocator = launch.getSourceLocator();
		// The lookup is single use: the entry is removed below whether or not the archive was
		// added.
		String zipFileName = fSessionIdToZipMap.get(debugSessionId);
		if (sourceLocator instanceof AbstractSourceLookupDirector && zipFileName != null)
		{
			AbstractSourceLookupDirector director = (AbstractSourceLookupDirector)sourceLocator;
			ISourceContainer[] containers = director.getSourceContainers();
			ExternalArchiveSourceContainer zipSourceContainer = new ExternalArchiveSourceContainer(zipFileName, true);
			// Existing containers keep their order and the archive is appended last.
			ISourceContainer newContainers[] = new ISourceContainer[containers.length + 1];
			if (containers.length > 0)
				System.arraycopy(containers, 0, newContainers, 0, containers.length);
			newContainers[containers.length] = zipSourceContainer;
			director.setSourceContainers(newContainers);
			// delete the zip file when the launch ends
			registerLaunchListenerToRemoveSourceZip(launch, zipFileName);
		}
		// Removed even when the locator is not a lookup director, so a repeat call with the same
		// id does nothing.
		fSessionIdToZipMap.remove(debugSessionId);
	}
	
	private static void registerLaunchListenerToRemoveSourceZip(ILaunch launch, String zipFileName)
	{
		ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
		if (fSourceCleanupListener == null)
			fSourceCleanupListener = new SourceCleanupLaunchesListener();
		fSourceCleanupListener.registerSourceZipToLaunch(launch, zipFileName);
		// The listener unregisters itself once it tracks no zips, so it is added again on each
		// registration.
		launchManager.addLaunchListener(fSourceCleanupListener);
	}
	
	/**
	 * Imports the files and folders contained in the zip file as projects.
	 * @return true if import succeeded
	 */
	public boolean importResources()
	{
		if (fZipFile == null)
			return false;

		fStructureProvider = new ZipLeveledStructureProvider(fZipFile);
		fStructureProvider.setStripLevel(1);

		ArrayList<ProjectRecord> projectRecords = new ArrayList<ProjectRecord>();

		// Every .project found at any depth becomes a record, including those of nested projects.
		collectProjectFilesFromProvider(projectRecords, fStructureProvider.getRoot());
		boolean importResult = true;

		for (int i = 0; i < projectRecords.size(); i++)
		{
			ProjectRecord record = projectRecords.get(i);
			// get the project name from the project record name
			String projectName = record.getProjectName();
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			if (!project.exists() || "ALL" == fOverwriteQueryResponse || "YES" == fOverwriteQueryResponse) //$NON-NLS-1$ //$NON-NLS-2$
			{

				// Imports the contents of the folder that holds the .project entry.
				List fileSystemObjects = fStructureProvider.getChildren(record.fParent);

				ImportOperation importOp = new ImportOperation(project.getFullPath(),
						fStructureProvider.getRoot(), fStructureProvider, this,
						fileSystemObjects);

				try
				{
					importOp.setContext(TeamDebugUIUtil.getShell());
					importOp.run(new NullProgressMonitor());
				}
				catch (InterruptedException ie)
				{
					TeamDebugUIUtil.logError(ie);
					importResult = false;
					// The first failure stops the remaining projects from being imported.
					break;
				}
				catch (InvocationTargetException ite)
				{
					TeamDebugUIUtil.logError(ite);
					importResult = false;
					break;
				}
			}
		}
		// the zip file is deleted whether or not the import succeeded
		removeZipFile(fZipFile);
		return importResult;
	}

	/**
	 * Sets the response returned for overwrite queries.
	 * */
	public void setOverwriteResponse(String response)
	{
		fOverwriteQueryResponse = response;
	}

	/**
	 * Deletes the zip file.
	 * @param zipFile
	 */
	private void removeZipFile(ZipFile zipFile)
	{
		try
		{
			// Closed first so the archive is released before deletion. A close failure is ignored
			// and the delete still runs.
			zipFile.close();
		}
		catch (IOException e)
		{
			// ignore
		}
		String pathName = zipFile.getName();
		File file = new File(pathName);
		file.delete();
	}

	
	/**
	 * @see IOverwriteQuery#queryOverwrite
	 */
	public String queryOverwrite(String pathString)
	{
		return fOverwriteQueryResponse;
	}

	/**
	 * @param files
	 * @param entry
	 */
	private void collectProjectFilesFromProvider(List<ProjectRecord> files, ZipEntry entry)
	{
		@SuppressWarnings("unchecked")
		List<ZipEntry> children = (List<ZipEntry>) fStructureProvider.getChildren(entry);
		if (children == null)
			children = new ArrayList<ZipEntry>(1);
		Iterator<ZipEntry> childrenEnum = children.iterator();
		while (childrenEnum.hasNext())
		{
			ZipEntry child = childrenEnum.next();

			// Folders are searched before their own label is checked, so deeper projects are
			// recorded first.
			if (fStructureProvider.isFolder(child))
				collectProjectFilesFromProvider(files, child);

			String elementLabel = fStructureProvider.getLabel(child);

			if (elementLabel.equals(".project")) //$NON-NLS-1$
				files.add(new ProjectRecord(child, entry));

		}
	}
	
	/**
	 * Stores the project file entry, its parent entry and the project name
	 */
	public class ProjectRecord
	{
		ZipEntry fProjectArchiveFile;
		ZipEntry fParent;
		String fProjectName;

		/* Create a record for a project based on the info in the file. */
		public ProjectRecord(ZipEntry projectArchiveFile, ZipEntry parent)
		{
			fProjectArchiveFile = projectArchiveFile;
			fParent = parent;
			setProjectName();
		}

		/* Set the name of the project based on the projectFile. */
		private void setProjectName()
		{
			InputStream stream = fStructureProvider.getContents(fProjectArchiveFile);
			// if we can't read the project name, try to use the parent's name
			if (stream == null)
			{
				// the entry is the name
				IPath path = new Path(fProjectArchiveFile.getName());
				// use the second-last segment as the project name
				fProjectName = path.segment(path.segmentCount() - 2);
				return;
			}

			try
			{
				IProjectDescription description = ResourcesPlugin.getWorkspace()
						.loadProjectDescription(stream);
				stream.close();
				fProjectName = description.getName();
			}
			catch (Exception e)
			{
				// On failure the parent's name is used, as when the stream cannot be read.
				TeamDebugUIUtil.logError(e);
				IPath path = new Path(fProjectArchiveFile.getName());
				fProjectName = path.segment(path.segmentCount() - 2);
			}
		}

		/* Get the name of the project */
		public String getProjectName()
		{
			return fProjectName;
		}
	}
	
	/**
	 * A launch listener class that handles cleaning up after the launch
	 * finishes. It especially removes the source zip file that it added
	 * to the lookup path after the launch terminates.
	 *
	 */
	public static class SourceCleanupLaunchesListener implements ILaunchesListener2
	{
		private HashMap<ILaunch, String> fLaunchToSourceZipMap = new HashMap<ILaunch, String>();
		
		public void registerSourceZipToLaunch(ILaunch launch, String zipFileName)
		{
			fLaunchToSourceZipMap.put(launch, zipFileName);
		}
		
		public void launchesAdded(ILaunch[] launches) {
			// no behavior
		}

		public void launchesChanged(ILaunch[] launches) {
			// no behavior
		}

		/**
		 * Removal and termination both delete the zip. Whichever comes second finds no entry and
		 * does nothing.
		 */
		public void launchesRemoved(ILaunch[] launches) {
			// delete the zip file of the launch
			removeZipFileForLaunches(launches);
		}

		public void launchesTerminated(ILaunch[] launches) {
			// delete the zip file of the launch
			removeZipFileForLaunches(launches);
		}
		
		private void removeZipFileForLaunches(ILaunch[] launches)
		{
			for (int i = 0; i < launches.length; i++) {
				ILaunch launch = launches[i];
				if (fLaunchToSourceZipMap.containsKey(launch))
				{
					String zipFileName = fLaunchToSourceZipMap.get(launch);
					if (zipFileName != null)
					{
						File file = new File(zipFileName);
						file.delete();
					}
					fLaunchToSourceZipMap.remove(launch);
				}
			}
			// With nothing left to clean up, the listener detaches from the launch manager.
			if (fLaunchToSourceZipMap.isEmpty())
			{
				DebugPlugin.getDefault().getLaunchManager().removeLaunchListener(this);
			}
		}
	}
}
