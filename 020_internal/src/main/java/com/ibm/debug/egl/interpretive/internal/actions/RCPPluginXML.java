package com.ibm.debug.egl.interpretive.internal.actions;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the plugin.xml of an EGL rich client project to find the programs it declares: elements
 * whose id or class attribute is the program's name (project name, package and file base name,
 * joined by dots).
 */
public class RCPPluginXML {

	private final IProject fProject;
	private Document fDocument;

	public RCPPluginXML(IProject project) {
		fProject = project;
	}

	private IFile getPluginXML() {
		return fProject.getFile("plugin.xml"); //$NON-NLS-1$
	}

	public boolean doesPluginXMLExist() {
		return getPluginXML().exists();
	}

	/**
	 * Parses the file; a file that cannot be read or parsed declares no programs.
	 */
	public void readPluginXML() {
		fDocument = null;
		try (InputStream in = getPluginXML().getContents(true)) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
			DocumentBuilder builder = factory.newDocumentBuilder();
			fDocument = builder.parse(in);
		} catch (Exception e) {
			fDocument = null;
		}
	}

	/**
	 * @return the element declaring the program, or null
	 */
	public Element findProgram(String name) {
		if (fDocument == null || name == null) {
			return null;
		}
		NodeList elements = fDocument.getElementsByTagName("*"); //$NON-NLS-1$
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			if (name.equals(element.getAttribute("id")) || name.equals(element.getAttribute("class"))) { //$NON-NLS-1$ //$NON-NLS-2$
				return element;
			}
		}
		return null;
	}
}
