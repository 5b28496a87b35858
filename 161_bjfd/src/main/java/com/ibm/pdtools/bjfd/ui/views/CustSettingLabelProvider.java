package com.ibm.pdtools.bjfd.ui.views;

import com.ibm.pdtools.bjfd.controller.main.Activator;
import com.ibm.pdtools.common.ui.views.ViewName;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * <p>
 * Title: CustSettingLabelProvider
 * </p>
 * <p>
 * Description: This class defines how each tree element on the Setting Property
 * view should be displayed. The icons and labels of each tree element on the
 * view will be set based the return value from this class.
 * </p>
 * 
 * 
 */
public class CustSettingLabelProvider extends LabelProvider {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme " + //$NON-NLS-1$
			"5655-W70: Debug Tool for z/OS "+ //$NON-NLS-1$
			"Copyright Acme Corp. 2009, 2012 All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$
	
	@Override
	public String getText(Object element) {
		if (element instanceof ViewName) {
			final ViewName setting = (ViewName) element;
			return setting.getName();
		} else {
			return element.toString();
		}
	}

	@Override
	public Image getImage(Object element) {
		if (element instanceof ViewName) {
			final ViewName setting = (ViewName) element;
			// The first matching prefix wins. "Debug" and "Prepare" entries fall through to the
			// files image, and "FTP" shares the user image.
			if (setting.getName().startsWith("User")) { //$NON-NLS-1$
				// ImageRegistry returns null for an unknown key, which shows no icon.
				return (Activator.getDefault()).getImageRegistry().get("user.image"); //$NON-NLS-1$
			} else if (setting.getName().startsWith("System")) { //$NON-NLS-1$
				return (Activator.getDefault()).getImageRegistry().get("system.image"); //$NON-NLS-1$
			} else
			if (setting.getName().startsWith("FTP")) { //$NON-NLS-1$
				return (Activator.getDefault()).getImageRegistry().get("user.image"); //$NON-NLS-1$
			} else {
				return (Activator.getDefault()).getImageRegistry().get("files.image"); //$NON-NLS-1$
			}
		}
		// Tip rows and the platform message get no icon.
		return null;
	}

}
