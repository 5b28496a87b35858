/*
 * Parses memory-map XML files into DOM documents through one lazily created shared instance.
 * Parsing can optionally validate against a W3C XML Schema. The schema is built once as a string
 * and cached; setSchema can replace it, and getSchema wraps it in a fresh reader for each
 * validation. A single DocumentBuilderFactory is created on first parse and reused. Because of
 * this, parseFile clears the validating flag after every parse, so one validating call does not
 * carry over to later ones.
 */
package com.ibm.debug.memorymap.utils;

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
	 * Created on the first getInstance call and shared after that.
	 */
	protected static MapXMLParser instance = null;
	private DocumentBuilderFactory documentBuilderFactory;
	/**
	 * These name the standard JAXP factory attributes for the schema source and schema language,
	 * plus the W3C Schema language identifier.
	 */
	private static final String SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";
	private static final String SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
	private static final String W3C_SCHEMA = "http://www.w3.org/2001/XMLSchema";
	/**
	 * Holds the cached schema text. It stays null until getSchema first builds it or setSchema
	 * supplies one.
	 */
	private String fSchema;

	public static MapXMLParser getInstance()
	{
		if (instance == null)
		{
			instance = new MapXMLParser();
		}
		return instance;
	}

	/**
	 * Parses the specified map file.
	 * 
	 * @param mapFile The map file.
	 * @param validate Whether or not to validate against the schema.
	 */
	public Document parseFile(File mapFile, boolean validate) throws SAXException, IOException, ParserConfigurationException
	{
		// The factory is configured only once. Disabling external general and parameter entities
		// stops the parser from pulling in outside content. A parser that does not know these
		// features throws, and that exception is ignored so parsing still goes ahead.
		if (documentBuilderFactory == null)
		{
			documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			try
			{
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (ParserConfigurationException e)
			{
				// Feature not supported by this parser
			}
			// Entity references stay as reference nodes in the DOM and are not replaced by their
			// text.
			documentBuilderFactory.setExpandEntityReferences(false);
		}

		if (validate)
		{
			try
			{
				documentBuilderFactory.setValidating(true);
				documentBuilderFactory.setAttribute(SCHEMA_LANGUAGE, W3C_SCHEMA);
				// The schema language and source are set as factory attributes, and they stay set
				// after this call. Each call passes a new InputSource over a new StringReader from
				// getSchema, because a reader can be read only once.
				documentBuilderFactory.setAttribute(SCHEMA_SOURCE, new InputSource(getSchema()));
			}
			catch (IllegalArgumentException e)
			{
				// The parser does not support schema validation, so parse without validating.
				documentBuilderFactory.setValidating(false);
			}
		}

		// The builder is created after the validation settings so it picks them up. A new builder,
		// resolver and error handler are made on every call.
		DocumentBuilder docBuilder = documentBuilderFactory.newDocumentBuilder();
		docBuilder.setEntityResolver(new DefaultEntityResolver());

		// Errors, fatal errors and even warnings are all rethrown. As a result, any parser
		// diagnostic ends the parse with a SAXParseException reaching the caller.
		ErrorHandler errorHandler = new ErrorHandler()
		{
			public void error(SAXParseException exception) throws SAXException
			{
				throw exception;
			}

			public void fatalError(SAXParseException exception) throws SAXException
			{
				throw exception;
			}

			public void warning(SAXParseException exception) throws SAXException
			{
				throw exception;
			}
		};

		docBuilder.setErrorHandler(errorHandler);

		Document domLayout;
		try
		{
			domLayout = docBuilder.parse(mapFile);
		}
		finally
		{
			// Runs even when parsing fails, so the shared factory always returns to
			// non-validating. A later call with validate false then does not validate. The schema
			// attributes set earlier are not cleared here.
			documentBuilderFactory.setValidating(false);
		}

		return domLayout;
	}

	/**
	 * Gets the schema used to validate the xml map file.
	 */
	protected StringReader getSchema()
	{
		// The schema is built only on the first call and reused after that, unless setSchema has
		// already stored text. The schema requires a LAYOUT root with Header and length
		// attributes. Inside it come optional GROUP elements and then at least one FIELD or
		// ORG_GROUP. FIELD elements nest recursively and take a Type from the enumeration below.
		if (fSchema == null)
		{
			StringBuffer buffer = new StringBuffer();

			buffer.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\r\n");
			buffer.append("<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\r\n");
			buffer.append("<xsd:element name=\"LAYOUT\">\r\n");
			buffer.append("<xsd:complexType>\r\n");
			buffer.append("<xsd:sequence>\r\n");
			buffer.append("<xsd:element maxOccurs=\"unbounded\" minOccurs=\"0\" ref=\"GROUP\"/>\r\n");
			buffer.append("<xsd:choice minOccurs=\"1\" maxOccurs=\"unbounded\">");
			buffer.append("\t<xsd:element ref=\"FIELD\"/>\r\n");
			buffer.append("\t<xsd:element ref=\"ORG_GROUP\"/>\r\n");
			buffer.append("</xsd:choice>");
			buffer.append("</xsd:sequence>\r\n");
			buffer.append("<xsd:attribute name=\"Header\" type=\"xsd:string\" use=\"required\"/>\r\n");
			buffer.append("<xsd:attribute name=\"length\" type=\"xsd:string\" use=\"required\"/>\r\n");
			buffer.append("<xsd:attribute name=\"description\" type=\"xsd:string\" use=\"optional\"/>\r\n");

			buffer.append("</xsd:complexType>\r\n");
			buffer.append("</xsd:element>\r\n");

			// element name="ORG_GROUP"
			buffer.append("<xsd:element name=\"ORG_GROUP\">");
			buffer.append("<xsd:complexType>\r\n");
			buffer.append("\t<xsd:sequence>\r\n");
			// ORG_GROUP must contain at least one FIELD or ORG_GROUP. A FIELD may contain none.
			buffer.append("\t\t<xsd:choice minOccurs=\"1\" maxOccurs=\"unbounded\">");
			buffer.append("\t\t\t<xsd:element ref=\"FIELD\"/>\r\n");
			buffer.append("\t\t\t<xsd:element ref=\"ORG_GROUP\"/>\r\n");
			buffer.append("\t\t</xsd:choice>");
			buffer.append("\t</xsd:sequence>\r\n");

			buffer.append("\t<xsd:attribute name=\"Header\" type=\"xsd:string\" use=\"required\"/>\r\n");
			buffer.append("\t<xsd:attribute name=\"FIELD\" type=\"xsd:string\" use=\"required\"/>\r\n");
			buffer.append("<xsd:attribute name=\"Groups\" type=\"xsd:string\" use=\"optional\"/>\r\n");
			// closing complexType
			buffer.append("</xsd:complexType>\r\n");
			buffer.append("</xsd:element>\r\n");

			buffer.append("<xsd:element name=\"GROUP\">\r\n");

			buffer.append("<xsd:complexType>\r\n");
			buffer.append("<xsd:attribute name=\"Name\" type=\"xsd:string\" use=\"required\"/>\r\n");
			buffer.append("</xsd:complexType>\r\n");
			buffer.append("</xsd:element>\r\n");

			buffer.append("<xsd:element name=\"FIELD\">\r\n");

			buffer.append("<xsd:complexType>\r\n");
			buffer.append("<xsd:sequence>\r\n");
			buffer.append("<xsd:choice minOccurs=\"0\" maxOccurs=\"unbounded\">");
			buffer.append("<xsd:element ref=\"FIELD\"/>\r\n");
			buffer.append("<xsd:element ref=\"ORG_GROUP\"/>\r\n");
			buffer.append("</xsd:choice>");
			buffer.append("</xsd:sequence>\r\n");
			buffer.append("<xsd:attribute name=\"Header\" type=\"xsd:string\" use=\"required\"/>\r\n");
			buffer.append("\r\n");

			buffer.append("<xsd:attribute name=\"Type\" use=\"required\" >\r\n");
			buffer.append("   <xsd:simpleType>\r\n");
			buffer.append("<xsd:restriction base=\"xsd:string\">\r\n");
			buffer.append("<xsd:enumeration value=\"16_BIT_INT\"/>\r\n");
			buffer.append("<xsd:enumeration value=\"16_BIT_UINT\"/>\r\n");
			buffer.append("<xsd:enumeration value=\"16_BIT_HINT\"/>\r\n");

			buffer.append("<xsd:enumeration value=\"32_BIT_INT\"/>\r\n");
			buffer.append("<xsd:enumeration value=\"32_BIT_UINT\"/>\r\n");
			buffer.append("<xsd:enumeration value=\"32_BIT_HINT\"/>\r\n");
			buffer.append("<xsd:enumeration value=\"32_BIT_FLOAT\"/>\r\n");
			buffer.append("<xsd:enumeration value=\"UNION\"/>\r\n");

			buffer.append("<xsd:enumeration value=\"64_BIT_INT\"/>\r\n");
			buffer.append("<xsd:enumeration value=\"64_BIT_FLOAT\"/>\r\n");
			buffer.append("<xsd:enumeration value=\"CHARACTER\"/>\r\n");
			buffer.append("<xsd:enumeration value=\"HEX\"/>\r\n");
			buffer.append("<xsd:enumeration value=\"ASCII\"/>\r\n");

			buffer.append("<xsd:enumeration value=\"EBCDIC\"/>\r\n");
			buffer.append("<xsd:enumeration value=\"STRUCTURE\"/>\r\n");
			buffer.append("<xsd:enumeration value=\"PADDING\"/>\r\n");
			buffer.append("<xsd:enumeration value=\"BIT\"/>\r\n");
			buffer.append("<xsd:enumeration value=\"BITMASK\"/>\r\n");
			buffer.append("<xsd:enumeration value=\"MAP\"/>\r\n");

			buffer.append("       </xsd:restriction>\r\n");
			buffer.append("   </xsd:simpleType>\r\n");
			buffer.append("</xsd:attribute>\r\n");
			buffer.append("<xsd:attribute name=\"length\" type=\"xsd:string\" use=\"required\"/>\r\n");
			buffer.append("<xsd:attribute name=\"layout\" type=\"xsd:string\"  use=\"optional\"/>\r\n");
			buffer.append("<xsd:attribute name=\"filename\"  type=\"xsd:string\" use=\"optional\"/>\r\n");
			buffer.append("<xsd:attribute name=\"Groups\" type=\"xsd:string\" use=\"optional\"/>\r\n");
			buffer.append("<xsd:attribute name=\"description\" type=\"xsd:string\" use=\"optional\"/>\r\n");
			buffer.append("<xsd:attribute name=\"offset\" type=\"xsd:string\" use=\"optional\"/>\r\n");
			buffer.append("\t<xsd:attribute name=\"offset_mode\"  use=\"optional\">\r\n");
			buffer.append("  \t <xsd:simpleType>\r\n");
			buffer.append("\t\t\t<xsd:restriction base=\"xsd:string\">\r\n");
			// The pattern limits offset_mode to exactly relative or absolute. Because the match is
			// case-sensitive, Relative is rejected.
			buffer.append("\t\t\t\t<xsd:pattern value=\"relative|absolute\"/>\r\n");
			buffer.append("      \t</xsd:restriction>\r\n");
			buffer.append("   \t</xsd:simpleType>\r\n");
			buffer.append("</xsd:attribute>\r\n");
			buffer.append("</xsd:complexType>\r\n");

			buffer.append("</xsd:element>\r\n");

			buffer.append("</xsd:schema>");

			fSchema = buffer.toString();
		}

		// A new reader over the same cached text is returned on each call, so earlier readers that
		// have been used up do not matter.
		return new StringReader(fSchema);
	}

	/**
	 * Sets the schema used to validate the XML map file. Provides the caller of
	 * MapXMLParser with an alternative method of providing the XML schema (as opposed
	 * to harcoding schema in the MapXMLParser).
	 */
	public void setSchema(String schema)
	{
		// A null argument is ignored, so the cached or built-in schema stays in effect. Any other
		// value replaces it for the following validating parses.
		if (schema != null)
		{
			fSchema = schema;
		}
	}
}
