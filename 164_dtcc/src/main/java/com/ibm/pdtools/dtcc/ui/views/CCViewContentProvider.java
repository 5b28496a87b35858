/*
 * Tree content provider for the code coverage view. The input must be a CCViewDataProvider: its
 * ViewName entries form the roots, and each ViewName's tip list forms that root's children. Only
 * ViewName elements report children, so the tree is two levels deep.
 */
package com.ibm.pdtools.dtcc.ui.views;

import com.ibm.pdtools.common.ui.views.ViewName;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CCViewContentProvider implements ITreeContentProvider{

	/**
	 * Current input, replaced on every inputChanged call and read by getElements.
	 */
	private CCViewDataProvider _dataModel;
	public static final String COPY_RIGHT = "" //$NON-NLS-1$
		+ " Licensed Materials - Property of Acme Systems" //$NON-NLS-1$
		+ " 5655-W70: Debug Tool for z/OS" //$NON-NLS-1$
		+ " Copyright Acme Systems 2009, 2014" //$NON-NLS-1$
		+ " All Rights Reserved." //$NON-NLS-1$
		+ " US Government Users Restricted" //$NON-NLS-1$
		+ " Rights - Use, duplication or disclosure " //$NON-NLS-1$
		+ "restricted by GSA ADP Schedule" //$NON-NLS-1$
		+ " Contract with Acme Systems."; //$NON-NLS-1$
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Any other input type throws ClassCastException here; a null input is stored as null, and
		// a later getElements call would then throw NullPointerException.
		_dataModel = (CCViewDataProvider)newInput;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parentElement) {
		if(parentElement instanceof ViewName){
			ViewName vn = (ViewName)parentElement;
			// The children are the ViewName's tip strings, for example one tooltip string per
			// task.
			return vn.getTip().toArray();
		}
			
		// Leaf elements such as the tip strings get null; hasChildren reports false for them.
		return null;
	}

	public Object[] getElements(Object inputElement) {
		// getViewName builds a new list of new ViewName objects on each call, so every refresh of
		// the roots yields fresh elements.
		return _dataModel.getViewName().toArray();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element) {
		// No parent is ever returned, so the viewer cannot work out an element's path upward from
		// this provider.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element) {
		// Every ViewName is shown as expandable, even one whose tip list is empty.
		if(element instanceof ViewName)
			return true;
		return false;
	}

}
