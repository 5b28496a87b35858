package com.ibm.debug.memorymap.utils;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.rsecommon.DefaultEntityResolver;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class MapXMLParser
{

    /**
     * Created on the first getInstance call and shared afterwards, so setSchema affects every
     * caller.
     */
    protected static MapXMLParser instance;

    private DocumentBuilderFactory documentBuilderFactory;

    private static final String SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource"; //$NON-NLS-1$
    private static final String SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage"; //$NON-NLS-1$
    private static final String W3C_SCHEMA = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$

    private String fSchema;

    /**
     * Gets the singleton instance for this class
     * @return <code>MapXMLParser</code>
     */
    public static MapXMLParser getInstance()
    {
        if (instance == null)
        {
            instance = new MapXMLParser();
        }
        return instance;
    }

    /**
     * Parse the file and give the resulting document
     * @param mapFile the XML file to be parsed
     * @param validate true is you wish the file to be validated
     * @return <code>Document</code>
     */
    public Document parseFile(File mapFile, boolean validate) throws SAXException, IOException, ParserConfigurationException
    {
        // The factory is created once and reused, so its validating flag carries over between
        // calls. This is why it is turned off again after every parse.
        if (documentBuilderFactory == null)
        {
        	documentBuilderFactory = PDTCoreUtils.getSecureDocumentBuilderFactory();
        	// Returns null instead of a Document when no factory is available, so callers must
        	// handle null.
        	if(documentBuilderFactory == null)
                return null;
        }
        if (validate)
        {
            try
            {
                // The schema language is set before the schema source, because JAXP reads the
                // source only as a schema of the declared language.
                documentBuilderFactory.setValidating(true);
                documentBuilderFactory.setAttribute(SCHEMA_LANGUAGE, W3C_SCHEMA);
                // A fresh InputSource is built over a fresh reader each time, because one parse
                // consumes the reader.
                documentBuilderFactory.setAttribute(SCHEMA_SOURCE, new InputSource(getSchema()));
            }
            catch (IllegalArgumentException e)
            {
                // Parsers that do not support the JAXP schema attributes throw
                // IllegalArgumentException. The file is then parsed without validation rather than
                // failing.
                documentBuilderFactory.setValidating(false);
            }
        }
        DocumentBuilder docBuilder;
        docBuilder = documentBuilderFactory.newDocumentBuilder();
        // The resolver is set on every new builder, because builders do not inherit it from the
        // factory.
        docBuilder.setEntityResolver(new DefaultEntityResolver());
        // Warnings abort the parse as well, so even a minor schema complaint makes parseFile throw
        // SAXParseException.
        docBuilder.setErrorHandler(new ErrorHandler()
        {

            public void error(SAXParseException exception) throws SAXException
            {
                throw exception; // break the parse if we get errors
            }

            public void fatalError(SAXParseException exception) throws SAXException
            {
                throw exception; // break the parse if we get fatal errors
            }

            public void warning(SAXParseException exception) throws SAXException
            {
                throw exception; // break the parse if we get warnings
            }
        }); // turn errors in the XML into exceptions
        // Any error reported during parsing reaches the caller as the exception thrown by the
        // handler above.
        Document domLayout;
        try
        {
            domLayout = docBuilder.parse(mapFile);
        }
        finally
        {
            documentBuilderFactory.setValidating(false); // Deactivate the validation for the next parse.
        }
        return domLayout;
    }

    /**
     * Set up the XSD so that it can be used
     * @return <code>StringReader</code>
     */
    protected StringReader getSchema()
    {
        // Built only once and then cached. A schema given to setSchema replaces it, and this
        // builder is skipped from then on.
        if (fSchema == null)
        {
            // LAYOUT needs Header and length. It takes zero or more GROUP elements, then at least
            // one FIELD or ORG_GROUP. A FIELD Type must be one of the listed names, and
            // offset_mode must match relative or absolute.
            StringBuffer buffer = new StringBuffer();
            //@formatter:off
            buffer.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\r\n") //$NON-NLS-1$
                .append("<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\r\n") //$NON-NLS-1$
                .append("<xsd:element name=\"LAYOUT\">\r\n") //$NON-NLS-1$
                .append("<xsd:complexType>\r\n") //$NON-NLS-1$
                .append("<xsd:sequence>\r\n") //$NON-NLS-1$
                .append("<xsd:element maxOccurs=\"unbounded\" minOccurs=\"0\" ref=\"GROUP\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:choice minOccurs=\"1\" maxOccurs=\"unbounded\">") //$NON-NLS-1$
                .append("\t<xsd:element ref=\"FIELD\"/>\r\n") //$NON-NLS-1$
                .append("\t<xsd:element ref=\"ORG_GROUP\"/>\r\n") //$NON-NLS-1$
                .append("</xsd:choice>") //$NON-NLS-1$
                .append("</xsd:sequence>\r\n") //$NON-NLS-1$
                .append("<xsd:attribute name=\"Header\" type=\"xsd:string\" use=\"required\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:attribute name=\"length\" type=\"xsd:string\" use=\"required\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:attribute name=\"description\" type=\"xsd:string\" use=\"optional\"/>\r\n") //$NON-NLS-1$
                .append("</xsd:complexType>\r\n") //$NON-NLS-1$
                .append("</xsd:element>\r\n") //$NON-NLS-1$
                .append("<xsd:element name=\"ORG_GROUP\">") //$NON-NLS-1$
                .append("<xsd:complexType>\r\n") //$NON-NLS-1$
                .append("\t<xsd:sequence>\r\n") //$NON-NLS-1$
                .append("\t\t<xsd:choice minOccurs=\"1\" maxOccurs=\"unbounded\">") //$NON-NLS-1$
                .append("\t\t\t<xsd:element ref=\"FIELD\"/>\r\n") //$NON-NLS-1$
                .append("\t\t\t<xsd:element ref=\"ORG_GROUP\"/>\r\n") //$NON-NLS-1$
                .append("\t\t</xsd:choice>") //$NON-NLS-1$
                .append("\t</xsd:sequence>\r\n") //$NON-NLS-1$
                .append("\t<xsd:attribute name=\"Header\" type=\"xsd:string\" use=\"required\"/>\r\n") //$NON-NLS-1$
                .append("\t<xsd:attribute name=\"FIELD\" type=\"xsd:string\" use=\"required\"/>\r\n")  //$NON-NLS-1$
                .append("<xsd:attribute name=\"Groups\" type=\"xsd:string\" use=\"optional\"/>\r\n") //$NON-NLS-1$
                .append("</xsd:complexType>\r\n") //$NON-NLS-1$
                .append("</xsd:element>\r\n") //$NON-NLS-1$
                .append("<xsd:element name=\"GROUP\">\r\n") //$NON-NLS-1$
                .append("<xsd:complexType>\r\n") //$NON-NLS-1$
                .append("<xsd:attribute name=\"Name\" type=\"xsd:string\" use=\"required\"/>\r\n") //$NON-NLS-1$
                .append("</xsd:complexType>\r\n") //$NON-NLS-1$
                .append("</xsd:element>\r\n") //$NON-NLS-1$
                .append("<xsd:element name=\"FIELD\">\r\n") //$NON-NLS-1$
                .append("<xsd:complexType>\r\n") //$NON-NLS-1$
                .append("<xsd:sequence>\r\n") //$NON-NLS-1$
                .append("<xsd:choice minOccurs=\"0\" maxOccurs=\"unbounded\">") //$NON-NLS-1$
                .append("<xsd:element ref=\"FIELD\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:element ref=\"ORG_GROUP\"/>\r\n") //$NON-NLS-1$
                .append("</xsd:choice>") //$NON-NLS-1$
                .append("</xsd:sequence>\r\n") //$NON-NLS-1$
                .append("<xsd:attribute name=\"Header\" type=\"xsd:string\" use=\"required\"/>\r\n") //$NON-NLS-1$
                .append("\r\n") //$NON-NLS-1$
                .append("<xsd:attribute name=\"Type\" use=\"required\" >\r\n") //$NON-NLS-1$
                .append("   <xsd:simpleType>\r\n") //$NON-NLS-1$
                .append("<xsd:restriction base=\"xsd:string\">\r\n")  //$NON-NLS-1$
                .append("<xsd:enumeration value=\"16_BIT_INT\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"16_BIT_UINT\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"16_BIT_HINT\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"32_BIT_INT\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"32_BIT_UINT\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"32_BIT_HINT\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"32_BIT_FLOAT\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"UNION\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"64_BIT_INT\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"64_BIT_FLOAT\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"CHARACTER\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"HEX\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"ASCII\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"EBCDIC\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"STRUCTURE\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"PADDING\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"BIT\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"BITMASK\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:enumeration value=\"MAP\"/>\r\n") //$NON-NLS-1$
                .append("       </xsd:restriction>\r\n") //$NON-NLS-1$
                .append("   </xsd:simpleType>\r\n") //$NON-NLS-1$
                .append("</xsd:attribute>\r\n") //$NON-NLS-1$
                .append("<xsd:attribute name=\"length\" type=\"xsd:string\" use=\"required\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:attribute name=\"layout\" type=\"xsd:string\"  use=\"optional\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:attribute name=\"filename\"  type=\"xsd:string\" use=\"optional\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:attribute name=\"Groups\" type=\"xsd:string\" use=\"optional\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:attribute name=\"description\" type=\"xsd:string\" use=\"optional\"/>\r\n") //$NON-NLS-1$
                .append("<xsd:attribute name=\"offset\" type=\"xsd:string\" use=\"optional\"/>\r\n") //$NON-NLS-1$
                .append("\t<xsd:attribute name=\"offset_mode\"  use=\"optional\">\r\n") //$NON-NLS-1$
                .append("  \t <xsd:simpleType>\r\n") //$NON-NLS-1$
                .append("\t\t\t<xsd:restriction base=\"xsd:string\">\r\n") //$NON-NLS-1$
                .append("\t\t\t\t<xsd:pattern value=\"relative|absolute\"/>\r\n") //$NON-NLS-1$
                .append("      \t</xsd:restriction>\r\n") //$NON-NLS-1$
                .append("   \t</xsd:simpleType>\r\n") //$NON-NLS-1$
                .append("</xsd:attribute>\r\n") //$NON-NLS-1$
                .append("</xsd:complexType>\r\n") //$NON-NLS-1$
                .append("</xsd:element>\r\n") //$NON-NLS-1$
                .append("</xsd:schema>"); //$NON-NLS-1$
                //@formatter:on
            fSchema = buffer.toString();
        }
        // Returns a new reader on each call, since a StringReader can be read only once.
        return new StringReader(fSchema);
    }

    /**
     * Set the schema
     * @param schema the schema
     */
    public void setSchema(String schema)
    {
        // A null schema is ignored, so the current schema stays in use.
        if (schema != null)
        {
            fSchema = schema;
        }
    }
}
