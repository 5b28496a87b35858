// Stand-in for the z/OS tools' property form page helpers (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.ui.properties.formpages.core;

import com.ibm.ftt.properties.ICategoryInstance;

/**
 * Reads and writes the values of the category instance a form page shows; without an instance the
 * values are kept by the helper.
 */
public class CategoryInstanceHelper {

	private final ICategoryInstance fInstance;
	private final java.util.Map<String, String> fOwnValues = new java.util.HashMap<String, String>();

	public CategoryInstanceHelper(ICategoryInstance instance) {
		fInstance = instance;
	}

	/** @return the value of the property, or null */
	public String getValue(String name) {
		return fInstance != null ? fInstance.getValue(name) : fOwnValues.get(name);
	}

	public void setValue(String name, String value) {
		if (fInstance != null)
			fInstance.setValue(name, value);
		else
			fOwnValues.put(name, value);
	}

	/** Stores the flag as "true" or "false". */
	public void setBooleanValue(String name, boolean value) {
		setValue(name, Boolean.toString(value));
	}
}
