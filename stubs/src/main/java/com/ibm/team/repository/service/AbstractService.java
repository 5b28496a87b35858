// Stand-in for the team server's repository API (outside product, not on any registry): only the members this program calls.
// With no team server to host the service, configuration properties are read from Java system properties.
package com.ibm.team.repository.service;

public abstract class AbstractService {

	protected void activate() {
	}

	protected void configurationChanged() {
	}

	protected void deactivate() {
	}

	protected int getIntegerConfigProperty(String name) {
		return Integer.getInteger(name, 0).intValue();
	}
}
