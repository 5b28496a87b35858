package com.ibm.pdtools.debugtool.dtlma.xml;

import com.ibm.pdtools.debugtool.dtlma.model.LMAReportRequest;
import com.ibm.pdtools.debugtool.dtlma.model.RequestFieldsStrings;

import java.io.File;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converts between an LMAReportRequest and its LMAINFO XML form, in either direction. The reading
 * side depends on the element order that createXML writes.
 */
public class XMLRequestFactory 
{

	public static final String COPY_RIGHT = 
			" Licensed Materials - Property of IBM" +
			" 5655-W70: Debug Tool for z/OS" +
			" Copyright IBM Corp. 2009, 2014" +
			" All Rights Reserved." +
			" US Government Users Restricted Rights -" + 
			" Use, duplication or disclosure restricted by" + 
			" GSA ADP Schedule Contract with IBM Corp."; 
	
	private LMAReportRequest request;
	private Document doc;

	public XMLRequestFactory(LMAReportRequest inputRequest)
	{
		request = inputRequest;
		doc = null;
	}//public XMLRequestFactory(LMAReportRequest inputRequest)
	
	/**
	 * Reads a request back from a stored node. If no DocumentBuilder can be configured, the
	 * request stays null.
	 */
	public XMLRequestFactory(Node requestRoot)
	{
		try 
		{
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder;
			docBuilder = docFactory.newDocumentBuilder();
			doc = docBuilder.newDocument();
			
			// The node belongs to another Document. It must be imported (deeply, with all
			// descendants) before it can be appended here.
			Node importedRoot = doc.importNode(requestRoot, true); //import our node into our new Document
			doc.appendChild(importedRoot);
			generateNewRequest();
		} 
		catch (ParserConfigurationException pce) 
		{
			pce.printStackTrace();
		}
	}//public XMLRequestFactory(Node requestRoot)
	
	
	/**
	 * Reads by position, not by tag name. The first child of the root is LMAINFO, whose children
	 * are: dataset name at 0, members at 1, options at 2. Whitespace text nodes between elements
	 * would shift these positions.
	 */
	private void generateNewRequest() 
	{
		LMAReportRequest result = new LMAReportRequest();
		
		Node actualRoot = doc.getDocumentElement();
		Node root = actualRoot.getFirstChild();
		NodeList nodes = root.getChildNodes();
		
		result.setInputDataSet(nodes.item(0).getTextContent());
		NodeList memberNodes = nodes.item(1).getChildNodes();
		for( int i = 0; i < memberNodes.getLength(); i++ )
		{
			result.addMemberName( memberNodes.item(i).getTextContent() );
		}
		
		NodeList optNodes = nodes.item(2).getChildNodes();
		int index;
		// Starts at 1 because option 0 is LMANATLANG. A check field counts as true only when its
		// text equals XML_BOOL_VALS[1]; any other text gives false.
		for( index = 1; index <= result.getNumCheckFields(); index++ )
		{
			if(optNodes.item(index).getTextContent().equals(";"))
				break;
			
			result.setCheckValAt(index-1, optNodes.item(index).getTextContent().equals(RequestFieldsStrings.XML_BOOL_VALS[1])); 
		}//for( index = 1; index <= result.getNumCheckFields(); index++ )
		
		// Moves forward to the LMACODELM marker ";". The marker must be present, because item
		// returns null past the end of the list.
		for( ; optNodes.item(index).getTextContent().equals(";") == false; index++);
		
		// Steps past the marker. Example: with three check fields, the natlang is at 0, the checks
		// at 1 to 3, the marker at 4, and the combos start at 5.
		index++;
		// Also bounded by the node count, so combos missing at the end keep the values
		// LMAReportRequest starts with.
		for( int i = index; i < index + result.getNumComboFields() && i < optNodes.getLength(); i++ )
		{
			result.setComboValAt(i - index, getComboIndex(i - index, optNodes.item(i).getTextContent() ) );
		}//for( int i = index; i < index + result.getNumComboFields() && i < optNodes.getLength(); i++ )
		
		this.request = result;
		
	}//private void generateNewRequest() 

	
	/**
	 * Row i of MULTIOPT_XML holds the tag name at [0] and the allowed values from [1]. Subtracting
	 * 1 turns a position in the row into a combo index; e.g. text matching options[3] gives 2.
	 * Unknown text gives 0.
	 */
	private int getComboIndex(int i, String textContent) 
	{
		String[] options = RequestFieldsStrings.MULTIOPT_XML[i];
		for( int j = 1; j < options.length; j++ )
		{
			if( options[j].equals(textContent) )
			{
				return j-1;
			}
		}//for( int j = 1; j < options.length; j++ )
		return 0;
		
	}//private int getComboIndex(int i, String textContent)

	
	/**
	 * Creates the XML fragment from the req
	 */
	public void createXML()
	{
		try 
		{
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			doc = docBuilder.newDocument();
			// root of document
			Element root = doc.createElement("LMAINFO");
			doc.appendChild(root);
			
			//add input dataset name as first child
			Element dataSet = doc.createElement("LMADSNAME");
			dataSet.appendChild(doc.createTextNode(request.getInputDataSet()));
			root.appendChild(dataSet);
			
			//add member names 
			Element members = doc.createElement("LMAMEMBERS");
			root.appendChild(members);
			// Member names are stored untyped and cast here, so every entry must be a String.
			for( int i = 0; i < request.getMemberNames().size(); i++ )
			{
				Element memName = doc.createElement("LMAMEMBERNAME");
				memName.appendChild(doc.createTextNode(request.getMemberNames().get(i)));
				members.appendChild(memName);
			}//for( int i = 0; i < request.getMemberNames().size(); i++ )
			
			//add other options
			Element options = doc.createElement("LMAOPTIONS");
			root.appendChild(options);
			//default nat lang
			Element natLang = doc.createElement("LMANATLANG");
			// Always written first. generateNewRequest skips it by starting its option loop at 1.
			natLang.appendChild(doc.createTextNode("ENU"));
			options.appendChild(natLang);
			// boolean XML values.  
			for( int i = 0; i < RequestFieldsStrings.XML_BOOLEAN_FIELDS.length; i++ )
			{
				Element boolElem = doc.createElement(RequestFieldsStrings.XML_BOOLEAN_FIELDS[i]);
				// XML_BOOL_VALS[0] means false and [1] means true, matching the test in
				// generateNewRequest.
				String value = RequestFieldsStrings.XML_BOOL_VALS[0];
				if( request.getCheckValAt(i) )
				{
					value = RequestFieldsStrings.XML_BOOL_VALS[1];
				}//if( request.getCheckValAt(i) )
				boolElem.appendChild(doc.createTextNode(value));
				options.appendChild(boolElem);
			}//for( int i = 0; i < RequestFieldsStrings.XML_BOOLEAN_FIELDS.length; i++ )
			
			// The ";" marker separates the check fields from the combo fields. generateNewRequest
			// searches for it.
			Element codeLM = doc.createElement("LMACODELM");
			codeLM.appendChild(doc.createTextNode(";"));
			options.appendChild(codeLM);
			//for combo-box XML values. 
			for( int i = 0; i < RequestFieldsStrings.MULTIOPT_XML.length; i++ )
			{
				Element comboElem = doc.createElement(RequestFieldsStrings.MULTIOPT_XML[i][0]);
				// Adds 1 to skip the tag name held in column 0 of the row.
				comboElem.appendChild(doc.createTextNode(RequestFieldsStrings.MULTIOPT_XML[i][request.getComboValAt(i)+1]));
				options.appendChild(comboElem);
			}//for( int i = 0; i < RequestFieldsStrings.MULTIOPT_XML.length; i++ )
			
		} //try
		catch (ParserConfigurationException pce) 
		{
			pce.printStackTrace();
		}
	}//public void createXML()
	
	/**
	 * @return returns the request
	 */
	public LMAReportRequest returnRequest()
	{
		// Null if the node constructor could not build its Document.
		return request;
	}//public LMAReportRequest returnRequest()
	
	/**
	 * 
	 * @param filePath the path where the XML should be written to
	 */
	public void exportToFile(String filePath)
	{
		try 
		{
			//write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(new File(filePath));
		
			transformer.transform(source, result);
		}//try
		catch (TransformerException tfe) 
		{
			tfe.printStackTrace();
			throw new RuntimeException(tfe);
		}//catch (TransformerException tfe)
	
	}//public void exportToFile(String filePath)
	
	/**
	 * @return returns the string, including the XML declaration
	 */
	public String exportAsString() 
	{
		return exportAsString(false);
	}//public String exportAsString()
	
	/**
	 * @param omitHeader whether the XML declaration is left out
	 * @return returns the string, or null if the transformation fails
	 */
	public String exportAsString(boolean omitHeader) 
	{
		String xmlString = null;
		try
		{
			TransformerFactory transfac = TransformerFactory.newInstance();
		    Transformer trans = transfac.newTransformer();
		    // The XML declaration is written unless omitHeader is true.
		    if(omitHeader)
		    	trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		    trans.setOutputProperty(OutputKeys.INDENT, "yes");
	
		    StringWriter sw = new StringWriter();
		    StreamResult result = new StreamResult(sw);
		    DOMSource source = new DOMSource(doc);
		    trans.transform(source, result);
		    xmlString = sw.toString();
		}//try
		catch (TransformerException tfe) 
		{
			tfe.printStackTrace();
		}//catch (TransformerException tfe)
	    // Null when the transformation failed.
	    return xmlString;
	}//public String exportAsString(boolean omitHeader)

}//public class XMLRequestFactory
