/*
 * Shows entry breakpoints in a selection list with a fixed title and message. The input must be a
 * PICLEntryBreakpoint array. The content provider sorts it, and the label provider shows each
 * breakpoint's label beside one shared breakpoint image.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.core.breakpoints.PICLEntryBreakpoint;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;

public class BreakpointListDialog extends ListDialog
{

    public BreakpointListDialog(Shell parent)
    {
        super(parent);

        setShellStyle(getShellStyle());
        setTitle(PICLLabels.BreakpointList_title);
        setMessage(PICLLabels.EntryBreakpointList_description);
        setContentProvider(new IStructuredContentProvider()
        {
            public void dispose()
            {
            }

            public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput)
            {
            }

            public Object[] getElements(Object inputElement)
            {
                // Any other input type fails this cast with a ClassCastException. Arrays.asList is
                // backed by the array, so sorting the list reorders the caller's input array in
                // place into the breakpoints' natural order.
                PICLEntryBreakpoint[] elements = (PICLEntryBreakpoint[]) inputElement;
                Collections.sort(Arrays.asList(elements));
                return elements;
            }
        });
        setLabelProvider(new ILabelProvider()
        {

            // Every row gets the same image, whatever the element.
            public Image getImage(Object element)
            {
                // Should really get this from the breakpoint?
                return PICLUtils.getImage("fBreakpointAction");
            }

            public String getText(Object element)
            {
                // Elements come from getElements, so each one is a PICLEntryBreakpoint.
                PICLEntryBreakpoint breakpoint = (PICLEntryBreakpoint) element;
                return breakpoint.getLabel();
            }

            public boolean isLabelProperty(Object element, String property)
            {
                // Returning false means no property change ever makes the viewer refresh a label.
                return false;
            }

            public void addListener(ILabelProviderListener listener)
            {
            }

            public void dispose()
            {
            }

            public void removeListener(ILabelProviderListener listener)
            {
            }

        });
    }

    protected Control createDialogArea(Composite container)
    {
        // Adds nothing to the base list area.
        Control control = super.createDialogArea(container);

        return control;
    }

}
