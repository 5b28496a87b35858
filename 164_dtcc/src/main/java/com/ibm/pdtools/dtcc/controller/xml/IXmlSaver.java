package com.ibm.pdtools.dtcc.controller.xml;

import com.ibm.pdtools.common.util.ReturnValue;

/**
 * An object that writes itself into an {@link XmlNode} and reads itself back from one.
 */
public interface IXmlSaver {

	/**
	 * Writes this object's attributes and children into self.
	 */
	public abstract ReturnValue saveToXml(XmlNode self);

	/**
	 * Reads this object's state from self.
	 */
	public abstract ReturnValue loadFromXml(XmlNode self);
}
