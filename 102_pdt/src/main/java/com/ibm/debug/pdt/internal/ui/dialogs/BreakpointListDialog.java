/*
 * Shows entry breakpoints in a selection list, sorted by their natural ordering, each with the
 * same breakpoint icon and its own label. The input must be a PICLEntryBreakpoint array.
 * getElements sorts that array in place and returns it, so the caller sees the new order.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.core.breakpoints.PICLEntryBreakpoint;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
	public BreakpointListDialog(Shell parent) {
		super(parent);

		setShellStyle(getShellStyle());

		setTitle(PICLLabels.BreakpointList_title);
		setMessage(PICLLabels.EntryBreakpointList_description);
		
		// List contents
		setContentProvider(new IStructuredContentProvider() {
					
			public Object[] getElements(Object inputElement)
			{
				// Any input other than a PICLEntryBreakpoint array throws ClassCastException here.
				Object[] elements = (PICLEntryBreakpoint[]) inputElement;
				
				// The list is a view of the array, so the array is sorted in place
				List l = Arrays.asList(elements); 
				// Relies on PICLEntryBreakpoint being Comparable; its compareTo decides the
				// display order.
				Collections.sort(l);
				
				return elements;
			}

			public void dispose() {

			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				
			}
		});
				
		// List labels
		setLabelProvider(new ILabelProvider() {

			public Image getImage(Object element)
			{
				// Every row gets this one image whatever the breakpoint.
				return PICLUtils.getImage("fBreakpointAction"); //$NON-NLS-1$
			}

			public String getText(Object element)
			{
				// Casts again, so every element must be a PICLEntryBreakpoint.
				return ((PICLEntryBreakpoint) element).getLabel();
			}

			public boolean isLabelProperty(Object element, String property)
			{
				// No property change ever triggers a relabel.
				return false;
			}

			public void addListener(ILabelProviderListener listener) {
				
			}

			public void dispose() {

			}

			public void removeListener(ILabelProviderListener listener) {

			}
		});
		
	}
	
	@Override
	protected Control createDialogArea(Composite container)
	{
		return super.createDialogArea(container);
	}

}
