package com.ibm.debug.idebug.platform.ui;

import com.ibm.debug.idebug.platform.PlatformPlugin;
import com.ibm.debug.idebug.platform.PlatformPluginMessages;
import com.ibm.debug.idebug.platform.commandline.CommandLineArgumentExtension;
import com.ibm.debug.idebug.platform.commandline.CommandLineArgumentExtensionReader;

import java.util.Arrays;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * This dialog shows command line arguments supported
 * by the platform by looking up the platform supported
 * arguments extensions in the command line arguments
 * extensions registry.
 * 
 * The dialog presents the command line argument
 * name, description and usage.
 * 
 */
public class CommandLineHelpDialog extends TitleAreaDialog {
	/**
	 * The path is relative to the "com.ibm.debug.idebug.platform" plug-in, which is passed
	 * alongside it below.
	 */
	private static final String DIALOG_IMAGE		= "icons/wizban/debug_launch_wizban.gif"; //$NON-NLS-1$
	
	/**
	 * Command line dialog label provider
	 */
	class CommandLineArgumentLabelProvider extends LabelProvider implements
			ITableLabelProvider {
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object,
		 *      int)
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			
			return null;
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object,
		 *      int)
		 */
		public String getColumnText(Object element, int columnIndex) {
			
			// Anything other than an extension gets no text, in any column.
			if (element == null || !(element instanceof CommandLineArgumentExtension)) {
				
				return null;
			}
			
			CommandLineArgumentExtension command = (CommandLineArgumentExtension) element;
			
			// Column indices follow the order in which the three columns are created below: name,
			// description, usage.
			switch (columnIndex) {
			
			case 0:
				
				return command.getName();
			case 1:
				
				return command.getDescription();
			case 2:
				
				return command.getUsage();
			default:
				
				return null;
			}
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
		 */
		public Image getImage(Object element) {
			
			// No column has an image, so this is always null. getText uses the name column.
			return getColumnImage(element, 0);
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
		 */
		public String getText(Object element) {
			
			return getColumnText(element, 0);
		}
	}
	
	/**
	 * Command line help dialog.
	 * 
	 * @param parentShell - the parent shell.
	 */
	public CommandLineHelpDialog(Shell parentShell) {
		
		super(parentShell);
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		
		// Set the dialog title.
		IProduct product = Platform.getProduct();
		// Without a product the name is empty, and the separator message is then left out, leaving
		// only the fixed suffix.
		String name = (product != null) ? product.getName() : new String();
		name = new StringBuffer(name)
							.append((name.length() != 0) ? PlatformPluginMessages.CommandLineHelpDialog_0 : new String())
							.toString();
		name = new StringBuffer(name).append(PlatformPluginMessages.CommandLineHelpDialog_1).toString();
		getShell().setText(name);
		
		// Set the title, banner image and message lines.
		setTitle(PlatformPluginMessages.CommandLineHelpDialog_2);
		ImageDescriptor descriptor =
			PlatformPlugin.imageDescriptorFromPlugin("com.ibm.debug.idebug.platform", DIALOG_IMAGE); //$NON-NLS-1$
		if(descriptor != null) {
			final Image titleImage = descriptor.createImage();
			setTitleImage(titleImage);
			parent.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					titleImage.dispose();
				}
			});
		}
		setMessage(PlatformPluginMessages.CommandLineHelpDialog_3);

		// Create the dialog area composite and available as parent composite.
		Composite area = (Composite)super.createDialogArea(parent);
		
		// Create the table.
		int style = SWT.SINGLE | SWT.FULL_SELECTION;
		Table table = new Table (area , style);
		table.setHeaderVisible (true);
		table.setLinesVisible(true);
		
		// Set column widths.
		TableLayout tableLayout = new TableLayout();
		// Weights 20/40/40 give the name column a fifth of the width and the other two columns two
		// fifths each. All three stay resizable.
		tableLayout.addColumnData(new ColumnWeightData(20, true));
		tableLayout.addColumnData(new ColumnWeightData(40, true));
		tableLayout.addColumnData(new ColumnWeightData(40, true));
		table.setLayout(tableLayout);
		
		// Create the columns.
		TableColumn tc1 = new TableColumn(table, SWT.NONE);
		tc1.setText(PlatformPluginMessages.CommandLineHelpDialog_4);
		TableColumn tc2 = new TableColumn(table, SWT.NONE);
		tc2.setText(PlatformPluginMessages.CommandLineHelpDialog_5);
		TableColumn tc3 = new TableColumn(table, SWT.NONE);
		tc3.setText(PlatformPluginMessages.CommandLineHelpDialog_6);
		
		// Create the table viewer.
		TableViewer tableViewer = new TableViewer(table);
		tableViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		tableViewer.setLabelProvider(new CommandLineArgumentLabelProvider());
		tableViewer.setContentProvider(new ArrayContentProvider());
		
		// Get the arguments and sort them.
		String productId = Platform.getProduct() != null ? Platform.getProduct().getId() : null;
		String os = Platform.getOS();
		String arch = Platform.getOSArch();
		CommandLineArgumentExtension[] arguments = CommandLineArgumentExtensionReader.getPlatformArguments();
		// Rows keep this sorted order because the viewer has no sorter and elements are added one
		// by one.
		Arrays.sort(arguments);
		
		// Load the content into the table only for those that are supported.
		for(int i = 0; i < arguments.length; i++) {
			CommandLineArgumentExtension element = arguments[i];
			if(element == null)
				continue;
			if(!element.isHidden()) {
				// A row is shown only if it is not hidden, and either has no checker or its
				// checker accepts this product id, OS and architecture.
				if(element.getChecker() == null || element.getChecker().appliesToThisProductContext(productId, os, arch)) {
					tableViewer.add(element);
				}
			}
		}
		return area;
	}
	
	/**
	 * @see Dialog#createButtonsForButtonBar(Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		
		// Create ok button only and the standard OK label.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}
