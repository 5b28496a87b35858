package com.ibm.etools.iseries.edit.wizards;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A keyword of a D-spec wizard page: a check box whose label names the keyword. Checking it
 * selects the keyword; a subclass adds the entry of the keyword's value, enabled while the
 * keyword is selected.
 */
public class RPGKeywordEntry
{
	protected Button label;

	public RPGKeywordEntry(Composite parent, String text)
	{
		label = new Button(parent, SWT.CHECK);
		label.setText(text);
		label.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				selectionChanged(label.getSelection());
			}
		});
	}

	/** The check box of the keyword. */
	public Button getLabel()
	{
		return label;
	}

	public boolean getSelected()
	{
		return label.getSelection();
	}

	public void setSelected(boolean selected)
	{
		label.setSelection(selected);
		selectionChanged(selected);
	}

	public void setEnabled(boolean enabled)
	{
		label.setEnabled(enabled);
	}

	public boolean getEnabled()
	{
		return label.getEnabled();
	}

	/** The tooltips: the first is the check box's, a second one the value entry's. */
	public void setTooltips(String[] tooltips)
	{
		if (tooltips != null && tooltips.length > 0)
			label.setToolTipText(tooltips[0]);
	}

	/** Tells the listener when the keyword is checked or unchecked. */
	public void addSelectionListener(SelectionListener listener)
	{
		label.addSelectionListener(listener);
	}

	public boolean setFocus()
	{
		return label.setFocus();
	}

	/** Called when the keyword is checked or unchecked. */
	protected void selectionChanged(boolean selected)
	{
	}
}
