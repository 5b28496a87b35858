/*
 * Shows a color preference whose label is indented by PREF_INDENT.
 */
package com.ibm.debug.pdt.internal.ui.preferences;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The indented color field editor is a color preference whose indent is increased
 */
public class IndentedColorFieldEditor extends ColorFieldEditor
{

	public IndentedColorFieldEditor(String name, String labelText, Composite parent)
	{
		super(name, labelText, parent);
	}

	protected void doFillIntoGrid(Composite parent, int numColumns)
	{
		super.doFillIntoGrid(parent, numColumns);
		Label label = getLabelControl();
		GridData gd = new GridData();
		// This GridData replaces the layout data the superclass gave the label, so only the indent
		// is set on it.
		gd.horizontalIndent = PreferenceUIConstants.PREF_INDENT;
		label.setLayoutData(gd);
	}
}
