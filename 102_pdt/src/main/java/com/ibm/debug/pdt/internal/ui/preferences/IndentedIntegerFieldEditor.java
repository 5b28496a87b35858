package com.ibm.debug.pdt.internal.ui.preferences;

import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The indented integer field editor is an integer preference whose indent is increased
 */
public class IndentedIntegerFieldEditor extends IntegerFieldEditor
{
	final static int DEFAULT_NUM_INDENTS = 1;
	/**
	 * The count is static and shared by all instances. It is set through setNumberOfIndents before
	 * an editor is constructed.
	 */
	static int numberOfIndents = DEFAULT_NUM_INDENTS;
	
	public IndentedIntegerFieldEditor(String name,
			String labelText, Composite parent) 
	{
		// The text field is sized for 10 characters.
		super(name, labelText, parent, 10);
	
	}
	
	protected void doFillIntoGrid(Composite parent, int numColumns) 
	{
		super.doFillIntoGrid(parent, numColumns);
		
		Label label = getLabelControl();
		// A fresh GridData replaces the label's layout, so only the indent is set. For example, 2
		// indents give 2 * PREF_INDENT.
		GridData gd = new GridData();
		gd.horizontalIndent = numberOfIndents * PreferenceUIConstants.PREF_INDENT;
		label.setLayoutData(gd);
		
		// the indent count applies to the next editor only
		numberOfIndents = DEFAULT_NUM_INDENTS;
	}
	
	/**
	 * This affects only the next editor to fill its grid, which happens inside that editor's
	 * constructor.
	 */
	static void setNumberOfIndents(int numberIndents)
	{
		numberOfIndents = numberIndents;
	}
	
}
