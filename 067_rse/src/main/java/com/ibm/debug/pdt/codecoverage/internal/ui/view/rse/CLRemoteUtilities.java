package com.ibm.debug.pdt.codecoverage.internal.ui.view.rse;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Remote result paths and the copies of remote coverage files for the remote results view: the
 * utilities of the code coverage UI, with this package's {@link RemoteException}.
 */
public class CLRemoteUtilities
{
	/** The word that the names of the Remote System Explorer's connect jobs start with. */
	private static final String CONNECT_JOB_PREFIX = "Connect"; //$NON-NLS-1$

	public static String getProfileFromPath(String path)
	{
		return com.ibm.debug.pdt.codecoverage.internal.ui.CLRemoteUtilities.getProfileFromPath(path);
	}

	public static String getConnectionFromPath(String path)
	{
		return com.ibm.debug.pdt.codecoverage.internal.ui.CLRemoteUtilities.getConnectionFromPath(path);
	}

	public static IRemoteFile resolveRemotePath(String path, boolean onlyResolveWhenConnected) throws RemoteException
	{
		return resolveRemotePath(path, onlyResolveWhenConnected, true);
	}

	public static IRemoteFile resolveRemotePath(String path, boolean onlyResolveWhenConnected, boolean retry) throws RemoteException
	{
		try
		{
			return com.ibm.debug.pdt.codecoverage.internal.ui.CLRemoteUtilities.resolveRemotePath(path, onlyResolveWhenConnected, retry);
		}
		catch (com.ibm.debug.pdt.codecoverage.internal.ui.RemoteException e)
		{
			throw new RemoteException(e.getMessage(), e.getType());
		}
	}

	public static IFile downloadRemoteFile(IRemoteFile remoteFile)
	{
		return com.ibm.debug.pdt.codecoverage.internal.ui.CLRemoteUtilities.downloadRemoteFile(remoteFile);
	}

	public static IFolder downloadFolder(IRemoteFile remoteFolder)
	{
		return com.ibm.debug.pdt.codecoverage.internal.ui.CLRemoteUtilities.downloadFolder(remoteFolder);
	}

	public static IFile[] downloadOtherDataFiles(IRemoteFile dataFile)
	{
		return com.ibm.debug.pdt.codecoverage.internal.ui.CLRemoteUtilities.downloadOtherDataFiles(dataFile);
	}

	public static IFolder downloadSource(IRemoteFile remoteFolder)
	{
		return com.ibm.debug.pdt.codecoverage.internal.ui.CLRemoteUtilities.downloadSource(remoteFolder);
	}

	public static IFile copyRemoteFilesToCCRSETempLocation(IFile dataFile, IFile[] dataFiles, IFolder source, IProgressMonitor monitor)
	{
		return com.ibm.debug.pdt.codecoverage.internal.ui.CLRemoteUtilities.copyRemoteFilesToCCRSETempLocation(dataFile, dataFiles, source, monitor);
	}

	public static void uploadFileRemote(String localPath, IRemoteFile remoteDir, IHost host) throws SystemMessageException
	{
		com.ibm.debug.pdt.codecoverage.internal.ui.CLRemoteUtilities.uploadFileRemote(localPath, remoteDir, host);
	}

	/**
	 * The job with which the Remote System Explorer is connecting a system, or null when no system
	 * is being connected.
	 */
	public static Job getRSEViewConnectJob()
	{
		for (Job job : Job.getJobManager().find(null))
		{
			if (job.getName() != null && job.getName().startsWith(CONNECT_JOB_PREFIX) && job.getState() != Job.NONE)
				return job;
		}
		return null;
	}
}
