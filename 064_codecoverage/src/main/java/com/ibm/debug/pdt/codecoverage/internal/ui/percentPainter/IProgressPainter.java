package com.ibm.debug.pdt.codecoverage.internal.ui.percentPainter;

import org.eclipse.swt.graphics.GC;

/** Interface for painter that should paint the progress bar. */
public interface IProgressPainter {
    /**
     * Paints a progress bar at x,y having a certain width and height on the GC object passed.
     * @param gc
     * @param x
     * @param y
     * @param width
     * @param height
     * @param percentage How much should be filled
     * @param xOffsetLeft
     * @param xOffsetRight
     */
    public void paintProgress(GC gc, int x, int y, int width, int height, int percentage, int xOffsetLeft, int xOffsetRight);
}
