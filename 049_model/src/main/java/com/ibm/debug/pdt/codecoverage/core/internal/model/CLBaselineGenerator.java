package com.ibm.debug.pdt.codecoverage.core.internal.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Generates the baseline coverage file for a coverage data file by copying its
 * class records with modified attributes.
 */
@SuppressWarnings("restriction")
public class CLBaselineGenerator extends DefaultHandler
{
	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	private static final String LLC_ROOT = "LLC";
	private static final String LLC_CLASS = "lineLevelCoverageClass";
	private static final String ATTR_LOAD_TIME = "loadTime";
	private static final String ATTR_HITS = "hits";
	private static final String BASELINE = "BASELINE";
	
	/**
	 * Parsers are taken from and returned to this shared list, so a parser can be reused by later
	 * generators. A parser goes back into the list only after parse() returns normally.
	 */
	private static List<SAXParser> _parserPool = new ArrayList<SAXParser>();

	private File fCoverageDataFile;
	private String fBaselinePath;
	private PrintWriter fWriter = null;

	public CLBaselineGenerator(File coverageDataFile)
	{
		fCoverageDataFile = coverageDataFile;
		
		// The writer is opened here, so the baseline file is created or truncated when the
		// generator is constructed, before generate() runs.
		fBaselinePath = CLCoverageUtils.getGeneratedBaselinePath(coverageDataFile);
		try
		{
			fWriter = new PrintWriter(fBaselinePath);
		}
		catch (FileNotFoundException ex)
		{
			CLCoverageUtils.logError(ex);
		}
	}
	
	/**
	 * SAX Method - handle each start element.
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String elementName, Attributes atts) throws SAXException
	{		
		// Matched on the qualified name. The factory is not set to be namespace-aware, so
		// localName may be empty.
		if (elementName.equals(LLC_ROOT))
		{
			// The XML header is written only when the root element opens, so nothing is output
			// until an LLC element is seen.
			fWriter.print(XML_HEADER);
			fWriter.print("<" + LLC_ROOT + ">");
		}
		else if (elementName.equals(LLC_CLASS))
		{
			// Each class record is written as a self-closing element. Child elements and text of
			// the record are not copied.
			fWriter.print("<" + LLC_CLASS);
			copyLLCAttributes(atts);
			fWriter.print("/>");
			// Flushing after each record puts it in the file even if parsing stops before the root
			// closes.
			fWriter.flush();
		}
	}
	
	/**
	 * Copies the attributes from the existing coverage data file to the baseline file.  Sets
	 * the "mode" attribute to Pass and the "hits" attribute to BASELINE.
	 * @param atts
	 */
	private void copyLLCAttributes(Attributes atts) 
	{
		// Attributes keep their input order. mode and hits are replaced in place, loadTime is
		// dropped, and every other attribute is copied with its value escaped. A record without
		// mode or hits gets neither added.
		for (int i = 0; i < atts.getLength(); i++)
		{
			String attName = atts.getQName(i);
			String attValue = atts.getValue(i);
			
			// Special case - modify the "mode" attribute for each class record
			if (attName.equals("mode"))
			{
				fWriter.print(" mode=\"Pass\"");
			}
			// Special case - replace the "hits" attribute
			else if (attName.equals(ATTR_HITS))
			{
				fWriter.print(" " + ATTR_HITS + "=\"" + BASELINE + "\"");
			}
			// Do not copy attributes in this set (like load time)
			else if (isIgnoredAttribute(attName))
				;
			// Copy the attribute as-is
			else
			{
				fWriter.print(" " + attName + "=\"" + escapeAttribute(attValue) + "\"");
			}
		}
	}
	
	/**
	 * Escapes the characters that cannot appear as-is in a quoted XML attribute value.
	 * @param value - the attribute value
	 * @return the escaped value
	 */
	private static String escapeAttribute(String value)
	{
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}
	
	/**
	 * Decides if attributes should be copied to the output.  We ignore the "loadTime" attribute.
	 * @param attName - the attribute name
	 * @return true if attribute should not be copied to the baseline
	 */
	private boolean isIgnoredAttribute(String attName) 
	{
		return attName.equals(ATTR_LOAD_TIME);
	}

	/**
	 * SAX method - handle the end element.
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		if (qName.equals(LLC_ROOT))
		{
			// The writer is closed here when the root element ends; generate() also closes it
			// if parsing ends without this.
			fWriter.print("</" + LLC_ROOT + ">");
			fWriter.flush();
			fWriter.close();
		}
	}
	
	/**
     * Log a warning.
     */
    @Override
    public void warning(SAXParseException ex) 
    {
        log(ex);
    }

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		// Do nothing here
	}

    /**
     * Log an error.
     */
    @Override
    public void error(SAXParseException ex) 
    {
        log(ex);
    }

    /**
     * Log a fatal error.
     */
    @Override
    public void fatalError(SAXParseException ex) throws SAXException 
    {
        // The error is logged and not rethrown. Whether parsing then stops is up to the parser,
        // and generate() logs anything parse() throws.
        log(ex);
    }

    /**
     * Log an exception.
     * @param ex
     */
    private void log(Exception ex) 
    {
    	CLCoverageUtils.logError(ex);
    }
    
    /**
     * All failures are logged and none propagate, so a caller cannot tell from this call whether
     * the baseline was written.
     */
    public void generate()
    {
        try (InputStream is = new FileInputStream(fCoverageDataFile))
        {
        	parse(is);
        }
        catch (Exception ex)
        {
            CLCoverageUtils.logError(ex);
        }
        finally
        {
            if (fWriter != null)
                fWriter.close();
        }
    }
    
    
    /**
     * Parses the given stream with this handler, reusing a parser from the pool
     * when one is available and returning it to the pool afterwards.
     * @param is - the stream containing the coverage data
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    private void parse(InputStream is) throws ParserConfigurationException, SAXException, IOException
    {
        // A null stream returns at once, and no parser is taken from the pool.
        if(is==null)
            return;
        InputSource inputSource = new InputSource(is);
        
        SAXParser parser = null;
        if(_parserPool.size()>0)
        {
            parser = _parserPool.get(0);
            _parserPool.remove(0);
        }
        else
            parser = makeParser();
        parser.parse(inputSource, this);
        is.close();
        _parserPool.add(parser);
    }
        
    /**
     * create a parser that can be used in the sax parser pool
     * @return SAXParser
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    private SAXParser makeParser() throws ParserConfigurationException, SAXException
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(false);
        // Do not resolve external entities
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return factory.newSAXParser();        
    }
}
