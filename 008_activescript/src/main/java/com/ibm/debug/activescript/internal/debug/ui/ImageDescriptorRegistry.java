package com.ibm.debug.activescript.internal.debug.ui;

/**
 * Makes and keeps one image per image descriptor, and disposes them with the display.
 */
public class ImageDescriptorRegistry extends org.eclipse.jdt.internal.debug.ui.ImageDescriptorRegistry {
}
