/*
 * Downloads remote members into workspace folders that mirror their source files, using the
 * download helpers inherited from AbstractDownloadUtil. createMember for a native member handles
 * one member whose parent is a source file. createMembers with a force flag is the batch path, and
 * the overload without it calls that path with force false and keeps only the last entry. Download
 * conflicts are settled through an OracleDialog, which is created when the caller supplies none.
 * In batch mode the snapshot is updated only for source files in the project's associated library
 * and host.
 */
package com.ibm.etools.iseries.perspective.model.util;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.model.util.AbstractDownloadUtil;
import com.ibm.etools.iseries.perspective.internal.ui.OracleDialog;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeMember;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;
import com.ibm.etools.iseries.projects.internal.snapshots.Snapshot;
import com.ibm.etools.iseries.projects.internal.snapshots.SnapshotRecord;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContext;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import com.ibm.icu.text.MessageFormat;

import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Shell;

/**
 * Utility methods to physically create/delete/move/etc ISeriesNativeMember resources
 */
public class ISeriesNativeMemberUtil extends AbstractDownloadUtil
{

	public static final String copyright = "\u00a9 Copyright IBM Corp. 2002, 2006.  All Rights Reserved.";

	/**
	 * Physically creates an ISeriesNativeMember resource
	 * @return IFolder the folder of the member's source file, or null if the parent is not a source file
	 *
	 * TODO: Convert to getProgressMonitor()
	 * TODO: Pass a progress monitor into this
	 */
	public static final IFolder createMember(AbstractISeriesNativeMember iseriesNativeMember, IProgressMonitor monitor, Shell shell) throws SystemMessageException
	{
		// The parent is cast to AbstractISeriesNativeObject; if it is not a source file, null is
		// returned and nothing is downloaded.
		AbstractISeriesNativeObject parent = (AbstractISeriesNativeObject) iseriesNativeMember.getParent();
		if(!parent.isSourceFile()) return null;
		// The project is reached by walking from the member through its object, library and root.
		IProject project =
		    iseriesNativeMember.getParentObject().getParentLibrary().getParentRoot().getProject().getBaseIProject();
		IFolder sourceFolder =
		  makeSourceFileFolder((IQSYSSourceFile) iseriesNativeMember.getParentObject().getBaseISeriesObject(),
		    project);
		OracleDialog conflictOracle = new OracleDialog(null, false, shell);
		if(sourceFolder != null)
		{
			IQSYSSourceMember member = iseriesNativeMember.getBaseISeriesMember();
			// The download runs with force false, and the returned file is not used because this
			// method returns the folder.
			downloadMember(member, sourceFolder, false, conflictOracle);

			try
			{
				// The whole folder tree is refreshed so the workspace sees files written by the
				// download; a CoreException is rethrown through Util.throwCoreException.
				sourceFolder.refreshLocal(IResource.DEPTH_INFINITE, null);
			}
			catch(CoreException e1)
			{
				Util.throwCoreException(e1);
			}
		}
		return sourceFolder;
	}




	/**
	 * Downloads the given members and returns the file of the last one, or null if there are none.
	 */
    public final static IFile createMembers(IQSYSMember[] members, IProject project, IProgressMonitor monitor, Shell shell, OracleDialog conflictOracle, List<String> errorReceiverList, Snapshot snapshot) throws SystemMessageException
	 {
		// Entries can be null for skipped members, so the result can be null even when members
		// were given. For example, with three members where the third fails name validation,
		// files[2] is null and so is the result.
		IFile result = null;
		IFile[] files = createMembers(members, project, false, monitor, shell, conflictOracle, errorReceiverList, snapshot);
		int n = files.length;
		if ( n > 0)
		{
			result = files[n-1];
		}
		return result;
	}



	/**
	 * Downloads the given members into the project and returns the created files
	 * in the order of the members; entries are null for members that were not downloaded.
	 */
    public final static IFile[] createMembers(IQSYSMember[] members, IProject project, boolean force, IProgressMonitor monitor, Shell shell, OracleDialog conflictOracle, List<String> errorReceiverList, Snapshot snapshot) throws SystemMessageException
	{
		// The assert only fires when assertions are enabled; otherwise a null array fails at
		// members.length.
		assert(members != null);
		// The project's library and host are read once and then compared, ignoring case, with each
		// source file's library and host to decide snapshot tracking.
		String prjLib = ISeriesProjectUtil.getAssociatedLibrary(project);
		String prjHost = ISeriesProjectUtil.getAssociatedSystem(project);
		IFile[] result = new IFile[members.length];

		monitor = Util.checkNullMonitorFor(monitor);
		IFolder sourceFileFolder = null;
		IQSYSFile previousSourceFile = null;
		SnapshotRecord sourceFileSnapshotRec = null;
		// The task has one unit of work per member, but monitor.worked(1) is only reached for
		// members whose resource name validates.
		monitor.beginTask(null, members.length);

		// Without a caller-supplied oracle, a single one is created and shared by every member of
		// this batch.
		if (conflictOracle == null)
		{
			conflictOracle = new OracleDialog(null, true, shell);
		}

		try {
			for (int i = 0; i < members.length; i++)
			{
				IQSYSMember member = members[i];
				
				try
				{
					// download member
					Object[] variables = new Object[] { member.getAbsoluteName()};
					String pattern = IPStrings.ProgressMonitor_SubTask_Name_downloadingMember;
					String message = MessageFormat.format(pattern, variables);

					// These checks may throw SystemMessageException. The per-member catch below
					// records the error, and the loop goes on to the next member.
					checkMemberName(member.getName());
					checkMemberType(member.getType());

					// For example, member ABC of type RPGLE becomes ABC.RPGLE after the name is
					// escaped; a null or empty type adds no extension.
					String resourceName = member.getName();
					resourceName = IBMiProjectResourceNameUtil.escapeFileName(resourceName);
					if ((member.getType() != null) && (member.getType().length() >0))
					{
						resourceName += "." + member.getType(); //$NON-NLS-1$
					}
					// If the workspace rejects the name, the error goes to errorReceiverList (when
					// given) and the log, the result entry stays null and no work is counted.
					IStatus status = ResourcesPlugin.getWorkspace().validateName(resourceName, IResource.FILE);
					if (status.isOK() == false)
					{
						String msgText = member.getFullName() + ": " + status.getMessage();
						if (errorReceiverList != null)
						{
							errorReceiverList.add(msgText);
						}
						ProjectsPlugin.logError(msgText);
					}
					else
					{
						monitor.subTask(message);
						
						IQSYSFile sourceFile = null;
						try
						{
							// If getting the parent is interrupted, the interruption is logged and
							// sourceFile stays null. The member is then skipped but still counted
							// as worked.
							sourceFile = (IQSYSFile)member.getParent();
						}
						catch(InterruptedException e1)
						{
							ProjectsPlugin.logError("Download operation was interrupted.", e1); //$NON-NLS-1$
						}
						if (sourceFile != null)
						{
							// The folder and snapshot record are recomputed only when the source
							// file differs from the previous member's, so consecutive members of
							// one file reuse them.
							if ((previousSourceFile == null) ||  !sourceFile.equals(previousSourceFile))
							{
								sourceFileFolder = makeSourceFileFolder(sourceFile, project);
								// Cleared so a record belonging to the previous source file never
								// applies to members of a new one.
								sourceFileSnapshotRec = null;
								if (snapshot != null)
								{
									if (sourceFileFolder != null)
									{
										if (sourceFileFolder.exists())
										{
											String fileLib = sourceFile.getLibrary();
											IRemoteObjectContext context = ((IRemoteObjectContextProvider) sourceFile).getRemoteObjectContext();

											String fileHost = context.getObjectSubsystem().getHost().getHostName();
											// Snapshot tracking applies only when both library and
											// host equal the project's, ignoring case; for
											// example, MYLIB matches mylib.
											if (fileLib.compareToIgnoreCase(prjLib) == 0)
											{
												if (fileHost.compareToIgnoreCase(prjHost) == 0)
												{
													// An existing record for the folder is reused;
													// otherwise snapshot.replace creates one.
													sourceFileSnapshotRec = snapshot.find(sourceFileFolder);
													if (sourceFileSnapshotRec == null)
													{
														sourceFileSnapshotRec = snapshot.replace(sourceFileFolder);
													}
												}
											}
										}
									}
								}
								previousSourceFile = sourceFile;
							}
		
							IFile memberFile = null;
							try 
							{
								if (sourceFileFolder != null)
								{
									memberFile = downloadMember(member, sourceFileFolder, force, conflictOracle);
								}
							}
							catch (SystemMessageException e)
							{
								// This code will eat exceptions meaning the exception handler won't be called.
								String msgId = e.getSystemMessage().getFullMessageID();
								// Exceptions with either of these two message ids are swallowed,
								// leaving memberFile null so the member is skipped. Any other id
								// is rethrown to the per-member catch.
								boolean ok = msgId.equals("IPSP3029") || msgId.equals("IPSP3039");
								if (ok == false)
								{
									throw e;
								}
							}
							if (memberFile !=null)
							{
								result[i] = memberFile;
							}
							// A member file's snapshot entry is replaced only when its folder has
							// a record and the file exists after the download.
							if ((sourceFileSnapshotRec != null) && (memberFile != null))
							{
								if (memberFile.exists())
								{
									snapshot.replace(memberFile);
								}
							}
							Util.checkCanceled(monitor);
						}
						monitor.worked(1);
						Util.checkCanceled(monitor);
					}
				}
				catch(SystemMessageException e)
				{
					// A connection-down error aborts the whole batch by propagating. Any other
					// SystemMessageException is recorded for this member, and the loop continues.
					if (ISeriesNativeObjectUtil.isConnectionDownException(e))
					{
						throw e;
					}
					String msgText = member.getFullName() + ": " + e.getMessage();
					if (errorReceiverList != null)
					{
						errorReceiverList.add(msgText);
					}
					ProjectsPlugin.logError(msgText, e);
				}
			} // for
		}
		finally {
			// This runs on success, cancellation or error. Only the folder of the last source file
			// processed is refreshed here.
			monitor.done();
			try
			{
				if(sourceFileFolder != null)
				{
					sourceFileFolder.refreshLocal(IResource.DEPTH_INFINITE, null);
				}
			}
			catch(CoreException e)
			{
				Util.throwCoreException(e);
			}
		}
		return result;
	}

	/**
	 * Creates a new member
	 * @param fileName The name of the file this new member will be created on
	 * @param memberProperties The properties this new member will be associated with.  The minimum properties
	 * each member should have are "com.ibm.etools.iseries.perspective.last-remote-edit-time" and 
	 * "com.ibm.etools.iseries.perspective.member-description"
	 */
	public static final IFile createMember(String fileName, IFolder parentFolder, Properties memberProperties, IProgressMonitor monitor, Shell shell) throws SystemMessageException
	{
		// The handle comes from the parent folder and is filled by the inherited createMember with
		// the given properties; monitor and shell are not passed on.
		IFile memberFile = parentFolder.getFile(fileName);
		createMember(memberFile, memberProperties);
		return memberFile;
	}

}
