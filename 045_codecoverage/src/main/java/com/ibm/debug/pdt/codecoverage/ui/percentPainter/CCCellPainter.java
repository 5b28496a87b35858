/*
 * Paints a percent-coverage bar with the percentage text centred over it, either into one column
 * of a tree or table viewer or over a Text or Label widget. The constructor used decides the mode:
 * in widget mode the percentage is parsed from the widget's text, and in viewer mode it comes from
 * an ICCPercentItem row element. paint draws a white bordered box, hands the coloured bar to a
 * Linux or default progress painter built from the inherited covered and uncovered colours, then
 * restores the GC colours and alpha before drawing the text.
 */
package com.ibm.debug.pdt.codecoverage.ui.percentPainter;

import com.ibm.debug.pdt.codecoverage.core.results.ICCPercentItem;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;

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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;

class CCCellPainter extends AbstractTattColorFontItem
{
	/**
	 * NumberFormat is not thread-safe, so paint formats with this shared instance only while
	 * holding its lock.
	 */
	private static final NumberFormat fCachedFormat = NumberFormat.getPercentInstance();
	
	private Viewer fViewer;
	private Widget fText;
	private int fColumnIndex;
	private boolean fIsReverseColors;
	
	/**
	 * Viewer mode: only cells in columnIndex are painted, never column 0; the viewer must have a
	 * control and be a tree or table viewer.
	 */
	CCCellPainter(int columnIndex, Viewer viewer)
	{
		Assert.isNotNull(viewer.getControl());
		Assert.isTrue(viewer instanceof TreeViewer || viewer instanceof TableViewer);
		fColumnIndex= columnIndex;
		fViewer= viewer;
	}
	
	/**
	 * Widget mode: paints over a Text or Label; isReverseColors changes which colours the progress
	 * painter gets for each role.
	 */
	CCCellPainter(Widget widget, boolean isReverseColors)
	{
		Assert.isTrue(widget instanceof Text || widget instanceof Label);
		fText= widget;
		fIsReverseColors = isReverseColors;
	}

	/**
	 * Element is the row data in viewer mode or the widget text in widget mode; w stays 0 unless a
	 * bar is to be drawn, which suppresses all drawing.
	 */
	public void paint(Event event, Object element)
	{
		// Initial values for painting with default settings 
		int progressBoxOffsetLeft = 0;
		// Widget-mode geometry: the box starts at the event x and is one pixel shorter than the
		// event height; viewer mode overrides these below.
		int progressBoxOffsetRight = 1;
		int textStringOffset = 20;
		int progressBarLeftOffset = 0;
		int progressBarRightOffset = 0;
		int percentage = 0;
		
		int x = 0;
		String text= null;
		
		Point textSize= null;
		
		int alpha;
		
		int y = 0;
		int h = 1;
		
		x = event.x;
		int w = 0;
		
		GC gc= event.gc;
		Rectangle clippingRect = gc.getClipping();
		
        gc.setAdvanced(true); 
        gc.setClipping(clippingRect);

		/* Preparing a buffer to restore after painting */
		Color fgOrig= gc.getForeground();
		Color bgOrig= gc.getBackground();
		
		if (fText != null)
		{
			if (element instanceof String)
				text= (String)element;
			
			// A text such as " 42% " yields 42; the bar is at least as wide as the text.
			percentage = getPercentage(text);
			textSize= gc.textExtent(text);
			w= Math.max(getWidth(event.widget), textSize.x);
		}
		else
		{
			int column= event.index;
			// Column 0 is excluded even when it matches fColumnIndex.
			if (column == fColumnIndex && column != 0)
			{
				percentage = 0;
				if (!(element instanceof ICCPercentItem))
					return;
				ICCPercentItem item = (ICCPercentItem) element;

				percentage = item.getPercentCoverage();

				// A negative value shows the not-applicable label; otherwise, for example, 42
				// becomes 0.42 and is formatted as a locale percent string.
				if (percentage > -1)
				{
					synchronized (fCachedFormat)
					{
						text= fCachedFormat.format(percentage / (double) 100).intern(); 
					}
				}
				else
				{
					text = Labels.NOT_APPLICABLE;
				}
				// Viewer-mode inset: the box starts 2 px down and is 4 px shorter, sits 2 px in
				// and is 5 px narrower, and the bar starts 6 px right of the cell edge.
				y = 2;
				h = 4;
				progressBoxOffsetLeft = 2;
				progressBoxOffsetRight = 5;
				progressBarLeftOffset = 0;
				progressBarRightOffset = 0;
				x += 6;
				textSize= gc.textExtent(text);
				// Column width less 12 (6 px each side), but never narrower than the text plus 12:
				// a 100 px column with 30 px text gives max(88, 42) = 88.
				w= Math.max(getWidth(event.widget, column) - 12, textSize.x + 12);
			}
		}
		
		if (w > 0)
		{
			// In widget mode a non-String element leaves text null, so the not-applicable label is
			// drawn.
			if (text == null)
				text = Labels.NOT_APPLICABLE;
			
			// drawing background bar
			Display display = event.widget.getDisplay();
			gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
			gc.fillRectangle(x + progressBoxOffsetLeft, event.y + y, w - progressBoxOffsetRight, event.height - h);
			gc.setForeground(display.getSystemColor(SWT.COLOR_DARK_GRAY));
            // draw border of background bar
			gc.drawRectangle(x + progressBoxOffsetLeft, event.y + y, w - progressBoxOffsetRight, event.height - h);
			
			// Enable alpha painting for the different colours
			alpha = gc.getAlpha();
			// Partial transparency lets the bar colours blend with the white box; the earlier
			// alpha is restored once the bar is painted.
			gc.setAlpha(120);

			// We have to paint this class using two separate coloured squares
			// Color area for used percentage
	
			int yp = event.y + y;
			int hp = event.height - h;

			IProgressPainter p;
			String os = Platform.getOS();
			// On Linux each background/foreground pair is swapped when reversed, while the default
			// branch swaps the covered colours with the uncovered ones.
			if ("linux".equals(os))
				p = new LinuxPainter((fIsReverseColors ? this.getCoveredForegroundColor() : this.getCoveredBackgroundColor())
						, (fIsReverseColors ? this.getCoveredBackgroundColor() : this.getCoveredForegroundColor())
						, (fIsReverseColors ? this.getUncoveredForegroundColor() : this.getUncoveredBackgroundColor())
						, (fIsReverseColors ? this.getUncoveredBackgroundColor() : this.getUncoveredForegroundColor()));
			else
				p = new DefaultPainter((fIsReverseColors ? this.getUncoveredBackgroundColor() : this.getCoveredBackgroundColor())
						, (fIsReverseColors ? this.getUncoveredForegroundColor() : this.getCoveredForegroundColor())
						, (fIsReverseColors ? this.getCoveredBackgroundColor() : this.getUncoveredBackgroundColor())
						, (fIsReverseColors ? this.getCoveredForegroundColor() : this.getUncoveredForegroundColor()));

			
			// The box offsets are passed along so the painter can fit its fill inside the border
			// drawn above.
			p.paintProgress(event.gc, x + progressBarLeftOffset, yp, w - progressBarRightOffset, hp, percentage, progressBoxOffsetLeft, progressBoxOffsetRight);

			/* Reset colours to buffered ones */
			gc.setAlpha(alpha);

			// restore the initial foreground / background color
			gc.setForeground(fgOrig);
			gc.setBackground(bgOrig);

			// Centres the text in the bar: a 40 px string in an 88 px bar starts (88-40)/2 = 24 px
			// from x.
			textStringOffset = (w - gc.textExtent(text).x) / 2;

			// Centres the text vertically in the cell, one pixel lower; true draws it with a
			// transparent background over the bar.
			gc.drawString(text, x + textStringOffset, event.y + ((event.height - textSize.y + 1) / 2) + 1, true);
		}
	}
	
	/**
	 * Column width in viewer mode; other widgets give 0, leaving the width to the text-based
	 * minimum in paint.
	 */
	private int getWidth(Widget widget, int columnIndex)
	{
		if (widget instanceof Tree)
			return ((Tree)widget).getColumn(columnIndex).getWidth();
		else
		if (widget instanceof Table)
			return ((Table)widget).getColumn(columnIndex).getWidth();
		else
			return 0;
	}

	/**
	 * Redraws the whole viewer control so every percent cell repaints; it uses fViewer, which only
	 * the viewer constructor sets.
	 */
	@Override
	protected void doRedraw()
	{
		fViewer.getControl().redraw();
	}

	/**
	 * Widget-mode entry: reads the Label or Text's current text and paints it as the percentage.
	 */
	public void paint(Event event)
	{
		String text= null;
		if (fText instanceof Label)
			text= ((Label)fText).getText();
		else
		if (fText instanceof Text)
			text= ((Text)fText).getText();
		
		paint(event, text);
	}
	
	/**
	 * Accepts a trimmed integer with an optional trailing %; null, decimals such as "42.5%" and
	 * other text give 0.
	 */
	private int getPercentage(String text)
	{
		if (text != null)
		{
			text= text.trim();
			if (text.endsWith("%")) //$NON-NLS-1$
				text= text.substring(0, text.length() - 1);
			try
			{
				return Integer.parseInt(text);
			}
			catch (NumberFormatException e)
			{
				// not a number, fall back to 0
			}
		}
		
		return 0;
	}
	
	/**
	 * Current pixel width of a Text or Label; 0 for any other widget.
	 */
	private int getWidth(Widget widget)
	{
		if (widget instanceof Text)
			return ((Text)widget).getSize().x;
		else
		if (widget instanceof Label)
			return ((Label)widget).getSize().x;
		else
			return 0;
	}

}
