/*
 * An integer preference editor whose label is pushed right by a multiple of a fixed indent width.
 * The multiplier is a static value. setNumberOfIndents sets it before layout, and doFillIntoGrid
 * uses it once and then resets it.
 */
package com.ibm.debug.pdt.internal.ui.timeout;

import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class IndentedIntegerFieldEditor extends IntegerFieldEditor {

	static final int DEFAULT_NUM_INDENTS = 1; // indent integer editor by 1 indents
	/**
	 * Shared by every instance, so a custom count applies only to the next editor laid out.
	 */
	static int numberOfIndents = DEFAULT_NUM_INDENTS;

	public IndentedIntegerFieldEditor(String name, String labelText, Composite parent) {
		// The last argument caps the text field at 10 characters.
		super(name, labelText, parent, 10);
	}
	
	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {

		super.doFillIntoGrid(parent, numColumns);

		// indent integer editor
		Label labelControl = getLabelControl();
		GridData gd = new GridData();

		// With the default count of 1, the label is indented 1 * 20 = 20 pixels.
		gd.horizontalIndent = numberOfIndents * ISessionTimeoutConstants.PREF_INDENT;
		labelControl.setLayoutData(gd);
		// Reset so later editors fall back to a single indent unless told otherwise.
		numberOfIndents = DEFAULT_NUM_INDENTS; // reinitialize to default
	}
	
	static void setNumberOfIndents (int numberIndents){
		numberOfIndents = numberIndents;
	}

}
