/*
 * Turns an XML string into a PSMDMgrNode tree with SAX. startElement tracks depth in mXmlLevel and
 * builds one node per element down to depth four: the depth-one element becomes the root, and each
 * element at depth two to four is attached under the most recently added node one level up, found
 * through getLastNode. Elements below depth four are counted but dropped, and text content is not
 * kept.
 */
package com.ibm.debug.spd.plsql.internal.smgr;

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

public class PSMDMgrParser extends DefaultHandler {

	/**
	 * Root of the last parsed document; replaced when a depth-one element starts.
	 */
	protected PSMDMgrNode mNode;
	/**
	 * Current element depth; raised in startElement and lowered in endElement.
	 */
	protected int mXmlLevel = 0;
	
	/**
	 * Each parser instance builds its own factory.
	 */
	protected SAXParserFactory fFactory = createFactory();

	//-----------------------------------------------
	// external entities and DTDs are never resolved
	private static SAXParserFactory createFactory() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
		disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
		disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
		return factory;
	}

	//-----------------------------------------------
	private static void disableFeature(SAXParserFactory factory, String feature) {
		try {
			// A parser implementation that doesn't know the feature throws; the error is logged
			// and the factory keeps its default for that feature.
			factory.setFeature(feature, false);
		} catch (Exception e) {
			SPDUtils.logError(e);
		}
	}

	//-----------------------------------------------
	public PSMDMgrNode getNode() {
		return mNode;
	}
		
	//-----------------------------------------------
	public void parse(String anXml) {

		SAXParser parser;
		try {
			// Reset so that a document left half-read by an earlier failed parse doesn't shift the
			// depth.
			mXmlLevel = 0;
			parser = fFactory.newSAXParser();
			InputSource iSource = new InputSource(new StringReader(anXml));	
		try{				
					// Parse errors are logged and printed, not thrown; the caller sees only what
					// getNode returns.
					parser.parse(iSource, this);
						} catch (SAXParseException se) {
							SPDUtils.logError(se);
							System.out.println("PSMDMgrParser - EXCEPTION " + se.getMessage());
						} catch (Exception e) {
							SPDUtils.logError(e);
							System.out.println("PSMDMgrParser - EXCEPTION " + e.getMessage());
						}

		} catch (ParserConfigurationException e1) {
			SPDUtils.logError(e1);
			System.out.println("PSMDMgrParser - EXCEPTION " + e1.getMessage());
		}
		catch (SAXException e1) {
			SPDUtils.logError(e1);
			System.out.println("PSMDMgrParser - EXCEPTION " + e1.getMessage());
		}
	
	}

	//-----------------------------------------------
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attributes) throws SAXException {

		mXmlLevel += 1;
		
		// Example: for <a><b><c/></b><d/></a>, a becomes the root, b and d its children, and c a
		// child of b, since b was the last child when c started.
		if (mXmlLevel == 1) {
			
			PSMDMgrNode node = new PSMDMgrNode(qName);
			
			if (attributes != null) {
				int len = attributes.getLength();
				for (int i=0; i<len; i++) {
					node.addProperty(attributes.getQName(i), attributes.getValue(i));
				}
			}
			
			mNode = node;
			
		} else if (mXmlLevel == 2) {
			
			PSMDMgrNode node = new PSMDMgrNode(qName);
			
			if (attributes != null) {
				int len = attributes.getLength();
				for (int i=0; i<len; i++) {
					node.addProperty(attributes.getQName(i), attributes.getValue(i));
				}
			}
			
			mNode.addNewNode(node);
			
		} else if (mXmlLevel == 3) {
			
			PSMDMgrNode node = new PSMDMgrNode(qName);
			
			if (attributes != null) {
				int len = attributes.getLength();
				for (int i=0; i<len; i++) {
					node.addProperty(attributes.getQName(i), attributes.getValue(i));
				}
			}
			
			// The parent is the latest depth-two node.
			PSMDMgrNode pNode = mNode.getLastNode();
			pNode.addNewNode(node);
			
		} else if (mXmlLevel == 4) {
			
			PSMDMgrNode node = new PSMDMgrNode(qName);
			
			if (attributes != null) {
				int len = attributes.getLength();
				for (int i=0; i<len; i++) {
					node.addProperty(attributes.getQName(i), attributes.getValue(i));
				}
			}
			
			PSMDMgrNode lvl2Node = mNode.getLastNode();
			// The parent is the latest child of the latest depth-two node.
			PSMDMgrNode lvl3Node = lvl2Node.getLastNode();
			lvl3Node.addNewNode(node);
			
		}

	}

	//-----------------------------------------------
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
	
		mXmlLevel -= 1;
		
	}
	
}
