/*
 * Supplies images and text for the error list table's eight columns from marker properties, using
 * the column index as a position in the inherited keys array. The listener and dispose methods do
 * nothing, and isLabelProperty reports false for every property.
 */
package com.ibm.etools.iseries.rse.ui.view.errorlist;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class QSYSErrorListLabelProvider implements ITableLabelProvider, IQSYSErrorListConstants {
	
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";

private QSYSMarkerUtil markerUtil = QSYSMarkerUtil.getDefault();


public Image getColumnImage(Object element, int columnIndex) {
	if(!(element instanceof IMarker))
			return null;
	
	switch(columnIndex) {
	
	// Columns 0 and 1 share one lookup, so the property stored under keys[0] or keys[1] is cast to
	// an Image; every other column has no icon.
	case 0:
		// annotationIcon
	case 1:
		// severityIcon
		return (Image)markerUtil.getProperty((IMarker)element, keys[columnIndex]);
	default:
		return null;	
	}
}

public String getColumnText(Object element, int columnIndex) {
	if(!(element instanceof IMarker))
		return "";

	switch(columnIndex) {
	// The two icon columns show no text; columns 2 through 7 cast their property to String, and an
	// index past 7 or a non-marker gives an empty string.
	case 0:
	//annotationIcon
	case 1:
		// severityText
		return "";
	case 2:
		// id
	case 3:
		// message
	case 4:
		// severity
	case 5:
		// line
	case 6:
		// location
	case 7:
		// connection
		return (String)markerUtil.getProperty((IMarker)element, keys[columnIndex]);
	}
	return "";
}

/**
 * @see IBaseLabelProvider#addListener(ILabelProviderListener)
 */
public void addListener(ILabelProviderListener listener) {
	
}

/**
 * @see IBaseLabelProvider#dispose()
 */
@Override
public void dispose() {
	
}

/**
 * @see IBaseLabelProvider#isLabelProperty(Object, String)
 */
public boolean isLabelProperty(Object element, String property) {
	return false;
}

/**
 * @see IBaseLabelProvider#removeListener(ILabelProviderListener)
 */
public void removeListener(ILabelProviderListener listener) {

}
}
