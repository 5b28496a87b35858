package com.ibm.pdtools.debugtool.dtlma.xml;

import com.ibm.pdtools.common.util.FileUtil;
import com.ibm.pdtools.debugtool.dtlma.LMATags;
import com.ibm.pdtools.debugtool.dtlma.model.LMAReportRequest;
import com.ibm.pdtools.debugtool.dtlma.ui.logging.LogManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Keeps the saved request and reports of each user in the single file LMATags.SAVED_XML_FILE. The
 * layout is root, then user elements, each with name, request and reports children at positions 0,
 * 1 and 2.
 */
public class XMLUserDataManager {
	
	
	public static final String COPY_RIGHT = 
			" Licensed Materials - Property of IBM" +
			" 5655-W70: Debug Tool for z/OS" +
			" Copyright IBM Corp. 2009, 2014" +
			" All Rights Reserved." +
			" US Government Users Restricted Rights -" + 
			" Use, duplication or disclosure restricted by" + 
			" GSA ADP Schedule Contract with IBM Corp."; 
	
	private Map<String, String> reports;
	private LMAReportRequest lastRequest;
	private Document xmlDoc;
	private DocumentBuilder builder;
	private Node userRoot;
	private String userID;
	
	//loads the saved data and the given user, creating the user if needed
	public XMLUserDataManager(String name) throws IOException{
		loadXMLFromWorkspace();
		loadNewUser(name);
	}
	
	/**
	 * userRoot stays null until loadNewUser runs. The report and request methods all depend on it.
	 */
	public XMLUserDataManager() {
		loadXMLFromWorkspace();
		
	}
	
	/**
	 * xmlDoc is the parsed file, or the empty document written when there is none.
	 */
	private void loadXMLFromWorkspace() {
		DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
		try { 
			//do not resolve external entities or DTDs
			fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			fact.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			fact.setExpandEntityReferences(false);
			builder = fact.newDocumentBuilder();
			File savedData = new File(LMATags.SAVED_XML_FILE);
			if(savedData.exists()) {
				if(savedData != null){
					xmlDoc = builder.parse(savedData);
				}
			}
			else 
				createSaveDataDoc();
			
		} 
		catch (ParserConfigurationException | SAXException | IOException e)
		{
			// A file that fails to parse is kept as it is, so the saved users are not discarded.
			if(!new File(LMATags.SAVED_XML_FILE).exists())
				createSaveDataDoc();
			e.printStackTrace();
			LogManager.error(e.getMessage());
		}
	}
	
	//if the user is not in the current setup, set them up
	public void loadNewUser(String name) {
		boolean found = false;
		if(xmlDoc != null){
			// Text nodes between user elements are skipped by the instanceof test. Each user
			// element needs a name child.
			NodeList users = xmlDoc.getDocumentElement().getChildNodes();
			if(users.getLength() > 0) {
				for(int i = 0; i < users.getLength(); i++) {
					Node userNode = users.item(i);
					if (userNode instanceof Element){
						Node nameNode = ((Element)userNode).getElementsByTagName("name").item(0);
						String iname = nameNode.getTextContent().trim();
						if(iname.equals(name)) {
							userRoot = users.item(i);
							// getRidOf nodes that contain nothing but
							// tabs and returns
							removeEmptyTextNodes(userRoot);
							found = true;
							break;
						}
					}
				}
			}
			if(!found)
				createNewUser(name);
			
			// Runs only when xmlDoc was loaded. Otherwise userID also stays unset.
			loadInRequest();
			loadInReports();
			userID = name;
		}
	}
	
	private void removeEmptyTextNodes(Node node) {
		NodeList nodeList = node.getChildNodes();

		// Walks backwards because removing a child shrinks the live NodeList.
		for (int x = nodeList.getLength() - 1; x >= 0; x--) {
			Node childNode = nodeList.item(x);

			if (childNode.getNodeType() == Node.TEXT_NODE) {
				if (childNode.getNodeValue().trim().equals(""))
				{
					node.removeChild(childNode);
				}
			} else if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				removeEmptyTextNodes(childNode);
			}
		}
	}  
	
	
	/**
	 * The child order name, request, reports is what the index-based lookups elsewhere expect. The
	 * new user reaches the file only on the next save.
	 */
	private void createNewUser(String name) {
		Node root = xmlDoc.getDocumentElement();
		Element newUserRoot = xmlDoc.createElement("user");
		Element nameNode = xmlDoc.createElement("name");
		nameNode.appendChild(xmlDoc.createTextNode(name));
		newUserRoot.appendChild(nameNode);
		Element requestNode = xmlDoc.createElement("request");
		newUserRoot.appendChild(requestNode);
		Element reportsNode = xmlDoc.createElement("reports");
		newUserRoot.appendChild(reportsNode);
		root.appendChild(newUserRoot);
		userRoot = newUserRoot;
	}
	
	private void createSaveDataDoc()
	{
		File dir = new File(LMATags.FILE_PATH);
		// Creates only the last directory level, and its result is not checked.
		dir.mkdir();
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder;
		try
		{
			docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
			// root of document
			Element rootElement = doc.createElement("root");
			doc.appendChild(rootElement);
			xmlDoc = doc;

			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(new File(LMATags.SAVED_XML_FILE));
		
			transformer.transform(source, result);
		}//try
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (TransformerException e)
		{
			e.printStackTrace();
		}
	}//private void createSaveDataDoc()
	
	//create a map of all the reports
	private void loadInReports() {
		Map<String, String> result = new HashMap<String, String>();
		// Reports are keyed by element name. With duplicate names, the later element replaces the
		// earlier one in the map.
		NodeList reportNodes = userRoot.getChildNodes().item(2).getChildNodes();
		for(int i = 0; i < reportNodes.getLength(); i++) {
			String reportXML = makeXMLString(reportNodes.item(i));
			String reportName = reportNodes.item(i).getNodeName();
			result.put(reportName, reportXML);
		}
		reports = result;
	}//private void loadInReports()
	
	/**
	 * @param root
	 * @return the xml String of a node 
	 */
	public String makeXMLString(Node root)
	{
		String xmlString = null;
		// The node is copied into its own Document so it serializes as a standalone XML string
		// with a declaration.
		Document res = builder.newDocument();
		Node rootImported = res.importNode(root, true);
		res.appendChild(rootImported);
		try
		{
			TransformerFactory transfac = TransformerFactory.newInstance();
		    Transformer trans = transfac.newTransformer();
	
		    StringWriter sw = new StringWriter();
		    StreamResult result = new StreamResult(sw);
		    DOMSource source = new DOMSource(res);
		    trans.transform(source, result);
		    xmlString = sw.toString();
		}//try
		catch (TransformerException tfe) 
		{
			tfe.printStackTrace();
		}//catch (TransformerException tfe)
	    
	    return xmlString;
	}//public String makeXMLString(Node root)
	
	
	//load in last request, or null if no request found
	private void loadInRequest() {
		NodeList nodes = userRoot.getChildNodes();
		Node requestNode = nodes.item(1);
		if(requestNode.hasChildNodes()) {
			// requestNode's first child is the stored LMAINFO element, which is the layout
			// XMLRequestFactory reads.
			XMLRequestFactory reqFact = new XMLRequestFactory(requestNode);
			lastRequest = reqFact.returnRequest();
		}
		else
			lastRequest = null;
	}
	
	/**
	 * Replaces the stored request, adds the report under an element named after the report, and
	 * saves. Does nothing if no user was loaded.
	 */
	public void addNewReport(String xmlRequest, String report, LMAReportRequest request) throws SAXException, IOException {
		String origName = request.getReportName();
		// Starts at 2. If "R" is taken, it tries "R_2", then "R_3", and so on. Names are checked
		// against the map built by loadNewUser.
		int num = 2;
		if(reports == null)
			return;

		//while the report map contains the report name
		while(reports.containsKey(request.getReportName()))
		{
			//then set the name to be origName_n
			request.setReportName(origName + "_" + num);
			num++;
		}
		
		Node requestNode = userRoot.getChildNodes().item(1);
		//removes all request children from the request node
		eliminateAllChildren(requestNode);
		Document requestDoc = builder.parse(new InputSource(new StringReader(FileUtil.replaceXMLString(xmlRequest))));
		// Parsed in a separate Document, so the element must be imported before it is appended.
		Node req = xmlDoc.importNode(requestDoc.getDocumentElement(), true);
		
		requestNode.appendChild(req);
		Node reportsNode = userRoot.getChildNodes().item(2);
		// The report name becomes an element name. It must be a valid XML name, or createElement
		// throws a DOMException.
		Element reportNode = xmlDoc.createElement(request.getReportName());
		
		Document reportDoc = builder.parse(new InputSource(new StringReader(FileUtil.replaceXMLString(report))));
		Node rep = xmlDoc.importNode(reportDoc.getDocumentElement(), true);
		
		reportNode.appendChild(rep);
		
		reportsNode.appendChild(reportNode);
		reports.put(request.getReportName(), makeXMLString(reportNode));
		
		saveToWorkspaceFile();
	}//public void addNewReport(String xmlRequest, String report, LMAReportRequest request) throws SAXException, IOException
	
	
	//delete all reports whose names appear in the string array
	public void deleteReports(String[] reportsToDelete) {
		for( int j = 0; j < reportsToDelete.length; j++ )
		{
			// For each name, only the first matching report is removed.
			Node reportsNode = userRoot.getChildNodes().item(2);
			NodeList reportNodes = reportsNode.getChildNodes();
			
			for(int i = 0; i < reportNodes.getLength(); i++) {
				Node toDelete = reportNodes.item(i);
				String reportName = reportNodes.item(i).getNodeName();
				if(reportName.equals(reportsToDelete[j])) {
					eliminateAllChildren(toDelete);
					reportsNode.removeChild(toDelete);
					reports.remove(reportName);
					break;
				}
			}
		}//for( int j = 0; j < reportsToDelete.length; j++ )
		saveToWorkspaceFile();
	}//public void deleteReports(String[] reportsToDelete)
	
	//removes all children from the input node
	private static void eliminateAllChildren(Node node) 
	{
	    NodeList kids = node.getChildNodes();
	    // walk backwards, the node list shrinks as children are removed
	    for (int i = kids.getLength() - 1; i >= 0; i--) {
	        Node n = kids.item(i);
	        if(n.hasChildNodes()) {
	            eliminateAllChildren(n);
	            node.removeChild(n);
	        }
	        else
	            node.removeChild(n);
	    }
	}
	
	//saves everything to the workspace file
	private void saveToWorkspaceFile()
	{
		try 
		{
			//write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(xmlDoc);
			// Each save rewrites the whole document into the file.
			StreamResult result = new StreamResult(new File(LMATags.SAVED_XML_FILE));
		
			
			transformer.transform(source, result);
		}//try
		catch (TransformerException tfe) 
		{
			tfe.printStackTrace();
		}//catch (TransformerException tfe)
	}//private void saveToWorkspaceFile()
	
	//the request from the last report
	public LMAReportRequest getRequest() {
		// Null if the user has no stored request, or if loadNewUser has not run.
		return lastRequest;
	}
	
	//the report data
	//maps the report name to its XML contents
	public Map<String, String> getReports() {
		// Returns the field itself, so changes made by the caller alter this map.
		return reports;
	}
	
	public String getUserID() {
		return userID;
	}
}//public class XMLUserDataManager
