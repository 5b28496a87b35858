package com.ibm.etools.iseries.rse.util.clprompter;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.List;

/**
 * Keeps the selected item of a list in view when the list gets the focus or is moved in with the
 * keys.
 */
class ClScrollBarListener extends KeyAdapter implements FocusListener
{
	private final List m_list;

	ClScrollBarListener(List list)
	{
		m_list = list;
	}

	public void focusGained(FocusEvent e)
	{
		if (!m_list.isDisposed())
			m_list.showSelection();
	}

	public void focusLost(FocusEvent e)
	{
	}

	public void keyReleased(KeyEvent e)
	{
		if (!m_list.isDisposed())
			m_list.showSelection();
	}
}
