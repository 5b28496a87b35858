/*
 * Finds source files by exact name among the file children of one TPF project, and saves or
 * restores which project that is as a small XML memento. getMemento writes one element named after
 * the location ID with a project attribute, and initializeFrom parses that string and looks the
 * project up by name in the TPF project root. An instance built with only an ID has no project
 * until initializeFrom succeeds, so that call must come before findSourceElements, getMemento or
 * getName.
 */
package com.ibm.debug.sourcelocation.tpfproject;

import com.ibm.debug.common.sourcelocation.ISourceLocation;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.util.TPFModelUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.dom.DocumentImpl;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.jdt.launching.sourcelookup.IJavaSourceLocation;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Source location that looks up source files among the children of a TPF project
 */
public class TPFProjectSourceLocation implements ISourceLocation {

	TPFProject tpfProject;
	
	private String LocationId = null;
	
	/**
	 * Constructor
	 */
	public TPFProjectSourceLocation(TPFProject project, String id)
	{
	  super();
	  tpfProject = project;
	  LocationId = id;
	}

	/**
	 * Constructor using initializeFrom(memento)
	 */	
	public TPFProjectSourceLocation(String id)
	{
	  super();
	  LocationId = id;
	}
	
	/*
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocation#findSourceElements(String, boolean)
	 */
	public Object[] findSourceElements(String name, boolean isLPProject)
	{
		ArrayList sources = new ArrayList();
		AbstractTPFMenuEditorResource[] files = tpfProject.getFileChildren();
		
		// A null child array is treated the same as a project with no files.
		if (files != null)
		{
			for (int index = 0; index < files.length; index++) {
				// Exact name match, so "a.c" matches "a.c" but not "data.c"; every match is
				// collected, not just the first.
				if (((AbstractTPFResource)files[index]).getBaseRepresentation().getName().equals(name)) {
					sources.add(((AbstractTPFResource)files[index]).getBaseRepresentation());
				}
			}
		}
		
		// When nothing matches, the result is null rather than an empty array, so callers must
		// check for null.
		if (sources.isEmpty())
			return null;
		else
			return sources.toArray();
	}

	/*
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocation#getJavaSourceLocations()
	 */
	public IJavaSourceLocation[] getJavaSourceLocations() {
		// The location never reports itself as a Java source location, so it offers no Java
		// locations.
		return null;
	}

	/*
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocation#isJavaSourceLocation()
	 */
	public boolean isJavaSourceLocation() {
		return false;
	}

	/*
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocation#getMemento()
	 */
	public String getMemento() throws CoreException {
		
		Document doc = new DocumentImpl();
		// The element is named after the location ID, so an ID of tpfLoc and a project P1 give
		// <tpfLoc project="P1"/>.
		Element node = doc.createElement(getID());
		doc.appendChild(node);
		node.setAttribute("project", tpfProject.getName());
		try {
			return DebugPlugin.serializeDocument(doc);
		} catch (CoreException ioe) {
			// A serialization failure returns null instead of passing the CoreException on to the
			// caller.
			return null;
		}
	}

	/*
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocation#initializeFrom(String)
	 */
	public void initializeFrom(String memento) throws CoreException 
	{	
		try {
		  Element root = null;
		  DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		  // the memento never carries a DOCTYPE; refuse one to keep external entities out
		  factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		  DocumentBuilder parser = factory.newDocumentBuilder();
		  StringReader reader = new StringReader(memento);
		  InputSource source = new InputSource(reader);
		  // Only the root element's project attribute is read, and its tag name is not checked
		  // against getID.
		  root = parser.parse(source).getDocumentElement();
		  String project = root.getAttribute("project");
		  // The project is resolved again by the name that getMemento saved.
		  tpfProject = TPFModelUtil.getTPFProjectRoot().getProject(project);
		}
		catch (ParserConfigurationException e) {
		  // Parse and configuration failures return without raising an error, which leaves
		  // tpfProject unchanged, and it is null for an instance built with only an ID.
		  return;
		} catch (SAXException e) {
		  return;
		} catch (IOException e) {
		  return;
		}
	}
	
	/*
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocation#getID()
	 */
	public String getID() {
		return LocationId;
	}
	
	/*
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocation#getName()
	 */
	public String getName() {
		// This needs a project to be set by the first constructor or by a successful
		// initializeFrom.
		return tpfProject.getName();
	}
	
	/*
	 * @see com.ibm.debug.common.sourcelocation.ISourceLocation#getImage()
	 */
	public Image getImage() {
	  return null;
	}
}
