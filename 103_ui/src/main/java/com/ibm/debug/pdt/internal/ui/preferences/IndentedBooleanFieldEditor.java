/*
 * Provides a checkbox preference editor that is laid out like BooleanFieldEditor but with its
 * button shifted right, so sub-options appear indented under a heading.
 */
package com.ibm.debug.pdt.internal.ui.preferences;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Custom BooleanFieldEditor that indents the button for sub-preferences.
 * 
 */
public class IndentedBooleanFieldEditor extends BooleanFieldEditor 
{
	public IndentedBooleanFieldEditor(String name, String labelText, int style, Composite fieldEditorParent)
	{
		super(name, labelText, style, fieldEditorParent);
	}	
				
	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) 
	{
		super.doFillIntoGrid(parent, numColumns);

		// The base layout has already given the button its GridData, so this cast holds, and the
		// indent is added on top of that layout.
		Button button = getChangeControl(parent); 
		((GridData) button.getLayoutData()).horizontalIndent = 18;
	}
}
