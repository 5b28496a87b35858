package com.ibm.debug.xmlui.api;

import java.util.ArrayList;

/**
 * An ordered list of XUIAttributes. The same name may occur more than once.
 *
 */
public class XUIAttributeList {
	private ArrayList<XUIAttribute> fAttributes = new ArrayList<XUIAttribute>();

	public XUIAttributeList() {
	}

	public void addAttribute(XUIAttribute attribute) {
		fAttributes.add(attribute);
	}

	/**
	 * Appends all attributes of the given list to this list.
	 */
	public void addAttributeList(XUIAttributeList attributes) {
		fAttributes.addAll(attributes.fAttributes);
	}

	public XUIAttribute getAttribute(int index) {
		return fAttributes.get(index);
	}

	public int size() {
		return fAttributes.size();
	}

	/**
	 * Returns the value of the first attribute with the given name, or null if
	 * there is none.
	 */
	public String getAttributeValue(String name) {
		for (int i = 0; i < fAttributes.size(); i++) {
			XUIAttribute attribute = fAttributes.get(i);
			if (name.equals(attribute.getName())) {
				return attribute.getValue();
			}
		}
		return null;
	}

	/**
	 * Writes the list as an attributes element holding one attribute element
	 * per line, the form XUIAttributesParser reads.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append('<');
		sb.append(IXUIConstants.ATTRIBUTELIST);
		sb.append(">\n"); //$NON-NLS-1$
		for (int i = 0; i < fAttributes.size(); i++) {
			sb.append(fAttributes.get(i).toString());
			sb.append('\n');
		}
		sb.append("</"); //$NON-NLS-1$
		sb.append(IXUIConstants.ATTRIBUTELIST);
		sb.append('>');
		return sb.toString();
	}
}
