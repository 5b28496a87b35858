/*
 * Shows a titled dialog listing each available source location factory by name and image. Pressing
 * OK, or double-clicking or pressing Enter on a single row, hands control to the chosen factory's
 * own dialog, and the locations it returns are appended to the source location viewer given at
 * construction. createDialogArea builds the table and preselects the first factory. okPressed
 * reads that table's selection, so it depends on the dialog area having been built first. The
 * nested label provider turns each factory into a table row's text and icon.
 */
package com.ibm.debug.common.sourcelocation.dialogs;

import com.ibm.debug.common.sourcelocation.ISourceLocation;
import com.ibm.debug.common.sourcelocation.ISourceLocationFactory;
import com.ibm.debug.internal.common.CommonDebugPlugin;
import com.ibm.debug.internal.common.CommonUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;

public class AddSourceLocationDialog
	extends TitleAreaDialog {
	// source location type selection controls
	TableViewer viewer;
	// source location viewer
	SourceLocationViewer sourceLocationViewer;
	// double click selects item
	boolean fDoubleClickSelects = true;
	private static final String IBMCopyRight = "(C) Copyright Example Vendor 2003, 2004. All rights reserved."; //$NON-NLS-1$

	/*
	 * Constructor
	 */
	public AddSourceLocationDialog(Shell shell, SourceLocationViewer sourceLocationViewer) {
		super(shell);
		this.sourceLocationViewer = sourceLocationViewer;
	}
	
	/*
	 * Create dialog UI
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		getShell().setText(CommonUtils.getResourceString("addSourceLocation.title")); //$NON-NLS-1$
		setTitle(CommonUtils.getResourceString("addSourceLocation.description")); //$NON-NLS-1$
		setTitleImage(CommonUtils.getImage("ICON_ADD_SRC_LOCATION"));  //$NON-NLS-1$
		// Clears the title area's error line so the dialog opens with just the description.
		setErrorMessage(null);
		// create dialog area
		Composite location = new Composite(parent, SWT.NONE);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		location.setLayout(layout);
		location.setLayoutData(data);		
		// The empty label leaves a blank row above the table in the one-column grid.
		Label spacer = new Label(location,SWT.NONE);
		spacer.setText(""); //$NON-NLS-1$

		// get the available source location types
		GridData table_data = new GridData(GridData.FILL_BOTH);
		table_data.grabExcessHorizontalSpace = true;
		table_data.grabExcessVerticalSpace = true;
		
		ISourceLocationFactory factories[] = CommonDebugPlugin.getAvailableSourceLocationFactories();
		String[] locations = new String[factories.length];
		
		for (int i=0;i<factories.length;i++) {
			locations[i] = factories[i].getLocationName();
		}
		
		// SWT.SINGLE allows at most one selected row, so the first element read in okPressed is
		// the whole selection.
		final Table table = new Table(location, SWT.SINGLE|SWT.BORDER);
		layout = new GridLayout();
		layout.numColumns = 1;
		table.setLayout(layout);
		table.setLayoutData(table_data);
		if (fDoubleClickSelects) {
			table.addSelectionListener(new SelectionAdapter() {
				// widgetDefaultSelected fires on a double-click or Enter, and the count check
				// makes sure a row is selected before OK is simulated.
				public void widgetDefaultSelected(SelectionEvent e) {
					if (table.getSelectionCount() == 1)
						okPressed();
				}
			});
		}
		viewer = new TableViewer(table);
		// The label provider renders factories, and ArrayContentProvider makes each array element
		// one table row.
		viewer.setLabelProvider(new SourceLocationLabelProvider(this));
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setInput(CommonDebugPlugin.getAvailableSourceLocationFactories());
		// Preselecting and revealing the first factory lets OK work without a click; it needs at
		// least one factory.
		viewer.setSelection(new StructuredSelection(factories[0]),true);
		Dialog.applyDialogFont(location);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), CommonUtils.getHelpResourceString("add_source_location_dialog"));
		return location;
	}
	
	/*
	 * Processing of the selected source location type
	 * @see Dialog#okPressed()
	 */
	protected void okPressed() {
		ISourceLocation[] locations;
		StructuredSelection viewerSelection = (StructuredSelection)viewer.getSelection();
		ISourceLocationFactory source = (ISourceLocationFactory)viewerSelection.getFirstElement();
		// The factory shows its own dialog. Any non-null array it returns goes to addEntries
		// before this dialog closes.
		locations = source.showDialog(getShell());
		if (locations != null)
			sourceLocationViewer.addEntries(locations);
		// Closes with the OK return code whether or not the factory returned locations.
		super.okPressed();
	}
	
	static class SourceLocationLabelProvider extends LabelProvider {
		private final AddSourceLocationDialog dialog;

		SourceLocationLabelProvider(AddSourceLocationDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * Factories show their location name; any other element gets LabelProvider's default text,
		 * its toString.
		 */
		public String getText(Object element) {
			if (element instanceof ISourceLocationFactory) {
				ISourceLocationFactory s = (ISourceLocationFactory) element;
				return s.getLocationName();
			}
			return super.getText(element);
		}
		
		/**
		 * Factories supply their own image; other elements fall back to LabelProvider, which gives
		 * no image.
		 */
		public Image getImage(Object element) {
			if (element instanceof ISourceLocationFactory) {
				ISourceLocationFactory s = (ISourceLocationFactory) element;
				return s.getLocationImage();
			} 
			return super.getImage(element);
		}		
	}
}
