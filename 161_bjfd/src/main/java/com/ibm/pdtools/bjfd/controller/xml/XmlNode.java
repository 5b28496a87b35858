package com.ibm.pdtools.bjfd.controller.xml;

/**
 * A node of the settings XML tree; its attributes are attribute nodes held by name. The node
 * itself is the code coverage tools' configuration node.
 */
public class XmlNode extends com.ibm.pdtools.dtcc.controller.xml.XmlNode {

	private static final long serialVersionUID = 1L;

	public XmlNode(String name, Object value) {
		super(name, value);
	}
}
