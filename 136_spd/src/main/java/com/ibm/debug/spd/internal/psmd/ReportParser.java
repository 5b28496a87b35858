/*
 * Turns a report XML string into a tree of PSMDNode objects at most four levels deep, copying each
 * element's attributes into its node as properties. parse resets the depth counter and runs SAX
 * with this object as the handler. startElement raises the depth and hangs each new node under the
 * most recently added node one level up. endElement lowers the depth again. Elements deeper than
 * level four are counted but not stored. getNode returns the root once parse has run.
 */
package com.ibm.debug.spd.internal.psmd;

import com.ibm.debug.spd.internal.core.SPDUtils;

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
 * This class parses XML PSMD report
 */
public class ReportParser extends DefaultHandler
{		
	protected PSMDNode mNode;	
	protected int mXmlLevel = 0;
	protected SAXParserFactory fFactory;				
					

	public ReportParser() {		
		// One factory is set up here and reused by every parse call.
		fFactory = SAXParserFactory.newInstance();		
		// Do not resolve external entities or DTDs
		try {
			// If a feature can't be set, the error is only logged and the factory is still used.
			fFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			fFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch( ParserConfigurationException e ) {
			SPDUtils.logText("ReportParser() ParserConfigurationException: " + e.toString());
		} catch( SAXException e ) {
			SPDUtils.logText("ReportParser() SAXException: " + e.toString());
		}
	}	
	public PSMDNode getNode() {
		return mNode;		
	}
	
	public void parse(String xml) {		
		try {
			SAXParser parser = fFactory.newSAXParser();	
			InputSource iSource = new InputSource(new StringReader(xml));
			// The depth is reset so that a parse stopped early can't shift the levels of the next
			// one.
			mXmlLevel = 0;
			try {
				// A SAXParseException is dropped without logging, other exceptions are logged, and
				// the nodes built before the error remain.
				parser.parse(iSource, this); 
			} catch( SAXParseException e) { 
			}
			catch( Exception e) {	
				SPDUtils.logText("ReportParser error: Parse error occurred - " + e.getMessage());
			}
		} catch( ParserConfigurationException e ) { 
			SPDUtils.logText("ReportParser.parse() ParserConfigurationException: " + e.toString());
		} catch( SAXException e ) { 
			SPDUtils.logText("ReportParser.parse() SAXException: " + e.toString());
		}
	}

	public void startElement( String uri, String local, String raw, Attributes attrs )
		throws SAXException
	{
			
		// The depth is raised before the checks, so the root element is level 1.
		mXmlLevel++;

		// the root's attributes (the report's version) are kept as well
		if (mXmlLevel == 1) {	    
			PSMDNode node = new PSMDNode(raw);
			if (attrs != null) {
				for (int i = 0; i < attrs.getLength(); i++)
					node.addProperty(attrs.getQName(i), attrs.getValue(i));
			}
			// A new root replaces the previous tree.
			mNode = node;		
		}
		else if(mXmlLevel == 2) { 
			PSMDNode node = new PSMDNode(raw);
						
			if (attrs != null) {
				int len = attrs.getLength();
				for (int i = 0; i < len; i++) {					
					node.addProperty(attrs.getQName(i), attrs.getValue(i));
				}
			}	
			mNode.addNewNode(node);
			
		}
		else if(mXmlLevel == 3) {
			PSMDNode node = new PSMDNode(raw);
			
			if (attrs != null) {
				int len = attrs.getLength();
				for (int i = 0; i < len; i++) {			
					node.addProperty(attrs.getQName(i), attrs.getValue(i));
				}
			}						
			// The level-2 node added last is the open parent, so in <Report><Variables><VarValue>,
			// VarValue goes under Variables.
			PSMDNode pNode = mNode.getLastNode();        // current level-2 node
			pNode.addNewNode(node);
		}
		else if(mXmlLevel == 4) {
			PSMDNode node = new PSMDNode(raw);
			
			if (attrs != null) {
				int len = attrs.getLength();
				for (int i = 0; i < len; i++) {			
					node.addProperty(attrs.getQName(i), attrs.getValue(i));
				}
			}	
			// e.g. <Variables><VarDefine|VarValue|VarVisibility...
			PSMDNode pNode = mNode.getLastNode(); // current level-2 node
			if(pNode != null ) {
				pNode = pNode.getLastNode();      // current level-3 node
			}
			pNode.addNewNode(node);
		}
	}
	public void endElement( String uri, String local, String raw )
		throws SAXException
	{
		// This matches the increment in startElement, so sibling elements get the same level.
		mXmlLevel--;
	}
}
