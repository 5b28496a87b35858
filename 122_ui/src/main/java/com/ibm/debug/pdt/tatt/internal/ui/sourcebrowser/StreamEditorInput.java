/*
 * Adapts a code coverage source into an Eclipse storage editor input so an editor can show its
 * text. An editor calls getStorage, which wraps the source's stream and encoding in a read-only
 * IEncodedStorage. The name, tooltip, equality and hash all come from the source's file name, so
 * two inputs whose sources share a file name are treated as the same input.
 */
package com.ibm.debug.pdt.tatt.internal.ui.sourcebrowser;

import com.ibm.debug.pdt.codecoverage.core.results.ICCSource;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IEncodedStorage;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

/**
 * An editor input backed by the stream of a code coverage source
 */
public class StreamEditorInput extends PlatformObject implements IStorageEditorInput {
	/**
	 * A read-only IEncodedStorage that hands out the given input stream and
	 * reports the given charset as its encoding.
	 */
	static class ContentsStream extends PlatformObject implements IEncodedStorage
	{
		/**
		 * Handed back unchanged by every getContents call, so all callers of one ContentsStream
		 * read the same stream.
		 */
		private InputStream fInputStream;
		private String fCharset;
		
		public ContentsStream(InputStream is, String charset) {
			fInputStream = is;
			fCharset = charset;
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.core.resources.IEncodedStorage#getCharset()
		 */
		public String getCharset() throws CoreException {
			return fCharset;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.core.resources.IStorage#getContents()
		 */
		public InputStream getContents() throws CoreException {
			return fInputStream;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.core.resources.IStorage#getFullPath()
		 */
		public IPath getFullPath() {
			return null;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.core.resources.IStorage#getName()
		 */
		public String getName() {
			return null;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.core.resources.IStorage#isReadOnly()
		 */
		public boolean isReadOnly() {
			return true;
		}
		
	}

	/**
	 * Supplies the file name, stream and encoding.
	 */
	private ICCSource fSource;

    public StreamEditorInput(ICCSource source)
    {
      fSource = source;
    }

    public boolean exists()
    {
      return true;
    }

    public ImageDescriptor getImageDescriptor()
    {
      return null;
    }

    public String getName()
    {
      return fSource.getFileName();
    }

    /**
     * Null means this input cannot be saved and restored by the workbench.
     */
    public IPersistableElement getPersistable()
    {
      return null;
    }

    public String getToolTipText()
    {
      return fSource.getFileName();
    }

    /**
     * Each call builds a new ContentsStream from whatever fSource.getStream() returns at that
     * moment.
     */
    public IStorage getStorage() throws CoreException
    {
    	try {
			return new ContentsStream(fSource.getStream(), fSource.getEncoding());
		} catch (IOException e) {
			// The IOException is rethrown as a CoreException with error severity under the plugin
			// id, keeping its message and cause.
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.tatt.ui", e.getMessage(), e)); //$NON-NLS-1$
		}
    }

    /**
     * Compares file names only, matching hashCode below.
     */
    public boolean equals(Object o)
    {
      if (o instanceof StreamEditorInput)
        return getName().equals(((StreamEditorInput) o).getName());
      else
        return false;
    }

    public int hashCode()
    {
      return getName().hashCode();
    }
}
