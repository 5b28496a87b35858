package com.ibm.pdtools.bjfd.model.setting;

import com.ibm.pdtools.bjfd.controller.ftp.Notifier;
import com.ibm.pdtools.bjfd.controller.xml.XmlHelper;
import com.ibm.pdtools.bjfd.controller.xml.XmlNode;
import com.ibm.pdtools.common.log.LogManager;
import com.ibm.pdtools.common.util.ReturnValue;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

/**
 * 
 * This class defines the basic functionality for the model objects.
 * 
 *          This class defines base function of this eclipse plugin
 *          1. A uniq str key for each class
 *          2. Can be saved to XML node/loaded from XML node
 * 
 * 
 */
public abstract class BaseObject  extends Notifier implements IBaseObject {

	public final static String COPY_RIGHT = " Licensed Materials - "
			+ "Property of IBM 5655-W70: Debug Tool for z/OS "
			+ "Copyright IBM Corp. 2009, 2013 "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Keeps the part after the last dot of the canonical name, so a nested class a.b.Outer.Inner
	 * yields "Inner". Subclasses need a canonical name, because getCanonicalName returns null for
	 * anonymous and local classes.
	 */
	@Override
	public String getClassShortName() {
		String classname = this.getClass().getCanonicalName();
		classname = classname.substring(classname.lastIndexOf(".") + 1);
		return classname;
	}

	@Override
	public String getDetails() {
		return this.getXmlDescription();
	}
	
	/**
	 * The root element is named after the class short name. Returns null when saveToXml does not
	 * report OK or when the configuration cannot be written.
	 */
	@Override
	public String getXmlDescription() {
		XmlNode node = new XmlNode(getClassShortName(), "");
		if (ReturnValue.OK == this.saveToXml(node)) {
			XMLConfiguration conf = new XMLConfiguration();
			conf.setRoot(node);
			conf.setRootElementName(getClassShortName());
			conf.setRootNode(node);
			StringWriter w = new StringWriter();
			try {
				conf.save(w);
				// skip the leading XML declaration
				return w.getBuffer().toString().substring(56);
			} catch (ConfigurationException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/** Name for this bjfd component */
	private String _name = "";

	/** Description for this bjfd component */
	private String _description = "";

	/**
	 * Constructor
	 */
	public BaseObject() {
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 * @param desc
	 */
	public BaseObject(String name, String desc) {
		_name = name;
		_description = desc;
	}

	/**
	 * Return current name of this bjfd object
	 */
	public String getName() {
		// With assertions on, reading an empty name fails. The no-argument constructor leaves the
		// name empty, so setName must be called first.
		assert (_name.equals("") == false);
		return _name;
	}

	/**
	 * Set current name of this bjfd object
	 */
	public void setName(String name) {
		_name = name;
	}

	/**
	 * Return current description of this bjfd object
	 */
	public String getDescription() {
		return _description;
	}

	/**
	 * Set current description of this bjfd object
	 */
	public void setDescription(String description) {
		_description = description;
	}

	/**
	 * Save base information include name and description into xml node
	 */
	public ReturnValue saveToXml(XmlNode self) {
		// Values are URL-encoded, so "My job" is stored as "My+job", and loadFromXml decodes them
		// back. UTF-8 is always supported by the platform, and OK is returned either way.
		try {
			XmlHelper.addAttr(self, "name",
					URLEncoder.encode(getName(), "UTF-8"));
			XmlHelper.addAttr(self, "description",
					URLEncoder.encode(getDescription(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
		}
		return ReturnValue.OK;
	}

	/**
	 * Load the base object settings from XML node
	 */
	public ReturnValue loadFromXml(XmlNode self) {
		try {
			setName(URLDecoder
					.decode(XmlHelper.getAttrString(self, "name"), "UTF-8"));
			setDescription(URLDecoder.decode(XmlHelper.getAttrString(self,
					"description"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
		}
		return ReturnValue.OK;
	}
	
	
	/**
	 * Finds the manager that owns this object and asks it for the setting the object belongs to.
	 */
	@Override
	public Setting getParentSetting(){
		IManager<?> mgr=Managers.getSingleton().getManagerByBaseObject(this);
		return mgr.getSettingByManagedObject(this);
	}
}
