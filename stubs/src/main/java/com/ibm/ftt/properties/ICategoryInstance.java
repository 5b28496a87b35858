// Stand-in for the z/OS tools' property group ICategoryInstance (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.properties;

/**
 * The values of one category of a property group (e.g. the RUNTIME category), by property name.
 */
public interface ICategoryInstance {

	/** @return the value of the property, or null when it has none */
	String getValue(String name);

	/** Sets the value of the property; null removes it. */
	void setValue(String name, String value);
}
