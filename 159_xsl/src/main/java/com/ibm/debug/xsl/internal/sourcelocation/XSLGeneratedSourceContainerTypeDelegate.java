/*
 * Saves and restores the generated-source container for Eclipse source lookup, using a memento
 * that carries no state.
 */
package com.ibm.debug.xsl.internal.sourcelocation;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.AbstractSourceContainerTypeDelegate;
import org.w3c.dom.Document;

/**
 * Class to create the source location for generated source
 */
public class XSLGeneratedSourceContainerTypeDelegate extends AbstractSourceContainerTypeDelegate
{
	/**
	 * @see org.eclipse.debug.core.sourcelookup.ISourceContainerTypeDelegate#createSourceContainer(java.lang.String)
	 */
	@Override
	public ISourceContainer createSourceContainer(String memento) throws CoreException
	{
		// The memento is ignored, and this container has no thread or document, so its
		// findSourceElements always returns an empty array.
		return new XSLGeneratedSourceContainer();
	}

	/**
	 * @see org.eclipse.debug.core.sourcelookup.ISourceContainerTypeDelegate#getMemento(org.eclipse.debug.core.sourcelookup.ISourceContainer)
	 */
	@Override
	public String getMemento(ISourceContainer container) throws CoreException
	{
		// The memento is an empty document, so no container fields are kept.
		Document doc = newDocument();
		return serializeDocument(doc);
	}
}
