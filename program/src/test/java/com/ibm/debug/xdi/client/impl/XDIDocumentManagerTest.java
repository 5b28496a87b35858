/*
 * Gives updateList two updates, each a header line and two more lines, and checks that the one
 * whose header begins with "#" is dropped while the file URI entry, unique id 3, is kept.
 */
package com.ibm.debug.xdi.client.impl;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.xdi.client.XDIResultDocument;

import java.util.Arrays;

import org.junit.Test;

/** Result document updates sent with the transform's events. */
public class XDIDocumentManagerTest {

	@Test
	public void updateWithoutResultDocumentIsSkipped() {
		XDIDocumentManager manager = new XDITransformImpl(null, 0).getDocumentManager();
		manager.updateList(Arrays.asList(
				"#,0,0,xml", "", "",
				"file:/out.xml,3,1,xml", "<a/>", "").iterator());
		XDIResultDocument[] docs = manager.getResultDocuments();
		assertEquals(1, docs.length);
		assertEquals(3, docs[0].getUniqueId());
	}
}
