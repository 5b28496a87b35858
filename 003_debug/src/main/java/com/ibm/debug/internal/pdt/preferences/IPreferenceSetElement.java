package com.ibm.debug.internal.pdt.preferences;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * An element of a preference set document (the set, a page or a field), built from a DOM node.
 */
public interface IPreferenceSetElement
{
	/** @return the XML element name this element is read from */
	public String getElementName();

	/** @return the id attribute, which also keys the element's value in the store */
	public String getId();

	public String getLabel();

	public void setLabel(String label);

	public String getDescription();

	public void setDescription(String description);

	/** @return the store that holds the values of this element and its children */
	public IPreferenceStore getStore();

	/** @return the parent element, or null for the top element */
	public IPreferenceSetElement getParent();

	/** @return the child elements */
	public IPreferenceSetElement[] getChildren();
}
