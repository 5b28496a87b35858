package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.xdi.client.XDIResultDocument;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;

/**
 * The output of a transformation written so far to one result document, kept in a text
 * document that grows with the updates the debug engine sends.
 */
public class XSLResultDocument
{
	private XDIResultDocument fTransformDocument;
	private IDocument fDocument = new Document();

	public XSLResultDocument(XDIResultDocument transformDocument)
	{
		fTransformDocument = transformDocument;
	}

	public XDIResultDocument getTransformDocument()
	{
		return fTransformDocument;
	}

	/**
	 * Takes the pending updates of the result document into the text: the update replaces the
	 * text from the offset it starts at.
	 */
	public void update()
	{
		final StringBuffer buffer = new StringBuffer();
		final int start = fTransformDocument.getUpdates(buffer);
		// The Transform Output view shows the text, so it changes on the UI thread, in the order
		// the updates came.
		XSLUtils.getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				int offset = start;
				int length = fDocument.getLength();
				if (offset > length)
				{
					offset = length;
				}
				try
				{
					fDocument.replace(offset, length - offset, buffer.toString());
				}
				catch (BadLocationException e)
				{
					XSLUtils.logError(e);
				}
			}
		});
	}

	/**
	 * Returns the text of the output.
	 */
	public IDocument getDocument()
	{
		return fDocument;
	}

	/**
	 * Returns the URI of the result document.
	 */
	public String getName()
	{
		return fTransformDocument.getURIName();
	}

	/**
	 * Returns the last segment of the URI of the result document.
	 */
	public String getShortName()
	{
		String name = getName();
		if (name == null)
		{
			return ""; //$NON-NLS-1$
		}
		int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(index + 1);
	}

	/**
	 * Returns the output method, one of the XDIResultDocument.TYPE_ codes.
	 */
	public int getOutputMethod()
	{
		return fTransformDocument.getOutputMethod();
	}
}
