/*
 * Turns a SelectionTreeDataProvider input into tree levels for the viewer. inputChanged keeps the
 * provider, getElements asks it for the top-level criterion categories, and getChildren lists a
 * category's subcategories before its files.
 */
package com.ibm.pdtools.dtcc.ui.views;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class SelectionTreeContentProvider extends ArrayContentProvider implements
		ITreeContentProvider {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp. All Rights Reserved.";
	private SelectionTreeDataProvider _model;

	public void dispose() {

	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		_model = (SelectionTreeDataProvider) newInput;

	}

	public Object[] getElements(Object inputElement) {
		// getCategories builds a fresh list on every call, so each refresh reads current data;
		// _model must already have been set by inputChanged.
		return _model.getCategories().toArray();
	}

	public Object[] getChildren(Object parent) {
		
		if(parent instanceof SelectionCriteriaTreeCategory){
			SelectionCriteriaTreeCategory category = (SelectionCriteriaTreeCategory) parent;
			// For example, a criterion node with one "Data sets" subcategory and no files gives a
			// one-element array, and a "Data sets" node holding three files gives those three
			// files.
			return concat(category.getCategories().toArray(),category.getFiles().toArray());
		}
		
		return null;
	}
	
	protected Object[] concat(Object[] first, Object[] second) {
		Object[] both = new Object[first.length + second.length];
		System.arraycopy(first, 0, both, 0, first.length);
		System.arraycopy(second, 0, both, first.length, second.length);
		return both;
	}

	/**
	 * Parents are not tracked, so no parent is returned.
	 */
	public Object getParent(Object element) {
		return null;
	}

	/**
	 * Returns whether the given object has any children (always true for
	 * categories, and false for modelObjects).
	 */
	public boolean hasChildren(Object element) {
		// A category with no children still shows an expand arrow; expanding it gets an empty
		// array from concat.
		if (element instanceof SelectionCriteriaTreeCategory)
			return true;
		return false;
	}
}
