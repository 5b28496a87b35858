package com.ibm.debug.common.sourcelocation.locations;

import com.ibm.debug.common.ICommonDebugConstants;
import com.ibm.debug.common.sourcelocation.ISourceLocation;
import com.ibm.debug.internal.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Element;

/**
 * Source location that looks up source files in the resources of a working set, searched
 * the same way as a project location.
 */
public class WorkingSetSourceLocation implements ISourceLocation {

	/**
	 * Memento attribute holding the working set name.
	 */
	static final String ATTR_WORKING_SET = "workingSet"; //$NON-NLS-1$

	private IWorkingSet fWorkingSet;

	private String fWorkingSetName;

	private String fLocationId;

	/**
	 * Creates a location for the given working set.
	 */
	public WorkingSetSourceLocation(IWorkingSet workingSet, String id) {
		fWorkingSet = workingSet;
		fWorkingSetName = workingSet.getName();
		fLocationId = id;
	}

	/**
	 * Creates a location to be set up by initializeFrom(memento).
	 */
	public WorkingSetSourceLocation(String id) {
		fLocationId = id;
	}

	/**
	 * Returns the working set of this location, or null if no working set has its name.
	 */
	public IWorkingSet getWorkingSet() {
		if (fWorkingSet == null && fWorkingSetName != null) {
			fWorkingSet = PlatformUI.getWorkbench().getWorkingSetManager().getWorkingSet(fWorkingSetName);
		}
		return fWorkingSet;
	}

	/**
	 * @see ISourceLocation#findSourceElements(String, boolean)
	 * @return the matching files, or null if there are none
	 */
	public Object[] findSourceElements(String name, boolean includeArchives) throws CoreException {
		IWorkingSet workingSet = getWorkingSet();
		if (name == null || workingSet == null) {
			return null;
		}
		List sources = new ArrayList();
		IAdaptable[] elements = workingSet.getElements();
		for (int i = 0; i < elements.length; i++) {
			IResource resource = elements[i].getAdapter(IResource.class);
			if (resource == null || !resource.isAccessible()) {
				continue;
			}
			if (resource instanceof IContainer) {
				ProjectSourceLocation.findFiles((IContainer) resource, name, sources);
			} else if (resource instanceof IFile && resource.getName().equals(new Path(name).lastSegment())
					&& !sources.contains(resource)) {
				sources.add(resource);
			}
		}
		return sources.isEmpty() ? null : sources.toArray();
	}

	/**
	 * The memento is an element named by the location id with the working set name as attribute.
	 * @see ISourceLocation#getMemento()
	 */
	public String getMemento() throws CoreException {
		return ProjectSourceLocation.createMemento(getID(), ATTR_WORKING_SET, getName());
	}

	/**
	 * @see ISourceLocation#initializeFrom(String)
	 */
	public void initializeFrom(String memento) throws CoreException {
		Element root = DebugPlugin.parseDocument(memento);
		fWorkingSetName = root.getAttribute(ATTR_WORKING_SET);
		fWorkingSet = null;
	}

	/**
	 * @see ISourceLocation#getName()
	 */
	public String getName() {
		return fWorkingSetName;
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
		return CommonUtils.getImage(ICommonDebugConstants.ICON_WORKING_SET_SOURCE_LOCATION);
	}

	/**
	 * Two working set locations are equal when they have the same id and working set name.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof WorkingSetSourceLocation)) {
			return false;
		}
		WorkingSetSourceLocation other = (WorkingSetSourceLocation) object;
		return String.valueOf(fLocationId).equals(String.valueOf(other.fLocationId))
			&& fWorkingSetName != null && fWorkingSetName.equals(other.fWorkingSetName);
	}

	public int hashCode() {
		return fWorkingSetName == null ? 0 : fWorkingSetName.hashCode();
	}
}
