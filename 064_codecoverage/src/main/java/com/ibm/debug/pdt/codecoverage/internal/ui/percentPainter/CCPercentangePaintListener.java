package com.ibm.debug.pdt.codecoverage.internal.ui.percentPainter;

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
 * A SWT listener which decides what kind of CCCellPainter to draw.
 */
public class CCPercentangePaintListener implements Listener {
    /** The painter which will actually draw the percentage bar. */
    private CCCellPainter fCellpainter;
    /** The column of the coverage percentage. */
    private int fPercentageColumnIdx;
    /** The viewer in which the TableItem or TreeItem are contained in. */
    private Viewer fViewer;
    /** The widget in which the percentage painter will be drawn, might be for example a Text widget which is no table. */
    private Widget fWidget;

    /**
     * A paint listener to allow the drawing of a percentage into the given column of the viewer passed.
     * For this to work the viewer has to use TableItems or TreeItems with corresponding TableColumns or TreeColumns assigned to them.
     * @param columnIdx The column in which the percentage bar is drawn.
     * @param viewer The viewer in which the percentage bar is drawn.
     */
    public static void addPaintListener(int columnIdx, Viewer viewer) {
        // PaintItem fires for each cell of owner-drawn items; handleEvent filters to the given
        // column.
        viewer.getControl().addListener(SWT.PaintItem, new CCPercentangePaintListener(columnIdx, viewer));
    }

    /**
     * Adds a CCPercentangePaintListener to a Text widget
     * @param text
     */
    public static void addPaintListener(final Text text) {
        // Paint events carry no item, so paint falls through to the widget-text branch.
        text.addListener(SWT.Paint, new CCPercentangePaintListener(text));
        // Adds a listener that repaints the text whenever it is edited by either the user or by explicitly setting it.
        text.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // Causes the paint listener to repaint the widget
                text.redraw();
            }
        });
    }

    public static void addPaintListener(Label label) {
        label.addListener(SWT.Paint, new CCPercentangePaintListener(label));
    }

    private CCPercentangePaintListener(int columnIdx, Viewer viewer) {
        super();
        fPercentageColumnIdx = columnIdx;
        fViewer = viewer;
        fCellpainter = new CCCellPainter(columnIdx, viewer);
        // Releases the painter's blended colours and theme listeners when the control goes away.
        fViewer.getControl().addDisposeListener(new DisposeListener() {

            public void widgetDisposed(DisposeEvent arg0) {
                fCellpainter.dispose();
            }

        });
    }

    private CCPercentangePaintListener(Widget button) {
        super();

        fCellpainter = new CCCellPainter(button);
        fWidget = button;

        button.addDisposeListener(new DisposeListener() {

            public void widgetDisposed(DisposeEvent arg0) {
                fCellpainter.dispose();
            }

        });

    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event) {
        // Viewer mode paints only the configured column and only once the viewer has input; widget
        // mode passes every paint event on.
        if (fWidget != null || (event.index == fPercentageColumnIdx && fViewer.getInput() != null)) paint(event);
    }

    private void paint(Event event) {
        Widget item = event.item;

        if (item != null) {
            Object element = item.getData();
            // Items whose data is null are skipped.
            if (element != null) {
                fCellpainter.paint(event, element);
            }
        } else {
            fCellpainter.paint(event);
        }
    }

}
