// Stand-in for the line-level coverage library's coverage overlay registry (outside product, not on any registry): a coloured bar per coverage band.
package com.ibm.rational.llc.internal.ui.image;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

public final class CoverageOverlayImageRegistry {

	private static final Map<Integer, ImageDescriptor> OVERLAYS = new HashMap<Integer, ImageDescriptor>();

	private CoverageOverlayImageRegistry() {
	}

	/**
	 * The overlay for a coverage percentage: a small bar, red below 40, yellow below 80, green from
	 * 80 up. A negative percentage (nothing to cover) has no overlay.
	 */
	public static synchronized ImageDescriptor getOverlay(int percentage) {
		if (percentage < 0)
			return null;
		int band = percentage < 40 ? 0 : percentage < 80 ? 1 : 2;
		ImageDescriptor overlay = OVERLAYS.get(band);
		if (overlay == null) {
			RGB rgb = band == 0 ? new RGB(220, 40, 40) : band == 1 ? new RGB(230, 200, 40) : new RGB(40, 170, 60);
			ImageData data = new ImageData(7, 7, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
			int pixel = data.palette.getPixel(rgb);
			for (int x = 0; x < 7; x++)
				for (int y = 0; y < 7; y++)
					data.setPixel(x, y, pixel);
			overlay = ImageDescriptor.createFromImageDataProvider(zoom -> data);
			OVERLAYS.put(band, overlay);
		}
		return overlay;
	}
}
