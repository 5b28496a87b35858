package com.ibm.etools.iseries.dds.tui.util;

import org.eclipse.swt.widgets.List;

/**
 * This utility class provides helper methods for use by listbox classes.
 */
public class ListboxUtil {

	public static final String copyright = "(c) Copyright Example Corporation 2005, 2009.";

	public ListboxUtil() {

		super();

	}

	public static void update(List objListbox, String[] straItems) {

		// go through the new items and only change an item when it is different

		int iSelected = -1;
		// The selection is remembered by its text, so it follows the item when the new list moves
		// it.
		String strSelected = null;

		// keep the current selection by its text

		iSelected = objListbox.getSelectionIndex();
		if (iSelected >= 0) {
			strSelected = objListbox.getItem(iSelected);
		}

		ListboxUtil.update(objListbox, straItems, strSelected);

	}

	public static void update(List objListbox, String[] straItems, String strSelected) {

		if (objListbox.isDisposed()) {
			return;
		}

		int iListbox = 0;
		int i = 0;
		String[] straListbox = null;

		iListbox = objListbox.getItemCount();

		if (iListbox == 0 && straItems.length == 0) {
			return; // nothing to do
		}

		if (iListbox == 0) {
			for (i = 0; i < straItems.length; i++) {
				if (straItems[i] == null) {
					straItems[i] = "";
				}
			}
			objListbox.setItems(straItems);
			if (strSelected != null) {
				objListbox.setSelection(new String[] { strSelected });
			}
			return; // all done
		}

		// Make the item counts equal

		if (iListbox < straItems.length) { // Not enough items exist
			for (i = iListbox; i < straItems.length; i++) {
				objListbox.add(" ");
			}
		} else if (iListbox > straItems.length) { // Extra items exist
			for (i = straItems.length; i < iListbox; i++) {
				objListbox.remove(0);
			}
		}

		if (straItems.length > 0) {

			straListbox = objListbox.getItems();
			for (i = 0; i < straItems.length; i++) {
				// Make sure the items don't contain null element
				if (straItems[i] == null) {
					// This writes the empty string back into the caller's array.
					straItems[i] = "";
				}
				if (!straItems[i].equals(straListbox[i])) {
					objListbox.setItem(i, straItems[i]);
				}
				if (strSelected != null) {
					if (strSelected.equals(straItems[i])
							&& (objListbox.getSelectionIndex() != i)) {
						objListbox.setSelection(i);
					}
				}
			}
		}

		objListbox.showSelection(); // scroll to current selection

	}

}
