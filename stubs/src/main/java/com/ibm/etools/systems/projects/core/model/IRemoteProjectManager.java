// Stand-in for the remote projects core's IRemoteProjectManager (outside code, not on any registry): the manager of
// the projects of one kind that mirror remote resources; it maps local resources to their remote objects and keeps
// which local resources are merged with their remote copies.
package com.ibm.etools.systems.projects.core.model;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.systems.contexts.model.IRemoteContext;

public interface IRemoteProjectManager {

	public static final String PROJECT_TYPE_LOCAL = "local"; //$NON-NLS-1$
	public static final String PROJECT_TYPE_REMOTE = "remote"; //$NON-NLS-1$

	/** @return the remote object the resource mirrors, or null; with resolve, it may be looked up on the system */
	Object getRemoteObjectForResource(IResource resource, boolean resolve, IProgressMonitor monitor);

	/** Records that the resource and its remote object now hold the same contents. */
	void markAsMerged(IResource resource);

	/** @return PROJECT_TYPE_LOCAL or PROJECT_TYPE_REMOTE */
	String getProjectType(IProject project);

	/** Marks the folder as one whose contents are not reconciled with the remote system (or no longer). */
	void setIsIgnoreFolder(IFolder folder, boolean ignore);

	/** Marks the file as one that is not reconciled with the remote system (or no longer). */
	void setIsIgnoreFile(IFile file, boolean ignore);

	/** @return whether the folder is ignored */
	boolean isIgnoreFolder(IFolder folder);

	/** @return whether the file is ignored; with includeFolders, also when a folder holding it is */
	boolean isIgnoreFile(IFile file, boolean includeFolders);

	/** @return the remote context the file of a managed project stands for, or null when it has none */
	IRemoteContext getRemoteContext(IFile file);
}
