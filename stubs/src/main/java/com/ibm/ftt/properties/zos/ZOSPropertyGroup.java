// Stand-in for the z/OS tools' property groups (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.properties.zos;

import java.util.LinkedHashMap;
import java.util.Map;

import com.ibm.ftt.properties.IPropertyGroup;

/**
 * A property group of a z/OS system, its properties kept by name.
 */
public class ZOSPropertyGroup implements IPropertyGroup {

	private final String fName;
	private final Map<String, String> fProperties = new LinkedHashMap<String, String>();

	public ZOSPropertyGroup(String name) {
		fName = name;
	}

	@Override
	public String getName() {
		return fName;
	}

	@Override
	public String getProperty(String name) {
		return fProperties.get(name);
	}

	/** Sets a property; null removes it. */
	public void setProperty(String name, String value) {
		if (value == null)
			fProperties.remove(name);
		else
			fProperties.put(name, value);
	}
}
