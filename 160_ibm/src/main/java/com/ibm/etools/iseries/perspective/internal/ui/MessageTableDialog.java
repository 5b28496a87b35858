/*
 * Shows a JFace message dialog that, when given an array of items, adds a two-column table of icon
 * and name between the message and the buttons. The second constructor stores the items and help
 * id and switches the dialog image to INFORMATION whenever items are supplied. createCustomArea
 * builds the table through createTable and createColumns, then adds one row per item. Each icon
 * comes from getImage, which runs a WorkbenchLabelProvider and then the workbench label decorator.
 * close disposes that provider only after a successful close.
 */
package com.ibm.etools.iseries.perspective.internal.ui;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * A message dialog with a generalized table widget
 * added after the message, and i.e. before the buttons.
 */
public class MessageTableDialog extends MessageDialog
{
	public static final String COPYRIGHT =
		"© Copyright IBM Corp. 2002, 2006.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * A null value means no table is shown; only the second constructor sets it.
	 */
	private Object[] tableItems = null;
	/**
	 * When null, setF1Help registers no context help.
	 */
	private String contextId = null;

	/**
	 * Parallel to columnLayouts and indexed by COLUMN_IMAGE and COLUMN_NAME. createColumns loops
	 * over this array's length, so columnLayouts needs at least as many entries. The image column
	 * has an empty header.
	 */
	private String[] columnHeaders = { "", Messages.MessageTableDialog_resourceColumnHeading }; //$NON-NLS-1$

	/**
	 * The icon column is a fixed 21 pixels. The name column has weight 150 and a minimum of 150
	 * pixels. Neither column is resizable.
	 */
	private ColumnLayoutData[] columnLayouts =
	{
		new ColumnPixelData(21, false),
		new ColumnWeightData(150, 150, false)
	};

	// Column placement
	private static final int COLUMN_IMAGE = 0;
	private static final int COLUMN_NAME = 1;

	// Table tooltip
	private static final String TABLE_TOOLTIP =
		Messages.MessageTableDialog_table_tooltip;

    /**
     * Each dialog gets its own instance, which close disposes.
     */
    private WorkbenchLabelProvider workbenchLabelProvider =
      new WorkbenchLabelProvider();
    /**
     * Comes from the workbench decorator manager and is not disposed here.
     */
    private ILabelDecorator decorator =
      PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator();

	/* (non-intterface javadoc)
	 * @see MessageDialog
	 */
	public MessageTableDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage, int dialogImageType, String[] dialogButtonLabels, int defaultIndex)
	{
		// This constructor never sets tableItems, so createCustomArea adds no table.
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels, defaultIndex);
	}

	public MessageTableDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage, int dialogImageType, String[] dialogButtonLabels, int defaultIndex, Object[] tableItems, String contextId)
	{
		// A non-null item array forces INFORMATION and ignores dialogImageType.
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, (tableItems != null) ? INFORMATION : dialogImageType, dialogButtonLabels, defaultIndex);
		this.tableItems = tableItems;
		this.contextId = contextId;
	}

	/* (non-intterface javadoc)
	 * @see MessageDialog#createCustomArea(Composite)
	 */
	protected Control createCustomArea(Composite parent)
	{
		// Without a table, help is attached to the parent's parent, and null tells MessageDialog
		// there is no custom area.
		if (tableItems == null)
		{
			setF1Help(parent.getParent());
			return null;
		}

		// Set F1 help
		setF1Help(parent);

		// Create table
		Table table = createTable(parent);
		createColumns(table);
		// Each element becomes one row, and each element must be non-null because toString is
		// called on it.
		for (int i = 0; i < tableItems.length; i++)
		{
			TableItem item = new TableItem(table, SWT.NONE);
	
			// default text for table if not an IResource
			String text = tableItems[i].toString();
			if (tableItems[i] instanceof IResource)
			{
				text = ((IResource)tableItems[i]).getName();
			}
			// The name goes in column 1 and the icon in column 0, matching the column order that
			// createColumns builds.
			item.setText(COLUMN_NAME, text);
			item.setImage(COLUMN_IMAGE, getImage(tableItems[i]));
		}
		// deselectAll runs after the rows are filled, so no row starts out highlighted.
		table.setBounds(parent.getBounds());
		table.deselectAll();
		table.setToolTipText(TABLE_TOOLTIP);

		return table;
	}

    /**
     * Takes the base workbench image for the element, then lets the decorator overlay it, so rows
     * match the decorated icons shown elsewhere in the workbench.
     */
    private Image getImage(Object element) {
        Image image = workbenchLabelProvider.getImage(element);
        return decorator.decorateImage(image, element);
    }

    /* (non-intterface javadoc)
     * @see MessageDialog#close()
     */
    public boolean close() {
        // A vetoed close keeps the dialog and its images alive, so the provider is disposed only
        // when super.close returns true.
        boolean closed = super.close();
        if (closed) {
            workbenchLabelProvider.dispose();
        }
        return closed;
    }

	/**
	 * TableLayout applies column data in the order it is added, which here matches the order in
	 * which the columns are created.
	 */
	private void createColumns(Table table)
	{
		TableLayout layout = new TableLayout();
		table.setLayout(layout);
		for(int i=0; i<columnHeaders.length; i++)
		{
			layout.addColumnData(columnLayouts[i]);
			TableColumn tc = new TableColumn(table,SWT.NONE);
			tc.setResizable(columnLayouts[i].resizable);
			tc.setText(columnHeaders[i]);			
		}
	}

	/**
	 * Creates a new table.
	 */
	private Table createTable(Composite parent)
	{
		// FULL_SELECTION highlights whole rows, and HIDE_SELECTION hides the highlight when the
		// table loses focus.
		Table table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.HIDE_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData gridData = new GridData();
		// The table stretches across the available width and sits at the top of its cell.
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.BEGINNING;
		table.setLayoutData(gridData);
		return table;
	}

	protected final void setF1Help(Composite composite)
	{
		if (contextId != null)
		{
			// Set the context-sensitive help on this page
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, contextId);
		}
	}
}
