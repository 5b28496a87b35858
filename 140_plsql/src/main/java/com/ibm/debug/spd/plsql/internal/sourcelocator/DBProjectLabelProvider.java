package com.ibm.debug.spd.plsql.internal.sourcelocator;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Labels a project with its name and the workbench's project image. Any other element gets
 * null.
 */
public class DBProjectLabelProvider extends LabelProvider {

	public Image getImage(Object element) {
		if (element instanceof IProject && PlatformUI.isWorkbenchRunning())
			return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_PROJECT);
		return null;
	}

	public String getText(Object element) {
		if (element instanceof IProject)
			return ((IProject) element).getName();
		return null;
	}
}
