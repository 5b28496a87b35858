/*
 * Draws a horizontal coverage bar inside a box whose origin, width and offsets the caller gives. A
 * partial percentage splits it into a gradient-filled covered part and an uncovered part, divided
 * by a thick black line; 0 or 100 fills the whole box with one colour pair. The isLinux hook
 * decides whether the uncovered and whole-box fills use gradients or flat rectangles.
 */
package com.ibm.debug.pdt.codecoverage.ui.percentPainter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class DefaultPainter implements IProgressPainter
{
	boolean isLinux()
	{
		return false;
	}

	public DefaultPainter(Color cBack, Color cFore, Color uBack, Color uFore)
	{
		fColorCoveredBack = cBack;
		fColorCoveredFore = cFore;

		fColorUncoveredBack = uBack;
		fColorUncoveredFore = uFore;
	}
    
    private Color fColorCoveredBack = null;
    private Color fColorCoveredFore = null;
    private Color fColorUncoveredBack = null;
    private Color fColorUncoveredFore = null;

	public void paintProgress(GC gc, int x, int y, int w, int h, 
									int percentage, int progressBoxOffsetLeft, 
									int progressBoxOffsetRight)
    {		
		if (percentage != 0 && percentage != 100)
		{
			// A pixel offset from x, not a percentage: the truncated covered width plus the left
			// offset. For w=100, 37% and left offset 2 it is 37+2=39, and the covered fill is
			// min(36, w minus the right offset) wide.
			int coveredPercentage = w * percentage / 100 + progressBoxOffsetLeft;
			int partitionLinePosition = Math.min(coveredPercentage - progressBoxOffsetLeft - 1, w - progressBoxOffsetRight);
			
			gc.setForeground(fColorCoveredFore);
			gc.setBackground(fColorCoveredBack);
			// true makes the gradient vertical, from the foreground colour at the top to the
			// background colour at the bottom.
			gc.fillGradientRectangle(x + progressBoxOffsetLeft + 1, y, partitionLinePosition, h, true);

			gc.setForeground(fColorUncoveredFore);
			gc.setBackground(fColorUncoveredBack);
			// The room left after the covered part, 100-39-2-1=58 with the numbers above; when it
			// is not positive, neither the uncovered fill nor the divider is drawn.
			int remPartitionWidth = w - coveredPercentage - progressBoxOffsetLeft - 1;
			if (remPartitionWidth > 0)
			{				
				if (isLinux())
					gc.fillRectangle(x + coveredPercentage, y, remPartitionWidth, h);
				else
					gc.fillGradientRectangle(x + coveredPercentage, y, remPartitionWidth, h, true);

				// draw thicker line between covered and uncovered part of the
				// progress bar
				Display display = PlatformUI.getWorkbench().getDisplay();
				gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
				gc.setLineWidth(3);
				gc.drawLine(x + coveredPercentage, y, x + coveredPercentage, y + h);
			}
    	}
		else
		{
			gc.setForeground(percentage == 0 ? fColorUncoveredFore : fColorCoveredFore);
			gc.setBackground(percentage == 0 ? fColorUncoveredBack : fColorCoveredBack);
	
			if (isLinux())
				gc.fillRectangle(x + progressBoxOffsetLeft + 1, y, w - progressBoxOffsetRight - 1, h);
			else
				gc.fillGradientRectangle(x + progressBoxOffsetLeft + 1, y, w - progressBoxOffsetRight - 1, h, true);
		}
    }
}
