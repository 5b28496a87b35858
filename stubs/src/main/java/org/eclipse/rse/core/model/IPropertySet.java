// Stand-in for the Remote System Explorer's IPropertySet (outside code, not on any registry): named string properties of a host.
package org.eclipse.rse.core.model;

public interface IPropertySet {

	String getName();

	String getPropertyValue(String key);

	void addProperty(String key, String value);

	boolean removeProperty(String key);

	String[] getPropertyKeys();
}
