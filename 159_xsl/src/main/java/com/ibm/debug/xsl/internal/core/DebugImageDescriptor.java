package com.ibm.debug.xsl.internal.core;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * Draws the base image, then adds a bottom-left "installed" overlay chosen by the control flags.
 */
public class DebugImageDescriptor extends CompositeImageDescriptor
{
	/**
	 * Bit flags, combined with |. ENABLED only picks the overlay variant, and only when INSTALLED
	 * is also set.
	 */
	public final static int INSTALLED = 0x1;
	public final static int ENABLED = 0x2;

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
	protected void drawCompositeImage(int width, int height)
	{
		ImageData bg = null;
		bg = fBaseImage.getImageData();
		if (bg == null)
			bg = DEFAULT_IMAGE_DATA;
		drawImage(bg, 0, 0);
		addOverlays();
	}

	/**
	 * override the getSize() method of the parent
	 */
	protected Point getSize()
	{
		// Cached from the base image on first use. Unlike drawCompositeImage, this has no fallback
		// when the base image data is null.
		if (fSize == null)
		{
			ImageData bg = fBaseImage.getImageData();
			fSize = new Point(bg.width, bg.height);
		}
		return fSize;
	}

	/**
	 * add the new overlays
	 */
	private void addOverlays()
	{
		ImageData data = null;
		int x = 0;
		int y = 0;

		if ((fControlFlags & INSTALLED) != 0)
		{
			x = 0;
			y = getSize().y;
			if ((fControlFlags & ENABLED) != 0)
			{
				data = XSLUtils.getImage(IXSLDebugConstants.XSL_ICON_BREAKPOINT_INSTALLED).getImageData();
			}
			else
			{
				data = XSLUtils.getImage(IXSLDebugConstants.XSL_ICON_BREAKPOINT_INSTALLED_DISABLED).getImageData();
			}

			// Anchors the overlay to the bottom edge: a 16-pixel base with a 7-pixel overlay draws
			// it at y = 9.
			y -= data.height;
			drawImage(data, x, y);
		}
	}
}
