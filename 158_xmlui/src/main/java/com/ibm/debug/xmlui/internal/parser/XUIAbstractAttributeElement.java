package com.ibm.debug.xmlui.internal.parser;

import com.ibm.debug.xmlui.api.IXUIAttributeElement;
import com.ibm.debug.xmlui.api.IXUIConstants;
import com.ibm.debug.xmlui.api.IXUIElement;
import com.ibm.debug.xmlui.api.XUIAttribute;
import com.ibm.debug.xmlui.api.XUIAttributeList;

import org.eclipse.swt.widgets.Text;

/**
 * Mutable base of the elements that carry an attribute: buttons, labels and
 * combos. While selected, such an element describes its own attribute
 * followed by those of its children; otherwise it describes nothing.
 * 
 * The attribute name is the element's path in the tree: the ids (or name
 * keys, or names) of the element and its ancestors below the model, joined
 * by ".", with radio groups left out, spaces changed to underbars and a
 * trailing colon removed. This is the form the reconciler walks back.
 *
 */
public abstract class XUIAbstractAttributeElement extends XUIAbstractElement implements IXUIAttributeElement {
	private String fAttributeValue;

	public XUIAbstractAttributeElement(IXUIElement parent) {
		super(parent);
	}

	public XUIAbstractAttributeElement(String id, String name, IXUIElement parent) {
		super(id, name, parent);
	}

	/**
	 * Returns the attribute name, the path of this element below the model.
	 */
	public String getAttributeName() {
		StringBuffer name = new StringBuffer(getPathKey(this));
		IXUIElement parent = getParent();
		while (parent != null && parent.getType() != IXUIConstants.MODEL_TYPE) {
			if (parent.getType() != IXUIConstants.RADIO_GROUP_TYPE) {
				String key = getPathKey(parent);
				if (key.length() > 0) {
					name.insert(0, '.');
					name.insert(0, key);
				}
			}
			parent = parent.getParent();
		}
		return name.toString();
	}

	/**
	 * Returns the text of the element's text field if it has one, otherwise
	 * the value set for the attribute, which may be null.
	 */
	public String getAttributeValue() {
		Object data = getData();
		if (data instanceof Text) {
			return ((Text)data).getText();
		}
		return fAttributeValue;
	}

	public void setAttributeValue(String value) {
		fAttributeValue = value;
	}

	/**
	 * Returns this element's attribute and those of its children while the
	 * element is selected, otherwise an empty list.
	 */
	public XUIAttributeList getAttributes() {
		XUIAttributeList attributeList = new XUIAttributeList();
		if (isSelected()) {
			attributeList.addAttribute(new XUIAttribute(getAttributeName(), getAttributeValue()));
			XUIAttributeList childAttributes = getChildrenAttributes();
			if (childAttributes.size() > 0) {
				attributeList.addAttributeList(childAttributes);
			}
		}
		return attributeList;
	}

	/**
	 * Returns the id, name key or name of the element, the first that is
	 * set, with a trailing colon removed and spaces changed to underbars.
	 */
	private static String getPathKey(IXUIElement element) {
		String key = element.getId();
		if (key == null) key = element.getNameKey();
		if (key == null) key = element.getName();
		if (key == null) return ""; //$NON-NLS-1$
		if (key.endsWith(":")) { //$NON-NLS-1$
			key = key.substring(0, key.length()-1);
		}
		if (key.indexOf(' ') >= 0) {
			key = key.replace(' ', '_');
		}
		return key;
	}
}
