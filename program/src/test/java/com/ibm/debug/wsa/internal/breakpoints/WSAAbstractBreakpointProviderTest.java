/*
 * Builds a DOM jsp:scriptlet element holding script text and fakes SourceEditingTextTools so that
 * the element starts at a chosen page offset. It then asks WSAJavascriptBreakpointProvider whether
 * a one-based line lies in the script's range. The two cases are a scriptlet on the first line and
 * one on a last line that has no newline.
 */
package com.ibm.debug.wsa.internal.breakpoints;

import static org.junit.Assert.assertTrue;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.junit.Test;
import org.w3c.dom.Element;

import com.ibm.sse.editor.extensions.breakpoint.SourceEditingTextTools;

/**
 * Whether a one-based editor line lies in the script text of a JSP element.
 */
public class WSAAbstractBreakpointProviderTest {

	/** A scriptlet element whose text starts at the given offset of the page. */
	private static boolean inScript(String page, String script, int offset, int line) throws Exception {
		Element node = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("jsp:scriptlet");
		node.appendChild(node.getOwnerDocument().createTextNode(script));
		SourceEditingTextTools tool = new SourceEditingTextTools() {
			// The same fixed offset is returned for any node; getNodeLocation returns null.
			public int getStartOffset(org.w3c.dom.Node n) {
				return offset;
			}

			public com.ibm.sse.editor.extensions.breakpoint.NodeLocation getNodeLocation(org.w3c.dom.Node n) {
				return null;
			}
		};
		IDocument idoc = new Document(page);
		return new WSAJavascriptBreakpointProvider().lineNumberInScriptRange(idoc, line, node, tool);
	}

	@Test
	public void aScriptletOnTheFirstLineCoversThatLine() throws Exception {
		assertTrue(inScript("<% x = 1; %>\n<p/>\n", " x = 1; ", 2, 1));
	}

	@Test
	public void aScriptletOnALastLineWithoutNewlineCoversThatLine() throws Exception {
		assertTrue(inScript("<p/>\n<% x = 1; %>", " x = 1; ", 7, 2));
	}
}
