/*
 * Supplies the icon and text for the tree's single column. Categories show a folder icon and their
 * name, data set files show a file icon and the file name, and SelectionCriteria objects show
 * their name. The colour and font methods return null, which leaves the viewer's defaults in
 * place.
 */
package com.ibm.pdtools.dtcc.ui.views;

import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteria;

import java.io.File;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

public class SelectionTreeLabelProvider extends LabelProvider implements ITableColorProvider, ITableFontProvider,ITableLabelProvider {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp. All Rights Reserved.";
	FontRegistry registry = new FontRegistry();
	
	public Color getBackground(Object element, int columnIndex) {
		return null;
	}

	public Color getForeground(Object element, int columnIndex) {
		return null;
	}

	public Font getFont(Object element, int columnIndex) {
		return null;
	}

	public Image getColumnImage(Object element, int columnIndex) {
		if(element instanceof SelectionCriteriaTreeCategory)
			return PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJ_FOLDER");
		if(element instanceof File)
			return PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJ_FILE");
		// Any other element type falls back to the same folder icon that categories use.
		return PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJ_FOLDER");
	}

	public String getColumnText(Object element, int columnIndex) {
		if(element instanceof SelectionCriteriaTreeCategory){ 
			// A category whose name is null gets an empty label instead of a null text.
			if(((SelectionCriteriaTreeCategory) element).getName() == null)
				return "";
			return ((SelectionCriteriaTreeCategory) element).getName();
		}
		if(element instanceof File){
			return ((File) element).getName();
		}
		if(element instanceof SelectionCriteria){
			return ((SelectionCriteria) element).getName();
		}
		
		// Element types not handled above get an empty label.
		return "";
	}
}
