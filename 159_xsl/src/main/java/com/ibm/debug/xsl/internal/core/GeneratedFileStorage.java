/*
 * Exposes a file on the local disk as read-only workspace storage, tied to a debug thread and a
 * URI name. Each stream returned by getContents adds itself to a set when opened and removes
 * itself when closed, so deleteFile can close any readers still open before it removes the file.
 * Every method that touches that set synchronizes on the storage. Equality and hashing use only
 * the wrapped File.
 */
package com.ibm.debug.xsl.internal.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

import org.eclipse.core.resources.IResourceStatus;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.PlatformObject;

public class GeneratedFileStorage extends PlatformObject implements IStorage
{
	private File fFile;
	private String fURIName;
	/**
	 * Holds the streams currently open on fFile and is guarded by this object's lock.
	 */
	private HashSet fOpenStreams;
	private XSLThread fThread;

	public GeneratedFileStorage(File file, String uriName, XSLThread thread)
	{
		super();

		fOpenStreams = new HashSet(5);
		fFile = file;
		fURIName = uriName;
		fThread = thread;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.resources.IStorage#getContents()
	 */
	public synchronized InputStream getContents() throws CoreException
	{
		try
		{
			// The stream registers itself on open. On an I/O failure the error is logged and a
			// CoreException is thrown.
			return new GeneratedFileInputStream(fFile);
		}
		catch (IOException e)
		{
			XSLUtils.logError(e);
			// FileNotFoundException is an IOException, so a missing file ends here as a
			// CoreException with a read-failure code. String.valueOf turns a null message into the
			// text "null".
			throw new CoreException(new Status(IStatus.ERROR, ResourcesPlugin.PI_RESOURCES,
				IResourceStatus.FAILED_READ_LOCAL, String.valueOf(e.getMessage()), e));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.resources.IStorage#getFullPath()
	 */
	public IPath getFullPath()
	{
		IPath path = new Path(fFile.getAbsolutePath());

		return path;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.resources.IStorage#getName()
	 */
	public String getName()
	{
		IPath path = new Path(fFile.getAbsolutePath());

		return path.lastSegment();
	}

	public String getURIName()
	{
		return fURIName;
	}

	public XSLThread getThread()
	{
		return fThread;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.resources.IStorage#isReadOnly()
	 */
	public boolean isReadOnly()
	{
		return true;
	}

	public boolean equals(Object object)
	{
		if (object instanceof GeneratedFileStorage)
		{
			// Two storages on the same file are equal even when their URI names or threads differ.
			return fFile.equals(((GeneratedFileStorage)object).getFile());
		}

		return false;
	}

	private File getFile()
	{
		return fFile;
	}

	public int hashCode()
	{
		return fFile.hashCode();
	}

	public synchronized void addStream(GeneratedFileInputStream stream)
	{
		fOpenStreams.add(stream);
	}

	public synchronized void removeStream(GeneratedFileInputStream stream)
	{
		fOpenStreams.remove(stream);
	}

	public synchronized void deleteFile()
	{
		// close any open streams for this file
		GeneratedFileInputStream openStreams[] = new GeneratedFileInputStream[fOpenStreams.size()];
		// The set is copied to an array first because each close() calls removeStream, which would
		// change the set while it was being iterated.
		openStreams = (GeneratedFileInputStream[])fOpenStreams.toArray(openStreams);

		for (int i = 0; i < openStreams.length; i++)
		{
			try
			{
				openStreams[i].close();
			}
			catch (IOException e)
			{
				XSLUtils.logError(e);
			}
		}

		// delete the file
		XSLUtils.cleanupFile(fFile);
	}

	public Object getAdapter(Class adapter)
	{
		if (adapter == GeneratedFileStorage.class)
			return this;
		if (adapter == IStorage.class)
			return this;
		return super.getAdapter(adapter);
	}

	private class GeneratedFileInputStream extends FileInputStream
	{
		public GeneratedFileInputStream(File file) throws FileNotFoundException, SecurityException
		{
			super(file);
			// Registration comes after super(file), so a file that fails to open is never added.
			// This call takes the storage's lock again while getContents already holds it, which
			// Java allows because the lock is reentrant.
			addStream(this);
		}

		public void close() throws IOException
		{
			super.close();
			// The stream deregisters only after the underlying close. Closing twice does no harm,
			// since removing a stream that is not in the set does nothing.
			removeStream(this);
		}
	}
}
