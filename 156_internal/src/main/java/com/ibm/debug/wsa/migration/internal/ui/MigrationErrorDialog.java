/*
 * Extends the JFace error dialog so that its details area, when shown, also lists a given set of
 * breakpoint labels; the migrator passes the labels of breakpoints not yet migrated. The extra
 * list is built together with the standard detail list and disposed each time Details is pressed.
 */
package com.ibm.debug.wsa.migration.internal.ui;

import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * An errorDialog for JSP migration.
 * 
 *
 */
public class MigrationErrorDialog extends ErrorDialog {

	/**
	 * Shown one per row in the extra list, in the collection's iteration order.
	 */
	private final Collection<String>labels;
	private List fBreakpointList;

	/**
	 * Creates an error dialog that also lists the given breakpoint labels in its details area.
	 */
	public MigrationErrorDialog(Shell parentShell, String dialogTitle,
			String message, IStatus status, int displayMask, Collection<String>labels ) 
	{
		super( parentShell, dialogTitle, message, status, displayMask);
		this.labels = labels;
	}

	protected List createDropDownList(Composite parent) {
		if (fBreakpointList == null){
			List list = super.createDropDownList(parent);
			// Created on the same parent right after the standard list, so it appears below it.
			fBreakpointList = new List(parent, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
			GridData data = new GridData(GridData.FILL_BOTH);
			// Half the label count, rounded up, in rows of the standard list's item height; for
			// example, 5 labels at a 16-pixel item height give 16 * 3 = 48.
			data.heightHint = list.getItemHeight()*((labels.size()+1)/2);
			data.horizontalSpan = 2;
			fBreakpointList.setLayoutData(data);
			fBreakpointList.setFont(parent.getFont());
			for (String s : labels)
			{
				fBreakpointList.add(s);
			}
			return list;
		}
		return null;
	}

	protected void buttonPressed(int id) 
	{
		// Disposing the extra list before the superclass handles Details means each toggle either
		// removes it along with the standard list or lets createDropDownList build it again.
		if (id == IDialogConstants.DETAILS_ID && fBreakpointList != null) {
			fBreakpointList.dispose();
			fBreakpointList = null;
		}
		super.buttonPressed(id);

	}

}
