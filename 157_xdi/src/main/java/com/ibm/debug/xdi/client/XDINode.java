/*
 * Describes a node in a debugged document: its owning document and document id, source location,
 * name, type code and value, plus navigation to its parent, children, attributes and namespace
 * nodes.
 */
package com.ibm.debug.xdi.client;

public interface XDINode
{
    public static final String IBMCopyRight =
            "(C) Copyright Sample Vendor 2004. All rights reserved."; //$NON-NLS-1$

	/**
	 * Codes 1 to 12 match the DOM Node type numbering; 13 extends it for namespace nodes, which
	 * DOM does not number.
	 */
	static final int ELEMENT_NODE = 1;
	static final int ATTRIBUTE_NODE = 2;
	static final int TEXT_NODE = 3;
	static final int CDATA_SECTION_NODE = 4;
	static final int ENTITY_REFERENCE_NODE = 5;
	static final int ENTITY_NODE = 6;
	static final int PROCESSING_INSTRUCTION_NODE = 7;
	static final int COMMENT_NODE = 8;
	static final int DOCUMENT_NODE = 9;
	static final int DOCUMENT_TYPE_NODE = 10;
	static final int DOCUMENT_FRAGMENT_NODE = 11;
	static final int NOTATION_NODE = 12;
	static final int NAMESPACE_NODE	= 13;

	XDIDocument getDocument();
	long getDocumentId();
	int getStartLineNumber();
    int getCharStart();
    int getCharEnd();
    String getName();
    int	getType();
    String getTypeName();
    String getValue();
    boolean hasChildren();
    XDINode[] getAttributes();
    XDINode[] getNamespaceNodes();
    XDINode getParent();
    XDINode[] getChildren();
    long getUniqueId();

    /**
     * Two further locations, loc1 and loc2, each given as a line number and a character offset,
     * separate from the start line and character range.
     */
    int getLoc1LineNumber();
    int getLoc2LineNumber();
    int getLoc1CharOffset();
    int getLoc2CharOffset();
}
