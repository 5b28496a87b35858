// Stand-in for the structured source editor's SourceEditingTextTools (outside product, not on any registry): only the members this program calls.
package com.ibm.sse.editor.extensions.breakpoint;

import org.w3c.dom.Node;

/**
 * Maps the DOM nodes of a structured document to offsets in its text.
 */
public interface SourceEditingTextTools {

	/**
	 * The offset in the document text where the node starts.
	 */
	int getStartOffset(Node node);

	/**
	 * The tag offsets of an element node.
	 */
	NodeLocation getNodeLocation(Node node);
}
