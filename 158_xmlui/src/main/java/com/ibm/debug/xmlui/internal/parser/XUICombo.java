package com.ibm.debug.xmlui.internal.parser;

import com.ibm.debug.xmlui.api.IXUIConstants;
import com.ibm.debug.xmlui.api.IXUIElement;

/**
 * Mutable XUI representation of a combo element.
 *
 */
public class XUICombo extends XUIAbstractAttributeElement {
	
	// String items of this combo
	private String[] fItems;
	
	// index of the current selection in the combo list
	private int fSelectionIndex = 0;
	
	// flag to mark the combo is read only or not
	private boolean fIsReadOnly = false;
	

	/**
	 * fItems stays unset until setItems() is called, and getAttributeValue() reads its length.
	 */
	public XUICombo(IXUIElement parent) {
		super(parent);
	}
	
	public XUICombo(String id, String name, IXUIElement parent) {
		super(id, name, parent);
	}
	
	public void setItems(String[] items) {
		fItems = items;
	}
	
	public String[] getItems() {
		return fItems;
	}
	
	/**
	 * Select the item at this location
	 * @param index
	 */
	public void selectItem(int index) {
		fSelectionIndex = index;
	}
	
	/**
	 * Returns the index of the currently selected item, -1 if no item was selected.
	 */
	public int getSelectionIndex() {
		return fSelectionIndex;
	}

	/**
	 * Sets whether the combo widget is read only. The default is false.
	 * @param readOnly
	 */
	public void setReadOnly(boolean readOnly) {
		fIsReadOnly = readOnly;
	}
	
	/**
	 * Returns whether the combo widget is read only, otherwise it's editable
	 */
	public boolean isReadOnly() {
		return fIsReadOnly;
	}
	
	/**
	 * Returns the element type.
	 */
	public int getType() {
		return IXUIConstants.COMBO_TYPE;
	}

	/**
	 * Returns the selection state of this element.
	 */
	public boolean isSelected() {
		return true;
	}

	/**
	 * Returns the value for this attribute.
	 */
	public String getAttributeValue() {	
		if (fSelectionIndex >= 0 && fSelectionIndex < fItems.length) {
			return fItems[fSelectionIndex];
		}
		else {
			return "";
		}
	}

}
