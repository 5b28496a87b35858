/*
 * Puts a start and an end port into a property map and runs the service's config validator on it.
 * The validator returns a map from property key to error status, and the tests read that map. A
 * valid range and a one-port range give an empty map. Bad ports give one entry for each property
 * at fault.
 */
package com.ibm.debug.team.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

/**
 * The administrator sets the port range the debug service may use.
 */
public class TeamDebugServiceConfigPropertyValidatorTest {

	/**
	 * Both ports are boxed as Integer under the service's port keys. Every test passes true as the
	 * validator's second argument.
	 */
	private static Map<String, IStatus> validate(int start, int end) {
		Map<String, Object> props = new HashMap<String, Object>();
		props.put(ITeamDebugServiceConst.START_PORT, Integer.valueOf(start));
		props.put(ITeamDebugServiceConst.END_PORT, Integer.valueOf(end));
		return new TeamDebugServiceConfigPropertyValidator().validateProperties(props, true);
	}

	@Test
	public void validRangeAndOnePortRangeAreAccepted() {
		assertTrue(validate(9000, 9100).isEmpty());
		assertTrue(validate(9000, 9000).isEmpty());
	}

	@Test
	public void badPortsAreReportedPerProperty() {
		// -1 and 70000 both lie outside the TCP port range 0 to 65535, so each key gets its own
		// ERROR entry.
		Map<String, IStatus> result = validate(-1, 70000);
		assertEquals(2, result.size());
		assertEquals(IStatus.ERROR, result.get(ITeamDebugServiceConst.START_PORT).getSeverity());
		// When both ports are valid but reversed (9100 before 9000), only the end port is
		// reported.
		assertTrue(validate(9100, 9000).containsKey(ITeamDebugServiceConst.END_PORT));
		assertEquals(1, validate(9100, 9000).size());
		assertTrue(!result.get(ITeamDebugServiceConst.END_PORT).getMessage().startsWith("!"));
	}
}
