package com.ibm.etools.iseries.rse.ui.resources;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Watches the local copies of edited members: when one is saved, its content is uploaded to the
 * member. Files being written by a download are ignored, and the whole listener can be turned off
 * while the caller uploads by itself.
 */
public class QSYSTempFileListener implements IResourceChangeListener
{
	private static QSYSTempFileListener listener;

	private final Set<IFile> ignoredFiles = new HashSet<IFile>();
	private final Map<IFile, QSYSEditableRemoteSourceFileMember> editedMembers = new HashMap<IFile, QSYSEditableRemoteSourceFileMember>();
	private boolean enabled = true;

	public static synchronized QSYSTempFileListener getListener()
	{
		if (listener == null) {
			listener = new QSYSTempFileListener();
			ResourcesPlugin.getWorkspace().addResourceChangeListener(listener, IResourceChangeEvent.POST_CHANGE);
		}
		return listener;
	}

	public synchronized void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public synchronized boolean isEnabled()
	{
		return enabled;
	}

	public synchronized void addIgnoreFile(IFile file)
	{
		ignoredFiles.add(file);
	}

	public synchronized void removeIgnoreFile(IFile file)
	{
		ignoredFiles.remove(file);
	}

	public synchronized void registerEditedMember(QSYSEditableRemoteSourceFileMember member)
	{
		IFile file = member.getLocalResource();
		if (file != null) editedMembers.put(file, member);
	}

	public synchronized void unregisterEditedMember(QSYSEditableRemoteSourceFileMember member)
	{
		IFile file = member.getLocalResource();
		if (file != null && editedMembers.get(file) == member) editedMembers.remove(file);
	}

	private synchronized QSYSEditableRemoteSourceFileMember uploadTarget(IFile file)
	{
		if (!enabled || ignoredFiles.contains(file)) return null;
		return editedMembers.get(file);
	}

	/**
	 * Uploads the local copy to the member it was downloaded from, if it belongs to an edited member.
	 * 
	 * @return true; a failed upload is reported by the edited member itself
	 */
	public boolean upload(QSYSObjectSubSystem subsystem, IFile tempFile, String downloadPath, IProgressMonitor monitor)
	{
		QSYSEditableRemoteSourceFileMember member;
		synchronized (this) {
			member = editedMembers.get(tempFile);
		}
		if (member != null && !member.isReadOnly()) {
			try {
				member.upload(monitor);
			} catch (Exception e) {
				IBMiRSEPlugin.logError("Error uploading member", e); //$NON-NLS-1$
			}
		}
		return true;
	}

	public void resourceChanged(IResourceChangeEvent event)
	{
		IResourceDelta delta = event.getDelta();
		if (delta == null) return;
		try {
			delta.accept(new IResourceDeltaVisitor() {
				public boolean visit(IResourceDelta d)
				{
					IResource resource = d.getResource();
					if (resource instanceof IFile && d.getKind() == IResourceDelta.CHANGED
							&& (d.getFlags() & IResourceDelta.CONTENT) != 0) {
						final IFile file = (IFile) resource;
						final QSYSEditableRemoteSourceFileMember member = uploadTarget(file);
						if (member != null && !member.isReadOnly()) {
							Job job = new Job("Upload " + member.getFullName()) { //$NON-NLS-1$
								// a compile of the saved source waits for its upload
								public boolean belongsTo(Object family)
								{
									return family == QSYSTempFileListener.class;
								}

								protected IStatus run(IProgressMonitor monitor)
								{
									upload(null, file, member.getDownloadPath(), monitor);
									return Status.OK_STATUS;
								}
							};
							job.schedule();
						}
					}
					return true;
				}
			});
		} catch (CoreException e) {
			IBMiRSEPlugin.logError("Error watching local copies of members", e); //$NON-NLS-1$
		}
	}
}
