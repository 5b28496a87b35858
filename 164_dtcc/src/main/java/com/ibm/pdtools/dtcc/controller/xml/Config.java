package com.ibm.pdtools.dtcc.controller.xml;

import com.ibm.pdtools.common.util.ReturnValue;

/**
 * Preference store that collects named properties and persists them on save. Both addProperty and
 * save report their outcome as a ReturnValue.
 */
public interface Config {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " 
			+ "Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Adds a preference property identified by the name.
	 * @param name The name identifying the preference property
	 * @param value The value of the preference property
	 * @return The result of adding the property
	 */
	public abstract ReturnValue addProperty(String name, Object value);

	public abstract void clear();

	/**
	 * Saves the current information in the internal representation.
	 */
	public abstract ReturnValue save();

}
