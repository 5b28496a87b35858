package com.ibm.debug.xdi.client.values.impl;

import com.ibm.debug.xdi.client.XDIDocument;
import com.ibm.debug.xdi.client.XDINode;
import com.ibm.debug.xdi.client.impl.XDIDocumentManager;
import com.ibm.debug.xdi.client.impl.XDINodeImpl;
import com.ibm.debug.xdi.client.impl.XDITransformImpl;
import com.ibm.debug.xdi.client.values.XDIGroupValue;
import com.ibm.debug.xdi.client.values.XDIItemValue;
import com.ibm.debug.xdi.client.values.XDINodeValue;
import com.ibm.debug.xdi.client.values.XDISequenceValue;
import com.ibm.debug.xdi.client.values.XDISimpleValue;
import com.ibm.debug.xdi.client.values.XDIValue;
import com.ibm.debug.xdi.common.XPathTypeConstants;
import com.ibm.debug.xdi.common.messages.XDIMessage;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;

/**
 * Base class for all values. It holds the legacy type code with its string, and the XPath 2.0 type
 * id and name. Its static methods build values from the engine's reply text.
 */
public class XDIValueImpl implements XDIValue
{
	/** Constants for the value type strings */
	private static final String XOBJECT_TYPE_STRING = "String"; //$NON-NLS-1$
	private static final String XOBJECT_TYPE_BOOLEAN = "Boolean"; //$NON-NLS-1$
	private static final String XOBJECT_TYPE_NUMBER = "Number"; //$NON-NLS-1$
	private static final String XOBJECT_TYPE_NODESET = "Nodeset"; //$NON-NLS-1$
	private static final String XOBJECT_TYPE_RTF = "ResultTreeFragment"; //$NON-NLS-1$
	private static final String XOBJECT_TYPE_UNKNOWN = "Unknown"; //$NON-NLS-1$
	private static final String NOT_IMPLEMENTED_YET = "<not implemented>"; //$NON-NLS-1$

	private static final String NS_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$

	private int m_varType = 0;
	private String m_varTypeString = null;
	/**
	 * -1 means that no XPath 2.0 type id has been set.
	 */
	private int m_XPath20TypeId = -1;
	private String m_XPath20TypeName = null;
	
	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";


	/**
	 * Gets the textual type: the XPath 2.0 type name if set,
	 * otherwise the value type string.
	 * @return String data type.
	 */
	public String getType()
	{
		// The XPath 2.0 name takes precedence. Otherwise this returns the string from setType,
		// which is null if setType was never called.
		if (m_XPath20TypeName != null) return m_XPath20TypeName.toString();
		return m_varTypeString;
	}
	
	public int getXPath20TypeId()
	{
		return m_XPath20TypeId;
	}
	
	/**
	 * Sets the XPath20 type id
	 * @param typeId the XPath type id
	 */
	public void setXPath20TypeId(int typeId)
	{
		m_XPath20TypeId = typeId;
	}
	

	/**
	 * Sets the XPath20 type name
	 * @param typeName the XPath type name
	 */
	public void setXPath20TypeName(String typeName)
	{
		m_XPath20TypeName = typeName;
	}
	
	/**
	 * Sets the type of the value. The expected types are 1 (boolean),
	 * 2 (number), 3 (string), 4 (nodeset) and 5 (result tree fragment).
	 * If the given type doesn't match one of these, the value type will be set
	 * to unknown.
	 * @param type The actual type of this value
	 */
	protected void setType(int type)
	{
		try
		{
			m_varType = type;

	    	switch (m_varType)
	    	{
	        	case 1 :
		        	m_varTypeString = XOBJECT_TYPE_BOOLEAN;
		        	break;
		        	
			    case 2 :
			    	m_varTypeString = XOBJECT_TYPE_NUMBER;
			    	break;
	
	    		case 3 :
	        		m_varTypeString = XOBJECT_TYPE_STRING;
	        		break;
	        		
		        case 4 :
		        	m_varTypeString = XOBJECT_TYPE_NODESET;
			        break;
		        	
		        case 5 :
		        	m_varTypeString = XOBJECT_TYPE_RTF;
			        break;
		        	
		        default :
		        	m_varTypeString = XOBJECT_TYPE_UNKNOWN;
		        	break;
	    	}
		}
		catch (NumberFormatException e)
		{
			m_varType = 0;
			m_varTypeString = XOBJECT_TYPE_UNKNOWN;
		}
	}


	/**
	 * Create Atomic Value from XPath 2.0 valueString and type & type name 
	 * 
	 * @param valueString String representation of the value
	 * @param typeId The type of the value
	 * @param typeName The name of the type
	 * @return The XDISimpleValue
	 */
	public static XDISimpleValue createXPath20AtomicValue(String valueString, 
			int typeId, 
			String typeName)
	{
		XDISimpleValueImpl simpleValue = new XDISimpleValueImpl();
		simpleValue.setXPath20TypeId(typeId);
		simpleValue.setXPath20TypeName(typeName);
		// typeName must not be null. Only values named exactly xs:string get single quotes.
		if (typeName.equals("xs:string")) //$NON-NLS-1$
		{
			valueString = "'" + valueString + "'"; //$NON-NLS-1$  //$NON-NLS-2$			
		}
		simpleValue.setValueString(valueString);
		return simpleValue;
	}


	/**
	 * Create XDISequenceValue from a valueString
	 * 
	 * @param valueString String representation of the sequence
	 * @return The XDISequenceValue
	 */
	public static XDISequenceValue createSequenceValue(XDITransformImpl transform, String valueString)
	{
		int typeId = -1;
		String valueTypeName;

		
		// Null and empty input both return the one shared EMPTY_SEQUENCE instance.
		if (valueString == null || valueString.length() == 0)
		{
			// Empty sequence
			return  XDISequenceValueImpl.EMPTY_SEQUENCE;
		}
		
		XDISequenceValueImpl sequenceValue = new XDISequenceValueImpl();

		// Each item is a type id token followed by a value token. Node items add more tokens after
		// that. StringTokenizer skips empty tokens, so an empty field, or a ';' inside a value,
		// shifts every later token. The tokens are assumed to come in at least pairs.
		StringTokenizer tokenizer = new StringTokenizer(valueString, ";"); //$NON-NLS-1$

		while (tokenizer.hasMoreTokens()) 
		{
			String typeToken = tokenizer.nextToken();
			String valueToken = tokenizer.nextToken();
			long nodeIdLong;

			typeId = Integer.parseInt(typeToken);
			
			valueTypeName = null;	
			XDIItemValue itemValue = null;
			// 200 is the group id, the same value XDIGroupValueImpl.getTypeId returns.
			if (typeId == 200) {
				// grouping node
				itemValue = createXSLT20GroupValue(transform, valueToken);				
			}
			else if (XPathTypeConstants.isNodeType(typeId)) {
				// xml node
				nodeIdLong = Long.parseLong(tokenizer.nextToken());
				// The same tokenizer is passed on, so the callee reads the document and location
				// tokens in order.
				itemValue = createXPath20NodeValue(transform, valueToken, typeId, nodeIdLong, tokenizer);				
			}
			else {
				// atomic value
				if (typeId != -1) {
					// Schema types are written as prefix:local, which is what the xs:string check
					// in createXPath20AtomicValue compares against. Other types use
					// QName.toString, which gives {namespace}local.
					QName valueQName = XPathTypeConstants.getTypeNameFromId(typeId);
					if (NS_XML_SCHEMA.equals(valueQName.getNamespaceURI())) {				
						valueTypeName = valueQName.getPrefix() + ":" + valueQName.getLocalPart(); //$NON-NLS-1$
					}
					else {
						valueTypeName = valueQName.toString();
					}			
				
					itemValue = createXPath20AtomicValue(valueToken,
							typeId,
							valueTypeName);
				}
			}

			// Type id -1 and groups with an unparsable id give no item. In those cases the
			// sequence has fewer items than type/value pairs.
			if (itemValue != null) {
				sequenceValue.addItemValue(itemValue); 
			}
		}
		
		
		return sequenceValue;		
	}


	public static XDINode createXPath20Node(XDITransformImpl transform, 
			String valueToken, 
			int nodeKind, 
			long nodeId,
			StringTokenizer tokenizer)
	{
		
		XDINodeImpl node = new XDINodeImpl(transform);
		node.setType(XDINodeImpl.getXDINodeTypeFromXPathNodeType(nodeKind));
		node.setNodeId(nodeId);

		// The token is consumed even when it is not a number, so parsing continues with the
		// document handle.
		try
		{
			long doc = Long.parseLong(tokenizer.nextToken());
			node.setDocumentId(doc);
		}
		catch (NumberFormatException e)
		{
        	// no document id
		}

		// at this point, we have the document id, next are Line and Location (which may be empty)
		XDIDocumentManager documentManager = transform.getDocumentManager();
		// getHandle reads its own tokens, so it must run after the document id and before the line
		// and column.
		XDIDocument document = documentManager.getHandle(tokenizer);
		node.setDocument(document);
		
		// Both values are set only if both parse. A bad line token leaves the column token unread.
		try
		{
			// we have the line and column as provided if they were accurate
			int lineNumber = Integer.parseInt(tokenizer.nextToken());
			int columnNumber = Integer.parseInt(tokenizer.nextToken());
				
			node.setStartLineNumber(lineNumber);
			node.setLoc1CharOffset(columnNumber);
		}
		catch (NumberFormatException e)
		{
			// we don't have linenumber or column information
		}
		
		// Element (101) and document (102) nodes may have children
		if (nodeKind == 101 || nodeKind == 102)
			node.setHasChildren(true);
		
		// add special cases for node type
		if (nodeKind == 101)
		{
			node.setName(valueToken);
		}
		// For these node kinds the node name and node value are in one token
		else if (nodeKind == 103 || 
				nodeKind == 107 || 
				nodeKind == 106)
		{
			// Parse node name and value from the string
			int index = valueToken.indexOf('=');
			// Using index > 0 means a leading '=' counts as having no name. For example, "a=1"
			// gives name a and value 1, while "a=b=c" gives name a and value b=c.
			if (index > 0) 
			{
				node.setName(valueToken.substring(0, index));
				node.setValue(valueToken.substring(index+1));
			}
			// Node value was not present - use the token for both
			else {
				node.setName(valueToken);
				node.setValue(valueToken);
			}
		}
		else if (nodeKind == 104)
		{
			node.setName("#text");  //$NON-NLS-1$
			node.setValue(valueToken);
		}
		else if (nodeKind == 105)
		{
			node.setName("#comment");  //$NON-NLS-1$
			node.setValue(valueToken);
		}
		else if (nodeKind == 102)
		{
			node.setName("#document");  //$NON-NLS-1$
		}

		return node;
	}
	

	/**
	 * Create XDINodeValue from a valueToken, node type and node id 
	 * 
	 * @param valueToken String representation of the node
	 * @param nodeKind The node type
	 * @param nodeId The node id
	 * @param tokenizer The string tokenizer for case parsing 
	 * @return The XDINodeValue
	 */
	public static XDINodeValue createXPath20NodeValue(	
			XDITransformImpl transform, 
			String valueToken, 
			int nodeKind, 
			long nodeId, 
			StringTokenizer tokenizer)
	{
		// The XPath 2.0 type id and name come from nodeKind. The node itself gets the mapped XDI
		// node type.
		XDINode node = createXPath20Node(transform, valueToken, nodeKind, nodeId, tokenizer);
		XDINodeValueImpl nodeValue = new XDINodeValueImpl();
		nodeValue.setNode(node);	
		String nodeTypeName = XPathTypeConstants.getNodeTypeNameFromId(nodeKind);
		nodeValue.setXPath20TypeId(nodeKind);
		nodeValue.setXPath20TypeName(nodeTypeName);
		return nodeValue;
	}
	
	
	/**
	 * Create XDIGroupValue from a valueToken of the form id or id[key]
	 * 
	 * @param valueToken String representation of the group
	 * @return The XDIGroupValue, or null if the group id can't be parsed
	 */
	public static XDIGroupValue createXSLT20GroupValue(	
			XDITransformImpl transform, 
			String valueToken) 
	{		
		int leftBracketIndex = valueToken.indexOf('[');
		int rightBracketIndex = valueToken.indexOf(']');
		int groupId = -1;
		String groupingKeyString = null;
		
		try {
			// "7" gives id 7 with no key. For "7[k]", the key is the text between the first '['
			// and the first ']'. A '[' at index 0 falls through to the plain parse, which then
			// fails.
			if (leftBracketIndex > 0 && rightBracketIndex > leftBracketIndex) {
				// get grouping key, if available
				groupId = Integer.parseInt(valueToken.substring(0, leftBracketIndex));
				groupingKeyString = valueToken.substring(leftBracketIndex + 1, rightBracketIndex);
			}
			else {
				groupId = Integer.parseInt(valueToken);
			}
		}
		catch (NumberFormatException nfe) {
			String msg = XDIMessage.getFormattedString("INTERNAL_BAD_GROUP"); //$NON-NLS-1$
			XDIMessage.issueMessage(msg);
			msg = nfe.toString();
			msg = XDIMessage.getFormattedString("INTERNAL_EXCEPTION_STACK", msg); //$NON-NLS-1$
			XDIMessage.issueMessage(msg);	
			// createSequenceValue drops a null result, so a bad group disappears from the
			// sequence.
			return null;
		}
		
		XDIGroupValueImpl groupValue = new XDIGroupValueImpl(transform, groupId);
		
		// Grouping key may or may not be present
		if (groupingKeyString != null) {
			// The key text has the form typeId?typeName?value. Empty fields are skipped, and a '?'
			// inside the value cuts it short.
			StringTokenizer tokenizer = new StringTokenizer(groupingKeyString, "?"); //$NON-NLS-1$
			// A non-numeric type id here is not caught and propagates to the caller.
			int typeId = Integer.parseInt(tokenizer.nextToken());
			String typeName = tokenizer.nextToken();
			// For -1, and for types outside the schema namespace, the name from the token is used
			// as is.
			if (typeId != -1) {
				QName typeQName = XPathTypeConstants.getTypeNameFromId(typeId);
				if (NS_XML_SCHEMA.equals(typeQName.getNamespaceURI())) {				
					typeName = typeQName.getPrefix() + ":" + typeQName.getLocalPart(); //$NON-NLS-1$
				}
			}
			
			String valueString = tokenizer.nextToken();
			XDISimpleValue groupingKey = XDIValueImpl.createXPath20AtomicValue(valueString, typeId, typeName);
			groupValue.setGroupingKey(groupingKey);			
		}
				
		return groupValue;		
	}
	
	
	/**
	 * Method which creates a value from a reply frame
	 * 
	 * @param replyFrame The string tokenizer representing reply for an XDIValue
	 * @param trans The XDITransformImpl for which this value is created
	 * @return The XDIValue created from reply  
	 */
	public static XDIValue extractValue ( StringTokenizer replyFrame, XDITransformImpl trans)
	{
		XDIValue result = null;
	    // Legacy frames start with a numeric type code that selects how the rest of the frame is
	    // read.
	    int varType = Integer.parseInt(replyFrame.nextToken());
	
	    switch (varType)
	    {
	        // nextToken("") returns the rest of the frame, and substring(1) drops the leading
	        // delimiter. setType maps code 0 to Unknown.
	        case 1 :
	        case 2 :
	        case 3 :
	        case 0 :
	        {	        	
	        	// simple value: the rest of the frame is the value string
	        	result = new XDISimpleValueImpl();
	        	((XDISimpleValueImpl)result).setType(varType);
	        	((XDISimpleValueImpl)result).setValueString(replyFrame.nextToken("").substring(1)); //$NON-NLS-1$
	        	break;
	        }
	        
	        case 4 :
	        {
	        	result = new XDIAggregateValueImpl();

				// The tokenizer will be pointing at the first 
				// code before the nodes.
    		    XDINodeImpl[] nodes = XDINodeImpl.extractNodeSet( replyFrame, trans );
    		    // create an array of XDINodeValues to hold the nodes
    		    ArrayList nodeValueList = new ArrayList();
    		    for (int i=0; i<nodes.length; i++) {
        		    XDINodeValueImpl nodeValue = new XDINodeValueImpl();
        		    nodeValue.setNode(nodes[i]);   
        		    nodeValueList.add(nodeValue);
    		    }
    		    XDINodeValueImpl[] nodeValueArray = (XDINodeValueImpl[]) nodeValueList.toArray(new XDINodeValueImpl[nodeValueList.size()]);
    		    ((XDIAggregateValueImpl)result).setItems(nodeValueArray);
    		    
    		    ((XDIAggregateValueImpl)result).setType(varType);   		   		    	        
    		    break;
	        }
	        
	        // setType runs first, so the type string is set even when the node checks break early.
	        case 5 :
	        {	
	        	result = new XDIResultTreeFragmentValueImpl(); 
	        	((XDIResultTreeFragmentValueImpl)result).setType(varType);
	        	XDINodeImpl[] nodes = XDINodeImpl.extractNodeSet( replyFrame, trans );
	        	if(nodes.length != 1)
		        {
	        	    // If the RTF doesn't have exactly one top-level node, it has no root node.
		        	((XDIResultTreeFragmentValueImpl)result).setRootNode(null);
		        	break;
		        }
	        	((XDIResultTreeFragmentValueImpl)result).setRootNode(nodes[0]);
	        	// The root's text moves to the fragment's value string and is then cleared on the
	        	// node.
	        	String value  = ((XDIResultTreeFragmentValueImpl)result).getRootNode().getValue();
	        	if (value != null) {
	        		((XDIResultTreeFragmentValueImpl)result).setValueString(value);
	        		((XDINodeImpl)((XDIResultTreeFragmentValueImpl)result).getRootNode()).setValue(""); //$NON-NLS-1$
	        	}
	        	// This check runs after the text is taken, so a fragment without a node id still
	        	// keeps its value string.
	        	if(((XDINodeImpl)((XDIResultTreeFragmentValueImpl)result).getRootNode()).getNodeId()== -1L)
	        	{
	        	    // If the RTF doesn't have a node ID, then this really isn't a node at all.
	        		((XDIResultTreeFragmentValueImpl)result).setRootNode(null);
	        	}
	        	break;
	        }

	        // Other codes still produce a value, whose text is the placeholder.
	        default:
	        {
	        	// Unsupported data type; tell the user
	        	result = new XDISimpleValueImpl();
	        	((XDISimpleValueImpl)result).setType(varType);
	        	((XDISimpleValueImpl)result).setValueString(NOT_IMPLEMENTED_YET);
	        	break;
	        }
	    }

			
		return result;
	}
		
}
