package com.ibm.debug.xmlui.internal.parser;

import com.ibm.debug.xmlui.api.IXUIConstants;
import com.ibm.debug.xmlui.api.IXUIContainer;
import com.ibm.debug.xmlui.api.IXUIElement;

/**
 * Mutable XUI representation of a set of mutually exclusive radio buttons.
 * A radio group carries no attribute of its own and takes no part in the
 * attribute names of its buttons.
 *
 */
public class XUIRadioGroup extends XUIAbstractElement implements IXUIContainer {
	private int fLayout = IXUIConstants.VERTICAL_LAYOUT;

	public XUIRadioGroup(IXUIElement parent) {
		super(parent);
	}

	public XUIRadioGroup(String id, String name, IXUIElement parent) {
		super(id, name, parent);
	}

	/**
	 * Sets the layout of the buttons, one of the layout values in
	 * IXUIConstants. The default is VERTICAL_LAYOUT.
	 */
	public void setLayout(int layout) {
		fLayout = layout;
	}

	public int getLayout() {
		return fLayout;
	}

	/**
	 * Returns the element type.
	 */
	public int getType() {
		return IXUIConstants.RADIO_GROUP_TYPE;
	}
}
