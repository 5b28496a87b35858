package com.ibm.etools.iseries.edit.propertysheet.dds;

import com.ibm.etools.iseries.dds.dom.IDdsElement;

/**
 * Told when a DDS element is selected, so that it can show that element.
 */
public interface IDdsElementSelectionListener
{
	/**
	 * The given element was selected.
	 * @param element the selected DDS element
	 * @param selectionProvider the object that made the selection
	 * @param inputField whether the selection is of an input field
	 */
	public void elementSelected(IDdsElement element, Object selectionProvider, boolean inputField);
}
