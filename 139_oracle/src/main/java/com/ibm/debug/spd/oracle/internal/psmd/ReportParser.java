/*
 * Builds a PSMDNode tree from an XML string with a SAX parser and creates nodes for elements up to
 * four levels deep. parse resets the depth counter and feeds the text to this handler.
 * startElement raises the depth and attaches each new node to the last node built one level up,
 * found through getLastNode from the root; endElement lowers the depth again. Attributes become
 * node properties keyed by qualified name, and after parse returns getNode gives the root. Errors
 * are logged or swallowed, never thrown to the caller.
 */
package com.ibm.debug.spd.oracle.internal.psmd;

import com.ibm.debug.spd.oracle.internal.core.SPDUtils;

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
 * XML parser to create a node tree based on an PSMD XML string buffer. 
 *
 */
public class ReportParser extends DefaultHandler
{
		/**
		 * Root of the current tree, replaced whenever a level-1 element starts; parse does not
		 * clear it, so a parse that meets no root element leaves the earlier tree here.
		 */
		protected PSMDNode		mNode;
	    /**
	     * Current element depth: 1 while inside the root, raised on each start tag and lowered on
	     * each end tag.
	     */
	    protected int			mXmlLevel = 0;
	    /**
	     * Each ReportParser builds its own factory, and every parse call takes a new SAXParser
	     * from it.
	     */
	    protected SAXParserFactory	fFactory = createFactory();

	    // factory that does not resolve external entities or DTDs
	    private static SAXParserFactory createFactory(){
	    	SAXParserFactory factory = SAXParserFactory.newInstance();
	    	String[] features = {
	    			"http://xml.org/sax/features/external-general-entities",
	    			"http://xml.org/sax/features/external-parameter-entities",
	    			"http://apache.org/xml/features/nonvalidating/load-external-dtd"
	    	};
	    	// Each feature is tried separately so that one unsupported feature does not stop the
	    	// others from being turned off; the factory is returned even if none could be set.
	    	for (String feature : features) {
	    		try {
	    			factory.setFeature(feature, false);
	    		}
	    		catch (Exception e) {
	    			// feature not supported by this parser
	    		}
	    	}
	    	return factory;
	    }
	    
	    public PSMDNode getNode(){
	    	return mNode;
	    }
	    
	    public void parse(String xml){
	    	// Resetting here keeps a previous parse that stopped mid-document from leaving the
	    	// depth offset.
	    	mXmlLevel = 0;
			try {
	            SAXParser parser = fFactory.newSAXParser();
		        InputSource iSource = new InputSource(new StringReader(xml)); 
		        try {
                    // The startElement and endElement callbacks fill mNode during this call; a
                    // SAXParseException keeps whatever nodes were built before the error.
                    parser.parse(iSource, this);
	            }
	            catch (SAXParseException e) {
	            	//we ignore... a parse exception occurs when a request did not contain an XML report node
	            }
	            catch (Exception e) {
	            	SPDUtils.logText("ReportParser error: Parse error occurred - "+e.getMessage());
	            }
		}
		catch (ParserConfigurationException e) {
			SPDUtils.logText("ReportParser.parse() ParserConfigurationException: " + e.toString());
		}
		catch (SAXException e) {
			SPDUtils.logText("ReportParser.parse() SAXException: " + e.toString());
		}
	}
	    
	public void startElement(
                        String namespaceURI,
                        String localName,		// local name
                        String qName,			// qualified name
                        Attributes atts         	// attributes
	                        ) throws SAXException
	{
		mXmlLevel++;
        // Depth 1 starts a new tree, and the root replaces mNode, so a second document is not
        // merged into the first one's tree.
        if (mXmlLevel == 1){
            PSMDNode  node = new PSMDNode(qName);
            mNode = node; 
            if (atts != null) {
                    int i;
                    int len = atts.getLength();

                    for (i = 0 ; i < len ; i++)
                        node.addProperty(atts.getQName(i), atts.getValue(i));
            }
        }
        else if (mXmlLevel == 2){
            PSMDNode  node = new PSMDNode(qName);
            if (atts != null) {
                    int i;
                    int len = atts.getLength();

                    for (i = 0 ; i < len ; i++)
                        node.addProperty(atts.getQName(i), atts.getValue(i));
            }
            mNode.addNewNode(node);
        }
        else if (mXmlLevel == 3){
            PSMDNode  node = new PSMDNode(qName);
            if (atts != null) {
                    int i;
                    int len = atts.getLength();

                    for (i = 0 ; i < len ; i++)
                        node.addProperty(atts.getQName(i), atts.getValue(i));
            }

            // A level-3 node belongs to the most recent level-2 node, which is the root's last
            // child because children are appended in document order; for example,
            // <R><A><x/></A><B><y/></B></R> puts y under B.
            PSMDNode pNode = mNode.getLastNode();
            pNode.addNewNode(node);
        }
        else if (mXmlLevel == 4){
            PSMDNode  node = new PSMDNode(qName);
            if (atts != null) {
                    int i;
                    int len = atts.getLength();

                    for (i = 0 ; i < len ; i++)
                        node.addProperty(atts.getQName(i), atts.getValue(i));
            }

            PSMDNode pNode = mNode.getLastNode();
            // Level 4 takes two getLastNode steps: from the root to its last child, then to that
            // child's last child. Elements nested deeper than four levels still change mXmlLevel
            // but create no node, so their attributes are dropped.
            if (pNode != null) pNode = pNode.getLastNode();
            pNode.addNewNode(node);
        }
	}

	public void endElement(
             String namespaceURI,
             String localName,
             String qName
             ) throws SAXException
	{
		// Mirrors the increment in startElement, so siblings that follow a closed subtree land at
		// the correct level again.
		mXmlLevel--;
	}
}
