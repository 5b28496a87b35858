// Stand-in for the data tools' PL/SQL package support (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.plsql.plsqlpackage.dialogs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.datatools.modelbase.sql.routines.Function;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import com.ibm.datatools.routines.plsql.plsqlpackage.PLSQLMessages;
import com.ibm.db.models.oracle.OraclePackage;

/**
 * Lets the user pick one procedure or one function of a PL/SQL package for a task (0 delete,
 * 1 run, 3 debug, other values a plain choice). Procedures and functions are listed apart;
 * picking in one list clears the other.
 */
public class PLSQLPackageElementsDialog extends Dialog {

	private final int task;
	private final OraclePackage pkg;
	private final List<Routine> procedures = new ArrayList<Routine>();
	private final List<Routine> functions = new ArrayList<Routine>();
	private org.eclipse.swt.widgets.List spList;
	private org.eclipse.swt.widgets.List udfList;
	private int spIndex = -1;
	private int udfIndex = -1;

	/**
	 * @param routines the package's procedures and functions to choose from
	 * @param isRoutineList whether routines is the list to show (else the package's elements are)
	 */
	@SuppressWarnings("rawtypes")
	public PLSQLPackageElementsDialog(Shell shell, int task, OraclePackage pkg, Collection routines, boolean isRoutineList) {
		super(shell);
		this.task = task;
		this.pkg = pkg;
		Collection source = isRoutineList || pkg == null ? routines : pkg.getPackageElements();
		if (source != null) {
			for (Object o : source) {
				if (o instanceof Function)
					functions.add((Routine) o);
				else if (o instanceof Routine)
					procedures.add((Routine) o);
			}
		}
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		String taskText;
		switch (task) {
		case 0:
			taskText = PLSQLMessages.PLSQL_ELEMENTS_DIALOG_TITLE_TASK_DELETE;
			break;
		case 1:
			taskText = PLSQLMessages.PLSQL_ELEMENTS_DIALOG_TITLE_TASK_RUN;
			break;
		case 3:
			taskText = PLSQLMessages.PLSQL_ELEMENTS_DIALOG_TITLE_TASK_DEBUG;
			break;
		default:
			taskText = PLSQLMessages.PLSQL_ELEMENTS_DIALOG_TITLE_TASK_OTHER;
		}
		shell.setText(PLSQLMessages.bind(PLSQLMessages.PLSQL_ELEMENTS_DIALOG_TITLE, taskText, pkg == null ? "" : pkg.getName())); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		boolean debug = task == 3;
		spList = addList(area, debug ? PLSQLMessages.PLSQL_ELEMENTS_TITLE_TASK_DEBUG_SP
				: PLSQLMessages.PLSQL_ELEMENTS_TITLE_TASK_RUN_SP, procedures);
		udfList = addList(area, debug ? PLSQLMessages.PLSQL_ELEMENTS_TITLE_TASK_DEBUG_UDF
				: PLSQLMessages.PLSQL_ELEMENTS_TITLE_TASK_RUN_UDF, functions);
		spList.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				udfList.deselectAll();
			}
		});
		udfList.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				spList.deselectAll();
			}
		});
		return area;
	}

	private org.eclipse.swt.widgets.List addList(Composite area, String title, List<Routine> routines) {
		new Label(area, SWT.NONE).setText(title);
		org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(area, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = 100;
		list.setLayoutData(data);
		for (Routine r : routines)
			list.add(r.getName());
		return list;
	}

	@Override
	protected void okPressed() {
		spIndex = spList.getSelectionIndex();
		udfIndex = udfList.getSelectionIndex();
		super.okPressed();
	}

	/** @return the index of the procedure picked, or -1 */
	public int getSelectedIndex() {
		return spIndex;
	}

	/** @return the index of the function picked, or -1 */
	public int getUDFSelectionIndex() {
		return udfIndex;
	}

	public Routine getSP(int index) {
		return index >= 0 && index < procedures.size() ? procedures.get(index) : null;
	}

	public Routine getUDF(int index) {
		return index >= 0 && index < functions.size() ? functions.get(index) : null;
	}
}
