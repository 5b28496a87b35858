package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.internal.parser.SCAComponent;
import com.ibm.debug.sca.internal.parser.SCAComposite;
import com.ibm.debug.sca.internal.parser.SCACompositeParser;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;

/**
 * A class which represents a Tuscany SCA config file (either a Tuscany or external config file)
 *
 */
public class SCAConfigFile {
    
	public static final String CONTRIBUTION_FILE_NAME = "sca-contribution.xml";
	
	protected IFile fFile = null;
	private SCAComposite fTopComposite = null; 
	
	/**
	 * Creates a new SCAConfigFile object
	 * @param file The IFile that represents the file in the workspace
	 */
	public SCAConfigFile(IFile file) {
		// Parse errors are logged, not thrown, which leaves the top composite null so every find
		// returns null.
		fFile = file;
		try {
			parse();
		} catch (Exception e) {
			SCAUtils.logError(e);
		}
	}
	
	/**
	 * Return the IFile that represents the file in the workspace
	 * @return The IFile that represents the file in the workspace
	 */
	public IFile getResource() {
		return fFile;
	}
	
	/**
	 * Get the top composite that is defined in the config file
	 * @return The top composite that is defined in the config file
	 */
	public SCAComposite getTopComposite() {
		return fTopComposite;
	}
	
	/**
	 * Parse the composite in the passed-in config file
	 * @throws Exception Any exceptions encountered that prevent the file from being
	 *   parsed properly (XML errors, etc.)
	 */
	protected void parse() throws Exception {
		// Runs from the constructor, so an override here sees subclass fields before they are
		// initialised.
		SCACompositeParser parser = new SCACompositeParser();
		fTopComposite = parser.getParsedComposite(fFile);
	}

	/**
	 * Find an SCA component by its name in this config file
	 * @param componentName The name of an SCA component to retrieve
	 * @return The SCA component (or null if none with the given name could be found)
	 */
	public SCAComponent findComponentByName(String componentName, ArrayList<String> compositeNames) {
		// If name is fully qualified, allow matches based on that rule
		int colonIndex = componentName.indexOf(':');
		// A colon after the first character marks a qualified name, e.g. "ns:Comp" (index 2). A
		// leading colon, as in ":Comp", gives index 0 and is treated as unqualified.
		boolean useFullyQualifiedName = (colonIndex > 0);
		// A null or empty compositeNames means no filter, otherwise the top composite's name must
		// be in the list.
		if (fTopComposite != null && 
		   (compositeNames == null || compositeNames.size() == 0 || compositeNames.contains(fTopComposite.getName())))
		{
			return fTopComposite.findComponentByName(componentName, true, useFullyQualifiedName);
		}
		return null;
	}
	
	/**
	 * Find an SCA component by its name in this config file
	 * @param componentName The name of an SCA component to retrieve
	 * @return The SCA component (or null if none with the given name could be found)
	 */
	public SCAComponent findComponentByName(String componentName) {
		// Searches without a composite filter.
		return findComponentByName(componentName, null);
	}
	
	public SCAComponent findComponentByJavaClassName(String className, ArrayList<String> compositeNames) {
		// Same composite filter as findComponentByName.
		if (fTopComposite != null && 
		   (compositeNames == null || compositeNames.size() == 0 || compositeNames.contains(fTopComposite.getName())))
			return fTopComposite.findComponentByJavaClassName(className, true);
		return null;
	}
	
	public SCAComponent findComponentByJavaClassName(String className) {
		return findComponentByJavaClassName(className, null);
	}
}
