package com.ibm.debug.xmlui.api;

import java.util.ArrayList;

/**
 * An element of an XML-defined user interface. Elements form a tree under
 * a XUIModel; the builder creates one widget per element and the reconciler
 * keeps the selection state of the widgets and the elements in step.
 *
 */
public interface IXUIElement {

	/**
	 * Returns the id of this element, or null if it has none.
	 */
	public abstract String getId();

	/**
	 * Returns the text shown for this element.
	 */
	public abstract String getName();

	/**
	 * Returns the resource key the name was read from, or null if the name
	 * was given directly.
	 */
	public abstract String getNameKey();

	/**
	 * Returns the element type, one of the type codes in IXUIConstants.
	 */
	public abstract int getType();

	/**
	 * Returns the parent element, or null for the root of the tree.
	 */
	public abstract IXUIElement getParent();

	/**
	 * Returns the child elements in document order.
	 */
	public abstract ArrayList<IXUIElement> getChildElements();

	/**
	 * Returns the number of child elements.
	 */
	public abstract int getChildCount();

	/**
	 * Returns the selection state of this element.
	 */
	public abstract boolean isSelected();

	/**
	 * Sets the selection state of this element.
	 */
	public abstract void setSelected(boolean selected);

	/**
	 * Returns the object attached to this element (the builder attaches the
	 * text field of an editable element), or null.
	 */
	public abstract Object getData();

	/**
	 * Attaches an object to this element.
	 */
	public abstract void setData(Object data);

	/**
	 * Returns the attributes this element and its children describe in
	 * their current state.
	 */
	public abstract XUIAttributeList getAttributes();
}
