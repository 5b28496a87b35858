package com.ibm.etools.iseries.perspective.internal.util;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * A base image with overlays drawn in its corners.  Each row of the overlay
 * array is a corner: row 0 top right, row 1 bottom left, row 2 bottom right and
 * row 3 top left; the images of a row are drawn side by side, from the corner
 * inwards.  Null entries are skipped.
 */
public class ISeriesOverlayIconDescriptor extends CompositeImageDescriptor
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private final Image base;
	private final ImageDescriptor[][] overlays;
	private final Point size;

	public ISeriesOverlayIconDescriptor(Image base, ImageDescriptor[][] overlays, Point size)
	{
		this.base = base;
		this.overlays = overlays;
		this.size = size;
	}

	protected Point getSize()
	{
		return size;
	}

	protected void drawCompositeImage(int width, int height)
	{
		if (base != null)
		{
			drawImage(base.getImageData(), 0, 0);
		}
		for (int corner = 0; corner < overlays.length && corner < 4; corner++)
		{
			ImageDescriptor[] row = overlays[corner];
			if (row == null) continue;
			int offset = 0;
			for (int i = 0; i < row.length; i++)
			{
				if (row[i] == null) continue;
				ImageData data = row[i].getImageData(100);
				if (data == null) continue;
				int x;
				int y;
				switch (corner)
				{
				case 0:
					x = width - offset - data.width;
					y = 0;
					break;
				case 1:
					x = offset;
					y = height - data.height;
					break;
				case 2:
					x = width - offset - data.width;
					y = height - data.height;
					break;
				default:
					x = offset;
					y = 0;
					break;
				}
				drawImage(data, x, y);
				offset += data.width;
			}
		}
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof ISeriesOverlayIconDescriptor)) return false;
		ISeriesOverlayIconDescriptor other = (ISeriesOverlayIconDescriptor) o;
		return base == other.base && java.util.Arrays.deepEquals(overlays, other.overlays) && size.equals(other.size);
	}

	public int hashCode()
	{
		return (base == null ? 0 : base.hashCode()) ^ java.util.Arrays.deepHashCode(overlays);
	}
}
