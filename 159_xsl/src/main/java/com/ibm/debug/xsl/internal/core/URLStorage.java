package com.ibm.debug.xsl.internal.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;

/**
 * An implementation of IStorage for an external URL.
 */
public class URLStorage extends PlatformObject implements IStorage {
	
	private String fURIName;
	private URL fUrl;
	
	/**
	 * Create new storage which uses the given URI to create a URL.
	 * @param uriName Name of URI.
	 * @throws java.net.MalformedURLException Invalid input name for URI.
	 */
	public URLStorage(String uriName) throws MalformedURLException {
		fURIName = uriName;
		// Throws MalformedURLException when the name cannot be parsed as a URL, so an instance
		// never holds a null URL.
		fUrl = new URL(uriName);
	}

	public InputStream getContents() throws CoreException {
		// A failure to open is logged and reported to callers as a CoreException.
		try {
			return fUrl.openStream();
		} catch (IOException e) {
			XSLUtils.logError(e);
			throw new CoreException(new Status(IStatus.ERROR, ResourcesPlugin.PI_RESOURCES, IStatus.OK, String.valueOf(e.getMessage()), e));
		}
	}

	public IPath getFullPath() {
		// getFile includes any query part of the URL, so that part ends up in the path.
		final String fileName = fUrl.getFile();
		return new Path(fileName);
	}

	public String getName() {
		// TODO: will file name and name of file on disk always match?
		final String fileName = fUrl.getFile();
		final IPath path = new Path(fileName);
		return path.lastSegment();
	}

	public boolean isReadOnly() {
		return true;
	}
	
	public String getURIName() {
		return fURIName;
	}
	
	public URL getURL() {
		return fUrl;
	}

	public boolean equals(Object object) {
		// Equality and hashCode both come from the URL, which keeps them consistent. The URI name
		// is not compared.
		if (object instanceof URLStorage) {
			return fUrl.equals(((URLStorage)object).getURL());
		}
		return false;
	}

	public int hashCode() {
		return fUrl.hashCode();
	}

	public Object getAdapter(Class adapter) {
		if (adapter == URLStorage.class) {
			return this;
		}
		if (adapter == IStorage.class) {
			return this;
		}
		return super.getAdapter(adapter);
	}

}
