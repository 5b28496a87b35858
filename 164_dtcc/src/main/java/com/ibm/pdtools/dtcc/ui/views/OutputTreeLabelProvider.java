/*
 * Label provider for a multi-column view of output items. Categories get a folder icon and their
 * name, with empty text when the name is null. Output trees and compilation unit trees get a file
 * icon and their name, and any other element gets a folder icon and empty text. The column index
 * is ignored, so every column shows the same text and image. Compilation unit rows get alternating
 * backgrounds, while fonts and foregrounds are left to the viewer's defaults.
 */
package com.ibm.pdtools.dtcc.ui.views;

import com.ibm.pdtools.dtcc.model.output.CompilationUnitTree;
import com.ibm.pdtools.dtcc.model.output.OutputTree;
import com.ibm.pdtools.dtcc.model.output.OutputTreeCategory;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class OutputTreeLabelProvider extends LabelProvider implements ITableColorProvider, ITableFontProvider, ITableLabelProvider {
	
	public static final String COPY_RIGHT = "" //$NON-NLS-1$
		+ " Licensed Materials - Property of Acme Systems" //$NON-NLS-1$
		+ " 5655-W70: Debug Tool for z/OS" //$NON-NLS-1$
		+ " Copyright Acme Systems 2009, 2014" //$NON-NLS-1$
		+ " All Rights Reserved." //$NON-NLS-1$
		+ " US Government Users Restricted" //$NON-NLS-1$
		+ " Rights - Use, duplication or disclosure " //$NON-NLS-1$
		+ "restricted by GSA ADP Schedule" //$NON-NLS-1$
		+ " Contract with Acme Systems."; //$NON-NLS-1$


	FontRegistry registry = new FontRegistry();
	
	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		// Images come from the workbench's shared image registry, which owns them, so this
		// provider has none to dispose.
		if (element instanceof OutputTreeCategory){
			return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
		} 
		else if (element instanceof OutputTree) {
			return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FILE);
		}
		else if (element instanceof CompilationUnitTree) {
			return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FILE);
		}
		// Any element of another type falls back to the folder icon.
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof OutputTreeCategory) {
			// Only a category's name is guarded against null; the names of the other two types are
			// returned unchanged, null included.
			if (((OutputTreeCategory) element).getName()!=null) {
				return ((OutputTreeCategory) element).getName();
			}
			return "";
		}
		else if (element instanceof OutputTree) {
			return ((OutputTree) element).getName();
		}
		else if (element instanceof CompilationUnitTree) {
			return ((CompilationUnitTree) element).getName();
		}
		return "";
	}

	@Override
	public Font getFont(Object element, int columnIndex) {
		return null;
	}

	@Override
	public Color getBackground(Object element, int columnIndex) {
		if (element instanceof CompilationUnitTree) {
			// Alternate row colours by the last digit of the id
			String id = ((CompilationUnitTree) element).getId(); 
			// The id must be non-empty and end in a digit, or substring and parseInt throw; for
			// example "CU17" gives 7, which is odd, so the light shadow colour is used, and "CU20"
			// gives 0, which is even, so the list background is used.
			id = id.substring(id.length()-1);
			int lastDigit = Integer.parseInt(id);
			if (lastDigit%2 == 0) {
				// Display.getCurrent only returns a display on the UI thread; system colours
				// belong to the display and must not be disposed here.
				return Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
			}
			return Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
		}
		// Null leaves the viewer's default background for every other element type.
		return null;
	}

	@Override
	public Color getForeground(Object element, int columnIndex) {
		return null;
	}
}
