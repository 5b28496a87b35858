/*
 * Checks how CorePortUtility reads a daemon port preference string and judges a list against ports
 * in use. getPorts expands comma-separated ports and ascending ranges in the order written, and
 * the test expects null for any list it cannot read. chkPorts and containsPort are run against a
 * port that a local server socket keeps busy.
 */
package com.ibm.debug.daemon.internal.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

/** Reading the daemon's port preference lists. */
public class CorePortUtilityTest {

	@Test
	public void listsAndRangesGiveTheirPortsInOrder() {
		assertArrayEquals(new Integer[] { 8001, 8005, 8006, 8007, 80 }, CorePortUtility.getPorts("8001, 8005-8007,80"));
		// A blank list reads as no ports: an empty array, not null.
		assertArrayEquals(new Integer[0], CorePortUtility.getPorts(" "));
	}

	@Test
	public void unreadableListsGiveNull() {
		assertNull(CorePortUtility.getPorts("8010-8001"));
		assertNull(CorePortUtility.getPorts("65536"));
		assertNull(CorePortUtility.getPorts("80,,81"));
		assertNull(CorePortUtility.getPorts("8o"));
	}

	@Test
	public void aListIsUsableWhenOneOfItsPortsIsFree() throws Exception {
		try (ServerSocket held = new ServerSocket(0)) {
			int busy = held.getLocalPort();
			assertFalse(CorePortUtility.chkPorts(String.valueOf(busy)));
			// The test expects the list to pass once it also names port 0, even though its first
			// port is still held.
			assertTrue(CorePortUtility.chkPorts(busy + ",0"));
			assertTrue(CorePortUtility.containsPort(busy, CorePortUtility.getPorts("1," + busy)));
			assertFalse(CorePortUtility.containsPort(busy, null));
		}
	}
}
