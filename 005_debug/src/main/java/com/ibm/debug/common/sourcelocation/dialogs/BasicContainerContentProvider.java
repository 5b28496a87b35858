package com.ibm.debug.common.sourcelocation.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Shows only the projects directly under the workspace root. Any other element has no children, so
 * the tree never goes below project level.
 */
public class BasicContainerContentProvider implements ITreeContentProvider {
	private Viewer viewer;
	private boolean showClosedProjects = true;
	private static final String IBMCopyRight = "(C) Copyright Example Vendor 2001, 2004. All rights reserved."; //$NON-NLS-1$

	/* (non-Javadoc)
	 * Method declared on IContentProvider.
	 */
	public void dispose() {
	}
	
	/* (non-Javadoc)
	 * Method declared on ITreeContentProvider.
	 */
	public Object [] getChildren(Object element) {
		if (element instanceof IWorkspaceRoot) { 
			IProject[] projects = ((IWorkspaceRoot) element).getProjects();
			// When closed projects are hidden, the result is a new Object array of the open
			// projects, not an IProject array.
			if (showClosedProjects) {
				return projects;
			} else {
				List list = new ArrayList();
				for (int i = 0; i < projects.length; i++) {
					if (projects[i].isOpen()) {
						list.add(projects[i]);
					}	
				}			
				return list.toArray();				
			}
		}
		return new Object[0];
	}
				
	/* (non-Javadoc)
	 * Method declared on IStructuredContentProvider.
	 */
	public Object [] getElements(Object element) {
		return getChildren(element);
	}
	
	/* (non-Javadoc)
	 * Method declared on ITreeContentProvider.
	 */
	public Object getParent(Object element) {
		if (element instanceof IResource)
			return ((IResource) element).getParent();
		
		return null;
	}
	
	/* (non-Javadoc)
	 * Method declared on ITreeContentProvider.
	 */
	public boolean hasChildren(Object element) {
		// True only for a workspace root that has at least one project shown.
		return getChildren(element).length > 0;
	}

	/* (non-Javadoc)
	 * Method declared on IContentProvider.
	 */
	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		this.viewer = v;
	}
	
	/**
	 * Returns whether the element is a resource that no longer exists.
	 */
	public boolean isDeleted(Object element) {
		// False for anything that is not a resource.
		return element instanceof IResource && !((IResource) element).exists();
	}
	/**
	 * Sets whether closed projects are presented as children of the workspace root.
	 */
	public void showClosedProjects(boolean show) {
		showClosedProjects = show;
	}

}
