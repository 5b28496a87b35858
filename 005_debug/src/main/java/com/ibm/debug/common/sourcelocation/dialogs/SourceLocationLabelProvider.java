package com.ibm.debug.common.sourcelocation.dialogs;

import com.ibm.debug.common.sourcelocation.ISourceLocation;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Shows each source location of the lookup path by its own name and image.
 */
public class SourceLocationLabelProvider extends LabelProvider {

	public String getText(Object element) {
		if (element instanceof ISourceLocation) {
			return ((ISourceLocation) element).getName();
		}
		return super.getText(element);
	}

	public Image getImage(Object element) {
		if (element instanceof ISourceLocation) {
			return ((ISourceLocation) element).getImage();
		}
		return super.getImage(element);
	}
}
