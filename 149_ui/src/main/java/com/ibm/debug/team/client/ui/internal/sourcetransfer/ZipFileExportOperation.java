package com.ibm.debug.team.client.ui.internal.sourcetransfer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;

/**
 * Utility class to export filetype resources to a zip file.
 * 
 */
public class ZipFileExportOperation implements IRunnableWithProgress
{

	private IProgressMonitor fMonitor;
	private ZipFileExporter fExporter;
	private List<IResource> fResourcesToExport;
	
	
	/**
	 * Creates the zip file exporter with the list of resources to export and the destination.
	 * @param resourcesToExport
	 * @param file
	 * @throws IOException
	 */
	public ZipFileExportOperation(List<IResource> resourcesToExport, File file) throws IOException
	{
		// Changes the caller's list in place and keeps the same list object.
		fResourcesToExport = removeRedundancies(resourcesToExport);
		fExporter = new ZipFileExporter(file);
	}
	
	/**
	 * Creates the zip file exporter with the list of resources to export and the destination.
	 * @param resourcesToExport
	 * @param baos
	 */
	public ZipFileExportOperation(List<IResource> resourcesToExport, ByteArrayOutputStream baos)
	{
		fResourcesToExport = removeRedundancies(resourcesToExport);
		fExporter = new ZipFileExporter(baos);
	}

	/**
	 * @param resources
	 * @return the remove resources from the list that are redundant such as children from an project, folder, etc.
	 */
	private List<IResource> removeRedundancies(List<IResource> resources)
	{
		Iterator<IResource> elementsEnum = resources.iterator();
		while (elementsEnum.hasNext())
		{
			IResource currentResource = elementsEnum.next();

			// Drops a resource whose parent folder or project is also listed, so its files are not
			// written twice. Removing through the iterator keeps the loop valid.
			if (isDescendent(resources, currentResource))
				elementsEnum.remove();
		}

		return resources;
	}

	/**
	 * Checks to see if the child resource is part of a project or folder already listed in the
	 * resources array
	 * @param resources
	 * @param child
	 * @return true if the resource was already selected in the resources list
	 */
	private boolean isDescendent(List<IResource> resources, IResource child)
	{
		// The upward walk stops at the project. A resource with no listed ancestor up to there is
		// kept.
		if (child.getType() == IResource.PROJECT)
			return false;

		IContainer parent = child.getParent();
		if (resources.contains(parent))
			return true;

		return isDescendent(resources, parent);
	}
	
	/**
	 * The main method that adds the resources to the archive.
	 * 
	 * @execption InterruptedException
	 * @exception IOException
	 * @exception CoreException 
	 */
	public void exportSpecifiedResources() throws InterruptedException, IOException,
			CoreException
	{

		Iterator<IResource> resources = fResourcesToExport.iterator();

		while (resources.hasNext())
		{
			IResource currentResource = resources.next();
			exportResource(currentResource);
		}
	}

	/**
	 * Exports the resource and any of its children.
	 * @param exportResource
	 * @throws InterruptedException
	 * @throws IOException
	 * @throws CoreException
	 */
	public void exportResource(IResource exportResource) throws InterruptedException, IOException,
			CoreException
	{
		// Export starts at depth 1, and each level down adds 1.
		exportResource(exportResource, 1);
	}

	/*
	 * @see IRunnableWithProgress#run
	 */
	public void run(IProgressMonitor progressMonitor) throws InvocationTargetException,
			InterruptedException
	{
		fMonitor = progressMonitor;

		// The total counts files only, matching the single worked(1) per file written.
		int totalWork = -1;
		try
		{
			totalWork = countSelectedResources();
			fMonitor.beginTask("Export selected resources", totalWork); //$NON-NLS-1$
			exportSpecifiedResources();
			// Reached only when every resource was written without an exception.
			fExporter.finished();
		}
		catch (CoreException ce)
		{
			// Checked exceptions are wrapped as IRunnableWithProgress requires.
			// InterruptedException from a cancel passes through unchanged.
			throw new InvocationTargetException(ce);
		}
		catch (IOException ioe)
		{
			throw new InvocationTargetException(ioe);
		}
		finally
		{
			fMonitor.done();
		}
	}

	/**
	 * Returns the number of files contained within the current selection.
	 * 
	 * @exception CoreException
	 */
	private int countSelectedResources() throws CoreException
	{
		int result = 0;

		Iterator<IResource> resources = fResourcesToExport.iterator();

		while (resources.hasNext())
			result += countChildrenOf(resources.next());

		return result;
	}

	/**
	 * @exception CoreException
	 */
	private int countChildrenOf(IResource checkResource) throws CoreException
	{
		// Only files count. An inaccessible container counts 0, matching exportResource, which
		// skips it.
		if (checkResource.getType() == IResource.FILE)
			return 1;

		int count = 0;
		if (checkResource.isAccessible())
		{
			IResource[] children = ((IContainer) checkResource).members();
			for (int i = 0; i < children.length; i++)
				count += countChildrenOf(children[i]);

			return count;
		}

		return count;
	}

	/**
	 * @exception InterruptedException
	 * @exception IOException
	 * @exception CoreException
	 */
	protected void exportResource(IResource exportResource, int leadupDepth)
			throws InterruptedException, IOException, CoreException
	{
		if (!exportResource.isAccessible())
			return;

		if (exportResource.getType() != IResource.FILE)
		{
			IResource[] children = null;
			children = ((IContainer) exportResource).members();

			for (int i = 0; i < children.length; i++)
				exportResource(children[i], leadupDepth + 1);

			return;
		}

		IPath fullPath = exportResource.getFullPath();
		// The entry name is the workspace path without its leading slash: /proj/src/A.java becomes
		// proj/src/A.java.
		String destinationName = fullPath.makeRelative().toString();
		fMonitor.subTask(destinationName);
		fExporter.write((IFile) exportResource, destinationName);

		fMonitor.worked(1);
		// Cancellation is checked after each file and raises InterruptedException.
		ModalContext.checkCanceled(fMonitor);
	}
}
