package com.ibm.debug.pdt.common;

import com.ibm.debug.pdt.internal.common.CommonUtils;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;

/**
 * A breakpoint image of the common debugger: the common breakpoint image (installed overlay at the
 * bottom left, conditional overlay at the top left), with the overlays taken from this plug-in's
 * image registry.
 */
public class DebugImageDescriptor extends com.ibm.debug.common.DebugImageDescriptor
{
	public DebugImageDescriptor(ImageDescriptor baseImage, int controlFlags)
	{
		super(baseImage, controlFlags);
	}

	/**
	 * Returns the image data of an overlay registered in this plug-in's image registry, or null.
	 */
	@Override
	protected ImageData getOverlay(String key)
	{
		ImageDescriptor desc = CommonUtils.getImageDescriptor(key);
		return desc == null ? null : desc.getImageData(100);
	}
}
