// Stand-in for the z/OS tools' resource properties (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.common.team.integration;

/**
 * The properties that apply to a resource.
 */
public interface IResourceProperties {

	/** @return the value of the property, or null when none applies */
	String getProperty(String name);
}
