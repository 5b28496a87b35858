package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.ProcessDetail;
import com.ibm.debug.pdt.ProcessList;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This dialog is used for selecting a Process to attach to.
 */
public class ProcessSelectionDialog extends DebugTrayDialog 
{
	private Table fTable;
	private TableViewer fTableViewer;
	private ProcessSelectionContentProvider fContentProvider;
	private Text fFilterText;
	private ProcessList fProcessList;
	private ProcessDetail[] fProcessDetails;

	/**
	 * Content provider class for the process selection dialog.
	 * This class also provides the labels for the table.
	 */
	public static class ProcessSelectionContentProvider extends LabelProvider implements IStructuredContentProvider, ITableLabelProvider  
	{
		public Object[] getElements(Object inputElement)
		{
			// The input is always the ProcessDetail[] passed to setInput in createTableEntries.
			return (ProcessDetail[])inputElement;
		}
		
		public void dispose(){}
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput){}
		
		public Image getColumnImage(Object element, int columnIndex)
		{
			return null;
		}
		
		public String getColumnText(Object element, int columnIndex)
		{
			// Column 0 shows the process ID and every other column index shows the executable
			// name.
			if (columnIndex == 0)
				return ((ProcessDetail)element).getProcessID();
			else
				return ((ProcessDetail)element).getExecutableName();
		}
	}
	
	/**
	 * Comparator class that sorts the Table Viewer whenever the table
	 * column header is clicked.
	 */
	public class ProcessSelectionComparator extends ViewerComparator
	{
		public int compare(Viewer viewer, Object e1, Object e2)
		{
			ProcessDetail a1 = (ProcessDetail)e1;
			ProcessDetail a2 = (ProcessDetail)e2;
			
			// IDs are compared as ints, so each must parse as a decimal number; numeric order puts
			// 9 before 10, where string order would not.
			if (fTable.getColumn(0).equals(fTable.getSortColumn())) 
			{
				if (fTable.getSortDirection() == SWT.UP)
					return Integer.valueOf(a1.getProcessID()).compareTo(Integer.valueOf(a2.getProcessID()));
				else 
					return Integer.valueOf(a2.getProcessID()).compareTo(Integer.valueOf(a1.getProcessID()));
			} 
			else 
			{
				// When any column other than 0 is the sort column, including when none is set,
				// rows sort by executable name; DOWN swaps the operands.
				if (fTable.getSortDirection() == SWT.UP)
					return a1.getExecutableName().compareTo(a2.getExecutableName());
				else 
					return a2.getExecutableName().compareTo(a1.getExecutableName());
			}
		}
	}
	
	/**
	 * Filter class that filters the processes that will be shown
	 * according to what is typed into the filter text box.
	 */
	public class ProcessSelectionFilter extends ViewerFilter 
	{
		boolean fIgnoreCase = true;
	
		/**
		 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public boolean select(Viewer viewer, Object parentElement, Object element) 
		{			
			// Called once per element on every refresh, so the pattern is rebuilt for each row.
			String filterText = fFilterText.getText();
		
			/*
			 * Replace all * characters with .* (covers zero or more characters)
			 * then replace all ? characters with . (covers exactly one character)
			 */
			filterText = filterText.replaceAll("\\*", ".*"); //$NON-NLS-1$ //$NON-NLS-2$
			filterText = filterText.replaceAll("\\?", "."); //$NON-NLS-1$ //$NON-NLS-2$
			// The trailing .* makes this a prefix match. For example, "ja*v?" becomes "ja.*v..*",
			// which matches "java" and "javaw". An empty filter becomes ".*" and shows every row.
			filterText += ".*"; //$NON-NLS-1$	

			Pattern pattern = null;
			try
			{
				if (fIgnoreCase)
					pattern = Pattern.compile(filterText, Pattern.CASE_INSENSITIVE);
				else
					pattern = Pattern.compile(filterText);
			}
			catch (RuntimeException e)
			{
				// invalid patterns can be ignored, just means
				// they are not found even if they do exist between
				// the keystrokes
			}			
			if (pattern != null)
			{
				// A row is shown if either its ID or its executable name matches.
				Matcher matcher = pattern.matcher (((ProcessDetail)element).getProcessID());
				/* 
				 * matches() must match the whole string, and the pattern ends
				 * with .*, so this returns true only if the beginning
				 * of the string matches the pattern.
				 */
				if (matcher.matches())
					return true;
				
				matcher = pattern.matcher (((ProcessDetail)element).getExecutableName());
				if (matcher.matches())
					return true;
			}	
			return false;
		}	
	}
	
	private String fSelectedProcessID = null;
	private static final String SETTINGSSECTION=PICLDebugPlugin.getPluginID()+".processSelectionDialog2"; //$NON-NLS-1$
	
	/**
	 * Constructor
	 * 
	 * @param parent parent shell
	 */
	public ProcessSelectionDialog(Shell parent)
	{
		super (parent);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#open()
	 */
	public int open()
	{
		// The busy cursor covers the whole open, including the engine query in createTable; the
		// return code is read after open returns.
		BusyIndicator.showWhile(null, new Runnable()
			{
				public void run()
				{
					ProcessSelectionDialog.super.open();
				}
			});
		return getReturnCode();
	}
	/**
	 * @see Window#configureShell(Shell)
	 * 
	 * Sets the text of the shell
	 */
	protected void configureShell(Shell shell) 
	{
		super.configureShell(shell);
		shell.setText(PICLLabels.ProcessSelectionDialog_title);
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{		
		// create OK, Refresh and Cancel buttons
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		// 8 is the Refresh button id, and buttonPressed must test the same value.
		createButton(parent, 8, PICLLabels.ProcessSelectionDialog_refreshButton, false);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed()
	 */
	protected void buttonPressed(int buttonId)
	{
		if (buttonId == 8)
		{
			// Refresh button pressed
			fTable.setRedraw(false);
			// Redraw stays off while the table is rebuilt and is turned back on at the end.
			fTable.removeAll();
			
			// Now populate the table entries with the processes from the engine
			PICLDebugTarget pdt = new PICLDebugTarget();
			ProcessList processList = pdt.getProcessDetailList();
			if (processList == null)
			{
				fProcessDetails = new ProcessDetail[0];
				PICLDebugPlugin.showMessageDialog(null, 1, PICLLabels.Attach_errorTitle, 
						PICLMessages.picl_debug_target_error_engineNotLaunched, false);
			}
			else
				fProcessDetails = processList.getProcessDetails(); // get the latest process info
			
			createTableEntries();
		
			// The old rows are gone, so the previous selection is cleared until the user picks a
			// row again.
			fSelectedProcessID = null;
			fTable.setRedraw(true);
		}
		else
			super.buttonPressed(buttonId);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * Method declared on Dialog.
	 */
	protected Control createDialogArea(Composite parent) 
	{ 		
		// The cast relies on the layout from super.createDialogArea being a GridLayout.
		Composite composite = (Composite) super.createDialogArea(parent);
		
		((GridLayout) composite.getLayout()).numColumns = 1;
		// create label and filter text box
		
		Label label = new Label(composite, SWT.NONE);
		label.setText(PICLLabels.ProcessSelectionDialog_filterDesc);
		
		fFilterText = new Text(composite, SWT.BORDER);
		fFilterText.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, false));
		// Each edit to the filter text reruns the filter on every row.
		fFilterText.addListener (SWT.Modify, new Listener () 
		{
			public void handleEvent (Event event) 
			{
				fTableViewer.refresh();
			} 
		});
		
		createTable(composite);
		
		GridData gridData= new GridData();
		gridData.horizontalAlignment= GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment= GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalSpan= 1;
		gridData.heightHint = 250;
		fTable.setLayoutData(gridData);
	
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), PICLUtils.getHelpResourceString("browse_process")); //$NON-NLS-1$
		
		return composite;
	}
	
	/**
	 * Create the Table displaying the running process information
	 * 
	 * @param parent The parent composite can be the dialog's Shell.
	 */
	private void createTable(Composite parent)
	{
		// With SINGLE and FULL_SELECTION, a selection is one whole row, which the table listener
		// checks for.
		fTable = new Table (parent, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION);
		fTable.setHeaderVisible(true);
		fTableViewer = new TableViewer(fTable);
		fContentProvider = new ProcessSelectionContentProvider();
		fTableViewer.setContentProvider(fContentProvider);
		fTableViewer.setLabelProvider(fContentProvider);
		fTableViewer.setComparator(new ProcessSelectionComparator());
		fTableViewer.addFilter(new ProcessSelectionFilter());

		TableLayout tableLayout = new TableLayout();

		// Get the Process list from the engine
		PICLDebugTarget pdt = new PICLDebugTarget();
		fProcessList = pdt.getProcessDetailList();
		// Without a process list the method returns early, leaving the table with no columns,
		// input or listeners, so getSelectedProcess stays null.
		if (fProcessList == null)
		{
			PICLDebugPlugin.showMessageDialog(null, 1, PICLLabels.Attach_errorTitle, 
					PICLMessages.picl_debug_target_error_engineNotLaunched, false);
			return;
		}
		fProcessDetails = fProcessList.getProcessDetails();
		
		// Two equal weights split the table width evenly between the columns.
		tableLayout.addColumnData(new ColumnWeightData(10));
		tableLayout.addColumnData(new ColumnWeightData(10));

		TableColumn column = new TableColumn(fTable, SWT.LEFT);
    	column.setText(fProcessList.getProcessIDColName());
    	column.addSelectionListener(new SelectionListener()
    	{
	    	public void widgetDefaultSelected(SelectionEvent e)
	    	{
	    		widgetSelected(e);
	    	}
	    	
			public void widgetSelected(SelectionEvent e)
			{
		    	// The sort direction belongs to the table, not the column. Starting from UP on
		    	// column 1, the first click on column 0 sorts IDs in descending order.
		    	fTable.setSortColumn(fTable.getColumn(0));
		    	if (fTable.getSortDirection() == SWT.UP)
		    		fTable.setSortDirection(SWT.DOWN);
		    	else
		    		fTable.setSortDirection(SWT.UP);
				fTableViewer.refresh();
			}
	    });

		column = new TableColumn(fTable, SWT.LEFT);
    	column.setText(fProcessList.getExecutableColName());
    	column.addSelectionListener(new SelectionListener()
    	{
	    	public void widgetDefaultSelected(SelectionEvent e)
	    	{
	    		widgetSelected(e);
	    	}
	    	
			public void widgetSelected(SelectionEvent e)
			{
		    	fTable.setSortColumn(fTable.getColumn(1));
		    	if (fTable.getSortDirection() == SWT.UP)
		    		fTable.setSortDirection(SWT.DOWN);
		    	else
		    		fTable.setSortDirection(SWT.UP);
				fTableViewer.refresh();
			}
	    });
    	
    	// The initial order is ascending by executable name.
    	fTable.setSortDirection(SWT.UP);
    	fTable.setSortColumn(fTable.getColumn(1));
		
		fTable.setLayout(tableLayout);
		fTable.setEnabled(true);
	
		fTable.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent e)
			{
				widgetSelected(e);
			}
			
			public void widgetSelected(SelectionEvent e)
			{
				TableItem[] selection = fTable.getSelection();
				if (selection != null && selection.length == 1)
				{
					// Only the ID text from column 0 is kept, not the ProcessDetail.
					fSelectedProcessID = selection[0].getText(0); // get Process ID from first column
				}
				else
					fSelectedProcessID = null;
			}
		});
		
		// setInput applies the filter and comparator to the new rows.
		createTableEntries();
	}
	
	/**
	 * Create the entries in the table
	 */
	private void createTableEntries()
	{
		// Now populate the table with the processes from the engine
		fTableViewer.setInput(fProcessDetails);
	}
	
	/**
	 * Get the ID of the process selected by the user.
	 * @return String containing Process ID of selected process
	 */
	public String getSelectedProcess()
	{
		// The value is not cleared on Cancel, so callers should check the return code from open()
		// first.
		return fSelectedProcessID;
	}
	
	/**
	 * @see org.eclipse.jface.window.Window#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent)
	{
		Control composite = super.createContents(parent);
		// The font is applied after super.createContents, so the button bar gets it too.
		Dialog.applyDialogFont(composite);
		return composite;
	}
	
	/** (non-Javadoc)
	 * Method declared on TrayDialog
	 */
	protected IDialogSettings getDialogBoundsSettings() {
		// The section is created on first use so this dialog's bounds persist between openings.
		IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
		IDialogSettings section = settings.getSection(SETTINGSSECTION);
		if (section == null) {
			section = settings.addNewSection(SETTINGSSECTION);
		}
		return section;
	}
	
}
