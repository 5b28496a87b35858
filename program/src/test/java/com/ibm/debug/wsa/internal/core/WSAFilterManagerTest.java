/*
 * Checks WSAFilterManager.matchesAny against a comma-separated filter list. Entries ending in ".*"
 * match classes of that package and its subpackages; other entries match one class name exactly.
 * An empty or null list, or a null class name, matches nothing.
 */
package com.ibm.debug.wsa.internal.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Step and step-by-step filters: which classes a filter list keeps a step from stopping in.
 */
public class WSAFilterManagerTest {

	/**
	 * Three entries: one exact class and two package patterns.
	 */
	private static final String DEFAULT_SBS_FILTERS = "com.ibm.servlet.engine.webapp.SimpleFileServlet,com.ibm.ws.*,org.apache.struts.*";

	@Test
	public void packageFilterMatchesClassesOfThePackageAndItsSubpackages() {
		assertTrue(WSAFilterManager.matchesAny("com.ibm.ws.webcontainer.WebApp", DEFAULT_SBS_FILTERS));
		assertTrue(WSAFilterManager.matchesAny("org.apache.struts.action.Action", DEFAULT_SBS_FILTERS));
		// "com.ibm.wsx" starts with the text "com.ibm.ws" but is not in that package, so a package
		// match must end at a dot.
		assertFalse(WSAFilterManager.matchesAny("com.ibm.wsx.Other", DEFAULT_SBS_FILTERS));
	}

	@Test
	public void classFilterMatchesOnlyThatClass() {
		assertTrue(WSAFilterManager.matchesAny("com.ibm.servlet.engine.webapp.SimpleFileServlet", DEFAULT_SBS_FILTERS));
		// An exact entry does not match a longer name that merely starts with it.
		assertFalse(WSAFilterManager.matchesAny("com.ibm.servlet.engine.webapp.SimpleFileServletX", DEFAULT_SBS_FILTERS));
		assertFalse(WSAFilterManager.matchesAny("com.acme.web.Login", DEFAULT_SBS_FILTERS));
	}

	@Test
	public void emptyOrMissingListFiltersNothing() {
		assertFalse(WSAFilterManager.matchesAny("com.ibm.ws.WebApp", ""));
		assertFalse(WSAFilterManager.matchesAny("com.ibm.ws.WebApp", null));
		assertFalse(WSAFilterManager.matchesAny(null, DEFAULT_SBS_FILTERS));
	}
}
