package com.ibm.pdtools.dtcc.controller.xml;

/**
 * Creates the element nodes that the managers add under the configuration root.
 */
public class XmlNodeFactory {

	public static XmlNode create(String name) {
		return new XmlNode(name, null);
	}
}
