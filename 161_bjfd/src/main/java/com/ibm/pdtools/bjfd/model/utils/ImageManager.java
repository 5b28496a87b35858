package com.ibm.pdtools.bjfd.model.utils;

import com.ibm.pdtools.bjfd.controller.main.Activator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Lookups into the plug-in's image registry by the keys its Activator registers. The Activator
 * must be started.
 */
public class ImageManager {

	public static Image getUserImage() {
		return Activator.getDefault().getImageRegistry().get(Activator.USER_IMAGE_ID);
	}

	public static Image getSystemImage() {
		return Activator.getDefault().getImageRegistry().get(Activator.SYSTEM_IMAGE_ID);
	}

	public static Image getSearchImage() {
		return Activator.getDefault().getImageRegistry().get(Activator.SEARCH_IMAGE_ID);
	}

	public static Image getViewImage() {
		return Activator.getDefault().getImageRegistry().get(Activator.VIEW_IMAGE_ID);
	}

	public static ImageDescriptor getEditImageDescriptor() {
		return Activator.getDefault().getImageRegistry().getDescriptor(Activator.EDIT_IMAGE_ID);
	}

	/** Resetting the settings shows the warning image. */
	public static ImageDescriptor getResetImageDescriptor() {
		return Activator.getDefault().getImageRegistry().getDescriptor(Activator.WARNING_OBJ_IMAGE_ID);
	}
}
