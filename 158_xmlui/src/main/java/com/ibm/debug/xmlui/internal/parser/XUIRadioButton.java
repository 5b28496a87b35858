package com.ibm.debug.xmlui.internal.parser;

import com.ibm.debug.xmlui.api.IXUIConstants;
import com.ibm.debug.xmlui.api.IXUIElement;

/**
 * Mutable XUI representation of a radio button. Can be part of a XUIRadioGroup.
 * 
 */
public class XUIRadioButton extends XUIAbstractAttributeElement {
	private boolean fEditable;
	private boolean fIsDefault;
	private String fToolTipText;

	public XUIRadioButton(IXUIElement parent) {
		super(parent);
	}

	/**
	 * Leaves fEditable and fIsDefault false.
	 */
	public XUIRadioButton(String id, String name, IXUIElement parent) {
		super(id, name, parent);
	}
	
	public XUIRadioButton(String id, String name, IXUIElement parent, boolean isEditable) {
		super(id, name, parent);
		fEditable = isEditable;
	}
	
	public void setEditable(boolean isEditable) {
		fEditable = isEditable;
	}
	
	public boolean isEditable() {
		return fEditable;
	}

	/**
	 * Sets whether this button is initially selected.
	 * @param b
	 */
	public void setDefault(boolean b) {
		fIsDefault = b;
	}
	
	public boolean isDefault() {
		return fIsDefault;
	}
	
	public String getToolTipText() {
		return fToolTipText;
	}

	public void setToolTipText(String toolTipText) {
		this.fToolTipText = toolTipText;
	}

	
	/**
	 * Returns the radio button element type.
	 */
	public int getType() {
		return IXUIConstants.RADIO_BUTTON_TYPE;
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
