package com.ibm.debug.spd.plsql.internal.psmd;

import com.ibm.debug.spd.plsql.internal.core.SPDUtils;

import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 *  Parses PSMD reports using the SAX2 API.
 *  This is implemented for PSMD Reports only.
 */
public class ReportParser extends DefaultHandler{

	protected SAXParserFactory fFactory;	// XML Parser Factory
	protected PSMDNode mNode;				// PSMDNode that represents an entire report 
	/**
	 * Current element depth. The root element is depth 1.
	 */
	protected int mXmlLevel = 0;		// XML nesting level		

	/**
	 * Stops the parser from loading external entities or DTDs named in a report. If a feature is
	 * not supported, the error is logged and the factory keeps its defaults.
	 */
	public ReportParser(){
		fFactory = SAXParserFactory.newInstance();
		// do not resolve external entities or DTDs in reports
		try{
			fFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			fFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch(Exception e){
			SPDUtils.logError(e);
		}
	}
	
	public PSMDNode getNode(){
		return mNode;
	}

	/**
	 * Parse the XML document to create PSMD Report Nodes
	 */
	public void parse(String xml){
		try{
			// A new parser is made for each call, with this object as its handler.
			SAXParser parser = fFactory.newSAXParser();
			
			InputSource iSource = new InputSource(new StringReader(xml));
			mXmlLevel = 0;
			
			// Parse errors are logged and not rethrown. getNode then returns whatever tree was
			// built before the error.
			try{
			    // parse this report
				parser.parse(iSource, this);

			} catch(SAXParseException spe){
				SPDUtils.logError(spe);
			} catch(Exception e){
				// parse error occurred
				SPDUtils.logError(e);
				SPDUtils.logText("ReportParser error: Parse error occurred - "+e.getMessage());
			}

		} catch(javax.xml.parsers.ParserConfigurationException pce){
			SPDUtils.logError(pce);
			SPDUtils.logText("ReportParser.parse() ParserConfigurationException: "+pce.toString());	
		} catch(org.xml.sax.SAXException saxe){
			SPDUtils.logError(saxe);
			SPDUtils.logText("ReportParser.parse() SAXException: "+saxe.toString());	
		}
	}

	/**
	 * Indicates the start of PSMD Report Node
	 */
	public void startElement(String uri, String localName, String rawName, Attributes attributes) throws SAXException {

		// The depth is increased before the element is placed, so it matches the element being
		// opened.
		mXmlLevel++;

		if (mXmlLevel == 1){
			// Top level Report node
			// e.g. <PSMDReport version="1.0" type="Break" clientID="1">
			
			PSMDNode newNode = new PSMDNode(rawName);
			// Each root element replaces the tree from the previous parse.
			mNode = newNode;
			
			if (attributes != null){
				// Add any properties
				int nAttrs = attributes.getLength();
				for (int i=0; i<nAttrs; i++) {
					// Properties are keyed by qualified name, so any namespace prefix is kept in
					// the key.
					newNode.addProperty(attributes.getQName(i), attributes.getValue(i));
				}	
			}

		} else if (mXmlLevel == 2){	
			// e.g. <ConnectionRequest version="1" platform="Windows" level="..." build="...">

			PSMDNode newNode = new PSMDNode(rawName);

			if (attributes != null){
				// Add any properties
				int nAttrs = attributes.getLength();
				for (int i=0; i<nAttrs; i++) {
					newNode.addProperty(attributes.getQName(i), attributes.getValue(i));
				}	
			}

			// A depth-2 element becomes a child of the root.
			mNode.addNewNode(newNode);

		} else if (mXmlLevel == 3){	
			// e.g. <StackFrame rot="30" rid="0.0.13" name="OBJECTNAME1.PROCEDURENAME1" frame="0" line="1" />
			
			PSMDNode newNode = new PSMDNode(rawName);

			if (attributes != null){
				// Add any properties
				int nAttrs = attributes.getLength();
				for (int i=0; i<nAttrs; i++) {
					newNode.addProperty(attributes.getQName(i), attributes.getValue(i));
				}	
			}

			// A depth-3 element goes under the most recent depth-2 element, which depends on
			// document order.
			PSMDNode pNode = mNode.getLastNode();
			pNode.addNewNode(newNode);
			
		} else if (mXmlLevel == 4){	
			// e.g. <VarVisibility vid="1.0.3" visible="1"/>
			PSMDNode newNode = new PSMDNode(rawName);

			if (attributes != null){
				// Add any properties
				int nAttrs = attributes.getLength();
				for (int i=0; i<nAttrs; i++) {
					newNode.addProperty(attributes.getQName(i), attributes.getValue(i));
				}	
			}

			// A depth-4 element goes under the last child of the last child of the root. Elements
			// deeper than 4 are counted but not stored.
			PSMDNode pNode = mNode.getLastNode();
			if (pNode != null){
				pNode = pNode.getLastNode();
			}
	
			pNode.addNewNode(newNode);
		}	
	}	
	
	/**
	 * Indicates the end of PSMD Report Node
	 */
	public void endElement(String uri, String localName, String rawName) throws SAXException {
		// The depth is decreased on every end tag, keeping it paired with startElement.
		mXmlLevel--;
	}
}
