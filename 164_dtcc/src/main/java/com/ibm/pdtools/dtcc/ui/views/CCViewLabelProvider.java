/*
 * Gives the text and icon for each entry in the code coverage task tree. A ViewName root shows its
 * name and an icon chosen by the start of that name. Other elements, such as the tooltip strings
 * under each task, show their toString text and no icon.
 */
package com.ibm.pdtools.dtcc.ui.views;

import com.ibm.pdtools.common.ui.views.ViewName;
import com.ibm.pdtools.dtcc.model.codecoverage.ImageManager;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class CCViewLabelProvider extends LabelProvider{
	public static final String COPY_RIGHT = "" //$NON-NLS-1$
		+ " Licensed Materials - Property of Acme Systems" //$NON-NLS-1$
		+ " 5655-W70: Debug Tool for z/OS" //$NON-NLS-1$
		+ " Copyright Acme Systems 2009, 2014" //$NON-NLS-1$
		+ " All Rights Reserved." //$NON-NLS-1$
		+ " US Government Users Restricted" //$NON-NLS-1$
		+ " Rights - Use, duplication or disclosure " //$NON-NLS-1$
		+ "restricted by GSA ADP Schedule" //$NON-NLS-1$
		+ " Contract with Acme Systems."; //$NON-NLS-1$
	
	public String getText(Object element) {
		if(element instanceof ViewName){
			ViewName vn = (ViewName) element;
			return vn.getName();
		}
		else
			return element.toString();
	}

	public Image getImage(Object element) {
		if( element instanceof ViewName){
			ViewName vn = (ViewName) element;
			// Prefixes are tested in this order and the first match wins; a name matching none of
			// them, such as the report generation entry, falls through to the report image.
			if(vn.getName().startsWith(DTCCUIMessages.DATA_COLLECT_WIZARD_NAME))
				return ImageManager.getSystemImage();
			else if(vn.getName().startsWith(DTCCUIMessages.CC_RAW_DATA))
				return ImageManager.getReportImage(); 
			else if(vn.getName().startsWith(DTCCUIMessages.CC_OBSERV_SELECTION))
				return ImageManager.getSelectionImage();
			else
				return ImageManager.getReportImage();
		}
		// Non-ViewName elements such as the tip strings get no icon.
		return null;
	}

	
}
