package com.ibm.pdtools.dtcc.controller.pdf;

import com.ibm.pdtools.dtcc.controller.conn.CommonServerControlException;
import com.ibm.pdtools.dtcc.controller.conn.CommonServerResManager;
import com.ibm.pdtools.dtcc.controller.session.SessionManager;
import com.ibm.pdtools.dtcc.controller.xml.FileManager;
import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Process-wide singleton that turns the coverage output XML into the report XML file.
 */
public class XMLFileManager
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft 5655-W70: Debug Tool for z/OS " + 
			"Copyright Examplesoft Corp. 2009, 2014 All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp."; 
	
	private static final XMLFileManager INSTANCE = createInstance();
	
	private XMLFileManager()
	{}
	
	private static XMLFileManager createInstance()
	{
		return new XMLFileManager();
	}
	
	public static XMLFileManager getSingleton()
	{
		return INSTANCE;
	}
	
	/**
	 * helper method to return all the ID nodes in the input file. 
	 * 
	 * @param outputXML
	 * @return
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public ArrayList<String> getOutputFileIDList(File outputXML) throws ParserConfigurationException, SAXException, IOException
	{
		ArrayList<String> list = new ArrayList<String>();
		// The parser never loads external entities or DTDs, and entity references stay unexpanded.
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or DTDs
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbFactory.setExpandEntityReferences(false);
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.parse(outputXML);
		
		//Normalize the XML Structure
		doc.getDocumentElement().normalize();
		
		//ID element list 
		NodeList nList = doc.getElementsByTagName("ID");
		// IDs are returned in document order, and duplicates are kept.
		for (int i=0; i < nList.getLength(); i++)
		{
			list.add(nList.item(i).getTextContent());
		}
		return list;
	}
	
	/**
	 * Method to hold the code to change the XML file into a report structure
	 * @param outputXML
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 * @throws TransformerException
	 * @throws PDFTransformException
	 * @throws CommonServerControlException 
	 */
	public void buildPDFReportFile(File outputXML) throws ParserConfigurationException, SAXException, IOException, TransformerException, PDFTransformException, CommonServerControlException
	{
		// For each ID: extract that unit, add the source marker, strip the ID nodes, and send the
		// result to the server as request 109. Then take the source from the reply and merge it
		// back into the report under that ID.
		ArrayList<String> ids = getOutputFileIDList(outputXML);
	    PDFTransformer transform = new PDFTransformer();
		File pdfXMLFile = new File(CodeCoverageTags.OUTPUT_PDF_XML_FILE);
	    // Read once, then each pass feeds the result of the previous addSourceTransform into the
	    // next. Source from every ID therefore accumulates in one string.
	    String outputFileStr = FileUtils.readFileToString(outputXML, StandardCharsets.UTF_8);
	    
	   	// With no IDs the input is written out unchanged.
	   	if(!ids.isEmpty())
	   	{
	   		for(String id : ids)
	   		{
	   			// Extraction always reads the original file, not the accumulated string.
	   			String extractedStr = transform.cuExtractTransform(outputXML, id);
	   			//Add source marker to extracted XML for send to server. 
	   			extractedStr = getSourceMarker(extractedStr);
	   			String xmlRequest = transform.removeIDTransform(extractedStr);	   		
	   			String response = CommonServerResManager.getSingleton().getComm(109, xmlRequest);
	   	
	   			String source = FileManager.getSingleton().getSourceXMLFile(response);
	   			
	   			StringBuffer sb = new StringBuffer("");
	   			String lineBreak = System.getProperty("line.separator");
	   			// The same temp file is overwritten for every ID and is used only to split the
	   			// source into lines.
	   			File tempFile = new File(CodeCoverageTags.OUTPUT_PDF_TEMP_FILE);
	   			FileUtils.writeStringToFile(tempFile, source, StandardCharsets.UTF_8);
	   			
	   			List<String> fileLines  = FileUtils.readLines(tempFile, Charsets.UTF_8);
	   			for(String line : fileLines)
	   			{
	   				// The first line containing TOTSTMTS and everything after it are left out of
	   				// the source.
	   				if(line.contains("TOTSTMTS"))
	   					break;
						sb.append(line + lineBreak);
	   			}
	   			
	   			outputFileStr = transform.addSourceTransform(outputFileStr, id, sb.toString());
	   		}
	   	}
	   	// Written as UTF-8, the same encoding the input was read in.
	   	FileUtils.writeStringToFile(pdfXMLFile, outputFileStr, StandardCharsets.UTF_8);
 
	} 
	
	/**
	 * Appends the session's source marker to the extracted XML to send to the server 
	 */
	private String getSourceMarker(String extractedStr)
	{
		// The marker must not be null, since isEmpty is called on it. An empty marker leaves the
		// XML unchanged.
		String smStr = SessionManager.getSingleton().getSourceMarkerString();
		if(!smStr.isEmpty() && smStr.length() > 0) { 
			// Every closing tag is removed and one is appended at the end, so this assumes the tag
			// closes the string. Example: "<ANNOTATIONINFO>x</ANNOTATIONINFO>" with marker "<SM/>"
			// becomes "<ANNOTATIONINFO>x<SM/></ANNOTATIONINFO>".
			extractedStr = extractedStr.replace("</ANNOTATIONINFO>", "");
			extractedStr = extractedStr.trim() + smStr.trim() + "</ANNOTATIONINFO>";
		}
		return extractedStr;
	} 
}
