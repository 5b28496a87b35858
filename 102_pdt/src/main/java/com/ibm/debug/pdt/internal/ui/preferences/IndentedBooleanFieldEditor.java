/*
 * Shows a boolean preference as a check button indented from its neighbours, by adding a fixed
 * horizontal indent to the button's grid layout data after the standard layout is built.
 */
package com.ibm.debug.pdt.internal.ui.preferences;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * The indented boolean field editor is a check button preference whose indent is increased
 */
public class IndentedBooleanFieldEditor extends BooleanFieldEditor
{
	
	public IndentedBooleanFieldEditor(String name, String labelText, int style, Composite fieldEditorParent) 
	{
		super(name, labelText, style, fieldEditorParent);
	}

	protected void doFillIntoGrid(Composite parent, int numColumns) 
	{
		// Must run first: it creates the button and the GridData that the cast below edits.
		super.doFillIntoGrid(parent, numColumns);
		Button button = getChangeControl(parent);
		((GridData)button.getLayoutData()).horizontalIndent = PreferenceUIConstants.PREF_INDENT;
	}
}
