/*
 * Declares one operation that draws a percentage as translucent progress inside a rectangle on a
 * GC.
 */
package com.ibm.debug.pdt.codecoverage.ui.percentPainter;

import org.eclipse.swt.graphics.GC;

/**
 * Paints translucent progress
 */
public interface IProgressPainter {
	public void paintProgress(GC gc, int x, int y, int width, int height,
			int percent, int leftOfset, int rightOffset);
}
