/*
 * Paints the filled part of a coverage bar on Linux. The covered part is a vertical gradient, but
 * full bars and the uncovered part are solid rectangles in the background colour, which is the
 * colour fillRectangle uses.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.percentPainter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

public class LinuxPainter implements IProgressPainter {
    private Color fColorCoveredBack = null;
    private Color fColorCoveredFore = null;
    private Color fColorUncoveredBack = null;
    private Color fColorUncoveredFore = null;

    /**
     * Colours are stored as given; the caller owns them.
     */
    public LinuxPainter(Color cBack, Color cFore, Color uBack, Color uFore) {
        fColorCoveredBack = cBack;
        fColorCoveredFore = cFore;
        fColorUncoveredBack = uBack;
        fColorUncoveredFore = uFore;
    }

    public void paintProgress(GC gc, int x, int y, int width, int height, int percentage, int xOffsetLeft, int xOffsetRight) {
        // Paints the small progress bar
        if (percentage == 0 || percentage == 100) {
            // At 0 or 100 percent the bar is one solid block in the uncovered or covered
            // background colour.
            gc.setForeground(percentage == 0 ? fColorUncoveredFore : fColorCoveredFore);
            gc.setBackground(percentage == 0 ? fColorUncoveredBack : fColorCoveredBack);
            gc.fillRectangle(x + xOffsetLeft + 1, y, width - xOffsetRight - 1, height);
        } else {
            // The split matches the default painter: width 88, 25 percent and left offset 2 put
            // the line at 22 + 2 = 24.
            int locationOfLine = width * percentage / 100 + xOffsetLeft;
            int coverageWidth = Math.min(locationOfLine - xOffsetLeft - 1, width - xOffsetRight);
            // The covered part
            gc.setForeground(fColorCoveredFore);
            gc.setBackground(fColorCoveredBack);
            gc.fillGradientRectangle(x + xOffsetLeft + 1, y, coverageWidth, height, true); // draws the progress bar part
            gc.setForeground(fColorUncoveredFore);
            gc.setBackground(fColorUncoveredBack);
            
            // With width 88, split 24 and left offset 2, there are 88 - 24 - 2 - 1 = 61 uncovered
            // pixels.
            int uncoveredWidth = width - locationOfLine -xOffsetLeft - 1;
            // When the covered part reaches the end, nothing is drawn to its right, not even the
            // divider.
            if (uncoveredWidth > 0)
            {
                gc.fillRectangle(x + locationOfLine, y, uncoveredWidth, height);
                Display display = Display.getDefault();
                gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
                gc.drawLine(x + locationOfLine, y, x + locationOfLine, y + height);
            }
        }
    }
}
