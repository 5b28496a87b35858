package com.ibm.debug.xmlui.internal.parser;

import com.ibm.debug.xmlui.api.IXUIConstants;
import com.ibm.debug.xmlui.api.IXUIContainer;
import com.ibm.debug.xmlui.api.IXUIElement;

/**
 * Mutable XUI representation of a group of elements, shown with an
 * optional titled border. A group carries no attribute of its own.
 *
 */
public class XUIGroup extends XUIAbstractElement implements IXUIContainer {
	private boolean fBorderVisible = true;
	private int fLayout = IXUIConstants.VERTICAL_LAYOUT;
	private String fToolTipText;

	public XUIGroup(IXUIElement parent) {
		super(parent);
	}

	public XUIGroup(String id, String name, IXUIElement parent) {
		super(id, name, parent);
	}

	/**
	 * Sets whether the group is drawn with a border (and its name as title).
	 * The default is true.
	 */
	public void setBorderVisible(boolean visible) {
		fBorderVisible = visible;
	}

	public boolean isBorderVisible() {
		return fBorderVisible;
	}

	/**
	 * Sets the layout of the children, one of the layout values in
	 * IXUIConstants. The default is VERTICAL_LAYOUT.
	 */
	public void setLayout(int layout) {
		fLayout = layout;
	}

	public int getLayout() {
		return fLayout;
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
		return IXUIConstants.GROUP_TYPE;
	}
}
