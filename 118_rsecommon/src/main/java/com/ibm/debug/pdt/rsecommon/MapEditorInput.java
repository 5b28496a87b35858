/*
 * Wraps a java.io.File as an Eclipse editor input so an editor can open a file by its file-system
 * path, including files outside the workspace. Name, tooltip and path all come from the wrapped
 * file, and equality and hashing delegate to it, so two inputs over equal File objects count as
 * the same editor input. It also acts as its own ILocationProvider, reporting the file's absolute
 * path as an IPath.
 */
package com.ibm.debug.pdt.rsecommon;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.editors.text.ILocationProvider;

/**
 * Editor input for a file outside the workspace.
 */
public class MapEditorInput implements IPathEditorInput, ILocationProvider

{
	private File fLayoutFile;

	public MapEditorInput(File file)
	{
		fLayoutFile = file;
	}

	public boolean exists()
	{
		return fLayoutFile.exists();
	}

	public ImageDescriptor getImageDescriptor()
	{
		return null;
	}

	public String getName()
	{
		return fLayoutFile.getName();
	}

	public IPersistableElement getPersistable()
	{
		return null;
	}

	public String getToolTipText()
	{
		return fLayoutFile.getAbsolutePath();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter)
	{
		// Returning itself lets callers that ask for a location provider reach getPath(Object);
		// every other adapter type is passed to the platform adapter manager.
		if (ILocationProvider.class.equals(adapter))
			return this;
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	public boolean equals(Object obj)
	{
		if (obj == this)
			return true;
		if (obj instanceof MapEditorInput)
			return fLayoutFile.equals(((MapEditorInput)obj).fLayoutFile);
		return false;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.ui.editors.text.ILocationProvider#getPath(java.lang.Object)
	 */
	public IPath getPath(Object element)
	{
		// Only inputs of this class yield a path; any other element gives null.
		if (element instanceof MapEditorInput)
			return Path.fromOSString(((MapEditorInput)element).fLayoutFile.getAbsolutePath());
		return null;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		return fLayoutFile.hashCode();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPathEditorInput#getPath()
	 */
	public IPath getPath()
	{
		return Path.fromOSString(fLayoutFile.getAbsolutePath());
	}

}
