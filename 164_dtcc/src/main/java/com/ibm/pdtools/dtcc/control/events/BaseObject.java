package com.ibm.pdtools.dtcc.control.events;

import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.util.UniqueID;
import com.ibm.pdtools.dtcc.Activator;
import com.ibm.pdtools.dtcc.controller.xml.XmlHelper;
import com.ibm.pdtools.dtcc.controller.xml.XmlNode;
import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteria;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

/**
 * Base object for all code objects. 
 */
public class BaseObject extends Notifier implements IBaseObject {
	
	/** The copyright info. */
	public static final String COPY_RIGHT = Activator.COPY_RIGHT;

	/** The _name. */
	private String _name = "";

	/**
	 * Gets the class short name.
	 *
	 * @return the class short name
	 */
	public String getClassShortName() {
		// Example: "a.b.Foo" gives "Foo". Managers matches this value to find the owning manager.
		// getCanonicalName is null for anonymous and local classes, so subclasses must be named
		// classes.
		String classname = getClass().getCanonicalName();
		classname = classname.substring(classname.lastIndexOf(".") + 1);
		return classname;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdtools.dtcc.control.events.IBaseObject#getDetails()
	 */

	public String getDetails() {
		return getXmlDescription();
	}

	/** The _description. */
	private String _description = "";

	/**
	 * Gets the xml description.
	 *
	 * @return the xml description
	 */
	public String getXmlDescription() {
		// The root element is named after the short class name. Null is returned when saveToXml is
		// not OK or saving fails.
		XmlNode node = new XmlNode(getClassShortName(), "");
		if (saveToXml(node) == ReturnValue.OK) {
			XMLConfiguration conf = new XMLConfiguration();
			conf.setRoot(node);
			conf.setRootElementName(getClassShortName());
			conf.setRootNode(node);
			StringWriter w = new StringWriter();
			try {
				conf.save(w);
				// The first 56 characters of the saved text are dropped; this depends on save
				// writing exactly that much before the root element.
				return w.getBuffer().toString().substring(56);
			} catch (ConfigurationException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/** The uniqueId. */
	private UniqueID uniqueId;

	/**
	 * Instantiates a new base object.
	 */
	public BaseObject() {
		// Every object starts with a fresh id; loadFromXml later overwrites its value rather than
		// replacing the object.
		uniqueId = new UniqueID();
	}

	/**
	 * Instantiates a new base object.
	 *
	 * @param name the name
	 * @param desc the desc
	 */
	public BaseObject(String name, String desc) {
		uniqueId = new UniqueID();
		this._name = name;
		this._description = desc;
	}

	/** 
	 * Gets the uniqueId.
	 *
	 * @return the unique id
	 */

	public UniqueID getUniqueID() {
		return uniqueId;
	}

	/**
	 *  Gets the name.
	 *
	 * @return the name
	 */

	public String getName() {
		// With assertions enabled, reading an empty name fails, and so does saveToXml, which calls
		// this.
		assert (!_name.equals(""));
		return _name;
	}

	/**
	 * Sets the name.
	 *
	 * @param name the new name
	 */

	public void setName(String name) {
		_name = name;
	}

	/**
	 *  Gets the description.
	 *
	 * @return the description
	 */

	public String getDescription() {
		return _description;
	}

	/**
	 *  Sets the description.
	 *
	 * @param description the new description
	 */

	public void setDescription(String description) {
		_description = description;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdtools.dtcc.controller.xml.IXmlSaver#saveToXml(com.ibm.pdtools.
	 * dtcc.controller.xml.XmlNode)
	 */

	public ReturnValue saveToXml(XmlNode self) {
		try {
			// Name and description are URL-encoded, so a space becomes '+', and loadFromXml
			// decodes them back. UTF-8 is required on every JVM, so the catch is not reached in
			// practice.
			XmlHelper.addAttr(self, "name",
					URLEncoder.encode(getName(), "UTF-8"));
			XmlHelper.addAttr(self, "description", URLEncoder.encode(
					getDescription(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		XmlHelper.addAttr(self, "uniqueID", getUniqueID().toString());
		return ReturnValue.OK;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdtools.dtcc.controller.xml.IXmlSaver#loadFromXml(com.ibm.pdtools.
	 * dtcc.controller.xml.XmlNode)
	 */
	
	public ReturnValue loadFromXml(XmlNode self) {
		try {
			setName(URLDecoder.decode(XmlHelper.getAttrString(self, "name"),
					"UTF-8"));
			setDescription(URLDecoder.decode(
					XmlHelper.getAttrString(self, "description"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The id is written into the existing UniqueID, so references already held to it see the
		// loaded value.
		uniqueId.setUuidString(XmlHelper.getAttrString(self, "uniqueID"));
		return ReturnValue.OK;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdtools.dtcc.control.events.IBaseObject#getParentSelection()
	 */

	public SelectionCriteria getParentSelection() {
		// A manager must be registered for this class's short name; getManagerByBaseObject returns
		// null when none is.
		IManager<?> mgr = Managers.getSingleton().getManagerByBaseObject(this);
		return mgr.getSelectionByManagedObject(this);
	}
	

}
