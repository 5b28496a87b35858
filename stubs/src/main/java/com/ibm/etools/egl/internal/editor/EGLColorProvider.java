// Stand-in for the EGL tools (outside code, not on any registry): EGLColorProvider, only the members this program calls.
package com.ibm.etools.egl.internal.editor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/** Hands out one shared color per RGB value. */
public class EGLColorProvider {
	private final Map<RGB, Color> colors = new HashMap<RGB, Color>();

	public synchronized Color getColorForRGB(RGB rgb) {
		Color c = colors.get(rgb);
		if (c == null) {
			c = new Color(rgb);
			colors.put(rgb, c);
		}
		return c;
	}
}
