package com.ibm.pdtools.bjfd.controller.xml;

/**
 * Reads and writes the attributes of an {@link XmlNode}: addAttr writes a value's text (null as an
 * empty string), getAttrString reads it back (null when the node has no such attribute).
 */
public class XmlHelper extends com.ibm.pdtools.dtcc.controller.xml.XmlHelper {
}
