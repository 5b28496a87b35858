// Stand-in for the structured source editor's DOM text node (com.ibm.sed.model.xml): only the members this program calls.
// The stand-in editor's DOM (see StructuredTextEditor) makes one for the text of each <script> element.
package com.ibm.sed.model.xml;

import org.w3c.dom.Text;

/** A DOM text node that knows the region of the document text it stands on. */
public interface TextImpl extends Text {
	/** The first text region of the node; callers cast it to com.ibm.sed.flatmodel.impl.FlatNode. */
	Object getFirstFlatNode();
}
