package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Utiliy class for the results view browse location
 */
public class CCResultsViewUtils {
	
	public static final String CC_UI_FOLDER = "codecoverage"; //$NON-NLS-1$
	public static final String CC_UNZIP_FOLDER = "CC_unzips"; //$NON-NLS-1$
	
	public enum MODE {
		LINK, UNZIP
	}

	/**
	 * Shared by all static methods; setProject must be called before any folder method, as
	 * getProjectFolder asserts.
	 */
	private static IProject fProject = null;
	
	/**
	 * Create a temp link directory for the result and return the related linked folder
	 * @param resultName
	 * @return
	 * @throws CoreException 
	 */
	public static IFolder getProjectLinkedFolder(String resultName) throws CoreException{
		IPath results = getDefaultResultsPath(resultName);
		
		// mkdir creates only the last segment; failure is logged, not thrown, and the link is
		// still attempted.
		if(!results.toFile().exists()){
			if(!results.toFile().mkdir()){
				ResultsViewPlugin.log("Failed to create result directory " + results); //$NON-NLS-1$
			}
		}
		
		return getProjectLinkedFolder(resultName, results);
	}

    /**
     * Get/create unzip folder for this result
     * @param resultname
     * @return
     * @throws CoreException
     */
    public static IFolder getProjectUnzipFolder(String resultname) throws CoreException  {
		IFolder unzipFolder = getProjectFolder(MODE.UNZIP);	
		unzipFolder = unzipFolder.getFolder(resultname);
		if(!unzipFolder.exists()){
			unzipFolder.create(true, true, null);
		}
		return unzipFolder;
	}
	
	/***
	 * Return the results path within state of the core plugin
	 * @param resultName
	 * @return
	 */
	public static IPath getDefaultResultsPath(String resultName){
		Bundle bundle = Platform.getBundle("com.ibm.debug.pdt.codecoverage.core"); //$NON-NLS-1$
		// The path lives under the core bundle's state location, e.g. <state>/resultName.
		return Platform.getStateLocation(bundle).append(resultName);
	}
	
	/***
	 * Return the linked folder to the referenced results directory
	 * @param linkFolder
	 * @param pathToFolder
	 * @return
	 * @throws CoreException 
	 */
	private static IFolder getProjectLinkedFolder(String linkFolder, IPath pathToFolder) throws CoreException{
		IFolder folder = getProjectFolder(MODE.LINK);	
		folder = folder.getFolder(linkFolder);
		if(!folder.exists()){
			// Created as a plain folder first; createLink with REPLACE then removes it to make way
			// for the link.
			folder.create(true, true, null);
		}
		// A null path only ensures the plain folder exists, as getProjectLinkedFile needs.
		if(pathToFolder != null){
			folder.createLink(pathToFolder, IResource.REPLACE, null);
		}
		return folder;
	}
	
	/**
	 * Reference a file within the workbench shared directory
	 * @param linkFolder result folder
	 * @param fileName
	 * @param pathToFile
	 * @return
	 * @throws CoreException
	 */
	public static IFile getProjectLinkedFile(String linkFolder, String fileName, IPath pathToFile) throws CoreException{
		IFolder folder = getProjectLinkedFolder(linkFolder, null);
		IPath filePath = new Path(fileName);
		
		// Every segment but the last becomes a folder, e.g. "a/b/c.txt" creates a and a/b, then
		// links c.txt.
		for(int i=0;i< filePath.segmentCount()-1 ; i++){
			folder = folder.getFolder(filePath.segment(i));
			if(!folder.exists()){
				folder.create(true, true, null);
			}
		}
		
		IFile linkFile = folder.getFile(filePath.lastSegment());
		linkFile.createLink(pathToFile, IResource.REPLACE, null);
		return linkFile;
	}

	/**
	 * Get default codecoverage folder, creates if necessary
	 * @param mode
	 * @return
	 * @throws CoreException
	 */
	private static IFolder getProjectFolder(MODE mode) throws CoreException{
		Assert.isNotNull(fProject, "Project must be set before use"); //$NON-NLS-1$
		IProject project = fProject;
		
		// The project is created and opened lazily on first use.
		if(!project.exists()){
			project.create(null);
		}
		if(!project.isOpen()){
			project.open(null);
		}
		
		// LINK maps to "codecoverage", UNZIP to "CC_unzips".
		IFolder folder = project.getFolder(mode == MODE.LINK ? CC_UI_FOLDER : CC_UNZIP_FOLDER);
		if (!folder.exists()) {
			folder.create(true, true, null);
		}
		return folder;
	}
		
	/**
	 * Return if a file exists in the project
	 * @param fileStore
	 * @return
	 */
	public static boolean findFileInProject(IFileStore fileStore) {
		IWorkspace wrkSpc = ResourcesPlugin.getWorkspace();
		// True when any workspace file, in any project, maps to the store's URI.
		IFile [] foundFiles = wrkSpc.getRoot().findFilesForLocationURI(fileStore.toURI());
		if (foundFiles.length > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Set the results view project to use to store unzip
	 * @param project
	 */
	public static void setProject(IProject project){
		fProject = project;
	}

	public static IProject getProject() {
		return fProject;
	}

	
}
