package com.ibm.debug.common.sourcelocation.locations;

import com.ibm.debug.common.sourcelocation.ISourceLocation;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Source location that looks up source files in a workspace project. A name is first tried
 * as a path relative to the project; then every file of the project whose name is the last
 * segment of the given name is a match.
 */
public class ProjectSourceLocation implements ISourceLocation {

	/**
	 * Memento attribute holding the project name.
	 */
	static final String ATTR_PROJECT = "project"; //$NON-NLS-1$

	private IProject fProject;

	private String fLocationId;

	/**
	 * Creates a location for the given project.
	 */
	public ProjectSourceLocation(IProject project, String id) {
		fProject = project;
		fLocationId = id;
	}

	/**
	 * Creates a location to be set up by initializeFrom(memento).
	 */
	public ProjectSourceLocation(String id) {
		fLocationId = id;
	}

	/**
	 * Returns the project of this location.
	 */
	public IProject getProject() {
		return fProject;
	}

	/**
	 * @see ISourceLocation#findSourceElements(String, boolean)
	 * @return the matching files, or null if there are none
	 */
	public Object[] findSourceElements(String name, boolean includeArchives) throws CoreException {
		if (name == null || fProject == null || !fProject.isAccessible()) {
			return null;
		}
		List sources = new ArrayList();
		findFiles(fProject, name, sources);
		return sources.isEmpty() ? null : sources.toArray();
	}

	/**
	 * Adds to the list the files of the container that match the name: the file at the
	 * name taken as a relative path, then every file whose name is the name's last segment.
	 */
	static void findFiles(IContainer container, String name, List result) throws CoreException {
		Path path = new Path(name);
		if (!path.isAbsolute()) {
			IResource member = container.findMember(path);
			if (member instanceof IFile && !result.contains(member)) {
				result.add(member);
			}
		}
		String fileName = path.lastSegment();
		if (fileName != null) {
			collectFiles(container, fileName, result);
		}
	}

	private static void collectFiles(IContainer container, String fileName, List result) throws CoreException {
		IResource[] members = container.members();
		for (int i = 0; i < members.length; i++) {
			if (members[i] instanceof IContainer) {
				collectFiles((IContainer) members[i], fileName, result);
			} else if (members[i] instanceof IFile && members[i].getName().equals(fileName)
					&& !result.contains(members[i])) {
				result.add(members[i]);
			}
		}
	}

	/**
	 * The memento is an element named by the location id with the project name as attribute.
	 * @see ISourceLocation#getMemento()
	 */
	public String getMemento() throws CoreException {
		return createMemento(getID(), ATTR_PROJECT, getName());
	}

	/**
	 * Returns the XML text of a document whose only element is named by the location id and
	 * carries the one attribute given.
	 */
	static String createMemento(String id, String attribute, String value) throws CoreException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element node = doc.createElement(id);
			doc.appendChild(node);
			node.setAttribute(attribute, value);
			StringWriter writer = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.debug.common", IStatus.ERROR, e.getMessage(), e)); //$NON-NLS-1$
		}
	}

	/**
	 * @see ISourceLocation#initializeFrom(String)
	 */
	public void initializeFrom(String memento) throws CoreException {
		Element root = DebugPlugin.parseDocument(memento);
		String name = root.getAttribute(ATTR_PROJECT);
		fProject = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/**
	 * @see ISourceLocation#getName()
	 */
	public String getName() {
		return fProject.getName();
	}

	/**
	 * @see ISourceLocation#getID()
	 */
	public String getID() {
		return fLocationId;
	}

	/**
	 * @see ISourceLocation#getImage()
	 */
	public Image getImage() {
		return PlatformUI.getWorkbench().getSharedImages().getImage(IDE.SharedImages.IMG_OBJ_PROJECT);
	}

	/**
	 * Two project locations are equal when they have the same id and project.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof ProjectSourceLocation)) {
			return false;
		}
		ProjectSourceLocation other = (ProjectSourceLocation) object;
		return String.valueOf(fLocationId).equals(String.valueOf(other.fLocationId))
			&& fProject != null && fProject.equals(other.fProject);
	}

	public int hashCode() {
		return fProject == null ? 0 : fProject.hashCode();
	}
}
