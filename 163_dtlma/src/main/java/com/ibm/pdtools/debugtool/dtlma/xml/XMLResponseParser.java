package com.ibm.pdtools.debugtool.dtlma.xml;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects the text of every element in the file, in the order the elements close, then hands the
 * collected lines out one at a time.
 */
public class XMLResponseParser 
{
	public static final String COPY_RIGHT = 
			" Licensed Materials - Property of IBM" +
			" 5655-W70: Debug Tool for z/OS" +
			" Copyright IBM Corp. 2009, 2014" +
			" All Rights Reserved." +
			" US Government Users Restricted Rights -" + 
			" Use, duplication or disclosure restricted by" + 
			" GSA ADP Schedule Contract with IBM Corp."; 
	
	private int currentLine;
	private ArrayList<String> lines;

	/**
	 * The whole file is parsed here, before the constructor returns. Parser and I/O errors reach
	 * the caller.
	 */
	public XMLResponseParser(String xmlFilePath) throws ParserConfigurationException, SAXException, IOException
	{
		//get a factory
		SAXParserFactory spf = SAXParserFactory.newInstance();
		//do not resolve external entities or DTDs
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		//set up our arraylist.  
		lines = new ArrayList<String>();
		//get a new instance of parser
		SAXParser sp = spf.newSAXParser();
		//parse the file, collecting element text through the handler
		sp.parse(xmlFilePath, new SAXHandler());   
		//by default, start at the beginning
		currentLine = 0;
		
	}//public XMLResponseParser(String xmlFilePath) throws ParserConfigurationException, SAXException, IOException
	
	
	/**
	 * Each start or end tag resets the buffer, so an element's line holds only the text after its
	 * last child closed. Example: <a><b>x</b></a> yields "x", then "".
	 */
	class SAXHandler extends DefaultHandler 
	{
		StringBuffer buffer;
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) 
		{
			//starting a new line, so instantiate buffer
			buffer = new StringBuffer();
		}//public void startElement(String uri, String localName,String qName, 
		
		public void characters(char[] ch, int start, int length)
		        throws SAXException 
		{
			// SAX may split one text run over several calls, so the chunks are appended rather
			// than assigned.
			buffer.append(new String(ch, start, length));       
		}//end characters Method
		
		@Override
		public void endElement(String uri, String localName,
				String qName) throws SAXException 
		{
			//ending a line, add the completed string to the list of listings
			lines.add(buffer.toString());
			// Clears the text of the child that just closed so it does not carry into the parent's
			// line.
			buffer = new StringBuffer();
		}//public void endElement(String uri, String localName,
	}//class SAXHandler extends DefaultHandler 
	
	
	/**
	 * Returns the lines read from the xml file one at a time.  
	 * @return The next line from the XMLListing, or null once all lines were returned  
	 */
	public String getNextLine()
	{
		//if our state is -1, return null
		if( currentLine == -1 )
			return null;
		
		// A parsed file always has at least its root element, so this list has at least one entry.
		String line = lines.get(currentLine);
		//increment the currentLine
		currentLine++;
		// -1 marks that every line has been returned. After that, calls return null.
		if( currentLine == lines.size() )
			currentLine = -1;
		
		return line;
	}//public String getNextLine()
	
}//public class XMLResponseParser
