/*
 * On a key press whose character is the delete character, calls doRemove on the owning panel when
 * it is an element-list, parameter-list or qualifier-list panel; other panels and other keys are
 * ignored.
 */
package com.ibm.etools.iseries.rse.util.clprompter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

/**
 * Listener for KeyReleased, KeyPressed, and KeyTyped events 
 */
class ClListKeyListener implements KeyListener
{
	public static final String Copyright = "(C) Copyright Acme Software 2003  All Rights Reserved.";
	ClPanel m_panel = null;
	
	ClListKeyListener(ClPanel panel)
	{
		m_panel = panel;
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void keyPressed(KeyEvent e)
	{
		// delete key removes the selected entry
		if (e.character == SWT.DEL)
		{			
			if (m_panel instanceof ClElemListPanel)
				((ClElemListPanel)m_panel).doRemove();
			else if (m_panel instanceof ClParmListPanel)
				((ClParmListPanel)m_panel).doRemove();
			else if (m_panel instanceof ClQualListPanel)
				((ClQualListPanel)m_panel).doRemove();
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}
}
