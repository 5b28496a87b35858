/*
 * Renders FilterElement rows in a table: each row gets an icon chosen from its name, and only the
 * first column shows the name.
 */
package com.ibm.debug.wsa.internal.ui.preferences;

import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Provides the names and images of filter elements
 */
public class FilterLabelProvider extends LabelProvider implements ITableLabelProvider {

	/**
	 * Both images are looked up once, when the class loads, and shared by every instance.
	 */
	private static final Image IMG_CUNIT= JavaUI.getSharedImages().getImage("org.eclipse.jdt.ui.jcu_obj.gif"); //$NON-NLS-1$
	private static final Image IMG_PKG= JavaUI.getSharedImages().getImage("org.eclipse.jdt.ui.package_obj.gif"); //$NON-NLS-1$

	/**
	 * The icon depends only on the name and is returned for every column. For example,
	 * "java.lang.*" gets the package icon and "java.lang.String" gets the compilation-unit icon.
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		String name = ((FilterElement)element).getName();
		
		// Package wildcards end with .*
		if (name.endsWith(".*")) //$NON-NLS-1$
			return IMG_PKG;			
		return IMG_CUNIT;
	}


	public String getColumnText(Object element, int columnIndex) {
		// Columns other than 0 get an empty string rather than null.
		if (columnIndex == 0)
		{
			FilterElement filter = (FilterElement)element;
			return filter.getName();
		}
		return ""; //$NON-NLS-1$
	}	


	public String getText(Object element) {
		FilterElement filter = (FilterElement)element;
		return filter.getName();
	}	
}
