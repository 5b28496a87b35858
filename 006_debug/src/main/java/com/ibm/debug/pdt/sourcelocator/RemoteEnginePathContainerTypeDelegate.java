/*
 * Converts a RemoteEnginePathContainer to an XML memento and back. getMemento writes one element
 * carrying the engine path as an attribute, and createSourceContainer rebuilds the container from
 * that element, so both methods must use the same element and attribute names.
 */
package com.ibm.debug.pdt.sourcelocator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.AbstractSourceContainerTypeDelegate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The source container type of RemoteEnginePathContainer: saves and restores the engine path in
 * a source lookup path as one element with a path attribute.
 */
public class RemoteEnginePathContainerTypeDelegate extends AbstractSourceContainerTypeDelegate
{
	private static final String MEMENTO_ELEMENT = "remoteEnginePath"; //$NON-NLS-1$
	private static final String PATH_ATTRIBUTE = "path"; //$NON-NLS-1$

	public ISourceContainer createSourceContainer(String memento) throws CoreException
	{
		Node node = parseDocument(memento);
		// Any root other than a remoteEnginePath element falls through to the CoreException below.
		if (node.getNodeType() == Node.ELEMENT_NODE && MEMENTO_ELEMENT.equals(node.getNodeName()))
		{
			// DOM getAttribute gives an empty string when the attribute is absent, so such a
			// memento yields an empty path, not an error.
			return new RemoteEnginePathContainer(((Element) node).getAttribute(PATH_ATTRIBUTE));
		}
		throw new CoreException(new Status(IStatus.ERROR, "com.ibm.debug.pdt", "Invalid source container memento: " + memento)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getMemento(ISourceContainer container) throws CoreException
	{
		Document document = newDocument();
		Element element = document.createElement(MEMENTO_ELEMENT);
		// The container must be a RemoteEnginePathContainer; any other type fails this cast.
		element.setAttribute(PATH_ATTRIBUTE, ((RemoteEnginePathContainer) container).getPath());
		document.appendChild(element);
		return serializeDocument(document);
	}
}
