package com.ibm.pdtools.dtcc.controller.xml;

/**
 * Reads and writes the attributes of an {@link XmlNode}.
 */
public class XmlHelper {

	/**
	 * Adds an attribute holding the value's text; a null value is written as an empty string.
	 */
	public static void addAttr(XmlNode node, String name, Object value) {
		XmlNode attr = new XmlNode(name, value == null ? "" : value.toString()); //$NON-NLS-1$
		attr.setAttribute(true);
		node.addAttribute(attr);
	}

	public static String getAttrString(XmlNode node, String name) {
		return node.getAttrString(name);
	}
}
