/*
 * Checks that a breakpoint line whose script element opens and closes on that same line is kept as
 * the breakpoint location. The page is parsed twice, as an XML DOM and as a text document. Text
 * tools set on the plugin report where the script starts, and the @After method removes them
 * again.
 */
package com.ibm.debug.activescript.ui.breakpointprovider;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.activescript.internal.debug.ui.ActiveScriptDebugUIPlugin;
import com.ibm.sed.editor.extensions.SourceEditingTextTools;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class BreakpointLocationVerifierTest {

	/**
	 * Runs after each test, so the static text tools set on the plugin do not carry over into
	 * other tests.
	 */
	@After
	public void clearTextTools() {
		ActiveScriptDebugUIPlugin.setSourceEditingTextTools(null);
	}

	/** A line holding its opening tag, a short script and its closing tag is a breakpoint location. */
	@Test
	public void lineWithShortScriptAfterItsTagIsValid() throws Exception {
		final String text = "<html>\n<script>x=1;</script>\n</html>\n";
		Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes()));
		IDocument iDocument = new org.eclipse.jface.text.Document(text);
		ActiveScriptDebugUIPlugin.setSourceEditingTextTools(new SourceEditingTextTools() {
			public Document getDOMDocument(IMarker marker) {
				return null;
			}

			public int getStartOffset(Node node) {
				// Every node is reported at the start of "x=1;". That is offset 15: 7 characters
				// for "<html>\n" plus 8 for "<script>". It falls inside the second text line,
				// which begins at offset 7.
				return text.indexOf("x=1;");
			}
		});
		assertEquals(1, new BreakpointLocationVerifier().getValidBreakpointLocation(dom, iDocument, 1));
	}
}
