package com.ibm.debug.pdt.common;

import com.ibm.debug.pdt.internal.common.CommonUtils;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * A breakpoint image: the base image with the overlays that the control flags ask for. An
 * installed breakpoint gets the "installed" overlay at the bottom left, a conditional one the
 * "conditional" overlay at the top left; each overlay has an enabled and a disabled form.
 */
public class DebugImageDescriptor extends CompositeImageDescriptor
{
	/**
	 * Bit flags, combined with |. ENABLED only picks the enabled or disabled form of the
	 * overlays.
	 */
	public final static int INSTALLED = 0x1;
	public final static int ENABLED = 0x2;
	public final static int CONDITIONAL = 0x4;

	// The base image
	private ImageDescriptor fBaseImage;

	// The width and height of the complete image
	private Point fSize;

	// Flags to control the addition of overlays of the base image
	private int fControlFlags;

	public DebugImageDescriptor(ImageDescriptor baseImage, int controlFlags)
	{
		fBaseImage = baseImage;
		fControlFlags = controlFlags;
	}

	/**
	 * draw the composite image. Called for you by the parent class
	 */
	@Override
	protected void drawCompositeImage(int width, int height)
	{
		ImageData bg = fBaseImage.getImageData(100);
		if (bg == null)
			bg = DEFAULT_IMAGE_DATA;
		drawImage(bg, 0, 0);
		addOverlays();
	}

	/**
	 * override the getSize() method of the parent
	 */
	@Override
	protected Point getSize()
	{
		if (fSize == null)
		{
			ImageData bg = fBaseImage.getImageData(100);
			if (bg == null)
				bg = DEFAULT_IMAGE_DATA;
			fSize = new Point(bg.width, bg.height);
		}
		return fSize;
	}

	/**
	 * add the overlays that the control flags ask for
	 */
	private void addOverlays()
	{
		boolean enabled = (fControlFlags & ENABLED) != 0;

		if ((fControlFlags & INSTALLED) != 0)
		{
			ImageData data = getOverlay(enabled ? "ICON_BREAKPOINT_INSTALLED" : "ICON_BREAKPOINT_INSTALLED_DISABLED"); //$NON-NLS-1$ //$NON-NLS-2$
			if (data != null)
			{
				// bottom left corner
				drawImage(data, 0, getSize().y - data.height);
			}
		}

		if ((fControlFlags & CONDITIONAL) != 0)
		{
			ImageData data = getOverlay(enabled ? "ICON_BREAKPOINT_CONDITIONAL" : "ICON_BREAKPOINT_CONDITIONAL_DISABLED"); //$NON-NLS-1$ //$NON-NLS-2$
			if (data != null)
			{
				// top left corner
				drawImage(data, 0, 0);
			}
		}
	}

	/**
	 * Returns the image data of an overlay registered in the common image registry, or null.
	 */
	private ImageData getOverlay(String key)
	{
		ImageDescriptor desc = CommonUtils.getImageDescriptor(key);
		return desc == null ? null : desc.getImageData(100);
	}
}
