/*
 * Saves and restores SPDSourceContainers as XML mementos: getMemento writes one dataProject
 * element whose name attribute holds the project name, and createSourceContainer reads that
 * element back and binds a new container to the workspace project of that name.
 */
package com.ibm.debug.spd.plsql.internal.sourcelocator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.AbstractSourceContainerTypeDelegate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SPDSourceContainerTypeDelegate
		extends AbstractSourceContainerTypeDelegate
{
	private static final String MEMENTO_PROJECT_ELEMENT = "dataProject"; //$NON-NLS-1$
	private static final String MEMENTO_PROJECT_ATTRIBUTE = "name"; //$NON-NLS-1$

	public SPDSourceContainerTypeDelegate() {
		super();
	}

	/*
	 * @see ISourceContainerTypeDelegate#createSourceContainer(String)
	 */
	public ISourceContainer createSourceContainer(String memento)
			throws CoreException {
		// For example, the memento <dataProject name="P"/> parses to an element node named
		// dataProject, and its name attribute P selects the project.
		Node node = parseDocument(memento);
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			Element root = (Element) node;
			if (MEMENTO_PROJECT_ELEMENT
					.equals(root.getNodeName())) {
				String name = root
						.getAttribute(MEMENTO_PROJECT_ATTRIBUTE);
				IWorkspace workspace = ResourcesPlugin
						.getWorkspace();
				// The workspace root returns a project handle for any name, so the restored
				// container may point at a project that does not exist or is closed.
				IProject project = workspace.getRoot().getProject(
						name);

				return new SPDSourceContainer(project);
			}
		}
		// A root that is not a dataProject element yields no container.
		return null;
	}

	/*
	 * @see ISourceContainerTypeDelegate#getMemento(ISourceContainer)
	 */
	public String getMemento(ISourceContainer container) throws CoreException {
		// Assumes only containers of this type are passed here; the stored name is empty when the
		// container has no project.
		SPDSourceContainer projectContainer = (SPDSourceContainer) container;
		// create the document
		Document document = newDocument();
		Element element = document
				.createElement(MEMENTO_PROJECT_ELEMENT);
		element.setAttribute(MEMENTO_PROJECT_ATTRIBUTE,
				projectContainer.getProjectName());
		document.appendChild(element);
		return serializeDocument(document);
	}

}
