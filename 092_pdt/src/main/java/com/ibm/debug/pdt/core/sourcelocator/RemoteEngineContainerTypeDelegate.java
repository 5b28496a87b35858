package com.ibm.debug.pdt.core.sourcelocator;

import com.ibm.debug.pdt.internal.core.PDTCorePlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.AbstractSourceContainerTypeDelegate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The source container type of RemoteEngineContainer (type id RemoteEngineContainer.TYPE_ID):
 * saves and restores the container in a source lookup path. The container holds no settings, so
 * its memento is one empty element.
 */
public class RemoteEngineContainerTypeDelegate extends AbstractSourceContainerTypeDelegate {

	private static final String MEMENTO_ELEMENT = "remoteEngine"; //$NON-NLS-1$

	public ISourceContainer createSourceContainer(String memento) throws CoreException {
		Node node = parseDocument(memento);
		if (node.getNodeType() == Node.ELEMENT_NODE && MEMENTO_ELEMENT.equals(node.getNodeName())) {
			return new RemoteEngineContainer();
		}
		throw new CoreException(new Status(IStatus.ERROR, PDTCorePlugin.PLUGINID, "Invalid source container memento: " + memento)); //$NON-NLS-1$
	}

	public String getMemento(ISourceContainer container) throws CoreException {
		Document document = newDocument();
		Element element = document.createElement(MEMENTO_ELEMENT);
		document.appendChild(element);
		return serializeDocument(document);
	}
}
