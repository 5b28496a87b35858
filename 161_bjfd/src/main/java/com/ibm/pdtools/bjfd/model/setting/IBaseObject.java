package com.ibm.pdtools.bjfd.model.setting;

import com.ibm.pdtools.bjfd.controller.xml.XmlNode;
import com.ibm.pdtools.common.util.ReturnValue;

/**
 * A batch job setting object: named, described, saved to and loaded from an XML node, and owned
 * by a setting.
 */
public interface IBaseObject {

	public String getClassShortName();

	public String getName();

	public void setName(String name);

	public String getDescription();

	public void setDescription(String description);

	public String getDetails();

	public String getXmlDescription();

	public ReturnValue saveToXml(XmlNode self);

	public ReturnValue loadFromXml(XmlNode self);

	/** The setting this object belongs to. */
	public Setting getParentSetting();
}
