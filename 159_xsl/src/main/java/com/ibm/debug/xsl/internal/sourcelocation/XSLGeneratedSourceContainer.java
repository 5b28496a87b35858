package com.ibm.debug.xsl.internal.sourcelocation;

import com.ibm.debug.xdi.client.XDIDocument;
import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLThread;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceContainerType;
import org.eclipse.debug.core.sourcelookup.containers.AbstractSourceContainer;

/**
 * Source container for generated files
 */
public class XSLGeneratedSourceContainer extends AbstractSourceContainer
{
	private static final String CONTAINER_TYPE_ID = "com.ibm.debug.xsl.generatedSourceContainer"; //$NON-NLS-1$

	private XSLThread fThread = null; // reference to the XSL thread

	private XDIDocument fDocument = null; // reference to the generated document

	/**
	 * Default constructor
	 */
	public XSLGeneratedSourceContainer()
	{
	}

	/**
	 * Constructor
	 */
	public XSLGeneratedSourceContainer(XSLThread thread, XDIDocument document)
	{
		fThread = thread;
		fDocument = document;
	}

	/**
	 * @see org.eclipse.debug.core.sourcelookup.ISourceContainer#findSourceElements(java.lang.String)
	 */
	@Override
	public Object[] findSourceElements(String name) throws CoreException
	{
		// A container built by the default constructor has no thread or document, so it never
		// finds any source elements.
		if (fThread == null || fDocument == null)
		{
			return EMPTY;
		}

		// The generated file is asked from the thread on every lookup rather than kept here, so
		// the result follows what the thread holds now.
		Object generatedFile = fThread.getGeneratedFile(fDocument);
		if (generatedFile == null)
		{
			return EMPTY;
		}
		return new Object[] { generatedFile };
	}

	/**
	 * Returns the name of this source container.
	 */
	@Override
	public String getName()
	{
		return XSLMessages.xsl_generated_source_container_name;
	}

	/**
	 * Return source container type.
	 */
	@Override
	public ISourceContainerType getType()
	{
		// Resolved by ID through the debug platform's registered source container types.
		return getSourceContainerType(CONTAINER_TYPE_ID);
	}
}
