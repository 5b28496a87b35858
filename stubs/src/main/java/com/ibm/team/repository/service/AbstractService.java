// Stand-in for the team server's repository API (outside product, not on any registry): only the members this program calls.
// The team server stand-in (TeamServer) hands a service the configuration properties that its declaration names; a Java
// system property of the same name overrides one.
package com.ibm.team.repository.service;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractService {
	private final Map<String, Object> fConfig = new HashMap<String, Object>();

	protected void activate() {
	}

	protected void configurationChanged() {
	}

	protected void deactivate() {
	}

	protected int getIntegerConfigProperty(String name) {
		Object value = fConfig.get(name);
		return Integer.getInteger(name, value instanceof Integer ? ((Integer) value).intValue() : 0).intValue();
	}

	/** Called by the team server: sets the properties and activates the service, or tells it of the change. */
	void configure(Map<String, Object> properties, boolean active) {
		fConfig.putAll(properties);
		if (active) {
			configurationChanged();
		} else {
			activate();
		}
	}
}
