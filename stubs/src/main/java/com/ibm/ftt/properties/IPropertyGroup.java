// Stand-in for the z/OS tools' property groups (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.properties;

/**
 * A named set of build and run properties of z/OS resources. Property names are qualified by
 * category, e.g. {@code RUNTIME.DEBUG_TEST_LEVEL}; the job card is {@code JOBCARD}.
 */
public interface IPropertyGroup {

	String getName();

	/** @return the value of the property, or null when the group has none */
	String getProperty(String name);
}
