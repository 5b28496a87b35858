// Stand-in for the line-level coverage library's overlay image descriptor (outside product, not on any registry): draws an overlay in one corner of a base image.
package com.ibm.rational.llc.internal.ui.image;

import java.util.Objects;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

public class OverlayImageDescriptor extends CompositeImageDescriptor {

	/** Quadrants: 0 top left, 1 top right, 2 bottom left, 3 bottom right. */
	private final Image fBase;
	private final ImageDescriptor fOverlay;
	private final int fQuadrant;

	public OverlayImageDescriptor(Image base, ImageDescriptor overlay, int quadrant) {
		fBase = base;
		fOverlay = overlay;
		fQuadrant = quadrant;
	}

	@Override
	protected void drawCompositeImage(int width, int height) {
		if (fBase != null)
			drawImage(fBase.getImageData(), 0, 0);
		if (fOverlay == null)
			return;
		ImageData overlay = fOverlay.getImageData(100);
		if (overlay == null)
			return;
		int x = (fQuadrant == 1 || fQuadrant == 3) ? width - overlay.width : 0;
		int y = (fQuadrant == 2 || fQuadrant == 3) ? height - overlay.height : 0;
		drawImage(overlay, x, y);
	}

	@Override
	protected Point getSize() {
		if (fBase == null)
			return new Point(16, 16);
		return new Point(fBase.getBounds().width, fBase.getBounds().height);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof OverlayImageDescriptor))
			return false;
		OverlayImageDescriptor other = (OverlayImageDescriptor) obj;
		return fBase == other.fBase && Objects.equals(fOverlay, other.fOverlay) && fQuadrant == other.fQuadrant;
	}

	@Override
	public int hashCode() {
		return Objects.hash(System.identityHashCode(fBase), fOverlay, fQuadrant);
	}
}
