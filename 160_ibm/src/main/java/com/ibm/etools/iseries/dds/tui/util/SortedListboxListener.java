package com.ibm.etools.iseries.dds.tui.util;

/**
 * Listener interface that users of SortedListbox will specify in order to  
 * be notified of selections among the listbox items. 
 */
public interface SortedListboxListener
{
	/**
	 * Implementers receive null as strSelected when the listbox has no selection.
	 */
	public static final String copyright =
		"(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$
	/**
	 * Notification that the listbox selection has changed.
	 * 
	 * @param listbox The SortedListbox that was changed.
	 * @param strSelected The string representing the selection.
	 */
	public void sortedListboxSelectionChanged(SortedListbox listbox, String strSelected);
}
