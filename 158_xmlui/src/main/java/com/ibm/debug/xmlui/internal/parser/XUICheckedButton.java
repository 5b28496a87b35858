package com.ibm.debug.xmlui.internal.parser;

import com.ibm.debug.xmlui.api.IXUIConstants;
import com.ibm.debug.xmlui.api.IXUIElement;

/**
 * Mutable XUI representation of a check button. 
 * XUICheckedButton may be a child of a IXUIContainer.
 *
 */
public class XUICheckedButton extends XUIAbstractAttributeElement {
	private boolean fEditable;
	private String fToolTipText;

	/**
	 * Leaves fEditable false, so no text field is built next to the button.
	 */
	public XUICheckedButton(IXUIElement parent) {
		super(parent);
	}
	
	/**
	 * 
	 * @param id
	 * @param name element name
	 * @param parent
	 * @param isEditable true if user can edit attribute name
	 */
	public XUICheckedButton(String id, String name, IXUIElement parent, boolean isEditable) {
		super(id, name, parent);
		fEditable = isEditable;
	}
	
	public void setEditable(boolean isEditable) {
		fEditable = isEditable;
	}
	
	/**
	 * Returns the editable state of this element. 
	 * @return returns whether the attribute name of this button is editable.
	 */
	public boolean isEditable() {
		return fEditable;
	}

	public String getToolTipText() {
		return fToolTipText;
	}

	public void setToolTipText(String toolTipText) {
		this.fToolTipText = toolTipText;
	}

	/**
	 * Returns the element type.
	 */
	public int getType() {
		return IXUIConstants.CHECK_BUTTON_TYPE;
	}

	/**
	 * Returns the value for this attribute.
	 */
	public String getAttributeValue() {
		String attrValue = super.getAttributeValue();
		if (attrValue != null) {
			return attrValue;
		}
		return this.isSelected() ? "true":"false"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
