package com.ibm.etools.iseries.dds.tui.util;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

/**
 * A listbox widget that has the unique characteristic in that the items it contains
 * are automatically placed in case-insensitive alphabetical order.
 */
public class SortedListbox
implements SelectionListener {
	public static final String copyright = "© Copyright IBM Corporation 2007, 2008."; //$NON-NLS-1$

	/**
	 * Orders by upper-cased text, so "apple" and "Apple" compare equal and keep their input order,
	 * because Arrays.sort on objects is stable. Non-String items fail the cast.
	 */
	protected class SortComparator
	implements Comparator {
		public int compare(Object o1, Object o2) {
			String s1 = ((String)o1).toUpperCase();
			String s2 = ((String)o2).toUpperCase();
			return s1.compareTo(s2);
		}
	}

	protected List _listbox = null;
	protected SortedListboxListener _listener = null;


	public SortedListbox(Composite compositeParent) {
		_listbox = new List(compositeParent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

		GridData gridData = new GridData(GridData.FILL_BOTH);
		_listbox.setLayoutData(gridData);

		// The widget forwards its own selection events to the single listener given to
		// setListener.
		_listbox.addSelectionListener(this);
	}

	/**
	 * Returns null when nothing is selected (selection index -1).
	 */
	public String getSelectedString() {
		String strResult = null;

		int index = _listbox.getSelectionIndex();
		if (index != -1) {
			strResult = _listbox.getItem(index);
		}

		return strResult;
	}

	/**
	 * Scan the listbox for the specified string, and select that string if found.
	 */
	public void selectString(String strToSelect) {
		// Get the current list of items in the listbox
		String[] straListboxItems = _listbox.getItems();

		// Search for the item
		int index = Arrays.asList(straListboxItems).indexOf(strToSelect);

		if (index > -1) {
			// Found the item.  Select it if not already selected.
			if (_listbox.getSelectionIndex() != index) {
				_listbox.select(index);
			}
		}
	}

	/**
	 * Set the listener to be notified of listbox events. 
	 */
	public void setListener(SortedListboxListener listener) {
		_listener = listener;
	}

	/**
	 * Set the list items for the listbox.
	 */
	public void setListItems(String[] straItems) {
		// A null or empty array clears the list instead of keeping the previous items.
		if ((straItems != null) && 
				(straItems.length != 0)) {
			// Create a duplicate array that will be sorted
			String[] straListboxItems = new String[straItems.length];
			// Sorting a copy leaves the caller's array in its original order.
			System.arraycopy(straItems, 0, straListboxItems, 0, straItems.length);

			// Sort the list of items
			if (straListboxItems.length > 1) {
				SortComparator comparator = new SortComparator();
				Arrays.sort(straListboxItems, comparator);
			}

			// Finally, update the display
			ListboxUtil.update(_listbox, straListboxItems);
		}
		else {
			// No list items.
			_listbox.removeAll();
		}
	}

	/**
	 * Notification that a listbox item has been double-clicked.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		// not used
	}

	/**
	 * Notification that a listbox item has been selected.
	 */
	public void widgetSelected(SelectionEvent e) {
		// Selection events that arrive before a listener is set are dropped.
		if (_listener != null) {
			String strSelected = getSelectedString();
			_listener.sortedListboxSelectionChanged(this, strSelected);
		}
	}

}
