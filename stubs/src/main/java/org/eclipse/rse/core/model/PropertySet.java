// Stand-in for the Remote System Explorer's PropertySet (outside code, not on any registry).
package org.eclipse.rse.core.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class PropertySet implements IPropertySet {

	private final String name;
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public PropertySet(String name) {
		this.name = name;
	}

	public String getName() { return name; }

	public synchronized String getPropertyValue(String key) { return values.get(key); }

	/**
	 * Returns nothing here, unlike RSE, whose addProperty returns the stored property.
	 */
	public synchronized void addProperty(String key, String value) { values.put(key, value); }

	public synchronized boolean removeProperty(String key) { return values.remove(key) != null; }

	public synchronized String[] getPropertyKeys() { return values.keySet().toArray(new String[values.size()]); }
}
