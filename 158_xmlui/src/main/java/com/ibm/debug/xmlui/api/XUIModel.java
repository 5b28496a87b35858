package com.ibm.debug.xmlui.api;

import com.ibm.debug.xmlui.internal.parser.XUIAbstractElement;

import java.util.ArrayList;

/**
 * The root of an XML-defined user interface. Its name is the title of the
 * interface; its children are the elements shown.
 *
 */
public class XUIModel extends XUIAbstractElement implements IXUIContainer {

	public XUIModel() {
		super(null);
	}

	public XUIModel(String id, String name) {
		super(id, name, null);
	}

	/**
	 * Returns the element type.
	 */
	public int getType() {
		return IXUIConstants.MODEL_TYPE;
	}

	/**
	 * Returns the first element of the tree, in document order, whose id is
	 * the given id, or null if there is none.
	 */
	public IXUIElement findElementById(String id) {
		return findElementById(this, id);
	}

	private IXUIElement findElementById(IXUIElement element, String id) {
		if (id.equals(element.getId())) {
			return element;
		}
		ArrayList<IXUIElement> children = element.getChildElements();
		for (int i = 0; i < children.size(); i++) {
			IXUIElement found = findElementById(children.get(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
