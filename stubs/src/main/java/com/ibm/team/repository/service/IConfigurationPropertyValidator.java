// Stand-in for the team server's repository API (outside product, not on any registry): only the members this program calls.
package com.ibm.team.repository.service;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/** Checks a service's configuration properties; answers a status for each property that fails. */
public interface IConfigurationPropertyValidator {
	Map<String, IStatus> validateProperties(Map<String, Object> properties, boolean fast);
}
