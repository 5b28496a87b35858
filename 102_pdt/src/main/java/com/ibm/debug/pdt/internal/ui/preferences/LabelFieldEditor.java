package com.ibm.debug.pdt.internal.ui.preferences;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The label field editor shows a heading line on a field editor preference page. It holds no
 * preference value of its own.
 */
public class LabelFieldEditor extends FieldEditor
{

	public LabelFieldEditor(String labelText, Composite fieldEditorParent)
	{
		super("label", labelText, fieldEditorParent); //$NON-NLS-1$
	}

	protected void adjustForNumColumns(int numColumns)
	{
		((GridData) getLabelControl().getLayoutData()).horizontalSpan = numColumns;
	}

	protected void doFillIntoGrid(Composite parent, int numColumns)
	{
		Label label = getLabelControl(parent);
		GridData gd = new GridData();
		gd.horizontalSpan = numColumns;
		label.setLayoutData(gd);
	}

	public int getNumberOfControls()
	{
		return 1;
	}

	protected void doLoad()
	{
	}

	protected void doLoadDefault()
	{
	}

	protected void doStore()
	{
	}
}
