// Stand-in for the z/OS tools' MVS file system resource (outside product, not on any registry): a sequential data set of the
// folder-backed z/OS stand-in, copied into the workspace project that remote files are edited in.
package com.ibm.ftt.resources.zos.filesystem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.files.RemoteFileException;

import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSequentialDataSet;

public class MVSResource implements IMVSResource
{
	/** The workspace project that holds the local copies of remote files. */
	public static final String TEMP_FILES_PROJECT = "RemoteSystemsTempFiles"; //$NON-NLS-1$

	private final IZOSSequentialDataSet fDataSet;
	private final java.io.File fHostFile;

	/**
	 * @param dataSet the data set
	 * @param hostFile the file that holds the data set on the host
	 */
	public MVSResource(IZOSSequentialDataSet dataSet, java.io.File hostFile)
	{
		fDataSet = dataSet;
		fHostFile = hostFile;
	}

	@Override
	public String getName()
	{
		return fDataSet.getName();
	}

	@Override
	public IFile getFile(IProgressMonitor monitor) throws CoreException, OperationFailedException
	{
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(TEMP_FILES_PROJECT);
		if (!project.exists())
			project.create(monitor);
		if (!project.isOpen())
			project.open(monitor);
		IFolder folder = project.getFolder(fDataSet.getSystem().getName());
		if (!folder.exists())
			folder.create(true, true, monitor);
		IFile file = folder.getFile(getName());
		try (InputStream in = fDataSet.getContents())
		{
			if (file.exists())
				file.setContents(in, true, false, monitor);
			else
				file.create(in, true, monitor);
		}
		catch (IOException e)
		{
			throw new OperationFailedException("Cannot download " + getName(), e); //$NON-NLS-1$
		}
		return file;
	}

	@Override
	public void delete(IProgressMonitor monitor) throws RemoteFileException, InterruptedException
	{
		try
		{
			Files.delete(fHostFile.toPath());
		}
		catch (IOException e)
		{
			throw new RemoteFileException(new SystemMessage("MVS", "F", "0001", SystemMessage.ERROR, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					"Cannot delete " + getName(), String.valueOf(e.getMessage()))); //$NON-NLS-1$
		}
	}
}
