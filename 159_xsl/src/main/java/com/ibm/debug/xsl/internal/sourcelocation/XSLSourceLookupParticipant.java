package com.ibm.debug.xsl.internal.sourcelocation;

import com.ibm.debug.wsa.extensions.java.IJavaElementSourceLocator;
import com.ibm.debug.xdi.client.XDIDocument;
import com.ibm.debug.xsl.internal.core.URLStorage;
import com.ibm.debug.xsl.internal.core.XSLStackFrame;
import com.ibm.debug.xsl.internal.core.XSLThread;
import com.ibm.debug.xsl.internal.core.XSLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupParticipant;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;

public class XSLSourceLookupParticipant extends AbstractSourceLookupParticipant implements IJavaElementSourceLocator
{
	public XSLSourceLookupParticipant()
	{
		super();
	}

	/**
	 * @see ISourceLookupParticipant#getSourceName(Object)
	 */
	@Override
	public String getSourceName(Object object) throws CoreException
	{
		if (object instanceof XDIDocument)
		{
			XDIDocument document = (XDIDocument) object;
			String filename = document.getURIName();
			if (filename != null)
			{
				String URIPrefix = "file:///";
				if (filename.startsWith(URIPrefix))
				{
					filename = filename.substring(URIPrefix.length());
				}

				Path path = new Path(filename);
				filename = path.lastSegment();
			}
			return filename;
		}
		return null;
	}

	@Override
	public Object[] findSourceElements(Object object) throws CoreException
	{
		// check if the object of type IStackFrame
		if (object instanceof IStackFrame)
		{
			// get the XSL stack frame for the stack frame that was passed in
			IStackFrame generalStackframe = (IStackFrame) object;
			XSLStackFrame stackframe = generalStackframe.getAdapter(XSLStackFrame.class);

			// check if null
			if (stackframe == null)
			{
				return EMPTY;
			}
			else
			{
				// get the thread
				XSLThread thread = stackframe.getXSLThread();

				// get the XSL document
				XDIDocument srcDocument = stackframe.getSourceXSLDocument();
				if (srcDocument == null)
				{
					return EMPTY;
				}

				// use the xsl source elements as the first element
				Object xslSource = null;
				try
				{
					// A CoreException here is treated like a missing source, so the frame yields
					// EMPTY.
					xslSource = getSourceElement(thread, srcDocument);
				}
				catch (CoreException e)
				{
					XSLUtils.logError(e);
				}

				// check if we have a source element
				if (xslSource != null)
				{
					// check if we have an XML document.  An XML document is optional.
					XDIDocument inputDocument = stackframe.getInputXMLDocument();
					if (inputDocument != null)
					{
						// the XML source is not looked up here
						Object xmlSource = null;

						// if the XML document was not found, we will just return the XSL document.
						if (xmlSource == null)
						{
							return new Object[] { xslSource };
						}
						else
						{
							// return the XSL and XML elements.
							Object[] srcElements = new Object[] { xslSource, xmlSource };
							return new Object[] { srcElements };
						}
					}
					else
					{
						// return the XSL document.
						return new Object[] { xslSource };
					}
				}
				else
				{
					return EMPTY;
				}
			}
		}
		else if (object instanceof XDIDocument)
		{
			// Plain documents go straight to the source containers, which search by the name from
			// getSourceName.
			return super.findSourceElements(object);
		}

		return EMPTY;
	}

	/**
	 * @see ISourceLocator#getSourceElement(IStackFrame): the first element found for the frame.
	 */
	public Object getSourceElement(IStackFrame stackFrame)
	{
		try
		{
			Object[] elements = findSourceElements(stackFrame);
			return elements.length > 0 ? elements[0] : null;
		}
		catch (CoreException e)
		{
			XSLUtils.logError(e);
			return null;
		}
	}

	/**
	 * Returns the source element, which may or may not exist in
	 * the work space for the given document.
	 */
	public Object getSourceElement(XSLThread thread, XDIDocument srcDocument) throws CoreException
	{
		// Lookup order: the thread's generated file, then the workspace file at the URI's
		// location, then a container search, then a readable URL as the last resort.
		Object srcElement = null;

		// A generated document with no thread falls through to the ordinary lookup by URI.
		if (srcDocument.isGenerated() && thread != null)
		{
			// generated file - get generated file for the given thread
			srcElement = thread.getGeneratedFile(srcDocument);
		}
		else
		{
			IFile file = getWorkspaceFileForXDIDocument(srcDocument);
			if (file != null)
			{
				return file;
			}

			// we have to convert the URI name to some IStorage adaptable so we call super.
			Object[] srcElements = super.findSourceElements(srcDocument);
			// The container search matches by file name only, so several files can come back for
			// one document.
			if (srcElements.length == 1)
			{
				srcElement = srcElements[0];
			}
			else if (srcElements.length > 1)
			{
				ISourceLookupDirector director = getDirector();
				if (director instanceof AbstractSourceLookupDirector)
				{
					// The super.findSourceElements can return back multiple
					// files when just the file name is passed in.  It returns 
					// files that match the name passed in from all source 
					// containers, which will include all files in the workspace.
					ArrayList sources = new ArrayList();
					for (int i = 0; i < srcElements.length; i++)
					{
						sources.add(srcElements[i]);
					}
					// The director chooses among the candidates, and its choice is returned as is,
					// even when null.
					srcElement = ((AbstractSourceLookupDirector) director).resolveSourceElement(null, sources);
					return srcElement;
				}
				else
				{
					srcElement = srcElements[0];
				}
			}
			else
			{
				IStorage urlStorage = getURLSource(srcDocument.getURIName());
				if (urlStorage != null)
				{
					// The stream is opened only to prove the URL can be read. It is closed at
					// once, and the storage itself is returned.
					InputStream is = ((URLStorage) urlStorage).getContents();
					if (is != null)
					{
						try
						{
							is.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						srcElement = urlStorage;
					}
				}
			}
		}

		return srcElement;
	}

	/**
	 * @see AbstractSourceLookupParticipant#getDelegateContainer(ISourceContainer)
	 */
	@Override
	protected ISourceContainer getDelegateContainer(ISourceContainer container)
	{
		return super.getDelegateContainer(container);
	}

	/**
	 * Returns a IStorage source of the URL if the source can be retrieved.
	 */
	private IStorage getURLSource(String uriName)
	{
		IStorage file = null;
		try
		{
			// A malformed URI is logged and gives null, so no element is returned for it.
			file = new URLStorage(uriName);
		}
		catch (MalformedURLException e)
		{
			XSLUtils.logError(e);
		}
		return file;
	}

	/**
	 * Utility convert the file URI of the XDIDocument to
	 * an IFile to the resource in the workspace.
	 */
	private IFile getWorkspaceFileForXDIDocument(XDIDocument xdiDocument)
	{
		String uri = xdiDocument.getURIName();
		if (uri == null || uri.length() <= 0)
		{
			return null;
		}

		if (uri.startsWith("file:///")) //$NON-NLS-1$
		{
			uri = stripDriveSlash(uri.substring(7));
		}
		else if (uri.startsWith("file:/")) //$NON-NLS-1$
		{
			uri = stripDriveSlash(uri.substring(5));
		}

		Path path = new Path(uri);
		// This is null for locations outside the workspace, which lets the caller fall back to the
		// containers.
		return XSLUtils.getWorkspaceRoot().getFileForLocation(path);
	}

	/**
	 * Removes the leading slash before a drive letter, as in "/C:/dir".
	 */
	private static String stripDriveSlash(String path)
	{
		if (path.length() > 2 && path.charAt(0) == '/' && path.charAt(2) == ':')
		{
			return path.substring(1);
		}
		return path;
	}
}
