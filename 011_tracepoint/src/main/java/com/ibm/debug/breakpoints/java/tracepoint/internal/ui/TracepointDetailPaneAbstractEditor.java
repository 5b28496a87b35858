package com.ibm.debug.breakpoints.java.tracepoint.internal.ui;

import org.eclipse.debug.internal.ui.SWTFactory;
import org.eclipse.jdt.internal.debug.ui.breakpoints.AbstractJavaBreakpointEditor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Base of the editors that the tracepoint detail pane shows for a Java breakpoint. The dirty state,
 * the property listeners and the input handling come from the Java breakpoint editor; this adds
 * the control factories that the trace editors use.
 */
public abstract class TracepointDetailPaneAbstractEditor extends AbstractJavaBreakpointEditor {

    /**
     * Creates a composite with a grid layout of the given columns and no margins.
     *
     * @param parent the parent composite
     * @param columns number of columns of the grid layout
     * @param hspan horizontal span in the parent
     * @param fill GridData style of the composite
     */
    protected Composite createComposite(Composite parent, int columns, int hspan, int fill) {
        return SWTFactory.createComposite(parent, parent.getFont(), columns, hspan, fill, 0, 0);
    }

    /**
     * Creates a checkbox with the given label, image and selection, spanning hspan columns.
     */
    protected Button createCheckButton(Composite parent, String label, Image image, boolean checked, int hspan) {
        return SWTFactory.createCheckButton(parent, label, image, checked, hspan);
    }
}
