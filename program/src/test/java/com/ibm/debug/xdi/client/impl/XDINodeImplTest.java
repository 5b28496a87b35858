/*
 * Checks that when a node in an XSLT 2 node-set reply has no line number, the parser still reads
 * the node after it correctly.
 */
package com.ibm.debug.xdi.client.impl;

import static org.junit.Assert.assertEquals;

import java.util.StringTokenizer;

import org.junit.Test;

/** Node sets in XSLT 2 replies. */
public class XDINodeImplTest {

	@Test
	public void nodeWithoutLineNumberLeavesTheNextNodeIntact() {
		StringTokenizer reply = new StringTokenizer(
				"101,a,1,2,file:/a.xsl,1,0,-,3,101,b,4,5,file:/a.xsl,1,0,7,8", ",");
		XDINodeImpl[] nodes = XDINodeImpl.extractNodeSet2(reply, new XDITransformImpl(null, 0));
		assertEquals(2, nodes.length);
		assertEquals("b", nodes[1].getName());
		// Reading 7 here shows the parser stayed in step after the "-".
		assertEquals(7, nodes[1].getStartLineNumber());
	}
}
