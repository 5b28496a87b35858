/*
 * Parses code coverage XML with the DOM and XSLT APIs and reshapes it. One method merges a file
 * holding several XML documents under a single <ALL> root, one applies a stylesheet, one gathers
 * distinct field values into lists, and three flatten statement text and totals into plain text. A
 * single instance holds the eight value lists. getCCElementLists replaces all of them on each
 * call, and the getters and setters hand out and swap those same list objects, so callers read
 * whatever the last parse or setter left. The other methods keep no state.
 */
package com.ibm.pdtools.dtcc.controller.xml;

import com.ibm.pdtools.dtcc.ui.actions.LogManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class FileManager {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " 
			+ "Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Built once when the class loads, so getSingleton never returns null and needs no lazy check.
	 */
	private static final FileManager INSTANCE = createInstance();
	
	/**
	 * Value lists filled by getCCElementLists; each starts empty, so getters return empty lists
	 * before the first parse.
	 */
	private ArrayList<String> runDateList = new ArrayList<>();
	private ArrayList<String> groupID1List = new ArrayList<>();
	private ArrayList<String> groupID2List = new ArrayList<>();
	private ArrayList<String> userIDList = new ArrayList<>();
	private ArrayList<String> loadModuleList = new ArrayList<>();
	private ArrayList<String> programList = new ArrayList<>();
	private ArrayList<String> compileDateList = new ArrayList<>();
	private ArrayList<String> debugORList = new ArrayList<>();
/**
 * Constructs a new instance of this class.
 */
	private FileManager(){
	}

	private static FileManager createInstance(){
		return new FileManager();
	}

	/**
	 * Gets the {@link FileManager} singleton instance.
	 *
	 * @return The {@link FileManager} singleton instance.
	 */
	public static FileManager getSingleton(){
		return INSTANCE;
	}
	//Copies the lines after the first "<?XML" header under one XML declaration and an <ALL> root, skipping further headers
	public void removeXMLHeader(File inputFile, File outputFile) throws IOException{
		// The reader opens before the try, so if it fails nothing is left open. If FileWriter
		// fails, fw stays null and the finally block still closes the reader.
		BufferedReader br = new BufferedReader(new FileReader(inputFile));
		BufferedWriter fw = null;
		try {
		fw = new BufferedWriter(new FileWriter(outputFile));
		
		String line;
		// The flag turns true at the first line starting with the uppercase "<?XML"; lines before
		// it are dropped and lines after it are copied. Example: lines "<?XML a?>", "<R1/>",
		// "<?XML b?>", "<R2/>" give the lowercase xml declaration, "<ALL>", "<R1/>", "<R2/>",
		// "</ALL>".
		boolean isFirstLine = false;
		while((line = br.readLine()) != null){
			if(!isFirstLine){
				// The match is case-sensitive, so a lowercase "<?xml" line never starts the copy
				// and is handled like any other line.
				if(line.startsWith("<?XML")){
					fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
					fw.newLine();
					fw.write("<ALL>");
					fw.newLine();
					isFirstLine = true;
				}
			}else{
				// Later headers are skipped, so the output carries only the declaration written
				// above.
				if(line.startsWith("<?XML") && isFirstLine == true){
					continue;				
				}
				fw.write(line);
				fw.newLine();
			}
		}
		// Written even when no "<?XML" line appeared, in which case the output holds only
		// "</ALL>".
		fw.write("</ALL>");
		} finally {
			// Nested finally blocks close the writer first, which flushes it, and still close the
			// reader if closing the writer throws.
			try {
				if (fw != null) {
					fw.close();
				}
			} finally {
				br.close();
			}
		}
	}
	
	public void transformProgramNode(String dataXML, InputStream inputXSL, String output, String id) throws TransformerException{
		TransformerFactory factory = TransformerFactory.newInstance();
		Source xslStream = new StreamSource(inputXSL);
        // The stylesheet is compiled before any data is read, so a malformed stylesheet throws
        // here and no output is produced.
        Transformer transformer = factory.newTransformer(xslStream);
        // The stylesheet's "id" parameter is set only for a non-null id; otherwise it keeps
        // whatever default the stylesheet declares.
        if(id != null){
        	transformer.setParameter("id", id);
        }
        // Both strings are treated as system IDs (paths or URIs), not as XML text, so dataXML must
        // name a readable source and output a writable target.
        StreamSource in = new StreamSource(dataXML);
        StreamResult out = new StreamResult(output);
        transformer.transform(in, out);
        LogManager.info("The generated program file is:"+output);
	}
	
	public void getCCElementLists(String xml) throws SAXException, IOException, ParserConfigurationException{
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// External general and parameter entities are turned off before the builder is created, so
		// entity references to outside resources are not fetched; the other parsing methods do the
		// same.
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		// getBytes uses the platform default charset to encode the string before parsing.
		Document doc = dBuilder.parse(new ByteArrayInputStream(xml.getBytes()));
		
		NodeList nList = doc.getElementsByTagName("DTCODECOVERAGEFILE");
		
		// All eight lists are replaced rather than cleared, so lists handed to callers earlier
		// keep their old contents.
		runDateList = new ArrayList<String>();
		groupID1List = new ArrayList<String>();
    	groupID2List = new ArrayList<String>();
    	userIDList = new ArrayList<String>();
    	loadModuleList = new ArrayList<String>();
    	programList = new ArrayList<String>();
    	compileDateList = new ArrayList<String>();
    	debugORList = new ArrayList<String>();
		
        for (int i = 0; i < nList.getLength(); i++) {
            Node nNode = nList.item(i);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                // Each child is read with item(0).getTextContent(). A DTCODECOVERAGEFILE lacking
                // any of these tags makes item(0) null, and the call throws NullPointerException
                // with the lists partly filled.
                String runDateString = eElement.getElementsByTagName("RUNDATE").item(0).getTextContent();
                String runTimeString = eElement.getElementsByTagName("RUNTIME").item(0).getTextContent();
                // Date and time join with one space, so RUNDATE "D1" and RUNTIME "T1" give "D1
                // T1". Compile date and time below follow the same pattern.
                runDateList.add(runDateString+" "+runTimeString);
                groupID1List.add(eElement.getElementsByTagName("GROUPID1").item(0).getTextContent());
            	groupID2List.add(eElement.getElementsByTagName("GROUPID2").item(0).getTextContent());
            	userIDList.add(eElement.getElementsByTagName("USERID").item(0).getTextContent());
            	loadModuleList.add(eElement.getElementsByTagName("MEMBERNAME").item(0).getTextContent());
            	// The search runs on the whole document, not on eElement, so every COMPILATIONUNIT
            	// is added once per DTCODECOVERAGEFILE. With two file elements and three units,
            	// programList holds six entries until duplicates are removed below.
            	NodeList lmList = doc.getElementsByTagName("COMPILATIONUNIT");
            	for(int j=0; j<lmList.getLength(); j++){
            		Node lmNode = lmList.item(j);
            		 if (lmNode.getNodeType() == Node.ELEMENT_NODE) {
            			Element lmElement = (Element) lmNode;
            			 programList.add(lmElement.getElementsByTagName("EXTNAME").item(0).getTextContent());
            			 debugORList.add(lmElement.getElementsByTagName("DBGOV").item(0).getTextContent());
            			 String compileDateString = lmElement.getElementsByTagName("COMPILEDATE").item(0).getTextContent();
            			 String compileTimeString = lmElement.getElementsByTagName("COMPILETIME").item(0).getTextContent();
            			 compileDateList.add(compileDateString+" "+compileTimeString);
            		 }
            		
            	}
            }
        }
        // Duplicates are removed only after every element is read, keeping the first occurrence of
        // each value in document order.
        runDateList = removeDuplicateList(runDateList);
        groupID1List = removeDuplicateList(groupID1List);
        groupID2List = removeDuplicateList(groupID2List);
        userIDList = removeDuplicateList(userIDList);
        loadModuleList = removeDuplicateList(loadModuleList);
        programList = removeDuplicateList(programList);
        compileDateList = removeDuplicateList(compileDateList);
        debugORList = removeDuplicateList(debugORList);
	}
	
	public void saveSourceXMLToFile(File sourceFile, File destFile) throws ParserConfigurationException, SAXException, IOException{
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.parse(sourceFile);
		doc.getDocumentElement().normalize();
		
		NodeList nList = doc.getElementsByTagName("STMT");
		
		// Statement text and totals are appended with no separator between them, so the written
		// file is one continuous string; getSourceXMLFile builds a line-separated version.
		StringBuffer sb = new StringBuffer();
        for (int i=0; i<nList.getLength(); i++){
			sb.append(nList.item(i).getTextContent());
		}		
        
        // Only the first element of each total tag is read. A missing tag makes item(0) null and
        // throws NullPointerException before anything is written.
        sb.append("TOTSTMTS:"+doc.getElementsByTagName("TOTSTMTS").item(0).getTextContent());
		sb.append("TOTEXECD:"+doc.getElementsByTagName("TOTEXECD").item(0).getTextContent());
		sb.append("INCSTMTS:"+doc.getElementsByTagName("INCSTMTS").item(0).getTextContent());
        sb.append("INCEXECD:"+doc.getElementsByTagName("INCEXECD").item(0).getTextContent());
        sb.append("EXCSTMTS:"+doc.getElementsByTagName("EXCSTMTS").item(0).getTextContent());
        sb.append("EXCEXECD:"+doc.getElementsByTagName("EXCEXECD").item(0).getTextContent());
        sb.append("IECSTMTS"+doc.getElementsByTagName("IECSTMTS").item(0).getTextContent());
        sb.append("IECEXECD:"+doc.getElementsByTagName("IECEXECD").item(0).getTextContent());
        
		// This FileUtils overload writes in the platform default charset and replaces any existing
		// content of destFile.
		FileUtils.writeStringToFile(destFile, sb.toString());

	}
	
	public String getSourceXMLFile(File sourceFile) throws ParserConfigurationException, SAXException, IOException{
		// The platform line separator gives CRLF breaks on Windows and LF elsewhere.
		String lineBreak = System.getProperty("line.separator");
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.parse(sourceFile);
		doc.getDocumentElement().normalize();
		
		NodeList nList = doc.getElementsByTagName("STMT");
		
		StringBuffer sb = new StringBuffer();
        // Each STMT's text is followed by a line break, then the eight totals follow as
        // "NAME:value" lines; the last line has no trailing break. Example: two STMT nodes give
        // ten lines.
        for (int i=0; i<nList.getLength(); i++){
			sb.append(nList.item(i).getTextContent());
			sb.append(lineBreak);
		}		
        
        sb.append("TOTSTMTS:"+doc.getElementsByTagName("TOTSTMTS").item(0).getTextContent());
        sb.append(lineBreak);
		sb.append("TOTEXECD:"+doc.getElementsByTagName("TOTEXECD").item(0).getTextContent());
		sb.append(lineBreak);
		sb.append("INCSTMTS:"+doc.getElementsByTagName("INCSTMTS").item(0).getTextContent());
        sb.append(lineBreak);
        sb.append("INCEXECD:"+doc.getElementsByTagName("INCEXECD").item(0).getTextContent());
        sb.append(lineBreak);
        sb.append("EXCSTMTS:"+doc.getElementsByTagName("EXCSTMTS").item(0).getTextContent());
        sb.append(lineBreak);
        sb.append("EXCEXECD:"+doc.getElementsByTagName("EXCEXECD").item(0).getTextContent());
        sb.append(lineBreak);
        sb.append("IECSTMTS:"+doc.getElementsByTagName("IECSTMTS").item(0).getTextContent());
        sb.append(lineBreak);
        sb.append("IECEXECD:"+doc.getElementsByTagName("IECEXECD").item(0).getTextContent());

		return sb.toString();
	}
	
	/**
	 * Gives the same output as the File overload, but the XML is read as characters through a
	 * StringReader, so no byte encoding step is involved.
	 */
	public String getSourceXMLFile(String xmlString) throws ParserConfigurationException, SAXException, IOException{
		String lineBreak = System.getProperty("line.separator");
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.parse(new InputSource(new StringReader(xmlString)));
		doc.getDocumentElement().normalize();
		
		NodeList nList = doc.getElementsByTagName("STMT");
		
		StringBuffer sb = new StringBuffer();
        for (int i=0; i<nList.getLength(); i++){
			sb.append(nList.item(i).getTextContent());
			sb.append(lineBreak);
		}		
        
        sb.append("TOTSTMTS:"+doc.getElementsByTagName("TOTSTMTS").item(0).getTextContent());
        sb.append(lineBreak);
		sb.append("TOTEXECD:"+doc.getElementsByTagName("TOTEXECD").item(0).getTextContent());
		sb.append(lineBreak);
		sb.append("INCSTMTS:"+doc.getElementsByTagName("INCSTMTS").item(0).getTextContent());
        sb.append(lineBreak);
        sb.append("INCEXECD:"+doc.getElementsByTagName("INCEXECD").item(0).getTextContent());
        sb.append(lineBreak);
        sb.append("EXCSTMTS:"+doc.getElementsByTagName("EXCSTMTS").item(0).getTextContent());
        sb.append(lineBreak);
        sb.append("EXCEXECD:"+doc.getElementsByTagName("EXCEXECD").item(0).getTextContent());
        sb.append(lineBreak);
        sb.append("IECSTMTS:"+doc.getElementsByTagName("IECSTMTS").item(0).getTextContent());
        sb.append(lineBreak);
        sb.append("IECEXECD:"+doc.getElementsByTagName("IECEXECD").item(0).getTextContent());

		return sb.toString();
	}

	/**
	 * Getters return the live list objects, not copies. A caller's edits change what later callers
	 * see until the next getCCElementLists call replaces the lists.
	 */
	public ArrayList<String> getGroupID1List() {
		return groupID1List;
	}

	/**
	 * Setters store the given reference as is, including null, which later getters then return.
	 */
	public void setGroupID1List(ArrayList<String> groupID1List) {
		this.groupID1List = groupID1List;
	}

	public ArrayList<String> getGroupID2List() {
		return groupID2List;
	}

	public void setGroupID2List(ArrayList<String> groupID2List) {
		this.groupID2List = groupID2List;
	}

	public ArrayList<String> getUserIDList() {
		return userIDList;
	}

	public void setUserIDList(ArrayList<String> userIDList) {
		this.userIDList = userIDList;
	}

	public ArrayList<String> getLoadModuleList() {
		return loadModuleList;
	}

	public void setLoadModuleList(ArrayList<String> loadModuleList) {
		this.loadModuleList = loadModuleList;
	}

	public ArrayList<String> getProgramList() {
		return programList;
	}

	public void setProgramList(ArrayList<String> programList) {
		this.programList = programList;
	}

	private ArrayList<String> removeDuplicateList(ArrayList<String> list) {
		// LinkedHashSet drops repeats while keeping first-seen order: [A, B, A, C] becomes [A, B,
		// C]. An empty list gives a new empty list.
		Set<String> s = new LinkedHashSet<>(list);
		return new ArrayList<>(s);
	}

	public ArrayList<String> getDebugORList() {
		return debugORList;
	}

	public void setDebugORList(ArrayList<String> debugORList) {
		this.debugORList = debugORList;
	}

	public ArrayList<String> getRunDateList() {
		return runDateList;
	}

	public void setRunDateList(ArrayList<String> runDateList) {
		this.runDateList = runDateList;
	}

	public ArrayList<String> getCompileDateList() {
		return compileDateList;
	}

	public void setCompileDateList(ArrayList<String> compileDateList) {
		this.compileDateList = compileDateList;
	}

}
