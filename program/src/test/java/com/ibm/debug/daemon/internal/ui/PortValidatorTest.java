/*
 * Checks the results of PortValidator for port lists. validate gives null when a list is
 * acceptable and a DaemonMessages text otherwise, and portsConflict decides when two lists count
 * as clashing.
 */
package com.ibm.debug.daemon.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ibm.debug.daemon.internal.core.DaemonMessages;

import org.eclipse.osgi.util.NLS;
import org.junit.Test;

/** The rules the daemon preference page applies to a port list. */
public class PortValidatorTest {

	@Test
	public void listsOfPortsAndAscendingRangesPass() {
		assertNull(PortValidator.validate("80, 100-200,8001"));
		assertNull(PortValidator.validate("0,65535"));
	}

	@Test
	public void rangesMustAscend() {
		// The message takes the lower port first, whichever way the range was written, and a range
		// with equal ends is refused as well.
		assertEquals(NLS.bind(DaemonMessages.CRRDG1127, "100", "200"), PortValidator.validate("200-100"));
		assertEquals(NLS.bind(DaemonMessages.CRRDG1127, "80", "80"), PortValidator.validate("80-80,90"));
	}

	@Test
	public void rangeWithALowerMiddlePortIsRefused() {
		// In 100-50-200, the step from 100 down to 50 is the one reported.
		assertEquals(NLS.bind(DaemonMessages.CRRDG1127, "50", "100"), PortValidator.validate("100-50-200"));
	}

	@Test
	public void malformedListsAreNamed() {
		assertEquals(DaemonMessages.CRRDG1130, PortValidator.validate(" "));
		assertEquals(NLS.bind(DaemonMessages.CRRDG1125, "x"), PortValidator.validate("80x"));
		assertEquals(DaemonMessages.CRRDG1126, PortValidator.validate("80,,81"));
		assertEquals(DaemonMessages.CRRDG1126, PortValidator.validate("80-,81"));
		// A trailing comma and a trailing dash each get a message of their own, while an empty
		// entry, even one right after a dash, gets CRRDG1126.
		assertEquals(DaemonMessages.CRRDG1129, PortValidator.validate("80,"));
		assertEquals(DaemonMessages.CRRDG1131, PortValidator.validate("80-"));
		assertEquals(DaemonMessages.CRRDG1128, PortValidator.validate("65536"));
		assertEquals(DaemonMessages.CRRDG1128, PortValidator.validate("100-70000"));
	}

	@Test
	public void onlyTwoEqualSinglePortsConflict() {
		// Surrounding spaces are ignored, and a range never conflicts, even when it covers the
		// other single port.
		assertNotNull(PortValidator.portsConflict("8001", " 8001"));
		assertNull(PortValidator.portsConflict("8001-8002", "8001"));
		assertNull(PortValidator.portsConflict("8001", "8002"));
	}
}
