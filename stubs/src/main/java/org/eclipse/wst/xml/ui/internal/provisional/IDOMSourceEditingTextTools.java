// Stand-in for the Web Tools XML editor's IDOMSourceEditingTextTools (outside code, not on any registry): only the members this program calls.
package org.eclipse.wst.xml.ui.internal.provisional;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.wst.sse.ui.internal.provisional.extensions.ISourceEditingTextTools;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** Source editing tools of an XML editor: the DOM of the edited text. */
public interface IDOMSourceEditingTextTools extends ISourceEditingTextTools {
	/** Returns the DOM document of the edited text. */
	Document getDOMDocument();

	/** Returns the node at the given offset of the text. */
	Node getNode(int offset) throws BadLocationException;
}
