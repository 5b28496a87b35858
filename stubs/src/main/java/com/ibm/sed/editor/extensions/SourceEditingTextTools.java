// Stand-in for the structured source editor's text tools interface (com.ibm.sed.editor.extensions): only the members this program calls.
package com.ibm.sed.editor.extensions;

import org.eclipse.core.resources.IMarker;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** Reaches the structured editor's DOM model of a document. */
public interface SourceEditingTextTools {
	/** The DOM of the document the marker is on, null when it has none. */
	Document getDOMDocument(IMarker marker);

	/** The document offset where the node starts. */
	int getStartOffset(Node node);
}
