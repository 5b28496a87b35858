package com.ibm.debug.spd.internal.sourcelocator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.AbstractSourceContainerTypeDelegate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class implements the source container delegate for an DB2 Source Container type (ext point)
 * 
 * see "com.ibm.debug.spd.SPDSourceContainer"
 *
 */
public class SPDSourceContainerTypeDelegate extends AbstractSourceContainerTypeDelegate {


    private static final String MEMENTO_PROJECT_ELEMENT = "dataProject"; //$NON-NLS-1$
    private static final String MEMENTO_PROJECT_ATTRIBUTE = "name"; //$NON-NLS-1$
    
    /**
     * Create a source container for the given string which should be the data project name
     */
	public ISourceContainer createSourceContainer(String memento)
	throws CoreException {
		
		// The memento is the form getMemento writes: a dataProject element whose name attribute
		// holds the project name.
		Node node = parseDocument(memento);
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			Element config = (Element) node;
			if (MEMENTO_PROJECT_ELEMENT.equals(config.getNodeName())) {
				String projectName = config.getAttribute(MEMENTO_PROJECT_ATTRIBUTE);
				IWorkspace workspace = ResourcesPlugin.getWorkspace();
				// The workspace root returns a project handle whether or not the project exists.
				// Existence is not checked here.
				IProject project = workspace.getRoot().getProject(projectName);
				return new SPDSourceContainer(project);
			}
		}
		// Null for any memento that is not a dataProject element.
		return null;
	}

	/**
	 * Converts an SPDSourceContainer object to an XML document which is used as 
	 * the memento
	 */
	public String getMemento(ISourceContainer container) throws CoreException {
		   
		// Only SPDSourceContainer is accepted; any other container type throws ClassCastException.
		SPDSourceContainer dbContainer = (SPDSourceContainer) container;
		Document document = newDocument();
		Element node = document.createElement(MEMENTO_PROJECT_ELEMENT);
        // This element and attribute must match what createSourceContainer reads back.
        node.setAttribute(MEMENTO_PROJECT_ATTRIBUTE, dbContainer.getProjectName());
        document.appendChild(node);
        return serializeDocument(document);
	}

}
