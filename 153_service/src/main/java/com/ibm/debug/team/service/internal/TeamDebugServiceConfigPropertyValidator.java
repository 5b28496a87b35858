/*
 * Checks the start and end port properties and maps each property key that holds a bad value to an
 * error status; an empty map means both values passed. Each port must lie within 0 to 65535, and
 * the end must not be below the start.
 */
package com.ibm.debug.team.service.internal;

import com.ibm.team.repository.service.IConfigurationPropertyValidator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TeamDebugServiceConfigPropertyValidator implements IConfigurationPropertyValidator {


	public Map<String, IStatus> validateProperties(Map<String, Object> properties,
			boolean fast) {
		Map<String, IStatus> map = new HashMap<String, IStatus>(2);
		Integer startPort = (Integer)properties.get(ITeamDebugServiceConst.START_PORT);
		Integer endPort = (Integer)properties.get(ITeamDebugServiceConst.END_PORT);
		
		if (startPort.intValue() < 0 || startPort.intValue() > 65535) {
			map.put(ITeamDebugServiceConst.START_PORT, new Status(Status.ERROR, ITeamDebugServiceConst.PLUGIN_ID, Messages.getClientString("TeamDebugServiceConfigPropertyValidator.0")));
		}
		
		// For example, with start 9000 and end 8999 only END_PORT gets an error, even though both
		// values are in range.
		if (endPort.intValue() < 0 || endPort.intValue() > 65535 || endPort.intValue() < startPort.intValue()) {
			map.put(ITeamDebugServiceConst.END_PORT, new Status(Status.ERROR, ITeamDebugServiceConst.PLUGIN_ID, Messages.getClientString("TeamDebugServiceConfigPropertyValidator.1")));
		}
		
		return map;
	}
}
