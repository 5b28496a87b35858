package com.ibm.etools.iseries.rse.util.clprompter;

import java.util.Vector;

import org.eclipse.swt.widgets.Composite;

/**
 * A panel that holds the values of a parameter that takes a list of values, one per line of its list; the Delete key removes the one selected.
 */
class ClParmListPanel extends ClPanel
{
	private final ClList m_list;
	private final Vector m_values = new Vector();

	ClParmListPanel(Composite parent, boolean showError)
	{
		super(parent, showError);
		m_list = new ClList(getComposite());
		m_list.addKeyListener(new ClListKeyListener(this));
	}

	void setValues(Vector values)
	{
		m_values.removeAllElements();
		if (values != null)
			m_values.addAll(values);
		m_list.setItems(m_values);
	}

	Vector getValues()
	{
		return m_values;
	}

	/** Removes the value selected in the list. */
	void doRemove()
	{
		int index = m_list.getSelectionIndex();
		if (index < 0 || index >= m_values.size())
			return;
		m_values.removeElementAt(index);
		m_list.setItems(m_values);
		if (m_values.size() > 0)
			m_list.setSelection(Math.min(index, m_values.size() - 1));
	}
}
