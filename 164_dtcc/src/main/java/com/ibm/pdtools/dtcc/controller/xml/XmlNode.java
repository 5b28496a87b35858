package com.ibm.pdtools.dtcc.controller.xml;

import java.util.List;

import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.tree.ConfigurationNode;

/**
 * A node of the XML configuration tree; its attributes are attribute nodes held by name.
 */
public class XmlNode extends HierarchicalConfiguration.Node {

	private static final long serialVersionUID = 1L;

	public XmlNode(String name, Object value) {
		super(name, value);
	}

	/**
	 * The value of the named attribute as a string, or null when the node has no such attribute.
	 */
	public String getAttrString(String name) {
		List<ConfigurationNode> attrs = getAttributes(name);
		if (attrs.isEmpty() || attrs.get(0).getValue() == null) {
			return null;
		}
		return attrs.get(0).getValue().toString();
	}
}
