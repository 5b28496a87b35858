package com.ibm.debug.spd.oracle.internal.dialogs;

import com.ibm.datatools.project.dev.routines.util.RoutineResourceLoader;
import com.ibm.datatools.routines.plsql.plsqlpackage.PLSQLMessages;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.luw.PLSQLPackage;
import com.ibm.db.models.oracle.OraclePackageProcedure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.datatools.modelbase.sql.routines.Function;
import org.eclipse.datatools.modelbase.sql.routines.Parameter;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/**
 * Lists the procedures and functions of a PL/SQL package so one can be picked for a task. Run and
 * debug use two tables, procedures and functions, with a selection in at most one of them at a
 * time. Other tasks use one table for all routines.
 */
public class PLSQLPackageElementsDialog2 extends TrayDialog implements SelectionListener
{
	public static final int TASK_OTHER = 0;
	public static final int TASK_DELETE = 1;
	public static final int TASK_RUN = 2;
	public static final int TASK_DEBUG = 3;	

	protected int task;
	protected PLSQLPackage plsqlPackage;
	protected Collection<Routine> routineList;
	
	private Table table = null;
	private Table udfTable  = null;
	
	/**
	 * Row index into the procedure table, and so into spList, or -1 when no procedure is selected.
	 */
	private int selectedIndex = -1;
	/**
	 * Row index into the function table, and so into udfList, or -1 when no function is selected.
	 */
	private int udfSelectedIndex = -1;
	
	/**
	 * Filled in the same order the rows are created, so row i of the table holds spList.get(i).
	 * That is what lets getSP take a selection index.
	 */
	private ArrayList<Routine> spList;
	private ArrayList<Routine> udfList;

	/**
	 * Creates a dialog to display the procedures and functions in the
	 * specified PL/SQL package.  It allows the user to select an element
	 * for some action (e.g. delete).
	 *                                                                    
	 * @param shell             The shell of the parent window
	 * @param task              The task for which this dialog is being created.
	 * @param pkg               The package that was selected.
	 * @param routines          The routines to list in the dialog
	 * @param isRoutineList     Not used
	 *     
	 */
	public PLSQLPackageElementsDialog2(Shell shell, int task, PLSQLPackage pkg, Collection<Routine> routines,  boolean isRoutineList)
	{
		super(shell);
		
		this.task = task;
		this.plsqlPackage = pkg;
		this.routineList = routines;
		spList = new ArrayList();
        udfList = new ArrayList();
		
	}
	
	protected boolean isResizable()
	{
		return true;
	}
	
	/**
	 * Returns the text to use for the OK button.
	 */
	protected String getOKText()
	{
		// In almost all tasks, the dialog will act on the selected items 
		//  in the list.
		String buttonText = null;

		if ( task == TASK_DELETE)
		{
			buttonText = PLSQLMessages.PLSQL_ELEMENTS_DIALOG_BUTTON_DELETE;
		}		
		else if ( task == TASK_RUN)
		{
			buttonText = PLSQLMessages.PLSQL_ELEMENTS_DIALOG_BUTTON_RUN;
		}
		else if ( task == TASK_DEBUG)
		{
			buttonText = PLSQLMessages.PLSQL_ELEMENTS_DIALOG_BUTTON_DEBUG;
		}
		else
		{
			buttonText = PLSQLMessages.PLSQL_ELEMENTS_DIALOG_BUTTON_OTHER;
		}
		
		return buttonText;
	}
	
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite)super.createDialogArea(parent);
		
		//  Set the layout of the dialog as specified.            
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		
		//  Add a message.    
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		data.horizontalAlignment = SWT.FILL;
		data.verticalAlignment = SWT.FILL;
		composite.setLayoutData(data);
		
		Label label = new Label(composite, SWT.NONE);
		String labelText = "";
		String labelTextUDF = "";
		
		if ( task == TASK_DELETE)
		{
			labelText = PLSQLMessages.PLSQL_ELEMENTS_TITLE_TASK_DELETE;
		}
		else if ( task == TASK_RUN )
		{
			labelText = PLSQLMessages.PLSQL_ELEMENTS_TITLE_TASK_RUN_SP;
			labelTextUDF = PLSQLMessages.PLSQL_ELEMENTS_TITLE_TASK_RUN_UDF;
			PlatformUI.getWorkbench().getHelpSystem().setHelp(
					composite, "com.ibm.datatools.routines.plsql.plsqlpackage.pkgElementsRun");			
		}
		else if ( task == TASK_DEBUG )
		{
			labelText = PLSQLMessages.PLSQL_ELEMENTS_TITLE_TASK_DEBUG_SP;
			labelTextUDF = PLSQLMessages.PLSQL_ELEMENTS_TITLE_TASK_DEBUG_UDF;
			
			PlatformUI.getWorkbench().getHelpSystem().setHelp(
					composite, "com.ibm.datatools.routines.plsql.plsqlpackage.pkgElementsDebug");				
		}
		else  // Task not explicitly listed, so give generic label
		{
			labelText = PLSQLMessages.PLSQL_ELEMENTS_TITLE_TASK_OTHER;
		}
		label.setText(labelText );
		
		//  Now create the table     
		table = new Table(composite, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		table.setHeaderVisible(false);
		data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = 100;
		data.widthHint = 300;
		table.setLayoutData(data);
		TableColumn nameColumn = new TableColumn(table, SWT.NONE);
		nameColumn.setWidth(300);
		
		table.addSelectionListener(this);
		
		// The procedure table is filled before the function table exists. populateTableWithUDF
		// then moves the initial selection to the first function whenever there is one, so a
		// procedure stays selected only if the package has no functions.
		if (task == TASK_RUN || task == TASK_DEBUG)
		{
			populateTableWithProcedure(table);
			Label labelUDF = new Label(composite, SWT.NONE);			
			labelUDF.setText(labelTextUDF );
			
			udfTable = new Table(composite, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
			udfTable.setHeaderVisible(false);
			data = new GridData(SWT.FILL, SWT.FILL, true, true);
			data.heightHint = 100;
			data.widthHint = 300;
			udfTable.setLayoutData(data);
			nameColumn = new TableColumn(udfTable, SWT.NONE);
			nameColumn.setWidth(300);
			udfTable.addSelectionListener(this);
			populateTableWithUDF(udfTable);
		}
		else 
		{
			// This path puts every routine, procedures and functions alike, into the one table and
			// into spList.
			populateTable(table);
		}
		

		return composite;		
	}
	
	

	/*
	 * @see Window.configureShell(Shell)
	 */
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell );
		String titleTask = null;
		
		if ( task == TASK_DELETE)
		{
			titleTask = PLSQLMessages.PLSQL_ELEMENTS_DIALOG_TITLE_TASK_DELETE;
		}
		else if ( task == TASK_RUN)
		{
			titleTask = PLSQLMessages.PLSQL_ELEMENTS_DIALOG_TITLE_TASK_RUN;
		}
		else if ( task == TASK_DEBUG)
		{
			titleTask = PLSQLMessages.PLSQL_ELEMENTS_DIALOG_TITLE_TASK_DEBUG;
		}
		else
		{
			titleTask = PLSQLMessages.PLSQL_ELEMENTS_DIALOG_TITLE_TASK_OTHER;
		}

		// The title shows "SCHEMA.PACKAGE". The schema part is dropped when there is no schema or
		// it has no name.
		String name = plsqlPackage.getName();
		
		if (plsqlPackage.getSchema() != null && plsqlPackage.getSchema().getName() != null)
		{
			name = new StringBuilder ( String.valueOf ( plsqlPackage.getSchema().getName())).append('.').append(name).toString();		
		}
		
		newShell.setText(PLSQLMessages.bind(PLSQLMessages.PLSQL_ELEMENTS_DIALOG_TITLE,titleTask, name));
	}
	
	protected void createButtonsForButtonBar(Composite parent)
	{
		super.createButtonsForButtonBar(parent);
		// The OK and Cancel buttons exist only after the superclass call above, so relabel them
		// here.
		Button okButton = super.getButton(IDialogConstants.OK_ID);
		okButton.setText(getOKText());
		Button cancelButton = super.getButton(IDialogConstants.CANCEL_ID);
		cancelButton.setText(PLSQLMessages.PLSQL_ELEMENTS_DIALOG_BUTTON_CANCEL );
	}	
	
	/*
	 * Populate the table with the names and data types of all functions.
	 */
	private void populateTableWithUDF(Table table)
	{
		
		populateTable(table, false);
		
		if (table.getItemCount() > 0)
		{
			// Select the first item
			table.select(0);
			udfSelectedIndex = 0;
			selectedIndex = -1;
			// this.table is the procedure table, since the parameter hides the field. Clearing it
			// keeps a single selection across both tables.
			this.table.deselectAll();
		}
		
		// Auto size the name column
		table.getColumn(0).pack();
	}

	/*
	 * Populate the table with the names and data types of all functions and stored procedures. 
	 */
	private void populateTable(Table table) 
	{
		populateTableWithRoutines(table);
		
		if (table.getItemCount() > 0)
		{
			// Select the first item
			table.select(0);
			selectedIndex = 0;
		}

		// Auto size the name column
		table.getColumn(0).pack();
	}
	
	/*
	 * Populate the table with the names of stored procedures
	 */
	private void populateTableWithProcedure(Table table)
	{
		
		populateTable(table, true);

		// Make sure one of the procedures is selected
		if (table.getItemCount() > 0)
		{
			// Select the first item
			table.select(0);
			udfSelectedIndex = -1;
			selectedIndex = 0;
		}
		
		// Auto size the name column
		table.getColumn(0).pack();
	}	
	
	/*
	 * Populate the table with the names and data types of all functions and stored procedures. 
	 */
	private void populateTableWithRoutines(Table table)
	{
    	
    	if (routineList == null)
    	{
    		return;
    	}
    	
    	Iterator i = routineList.iterator();

		while (i.hasNext())
		{
			Routine routine = (Routine)i.next();
		
			spList.add(routine);
			
			// Routines that are not OraclePackageProcedure are cast to Function below, so every
			// other routine must be a Function.
			boolean isProcedure = routine instanceof OraclePackageProcedure;
		
		    // Create a new table item for the Routine
			TableItem row = new TableItem(table, SWT.NONE);
			row.setData(routine);
			row.setImage(getImage( isProcedure ) );
		
			// Need to build a display string of the name and parameters
			StringBuffer sb = new StringBuffer(routine.getName());

			sb.append(" (");
			Iterator it = routine.getParameters().iterator();

			while (it.hasNext())
			{
				Parameter param = (Parameter)it.next();

				sb.append(param.getDataType().getName());
		
				if (it.hasNext()) sb.append(", ");
			}

			sb.append(") ");

			if (!isProcedure)
			{
				sb.append("RETURN").append(' ');
				sb.append(((Function)routine).getReturnScalar().getDataType().getName());
			}

			row.setText( sb.toString() );
		}
	}

	/*
	 * Get the image for a procedure or a function.
	 */
	private Image getImage(boolean isProcedure)
	{		
		StringBuffer result = new StringBuffer( "com/ibm/datatools/project/dev/routines/icons/");

		if ( isProcedure)
		{
			result.append("pl_sql_sp.gif");
		}
		else
		{
			result.append("pl_sql_udf.gif");			
		}

		return RoutineResourceLoader.INSTANCE.queryImageFromRegistry(result.toString());
	}
	
	public void widgetDefaultSelected(SelectionEvent e)
	{
		//no op.
	}

	/**
	 * On selection enable the okay button
	 * 
	 * @param e
	 */
	public void widgetSelected(SelectionEvent e)
	{
		// Single-table mode: OK is enabled only while a row is selected.
		if (udfTable == null)
		{
			 selectedIndex = table.getSelectionIndex();
			 getButton(IDialogConstants.OK_ID).setEnabled(selectedIndex > -1);  // Set enabled if selected index > -1
			 return;
		}
		
		int tmpSPSelected = table.getSelectionIndex();
		int tmpUDFSelected = udfTable.getSelectionIndex();
		
		// If either table has nothing selected, both indexes are taken as they are and no clearing
		// is needed.
		if (tmpSPSelected == -1 || tmpUDFSelected == -1)
		{	
		   udfSelectedIndex = udfTable.getSelectionIndex();
		   selectedIndex = table.getSelectionIndex();
		}
		else
		{
			// Both tables report a selection. The one whose index differs from the stored value
			// was just clicked, so the other table is cleared. Example: a function is selected and
			// the user clicks procedure row 2, so 2 != -1 and the function table is deselected.
			if (tmpSPSelected != selectedIndex)
			{
				udfSelectedIndex = -1;
				udfTable.deselectAll();
				selectedIndex = table.getSelectionIndex();
			}
			else if (tmpUDFSelected != udfSelectedIndex)
			{
				udfSelectedIndex = udfTable.getSelectionIndex();
				selectedIndex = -1;
				table.deselectAll();				
			}
		}
		
		// OK is enabled exactly when one of the two tables has a selection.
		if (udfSelectedIndex == -1 && selectedIndex == -1)
		{	
			getButton(IDialogConstants.OK_ID).setEnabled(false);  // unselected both lists, so disable button
		}
		else
		{
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}

	}
	
	/**
	 * Return the index of the selected item in the table.
	 * 
	 * @return
	 */
	public int getSelectedIndex()
	{
		return selectedIndex;
	}
	
	/**
	 * Populate the table with the elements being stored
	 */
	private void populateTable(Table table, boolean procs)
	{
    	
    	if (routineList == null)
    	{
    		return;
    	}
		
    	Iterator i = routineList.iterator();
		while ( i.hasNext())
		{
			Routine routine = (Routine)i.next();

			// This classifies by DB2Procedure, not OraclePackageProcedure as in
			// populateTableWithRoutines. Non-procedures are cast to Function below.
			boolean isProcedure = routine instanceof DB2Procedure;
			
			//  Only add procedures when we are looking for them, functions when we are looking
			// for them.
		    if ( (procs && isProcedure ) || !procs && !isProcedure)
		    {
		    	if (procs && isProcedure )
		    	{
		    		spList.add(routine);
		    	}
		    	else
		    	{
		    		udfList.add(routine);
		    	}
				// Create a new table item for the Routine
				TableItem row = new TableItem(table, SWT.NONE);
				row.setData(routine);
				row.setImage(getImage( isProcedure) );
	
				// Need to build a display string of the name and parameters
				StringBuffer sb = new StringBuffer(routine.getName());
				sb.append(" (");
				Iterator it = routine.getParameters().iterator();
	
				while (it.hasNext())
				{
					Parameter param = (Parameter)it.next();
	
					sb.append( param.getDataType().getName() );
		
					if (it.hasNext()) sb.append(", ");
				}
	
				sb.append(") ");
	
				if (!isProcedure)
				{
					sb.append("RETURN").append(' ');
					sb.append(((Function)routine).getReturnScalar().getDataType().getName());
				}
	
				row.setText( sb.toString() );
		    }
		}
	}

	/**
	 * Return the index of the selected item in the udf table.
	 * 
	 * @return
	 */
	public int getUDFSelectionIndex()
	{
		return udfSelectedIndex;
	}
	
	/**
	 * num is a row index from getSelectedIndex. Passing -1 throws IndexOutOfBoundsException.
	 */
	public Routine getSP(int num)
	{
		return spList.get(num);
	}

	/**
	 * num is a row index from getUDFSelectionIndex, and -1 throws as with getSP.
	 */
	public Routine getUDF(int num)
	{
		return udfList.get(num);
	}
}
