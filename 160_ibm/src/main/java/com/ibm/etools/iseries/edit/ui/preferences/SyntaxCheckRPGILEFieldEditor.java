/*
 * Builds a preference control with two check boxes for ILE RPG syntax checking: automatic
 * checking, and SQL checking indented beneath it, which can be changed only while automatic
 * checking is on. The constructor creates the widgets at once, so the load and store methods find
 * them ready. Each of those methods does nothing while the inner composite is still null. doLoad
 * and doLoadDefault read two fixed store keys into the boxes, and doStore writes both boxes back
 * under the same keys.
 */
package com.ibm.etools.iseries.edit.ui.preferences;

import com.ibm.etools.iseries.edit.IISeriesEditorConstants;
import com.ibm.etools.iseries.edit.ISeriesEditorPluginStrings;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class SyntaxCheckRPGILEFieldEditor extends FieldEditor implements IISeriesEditorConstants {
    
	/**
	 * Constants
	 */
	public static final String copyright = "(c) Copyright Sample Holdings 2002, 2003."; //$NON-NLS-1$
	
	/**
	 * Fields
	 */
	private Button syntaxCheck;
	/**
	 * Disabled whenever the automatic-checking box is cleared, either by the listener in
	 * doFillIntoGrid or by doLoad.
	 */
	private Button SQLsyntaxCheck;
	/**
	 * Set only by doFillIntoGrid; the load and store methods test it to know that both check boxes
	 * exist.
	 */
	private Composite _compositeSyntaxCheck = null;
	private Composite _parent = null;

	/**
	 * Constructor
	 */
	protected SyntaxCheckRPGILEFieldEditor(Composite parent) {
		super();
		// createControl, from the base FieldEditor, gives the parent a grid with
		// getNumberOfControls columns and then calls doFillIntoGrid.
		createControl(parent);
	}

	/**
	 * Nothing to adjust, since both boxes live in one inner composite that fills a single column.
	 */
	protected void adjustForNumColumns(int numColumns) {
	}
	
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		_compositeSyntaxCheck = new Composite(parent, SWT.NULL);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.numColumns = 1;
		_compositeSyntaxCheck.setLayout(gl);

		syntaxCheck = new Button(_compositeSyntaxCheck, SWT.CHECK);
		syntaxCheck.setText(ISeriesEditorPluginStrings.getString("S1_Automatic_syntax_checking")); //$NON-NLS-1$
		syntaxCheck.setLayoutData(new GridData());
		syntaxCheck.setToolTipText(ISeriesEditorPluginStrings.getString("S1_Automatic_syntax_checking.tooltip")); //$NON-NLS-1$
		SystemWidgetHelpers.setHelp(syntaxCheck, "com.ibm.etools.iseries.edit.ecpr0003"); //$NON-NLS-1$
		syntaxCheck.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Only the enabled state changes; the SQL tick is kept, so it takes effect again
				// when automatic checking is turned back on.
				boolean isSelected = syntaxCheck.getSelection();
				if (!isSelected) {
					SQLsyntaxCheck.setEnabled(false);
				}
				else {
					SQLsyntaxCheck.setEnabled(true);
				}
			}
		});

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		// Indents the SQL box by 25 pixels so it reads as a child of the box above.
		gridData.horizontalIndent = 25;
		SQLsyntaxCheck = new Button(_compositeSyntaxCheck, SWT.CHECK);
		SQLsyntaxCheck.setText(ISeriesEditorPluginStrings.getString("S1_SQL_syntax_checking")); //$NON-NLS-1$
		SQLsyntaxCheck.setLayoutData(gridData);
		SQLsyntaxCheck.setToolTipText(ISeriesEditorPluginStrings.getString("S1_SQL_syntax_checking.tooltip")); //$NON-NLS-1$
		SystemWidgetHelpers.setHelp(SQLsyntaxCheck, "com.ibm.etools.iseries.edit.ecpr0012"); //$NON-NLS-1$
	}

	protected void doLoad() {
		if (_compositeSyntaxCheck != null) {
			boolean value = getPreferenceStore().getBoolean("com.ibm.etools.iseries.edit.preferences.parser.ilerpg.autosyntaxcheck"); //$NON-NLS-1$
			syntaxCheck.setSelection(value);
			// The stored SQL value is always read. The box is usable only while automatic
			// checking is on; otherwise it is disabled.
			SQLsyntaxCheck.setSelection(getPreferenceStore().getBoolean("com.ibm.etools.iseries.edit.preferences.parser.ilerpg.sqlsyntaxcheck")); //$NON-NLS-1$
			if (value) {
				SQLsyntaxCheck.setEnabled(true);
			}
			else {
				SQLsyntaxCheck.setEnabled(false);			
			}
		}
	}

	protected void doLoadDefault() {
		if (_compositeSyntaxCheck != null) {
			boolean valueSyntaxCheck = getPreferenceStore().getDefaultBoolean("com.ibm.etools.iseries.edit.preferences.parser.ilerpg.autosyntaxcheck"); //$NON-NLS-1$
			syntaxCheck.setSelection(valueSyntaxCheck);
			boolean valueSQLSyntaxCheck = getPreferenceStore().getDefaultBoolean("com.ibm.etools.iseries.edit.preferences.parser.ilerpg.sqlsyntaxcheck"); //$NON-NLS-1$
			SQLsyntaxCheck.setSelection(valueSQLSyntaxCheck);
			if (valueSQLSyntaxCheck && !SQLsyntaxCheck.isEnabled()) {
				SQLsyntaxCheck.setEnabled(true);
			}
		}
	}

	protected void doStore()
	{
		if (_compositeSyntaxCheck != null) {
			// Both keys are written from the current ticks even while the SQL box is disabled, so
			// a disabled box keeps its stored value.
			getPreferenceStore().setValue("com.ibm.etools.iseries.edit.preferences.parser.ilerpg.autosyntaxcheck", syntaxCheck.getSelection()); //$NON-NLS-1$
			getPreferenceStore().setValue("com.ibm.etools.iseries.edit.preferences.parser.ilerpg.sqlsyntaxcheck", SQLsyntaxCheck.getSelection()); //$NON-NLS-1$
		}
	}
	
	public int getNumberOfControls()
	{
		// One column, because both check boxes sit inside a single composite.
		return 1;
	}
	
	public void store()
	{
		// Calls doStore directly instead of the base implementation, so both keys are written each
		// time store is called.
		doStore();
	}
}
