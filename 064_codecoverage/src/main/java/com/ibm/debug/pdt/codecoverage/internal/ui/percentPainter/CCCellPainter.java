/*
 * Paints a coverage percentage as a boxed progress bar with centred text, either in one column of
 * a tree or table viewer or across a whole Text or Label widget. The constructor fixes the mode:
 * fText is set only in widget mode and fViewer only in viewer mode. Each paint draws a white box
 * with a dark grey border and hands the bar to a platform-chosen IProgressPainter using the theme
 * colours held by the base class. It then restores the GC colours and draws the text. Theme
 * changes reach it through doRedraw.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.percentPainter;

import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;

import java.text.NumberFormat;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;

class CCCellPainter extends AbstractTattColorFontItem {

    /**
     * Null in widget mode; when set, doRedraw redraws this viewer's control.
     */
    private Viewer fViewer;
    private int fColumnIndex;
    /**
     * Default-locale percent formatter, so a coverage of 75 is passed to it as 0.75.
     */
    private final NumberFormat fCachedFormat = NumberFormat.getPercentInstance();
    /**
     * Null in viewer mode; paint tests it to choose between widget mode and the column checks.
     */
    private Widget fText; // either a Label or a Text

    /**
     * Viewer mode: layerNumber is the column to paint, and the viewer must be a tree or table
     * viewer with a control.
     */
    CCCellPainter(int layerNumber, Viewer viewer) {
        super();
        Assert.isNotNull(viewer.getControl());
        Assert.isTrue(viewer instanceof TreeViewer || viewer instanceof TableViewer);
        fColumnIndex = layerNumber;
        fViewer = viewer;
    }

    /**
     * Widget mode: the whole Text or Label area becomes the bar.
     */
    CCCellPainter(Widget button) {
        super();
        Assert.isTrue(button instanceof Text || button instanceof Label);
        fText = button;
    }

    /**
     * In widget mode the element is the text to parse. In viewer mode it is the row's data and
     * must be an ICCPercentItem with a percentage of 0 or more, otherwise nothing is drawn.
     */
    public void paint(Event event, Object element) {
        int percentage = 0;
        String progressText = null;
        int progressBoxHeightOffset = 1;
        int progressBoxWidthOffset = 0;

        int progressBarXOffset = 0;
        int progressBoxWidthOffset2 = 1;
        int xOffset = 20;
        int scaledWidth = 0;
        int x = event.x;
        int y = event.y;
        int height = event.height;

        GC gc = event.gc;
        Point size = null;
        // Advanced graphics must be on for setAlpha to take effect later; the earlier clip is
        // reapplied afterwards so drawing stays inside it.
        Rectangle previousClip = gc.getClipping();
        gc.setAdvanced(true);
        gc.setClipping(previousClip);

        Color foregroundColor = gc.getForeground();
        Color backgroundColor = gc.getBackground();

        if (fText != null) {
            if (element instanceof String) {
                progressText = (String) element;
            }
            percentage = getPercentage(progressText);
            size = gc.textExtent(progressText);
            scaledWidth = Math.max(getWidth(event.widget), size.x);
        } else {
            // Column 0 is never painted, even when it is the configured column.
            if (event.index != fColumnIndex || event.index == 0) {
                return;
            }

            percentage = 0;

            if (!(element instanceof ICCPercentItem)) {
                return;
            }
            percentage = ((ICCPercentItem) element).getPercentCoverage();
            // A negative percentage leaves the cell empty, with no box or text.
            if (percentage <= -1) {
                return;
            }

            // Divides by 100 because the percent formatter expects a fraction, so 75 becomes 0.75.
            progressText = fCachedFormat.format((double) percentage / 100).intern();
            y = event.y + 2;
            progressBoxHeightOffset = 4;
            x += 6;
            size = gc.textExtent(progressText);
            // Example: a 100-pixel column with 30-pixel text gives max(88, 42) = 88, so the bar
            // keeps 6 pixels each side of the column but always fits the text plus 12.
            scaledWidth = Math.max(getWidth(event.widget, event.index) - 12, size.x + 12);

            progressBoxWidthOffset2 = 5;
            progressBoxWidthOffset = 2;
            progressBarXOffset = 0;
        }

        // A zero width, such as an unsized widget showing empty text, skips all drawing.
        if (scaledWidth > 0) {
            if (progressText == null) {
                progressText = Labels.NOT_APPLICABLE;
            }

            // Paints the box for the progress bar
            Display display = event.widget.getDisplay();
            gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
            // In viewer mode the box starts 2 pixels in and is 5 pixels narrower and 4 pixels
            // shorter than the bar area.
            gc.fillRectangle(x + progressBoxWidthOffset, y, scaledWidth - progressBoxWidthOffset2, height - progressBoxHeightOffset);
            gc.setForeground(display.getSystemColor(SWT.COLOR_DARK_GRAY));
            // Dark grey border around the fill box
            gc.drawRectangle(x + progressBoxWidthOffset, y, scaledWidth - progressBoxWidthOffset2, height - progressBoxHeightOffset);

            // Paints the small progress bar
            int oldAlpha = gc.getAlpha();
            // Partial alpha keeps the bar translucent over the white box; the previous alpha is
            // restored after painting.
            gc.setAlpha(100);
            IProgressPainter progressPainter = null;
            // Linux gets a painter that uses solid fills where the default painter draws
            // gradients. A new painter is built on each paint, so it always carries the current
            // theme colours.
            if ("linux".equals(Platform.getOS()))
            {
                progressPainter = new LinuxPainter(getCoveredBackgroundColor(), getCoveredForegroundColor(),
                                                             getUncoveredBackgroundColor(), getUncoveredForegroundColor());
            }
            else
            {
                progressPainter = new DefaultPainter(getCoveredBackgroundColor(), getCoveredForegroundColor(),
                                                             getUncoveredBackgroundColor(), getUncoveredForegroundColor());
            }
            progressPainter.paintProgress(gc, x + progressBarXOffset, y, scaledWidth - progressBarXOffset, height - progressBoxHeightOffset, percentage, progressBoxWidthOffset, progressBoxWidthOffset2);
            gc.setAlpha(oldAlpha);

            // Resets the gc settings to what they were before
            gc.setForeground(foregroundColor);
            gc.setBackground(backgroundColor);

            // Centres the text: a width of 88 with text 30 pixels wide gives (88 - 30) / 2 = 29,
            // and the string is then drawn transparently so the bar shows behind it.
            xOffset = ((scaledWidth - gc.textExtent(progressText).x) / 2);

            // +1 to center to the right
            gc.drawString(progressText, x + xOffset, event.y + (event.height - size.y + 1) / 2 + 1, true);
        }
    }

    /**
     * Returns the painted column's width for a Tree or Table, else 0; with 0 the bar width falls
     * back to the text width plus 12.
     */
    private int getWidth(Widget widget, int columnId) {

        // Gets the width of the column being painted in the table or tree
        if (widget instanceof Tree) {
            return ((Tree) widget).getColumn(columnId).getWidth();
        } else if (widget instanceof Table) {
            return ((Table) widget).getColumn(columnId).getWidth();
        }
        return 0;
    }

    /**
     * Determine the width of the widget, without any event information.
     */
    private int getWidth(Widget widget) {
        // Widget mode has no column, so the widget's own width is used, or 0 for any other widget.
        if (widget instanceof Text) {
            return ((Text) widget).getSize().x;
        } else if (widget instanceof Label) {
            return ((Label) widget).getSize().x;
        }
        return 0;
    }

    @Override
    protected void doRedraw() {
        // Called by the base class after a theme colour or font change, so the new colours show at
        // once.
        if (fViewer != null) {
            fViewer.getControl().redraw();
        } else if (fText instanceof Control) {
            ((Control) fText).redraw();
        }
    }

    /**
     * Paints the percentage held as text by the Label or Text widget.
     */
    public void paint(Event event) {
        // Reads the current text of the Label or Text, which serves both as the shown string and
        // as the source of the percentage.
        String buttonText = null;
        if (fText instanceof Label) {
            buttonText = ((Label) fText).getText();
        } else if (fText instanceof Text) {
            buttonText = ((Text) fText).getText();
        }
        paint(event, buttonText);
    }

    /**
     * Parses a whole-number percentage: ' 42% ' trims to '42%', loses the sign and yields 42. Null
     * or non-integer text such as '42.5%' yields 0.
     */
    private int getPercentage(String s) {
        int convertedPercentage = 0;

        if (s != null) {
            s = s.trim();
            // Only one trailing percent sign is removed.
            if (s.endsWith("%")) { //$NON-NLS-1$
                s = s.substring(0, s.length() - 1);
            }
            try {
                convertedPercentage = Integer.parseInt(s);
            } catch (NumberFormatException e) {
            }

        }
        return convertedPercentage;
    }
}
