// Stand-in for the TPF toolkit's project model (outside product, not on any registry): only the members this program calls.
// A TPF project is a workspace project here; its files are the project's files.
package com.ibm.tpf.core.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;

public class TPFProject
{
	private final IProject project;

	public TPFProject(IProject project)
	{
		this.project = project;
	}

	public String getName()
	{
		return project.getName();
	}

	/**
	 * @return the files of the project (all folders deep), or null when the project is not open
	 */
	public AbstractTPFMenuEditorResource[] getFileChildren()
	{
		if (!project.isAccessible())
			return null;
		final List<AbstractTPFMenuEditorResource> files = new ArrayList<AbstractTPFMenuEditorResource>();
		try
		{
			project.accept(resource -> {
				if (resource.getType() == IResource.FILE)
					files.add(new AbstractTPFMenuEditorResource(new FileItem((IFile) resource)) { });
				return true;
			});
		}
		catch (CoreException e)
		{
			return null;
		}
		return files.toArray(new AbstractTPFMenuEditorResource[files.size()]);
	}

	static class FileItem implements ISupportedBaseItem
	{
		private final IFile file;

		FileItem(IFile file)
		{
			this.file = file;
		}

		public String getName()
		{
			return file.getName();
		}

		public Object getLocalReplica()
		{
			return file;
		}
	}
}
