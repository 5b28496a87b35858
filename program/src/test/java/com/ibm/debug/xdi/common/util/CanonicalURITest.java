/*
 * Checks that a relative path containing ".." and the file URI of its absolute form give the same
 * CanonicalURI instance, that ".." in an http URI is resolved, and that a result-document update
 * takes its last three comma-separated fields as id, flag and output method, so a comma inside the
 * URI stays in it.
 */
package com.ibm.debug.xdi.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ibm.debug.xdi.common.commpacket.PacketResultDocUpdate;

import java.io.File;

import org.junit.Test;

/** Matching documents and breakpoints by URI, and reading result document updates. */
public class CanonicalURITest {

	@Test
	public void aPathAndItsFileUriAreTheSameDocument() {
		File file = new File("styles/../styles/a.xsl").getAbsoluteFile();
		CanonicalURI fromPath = CanonicalURI.getInstance("styles/../styles/a.xsl");
		CanonicalURI fromUri = CanonicalURI.getInstance(file.toURI().toString());
		// breakpoints are matched with ==
		assertSame(fromPath, fromUri);
		// "y/.." cancels out, so "x/y/../a.xsl" becomes "x/a.xsl".
		assertEquals("http://host/x/a.xsl", CanonicalURI.getCanonicalURI("http://host/x/y/../a.xsl"));
	}

	@Test
	public void resultDocUpdateKeepsCommasInTheUri() {
		PacketResultDocUpdate update = new PacketResultDocUpdate("file:/out/a,b.html,7,1,html");
		assertEquals("file:/out/a,b.html", update.getDocURI());
		assertEquals(7, update.getUniqueDocId());
		// The flag field "1" reads as true.
		assertEquals(true, update.getIsMostRecentlyUpdated());
		assertEquals("html", update.getOutputMethod());
	}
}
