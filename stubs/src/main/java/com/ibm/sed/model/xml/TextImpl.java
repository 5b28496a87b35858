// Stand-in for the structured source editor's DOM text node (com.ibm.sed.model.xml): only the members this program calls.
// The structured model is not rebuilt here, so no such node is ever made (see StructuredTextEditor).
package com.ibm.sed.model.xml;

import org.w3c.dom.Text;

/** A DOM text node that knows the region of the document text it stands on. */
public abstract class TextImpl implements Text {
	/** The first text region of the node; callers cast it to com.ibm.sed.flatmodel.impl.FlatNode. */
	public abstract Object getFirstFlatNode();
}
