package com.ibm.debug.common.sourcelocation;

import com.ibm.debug.common.ICommonDebugConstants;
import com.ibm.debug.common.sourcelocation.locations.ProjectSourceLocation;
import com.ibm.debug.common.sourcelocation.locations.ProjectSourceLocationFactory;
import com.ibm.debug.internal.common.CommonDebugPlugin;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationListener;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Keeps the source locations parsed from one launch configuration and pushes them to registered
 * locators whenever that configuration's lookup path or duplicate flag changes. It listens to the
 * launch manager from construction until cleanup.
 */
public class AbstractSourceLocationManager implements ISourceLocationManager, ILaunchConfigurationListener {
	
	ArrayList sourceLocationListeners = new ArrayList(2);
	ArrayList sourceLocations = new ArrayList(10);
	
	/**
	 * The tracked configuration; null before initializeSourceLocations and after its removal, and
	 * while null, change events are ignored.
	 */
	ILaunchConfiguration config;
	
	/**
	 * Last value read from ATTR_DUPLICATE_SOURCE, passed to locators together with the locations.
	 */
	boolean duplicates;
	
	public static final String IBMCopyRight = "(C) Copyright Acme Tools Ltd. 2003, 2004. All rights reserved.";
	
	/**
	 * Constructor starts listening for launch configuration changes.
	 */
	public AbstractSourceLocationManager() {
		// Must be paired with cleanup(), or the launch manager keeps this manager registered as a
		// listener.
		DebugPlugin.getDefault().getLaunchManager().addLaunchConfigurationListener(this);
	}
	
	/**
	 * Get rid of the source location manager. Unregisters from the launch manager.
	 *
	 */
	public void cleanup() {
		DebugPlugin.getDefault().getLaunchManager().removeLaunchConfigurationListener(this);
	}

	/**
	 * Parse the source location mementos into an array of source locations.
	 * Note: each source location is an individual memento.
	 * 
	 * @param mementos
	 * @return the source locations that could be created
	 */
	private ISourceLocation[] parseSourceLocations(List mementos) {
		
		Iterator iter = mementos.iterator();
		ArrayList locationList = new ArrayList();
		
		while (iter.hasNext()) {
			
			String memento = (String)iter.next();
			
			ISourceLocation location = null;
			try {
				// A new factory is built for each memento. If the parser does not support this
				// feature, setFeature throws and the memento is skipped by the catch below.
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				factory.setExpandEntityReferences(false);
		        DocumentBuilder parser = factory.newDocumentBuilder();
		        StringReader stringReader = new StringReader(memento);
		        InputSource source = new InputSource(stringReader);
		        Document document = parser.parse(source);
		        Element rootElement = document.getDocumentElement();
		        // The root element name selects the factory registered under that ID.
		        String nodeName = rootElement.getNodeName();
		        
		        ISourceLocationFactory factoryDelegate = CommonDebugPlugin.getSourceLocationFactoryByID(nodeName);
		        // Mementos with an unknown root name, or that fail to parse or build, are skipped,
		        // so the result may be shorter than the input list.
		        if (factoryDelegate == null) {
		        	continue;
		        }
		        location = factoryDelegate.createSourceLocation(memento);
		        if (location != null) {
		        	locationList.add(location);
		        }
				
			} catch(Exception e) {
			}
		}
	        
		return (ISourceLocation[])locationList.toArray(new ISourceLocation[locationList.size()]);
	}
	
	/**
	 * Registers a source locator listener with this manager. The locator is forced to update its source
	 * container with the current list of ISourceLocations if the list is not empty.
	 * @see ISourceLocationManager#addSourceLocationListener(ICommonSourceLocator)
	 */
	public void addSourceLocationListener(ICommonSourceLocator locator) {
		// Null is ignored; a locator added twice is stored twice and notified twice.
		if (locator != null) {
			sourceLocationListeners.add(locator);
		}
		// A new locator gets the current locations at once only if some exist; otherwise it waits
		// for the next change.
		if (locator != null && !sourceLocations.isEmpty()) {
			locator.setSourceLocations(getCurrentSourceLocations(), duplicates);
		}
	}
	
	/**
	 * @see ISourceLocationManager#getCurrentSourceLocations()
	 */
	public ISourceLocation[] getCurrentSourceLocations() {
		// Returns a new array on each call, so changes to it do not alter the manager's list.
		return (ISourceLocation[])sourceLocations.toArray(new ISourceLocation[sourceLocations.size()]);
	}

	/**
	 * Removes a source locator listener with this manager.
	 * @see ISourceLocationManager#removeSourceLocationListener(ICommonSourceLocator)
	 */
	public void removeSourceLocationListener(ICommonSourceLocator locator) {
		if (locator != null) {
			sourceLocationListeners.remove(locator);
		}
	}
	
	/**
	 * Initializes source locations for the configuration passed in.
	 * @see ISourceLocationManager#initializeSourceLocations(ILaunchConfiguration)
	 */
	public void initializeSourceLocations(ILaunchConfiguration config) {	
		// Only the first configuration is accepted; later calls do nothing while a configuration
		// is set or locations are held.
		if (this.config == null && sourceLocations.isEmpty()) {
			this.config = config;
			// Reuses the change path to load the initial locations; since the held list is empty,
			// any non-empty lookup path counts as a change.
			launchConfigurationChanged(this.config);
		}
	}

	/**
	 * When a launch configuration is added, there is no source location definitions to
	 * check
	 */
	public void launchConfigurationAdded(ILaunchConfiguration configuration) {
	}

	/**
	 * When a launch configuration changes, updates the source locations; the behavior is based on
	 * if they have changed or not.
	 */
	public void launchConfigurationChanged(ILaunchConfiguration configuration) {
		// Configurations are matched by name, not identity; events for any other configuration are
		// ignored.
		if (config == null || !config.getName().equals(configuration.getName())) {
			return;
		}
		try {
			ISourceLocation[] newLocations = parseSourceLocations(configuration.getAttribute(ICommonDebugConstants.ATTR_SOURCE_LOOKUP_PATH, new ArrayList()));
			boolean duplicateSourceFlag = configuration.getAttribute(ICommonDebugConstants.ATTR_DUPLICATE_SOURCE, false);
			// Listeners are notified only if the duplicate flag differs or the ordered names and
			// IDs of the locations differ.
			if(duplicateSourceFlag != duplicates || checkForChanges((ISourceLocation[])sourceLocations.toArray(new ISourceLocation[sourceLocations.size()]) ,newLocations)) {
				duplicates = duplicateSourceFlag;
				// Update my check list
				sourceLocations = convertArrayToArrayList(newLocations);
				// Notify all source Locator Listeners
				Iterator iter = sourceLocationListeners.iterator();
				while(iter.hasNext()) {
					ICommonSourceLocator currentSourceLocator = (ICommonSourceLocator)iter.next();
					currentSourceLocator.setSourceLocations(newLocations, duplicates);
				}
			}
		} catch (CoreException e) {		
		}
	}

	/**
	 * This should dispose of the launch configuration if it is the one to remove.
	 * From here, the manager will not process any changes.
	 */
	public void launchConfigurationRemoved(ILaunchConfiguration configuration) {
		// The held locations are not cleared, so initializeSourceLocations will not accept another
		// configuration afterwards unless that list is empty.
		if (config != null && config.getName().equals(configuration.getName())) {
			config = null;
		}
	}
	
	/**
	 * Check to see if the source locations changed compared to the last time this manager
	 * was notified of changes.
	 * @param source1 First list of sources to check against the second.
	 * @param source2 Second list of sources to check against the first.
	 * @return true if the source locations were modified; false otherwise
	 */
	public boolean checkForChanges(ISourceLocation[] source1, ISourceLocation[] source2) {
		// Order matters, and only name and ID are compared. Example: [A, B] against [B, A] returns
		// true. Every entry must have a non-null name and ID.
		if (source1.length != source2.length)
		    return true;
		
		for (int i = 0; i < source1.length; i++) {
			if (!source1[i].getName().equals(source2[i].getName()) ||
					!source1[i].getID().equals(source2[i].getID())) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Given a list of projects, their source locations will be added to the launch
	 * configuration, unless already present in this manager.
	 * @param projects
	 */
	public void addProjectSourceLocations(IProject[] projects) {
		// config must already be set by initializeSourceLocations before this is called.
		ProjectSourceLocationFactory factory = new ProjectSourceLocationFactory();
		ISourceLocation[] toAdd = new ISourceLocation[projects.length];
		
		try {
			List list = config.getAttribute(ICommonDebugConstants.ATTR_SOURCE_LOOKUP_PATH,new ArrayList());
			ILaunchConfigurationWorkingCopy wcSave = config.getWorkingCopy();
			boolean exists;
			// Each project is checked only against locations already loaded, not against mementos
			// added earlier in this loop.
			for(int j = 0; j < projects.length; j++) {
				if (projects[j] == null)
					continue;
				// Check if the project exists in the current source container
				exists = false;
				Iterator iter = sourceLocations.iterator();
				while (iter.hasNext()) {
					ISourceLocation currentSourceLocation = (ISourceLocation)iter.next();
					if (currentSourceLocation instanceof ProjectSourceLocation && 
							((ProjectSourceLocation)currentSourceLocation).getName().equals(projects[j].getName())) {
						exists = true;
					}
				}
				if (!exists) {
					// Not already in there, go ahead and make the source location
					toAdd[j] = factory.createSourceLocation(projects[j]);
					// The memento is inserted at index j, the project's position in the array,
					// or appended when j is beyond the list's current size.
					list.add(Math.min(j, list.size()), toAdd[j].getMemento());
				}
			}
			wcSave.setAttribute(ICommonDebugConstants.ATTR_SOURCE_LOOKUP_PATH, list);
			wcSave.doSave();
			// Saving the configuration triggers launchConfigurationChanged(), which processes
			// the new source locations
		} catch (CoreException ce) {			
			DebugPlugin.log(ce);
		}
	}
	
	/**
	 * Converts an Object[] to an ArrayList.
	 * @param a Object Array to be converted
	 * @return ArrayList of version of a
	 */
	private ArrayList convertArrayToArrayList(Object[] a) {
		ArrayList locations = new ArrayList(a.length);
		for(int i = 0; i < a.length; i++)
			locations.add(a[i]);
		return locations;
	}
}
