// Stand-in for the structured source editor (com.ibm.sed.editor.StructuredTextEditor): only the members this program calls.
// It is a plain text editor. The structured model (the DOM with the document offsets of its nodes) is not rebuilt,
// so its DOM holds no nodes: no HTML script block is ever found in it.
package com.ibm.sed.editor;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.ui.editors.text.TextEditor;
import org.w3c.dom.Document;

public class StructuredTextEditor extends TextEditor {

	/** The DOM of the edited document; without the structured model it is an empty document. */
	public Document getDOMDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			return null;
		}
	}
}
