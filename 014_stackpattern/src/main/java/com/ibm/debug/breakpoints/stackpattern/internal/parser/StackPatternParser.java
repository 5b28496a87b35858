/*
 * Builds a DOM document from the stream with namespace handling off, turning any configuration,
 * SAX or I/O failure into an XUIParseException. It then walks the document element's direct
 * children and turns each stack_pattern element, in document order, into an entry of a new root
 * via parseStackPattern. That method reads the name and negate attributes and collects the nested
 * attribute elements.
 */
package com.ibm.debug.breakpoints.stackpattern.internal.parser;

import com.ibm.debug.breakpoints.stackpattern.ISPParserConstants;
import com.ibm.debug.breakpoints.stackpattern.StackPatternRoot;
import com.ibm.debug.xmlui.api.XUIAttribute;
import com.ibm.debug.xmlui.api.XUIParseException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads a serialized stack pattern, as written by StackPatternUtils.getStackPatternXMLString,
 * back into a StackPatternRoot: each stack_pattern element becomes an entry after the "-- Top --"
 * placeholder, with its name, its negate flag and its attribute elements.
 */
public class StackPatternParser implements ISPParserConstants
{
	public StackPatternRoot parse(InputStream in) throws XUIParseException
	{
		Document document;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(in);
		}
		catch (ParserConfigurationException e)
		{
			throw new XUIParseException(e);
		}
		catch (SAXException e)
		{
			throw new XUIParseException(e);
		}
		catch (IOException e)
		{
			throw new XUIParseException(e);
		}

		StackPatternRoot root = new StackPatternRoot();
		Element rootElement = document.getDocumentElement();
		// Only direct children are visited, and text and comment nodes fail the Element check and
		// are skipped.
		for (Node node = rootElement.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node instanceof Element && STACK_PATTERN.equals(node.getNodeName()))
			{
				root.addStackPatternEntry(parseStackPattern((Element) node, root));
			}
		}
		return root;
	}

	private StackPatternEntry parseStackPattern(Element element, StackPatternRoot root)
	{
		StackPatternEntry entry = new StackPatternEntry(element.getAttribute(ATTR_NAME), root);
		// An absent negate attribute reads as an empty string, which parses to false; only "true",
		// in any case, sets negate.
		entry.setNegate(Boolean.parseBoolean(element.getAttribute(ATTR_NEGATE)));

		// getElementsByTagName searches all descendants in document order, not only direct
		// children.
		NodeList attributes = element.getElementsByTagName(ATTRIBUTE);
		for (int i = 0; i < attributes.getLength(); i++)
		{
			Element attribute = (Element) attributes.item(i);
			// An attribute element without a value attribute gives an empty value.
			entry.addAttribute(new XUIAttribute(attribute.getAttribute(ATTR_NAME), attribute.getAttribute(ATTR_VALUE)));
		}
		return entry;
	}
}
