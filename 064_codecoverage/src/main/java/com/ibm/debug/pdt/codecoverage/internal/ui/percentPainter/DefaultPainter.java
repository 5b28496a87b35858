/*
 * Draws the filled part of a coverage bar with vertical gradients from each foreground colour to
 * its background colour. The covered part is on the left and the uncovered part on the right,
 * split by a black line.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.percentPainter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

public class DefaultPainter implements IProgressPainter{
	private Color fColorCoveredBack		= null;
	private Color fColorCoveredFore		= null;
	private Color fColorUncoveredBack	= null;
	private Color fColorUncoveredFore	= null;
	
	/**
	 * Colours are only stored here; this class never disposes them.
	 */
	public DefaultPainter(Color cBack, Color cFore, Color uBack, Color uFore)
	{
		fColorCoveredBack		= cBack;
		fColorCoveredFore		= cFore;
		fColorUncoveredBack		= uBack;
		fColorUncoveredFore		= uFore;
	}

    public void paintProgress(GC gc, int x, int y, int width, int height, int percentage, int xOffsetLeft, int xOffsetRight) {
        // Paints the small progress bar
        if (percentage == 0 || percentage == 100) {
            // At exactly 0 or 100 percent, a single block in the uncovered or covered colours
            // fills the bar.
            gc.setForeground(percentage == 0 ? fColorUncoveredFore : fColorCoveredFore);
            gc.setBackground(percentage == 0 ? fColorUncoveredBack : fColorCoveredBack);
            
            gc.fillGradientRectangle(x + xOffsetLeft + 1, y, width - xOffsetRight - 1, height, true);
        } else {
            // Example: width 88, 50 percent and left offset 2 put the split at 44 + 2 = 46. The
            // covered width is min(43, 83) = 43 with right offset 5, and the uncovered width is 88
            // - 46 - 2 - 1 = 39.
            int locationOfLine = width * percentage / 100 + xOffsetLeft;
            // The min caps the covered part above 100 percent: 150 percent of 88 with offsets 0
            // and 1 gives min(131, 87) = 87, and the negative uncovered width is then skipped.
            int coverageWidth = Math.min(locationOfLine - xOffsetLeft - 1, width - xOffsetRight);
            // The covered part
            gc.setForeground(fColorCoveredFore);
            gc.setBackground(fColorCoveredBack);
            gc.fillGradientRectangle(x + xOffsetLeft + 1, y, coverageWidth, height, true); // draws the progress bar part
            gc.setForeground(fColorUncoveredFore);
            gc.setBackground(fColorUncoveredBack);
            
            int uncoveredWidth = width - locationOfLine -xOffsetLeft - 1;
            if (uncoveredWidth > 0)
            {
                gc.fillGradientRectangle(x + locationOfLine, y, uncoveredWidth, height, true);
                Display display = Display.getDefault();
                gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
                gc.drawLine(x + locationOfLine, y, x + locationOfLine, y + height);
            }
        }
    }
}
