package com.ibm.debug.xdi.client.impl;

import com.ibm.debug.xdi.client.XDIDocument;
import com.ibm.debug.xdi.client.XDINode;
import com.ibm.debug.xdi.client.XDITransform;
import com.ibm.debug.xdi.common.XPathTypeConstants;
import com.ibm.debug.team.service.internal.xdi.Constants;
import com.ibm.debug.team.service.internal.xdi.DebugPacket;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

// This class defines a node in the data model. It is based on the DOM
// node to some extent, but has added information that is necessary for
// this client.  It is only a container of data, and not the actual
// node.

public class XDINodeImpl implements XDINode {

	private XDITransformImpl m_transform;
	private XDIDocument m_document;
	private String					m_nodeName;
	private int						m_lineNumber = -1;
	private int						m_Loc2LineNumber = -1;
   	private int					    m_CharStart = -1;
	private int						m_CharEnd = -1;
	private int						m_Loc1CharOffset = -1;
	private int						m_endLineCharOffset = -1;
	private boolean					m_hasChildren = false;
	private XDINode[]				m_children = null;
	private XDINode[]				m_attributes = null;
	private XDINode[]				m_namespaceNodes = null;
	private long					m_nodeId = -1;
	private long					m_documentId = -1;
	private int						m_type = 0;
	private String					m_value = "";
	

	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved."; //$NON-NLS-1$

	public XDINodeImpl() {}

	public XDINodeImpl(XDITransformImpl transform) {
		m_transform = transform;
	}

	/**
	 * {@inheritDoc}
	 */
	public XDIDocument getDocument() {
		return m_document;
	}


	public void setDocument(XDIDocument document) {
		m_document = document;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getStartLineNumber() {
		return m_lineNumber;
	}

	public void setStartLineNumber(int lineNumber) {
		m_lineNumber = lineNumber;
	}

	/**
	 * Sets the value for the starting char offset in the source document
	 * @param offset - new char offset
	 */
	public void setCharStart(int offset) {
		m_CharStart = offset;
	}

	/**
	 * Sets the value for the end char offset in the source document
	 * @param offset - new char offset
	 */
	public void setCharEnd(int offset) {
		m_CharEnd = offset;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		return m_nodeName;
	}

	/**
	 * Sets the node name of the XDINode
	 */
	public void setName(String name) {
		m_nodeName = name;
	}


	/**
	 * {@inheritDoc}
	 */
	public XDINode[] getAttributes() {
		updateChildren();
		return m_attributes;
	}


	/**
	 * {@inheritDoc}
	 */
	public XDINode[] getNamespaceNodes() {
		updateChildren();
		return m_namespaceNodes;
	}


	/**
	 * {@inheritDoc}
	 */
	public XDINode[] getChildren() {
		updateChildren();
		return m_children;
	}


	/**
	 * {@inheritDoc}
	 */
   public XDINode getParent() {
		return null;
	}


	/**
	 * {@inheritDoc}
	 */
   public int getType() {
		return m_type;
	}


	/**
	 * {@inheritDoc}
	 */
   public String getValue() {
        return m_value;
	}


	/**
	 * {@inheritDoc}
	 */
   public boolean hasChildren() {
		return m_hasChildren;
	}

	public void setHasChildren(boolean hasChildren) {
		m_hasChildren = hasChildren;
	}

	/**
	 * @return the node id of this node
	 */
	public long getNodeId() {
		return m_nodeId;
	}

	/**
	 * Sets the node id for this node
	 * @param nodeId - id for this node
	 */
	public void setNodeId(long nodeId) {
		m_nodeId = nodeId;
	}
	
	public void setDocumentId(long documentId) {
		m_documentId = documentId;
	}
	
	public long getDocumentId() {
		return m_documentId;
	}

	// Helper to encode node id and document id when sending to Engine
	private String getEncodedNodeIdentity() {
		String data = ""; //$NON-NLS-1$
		// XSLT 2 nodes are identified by document id and node id together, e.g. "3,42"; otherwise
		// only the node id is sent, or "" while it is still -1.
		if (m_transform.getXSLTVersion() == XDITransform.VERSION_XSLT20) {
			data = m_documentId + "," + m_nodeId; //$NON-NLS-1$
		} else {
			if (m_nodeId != -1) {
				data = new Long(m_nodeId).toString();
			}
		}
		return data;
	}
	
	// Helper to obtain node's children (sub-elements, attributes and namespace nodes)
	private void updateChildren() {
		// Fetches at most once, and only for nodes flagged as having children. extractNodeSet
		// never returns null, so after a completed fetch the arrays stay non-null even when empty.
		// An interrupted wait leaves all three arrays null, so the next call tries again.
		if (m_hasChildren && m_children == null && m_attributes == null && m_namespaceNodes == null) {
			try {
				DebugPacket debugPacket;
				// Sending the request and waiting for its reply happen under one lock, so two
				// concurrent fetches cannot take each other's replies.
				synchronized(m_transform.getFetchChildrenLock()) {
					String data = getEncodedNodeIdentity();
					m_transform.getManager().sendRequest(m_transform.getUniqueEngineId(),
	                        Constants.FETCH_CHILDREN, data);
					debugPacket = m_transform.waitForReply(Constants.FETCH_CHILDREN);
				}
				String reply[] = debugPacket.getData();
				// The reply holds three comma-separated sets, in order: attributes, namespace
				// nodes, children.
				StringTokenizer replyFrame = new StringTokenizer(reply[0], ",");

				m_attributes = XDINodeImpl.extractNodeSet(replyFrame, m_transform);
				// Set the document and line number in the attributes.
				if (m_attributes != null) {
					// Attributes and namespace nodes take their document and start line from this
					// node; children keep what the reply gave them.
					for (int i = 0; i < m_attributes.length; i++) {
						XDINodeImpl attr = (XDINodeImpl)m_attributes[i];
						attr.setDocument(m_document);
						attr.setStartLineNumber(m_lineNumber);
					}
				}
				
				replyFrame = new StringTokenizer(reply[1], ",");
				m_namespaceNodes = XDINodeImpl.extractNodeSet(replyFrame, m_transform);
				// Set the document and line number in the namespace nodes
				if (m_namespaceNodes != null) {
					for (int i = 0; i < m_namespaceNodes.length; i++) {
						XDINodeImpl nsNode = (XDINodeImpl)m_namespaceNodes[i];
						nsNode.setDocument(m_document);
						nsNode.setStartLineNumber(m_lineNumber);
					}
				}

				replyFrame = new StringTokenizer(reply[2], ",");
				m_children = XDINodeImpl.extractNodeSet(replyFrame, m_transform);

			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
	

	public void setType(int type) {
		m_type = type;
	}

	public void setValue(String value) {
		m_value = value;
	}

	/**
	 * A utility method to build a nodeset from an engine message. Position the
	 * tokenizer at the text of the set.
	 * @param replyFrame set text
	 * @param trans xdi transform where nodes are defined
	 * @return extracted nodes
	 */
	public static XDINodeImpl[] extractNodeSet( StringTokenizer replyFrame, XDITransformImpl trans ) {
		// Any version other than 2 uses the XSLT 1 format.
		if (trans.getXSLTVersion() == XDITransform.VERSION_XSLT20) {
			return extractNodeSet2(replyFrame, trans);
		} else { 
			return extractNodeSet1(replyFrame, trans); 
		}
		
	}

	// Helper to build XSLT1-specific node sets
	public static XDINodeImpl[] extractNodeSet1( StringTokenizer replyFrame, XDITransformImpl trans ) {
		// Each node is a fixed run of tokens: document handle (read by getHandle), line, char
		// start, char end, skipped, loc1 offset, skipped, loc2 offset, node id, type, name,
		// has-children flag, value length, then the value. Missing tokens or a bad number end the
		// list, keeping the nodes already parsed.
		ArrayList<XDINodeImpl> nodes = new ArrayList<XDINodeImpl>();
		try {
			while( replyFrame.hasMoreTokens() ) {
				XDINodeImpl node = new XDINodeImpl(trans);
				XDIDocument doc = trans.getDocumentManager().getHandle( replyFrame );
				// A token run that does not resolve to a document ends the list.
				if( doc == null ) {
					break;
				}
				node.setDocument(doc);
				
				int line = Integer.parseInt( replyFrame.nextToken() );
				node.setStartLineNumber(line);
				
				int charStart = Integer.parseInt( replyFrame.nextToken() );
				int charEnd = Integer.parseInt( replyFrame.nextToken() );
				node.setCharStart( charStart );
				node.setCharEnd( charEnd );

				// Skipped field, only validated as a number
				Integer.parseInt(replyFrame.nextToken());

				int offsetWithinLine1 = Integer.parseInt( replyFrame.nextToken() );

				// Skipped field, only validated as a number
				Integer.parseInt(replyFrame.nextToken());

				int offsetWithinLine2 = Integer.parseInt( replyFrame.nextToken() );
				// Set the same value for both
				node.setLoc2LineNumber(line);
				node.setLoc1CharOffset( offsetWithinLine1 );
				node.setLoc2CharOffset( offsetWithinLine2 );

				String nodeId = replyFrame.nextToken();
				String type = replyFrame.nextToken();
				String name = replyFrame.nextToken();
				String hasChildren = replyFrame.nextToken();
				String valueLen = replyFrame.nextToken();

				node.setNodeId(Long.parseLong(nodeId));
				node.setType(Integer.parseInt(type));
				node.setName(name);
				node.setHasChildren(Integer.parseInt(hasChildren) != 0);

				// A non-positive value length leaves the node value as ""
				int nodeValueLength = Integer.parseInt(valueLen);
				if (nodeValueLength > 0) {
					// An empty delimiter set returns the rest of the string, starting with the
					// comma before the value. The value is read by length, so it may contain
					// commas. With ",abc,7,..." and a length of 3 the value is "abc" and parsing
					// resumes at "7,...".
					String data = replyFrame.nextToken( "" );
					node.setValue(data.substring(1, nodeValueLength+1));
					if (data.length() > 1 + nodeValueLength) {
						// Reset the StringTokenizer to pickup where the values String left off
						replyFrame = new StringTokenizer(data.substring(nodeValueLength+2), ",");
					}
				}

				nodes.add( node );
			}
		}
		catch( NoSuchElementException e ) {
		}
		catch( NumberFormatException e ) {
		}
		return nodes.toArray( new XDINodeImpl[nodes.size()] );
	}
	
	// Helper to build XSLT2-specific node sets
	public static XDINodeImpl[] extractNodeSet2( StringTokenizer replyFrame, XDITransformImpl trans ) {
		// Each node is: type, name or value, then for all but types 103 and 107 the node id,
		// document id, document handle, line and column. Values are split on commas like every
		// other token. Only a bad number ends the list early.
		ArrayList<XDINodeImpl> nodes = new ArrayList<XDINodeImpl>();
		try {
			while( replyFrame.hasMoreTokens() ) {
				XDINodeImpl node = new XDINodeImpl(trans);
				// The first token is the node type
				int nodeType = Integer.parseInt(replyFrame.nextToken());
				node.setType(getXDINodeTypeFromXPathNodeType(nodeType));
				// The next is the node name or value
				String valueToken = replyFrame.nextToken();
				// The node id, document id and document handle follow, except for attribute and namespace nodes
				if (nodeType != 103 && nodeType != 107) {
					long nodeId = Long.parseLong(replyFrame.nextToken());
					node.setNodeId(nodeId);
					long documentId = Long.parseLong(replyFrame.nextToken());
					node.setDocumentId(documentId);
					XDIDocumentManager documentManager = trans.getDocumentManager();
					XDIDocument document = documentManager.getHandle( replyFrame );
					node.setDocument(document);

					// Line and column may not be numbers; they are then left unset
					try {
						// A token that fails to parse is still consumed. Line and column are set
						// only when both parse.
						String lineToken = replyFrame.nextToken();
						int columnNumber = Integer.parseInt(replyFrame.nextToken());
						int lineNumber = Integer.parseInt(lineToken);
						node.setStartLineNumber(lineNumber); 
						node.setLoc1CharOffset(columnNumber); 
					}
					catch (NumberFormatException e) {
						
					}

					if (nodeType == 101) {
						node.setName(valueToken); 
						// Element nodes always have children
						node.setHasChildren(true); 
						
					} else if (nodeType == 106) {
						// Value is returned as <name>=<value>
						int index = valueToken.indexOf('=');
						// Only the first '=' splits, so "a=b=c" gives name "a" and value "b=c".
						// With no name before the '=' (index 0 or none), the whole token is used
						// as both name and value.
						if (index > 0) {
							node.setName(valueToken.substring(0, index)); 
							node.setValue(valueToken.substring(index + 1));
						} else {
							node.setName(valueToken); 
							node.setValue(valueToken);
						}
						
					} else if (nodeType == 104) {
						node.setName("#text"); //$NON-NLS-1$ 
						node.setValue(valueToken); 
						
					} else if (nodeType == 105) {
						node.setName("#comment"); //$NON-NLS-1$ 
						node.setValue(valueToken); 

					}
				} else {
					// Attribute and namespace nodes are returned as <name>=<value>
					int index = valueToken.indexOf('=');
					if (index > 0) {
						node.setName(valueToken.substring(0, index)); 
						node.setValue(valueToken.substring(index + 1));
					} else {
						node.setName(valueToken); 
						node.setValue(valueToken);
					}
				}
				
				nodes.add( node );
			}
		}
		catch( NumberFormatException e ) {
		}
		return nodes.toArray( new XDINodeImpl[nodes.size()] );
	}
	

	/**
	 * Maps XPath node type numbers to XDI node type numbers
	 * @param xpathNodeType XPath node type
	 * @return XDI node type, or -1 if unknown
	 */
	public static int getXDINodeTypeFromXPathNodeType(int xpathNodeType) {
		// This and getXPathNodeTypeFromXDINodeType are inverses over the same seven pairs.
		switch (xpathNodeType) {
		case 101:
			return XDINode.ELEMENT_NODE;
		case 102:
			return XDINode.DOCUMENT_NODE;
		case 103:
			return XDINode.ATTRIBUTE_NODE;
		case 104:
			return XDINode.TEXT_NODE;
		case 105:
			return XDINode.COMMENT_NODE;
		case 106:
			return XDINode.PROCESSING_INSTRUCTION_NODE;
		case 107:
			return XDINode.NAMESPACE_NODE;
		default:
			break;
		}
		return -1;
	}
	
	/**
	 * Maps XDI node type numbers to XPath node type numbers
	 * @param xdiNodeType XDI node type
	 * @return XPath node type, or -1 if unknown
	 */
	private static int getXPathNodeTypeFromXDINodeType(int xdiNodeType) {
		switch (xdiNodeType) {
		case XDINode.ELEMENT_NODE:
			return 101;
		case XDINode.ATTRIBUTE_NODE:
			return 103;
		case XDINode.TEXT_NODE:
			return 104;
		case XDINode.PROCESSING_INSTRUCTION_NODE:
			return 106;
		case XDINode.COMMENT_NODE:
			return 105;
		case XDINode.DOCUMENT_NODE:
			return 102;
		case XDINode.NAMESPACE_NODE:
			return 107;
		default:
			break;
		}
		return -1;
	}
	/* (non-Javadoc)
	 * @see com.ibm.debug.xdi.client.XDINode#getTypeName()
	 */
	public String getTypeName() {
		int xpathTypeId = getXPathNodeTypeFromXDINodeType(m_type);
		if (xpathTypeId != -1) {
			return XPathTypeConstants.getNodeTypeNameFromId(xpathTypeId);
		} else {
			// Types with no mapping, including the initial 0, have an empty type name.
			return ""; //$NON-NLS-1$
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.xdi.client.XDINode#getCharEnd()
	 */
	public int getCharEnd() {
		return m_CharEnd;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.xdi.client.XDINode#getCharStart()
	 */
	public int getCharStart() {
		return m_CharStart;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.xdi.client.XDINode#getUniqueId()
	 */
	public long getUniqueId() {
		// This is the node id alone; the document id is not part of it.
		return m_nodeId;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.xdi.client.XDINode#getLoc1LineNumber()
	 */
	public int getLoc1LineNumber() {
		return m_lineNumber;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.xdi.client.XDINode#getLoc2LineNumber()
	 */
	public int getLoc2LineNumber() {
		return m_Loc2LineNumber;
	}

	/**
	 * Sets the loc2LineNumber value
	 * @param line new loc2LineNumber value
	 */
	public void setLoc2LineNumber(int line) {
		m_Loc2LineNumber = line;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.xdi.client.XDINode#getLoc1CharOffset()
	 */
	public int getLoc1CharOffset() {
		return m_Loc1CharOffset;
	}

	/**
	 * Sets the loc1CharOffset value
	 * @param off new loc1CharOffset value
	 */
	public void setLoc1CharOffset(int off) {
		m_Loc1CharOffset = off;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.xdi.client.XDINode#getLoc2CharOffset()
	 */
	public int getLoc2CharOffset() {
		return m_endLineCharOffset;
	}

	/**
	 * Sets the loc2CharOffset value
	 * @param off new loc2CharOffset value
	 */
	public void setLoc2CharOffset(int off) {
		m_endLineCharOffset = off;
	}
}
