package com.ibm.debug.pdt.codecoverage.ui.percentPainter;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Sends SWT paint events to a CCCellPainter; there is one listener per viewer column or per Text
 * or Label.
 */
public class CCPercentangePaintListener implements Listener
{
	private int fPercentageColumnIdx;
	private Viewer fViewer;
	private Widget fWidget; // only used in the case of labels and text widgets
	private CCCellPainter fCellpainter;

	/**
	 * Adds a percent bar paint listener to the given viewer and 
	 * column index
	 * @param columnIdx The column index
	 * @param viewer The viewer
	 */
	public static void addPaintListener(int columnIdx, Viewer viewer)
	{
		// SWT.PaintItem is sent for each owner-drawn cell of the Tree or Table.
		viewer.getControl().addListener(SWT.PaintItem, new CCPercentangePaintListener(columnIdx, viewer));
	}

	/**
	 * Adds a percent bar paint listener to the given Text widget
	 * @param text The text widget
	 */
	public static void addPaintListener(final Text text)
	{
		text.addListener(SWT.Paint, new CCPercentangePaintListener(text, false));
		// Redraws on every edit so the bar is re-parsed from the new text.
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e)
			{
				// force a redraw of the text widget
				text.redraw();
			}
		});
	}

	/**
	 * Uses the normal, non-reversed colours.
	 */
	public static void addPaintListener(Label label)
	{
		label.addListener(SWT.Paint, new CCPercentangePaintListener(label, false));
	}
	
	public static void addPaintListener(Label label, boolean isReverseColors)
	{
		label.addListener(SWT.Paint, new CCPercentangePaintListener(label, isReverseColors));
	}

	private CCPercentangePaintListener(int columnIdx, Viewer viewer)
	{
		fPercentageColumnIdx= columnIdx;
		fViewer= viewer;
		fCellpainter= new CCCellPainter(columnIdx, viewer);
		
		// The painter is disposed together with the viewer control.
		fViewer.getControl().addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent event)
			{
				fCellpainter.dispose();
			}
		});
	}
		
	private CCPercentangePaintListener(Widget control, boolean isReverseColors)
	{
		fCellpainter= new CCCellPainter(control, isReverseColors);
		fWidget= control;
		
		control.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent event)
			{
				fCellpainter.dispose();
			}
		});
	}
	
	@Override
	public void handleEvent(Event event)
	{
		// Widget listeners always paint; viewer listeners paint only their own column, and only
		// while the viewer has input.
		if (fWidget != null ||
			(event.index == fPercentageColumnIdx && fViewer.getInput() != null)) // only paint when there is input
		{
			paint(event);
		}
	}
	
	private void paint(Event event)
	{
		// Paint events on a Text or Label have no item and fall back to the widget text; cell
		// items with null data are skipped.
		Widget item= event.item;
		// items without data are not painted
		if (item != null)
		{
			Object element= item.getData();
			if (element != null)
			{
				fCellpainter.paint(event, element);
			}
		}
		else
		{
			fCellpainter.paint(event);
		}
	}
}
