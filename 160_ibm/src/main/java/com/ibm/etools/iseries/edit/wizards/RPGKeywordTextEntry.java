package com.ibm.etools.iseries.edit.wizards;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A keyword with a value: the check box of the keyword and, beside it, the entry of its value
 * (such as the length, the dimension or the prefix). The entry is enabled while the keyword is
 * selected and enabled.
 */
public class RPGKeywordTextEntry extends RPGKeywordEntry
{
	protected Text text;

	/** Makes the check box and the entry, side by side in two columns of the parent. */
	public RPGKeywordTextEntry(Composite parent, String labelText)
	{
		super(parent, labelText);
		text = new Text(parent, SWT.SINGLE | SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setEnabled(false);
	}

	public Text getTextField()
	{
		return text;
	}

	public String getText()
	{
		return text.getText().trim();
	}

	public void setText(String value)
	{
		text.setText(value == null ? "" : value); //$NON-NLS-1$
	}

	public void setTextLimit(int limit)
	{
		text.setTextLimit(limit);
	}

	public void addModifyListener(ModifyListener listener)
	{
		text.addModifyListener(listener);
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		text.setEnabled(enabled && getSelected());
	}

	public void setTooltips(String[] tooltips)
	{
		super.setTooltips(tooltips);
		if (tooltips != null && tooltips.length > 1)
			text.setToolTipText(tooltips[1]);
	}

	/** Puts the focus in the entry when it can take it, else on the check box. */
	public boolean setFocus()
	{
		if (text.isEnabled())
			return text.setFocus();
		return super.setFocus();
	}

	protected void selectionChanged(boolean selected)
	{
		text.setEnabled(selected && getEnabled());
	}
}
