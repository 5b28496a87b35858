// Stand-in for the structured source editor's flat (text region) model node (com.ibm.sed.flatmodel.impl): only the members this program calls.
package com.ibm.sed.flatmodel.impl;

/** A region of the document text. */
public interface FlatNode {
	int getStartOffset();
}
