package com.ibm.pdtools.bjfd.controller.xml;

/**
 * Creates the element nodes that the setting manager adds under the settings root.
 */
public class XmlNodeFactory {

	public static XmlNode create(String name) {
		return new XmlNode(name, null);
	}
}
