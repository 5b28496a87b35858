/*
 * Parses the stream into a DOM, turning any parser setup, XML or I/O failure into an
 * XUIParseException, then walks the attribute elements in document order and adds each to a new
 * XUIAttributeList.
 */
package com.ibm.debug.xmlui.internal.parser;

import com.ibm.debug.xmlui.api.IXUIConstants;
import com.ibm.debug.xmlui.api.XUIAttribute;
import com.ibm.debug.xmlui.api.XUIAttributeList;
import com.ibm.debug.xmlui.api.XUIParseException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads an attribute list as written by XUIAttributeList.toString():
 * an attributes element holding attribute elements with a name and an
 * optional value. An attribute element without a value gives a null value.
 *
 */
public class XUIAttributesParser implements IXUIConstants {

	public XUIAttributeList parse(InputStream in) throws XUIParseException {
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Without namespace processing, tags are matched by their literal name, as written.
			factory.setNamespaceAware(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(in);
		}
		catch (ParserConfigurationException e) {
			throw new XUIParseException(e);
		}
		catch (SAXException e) {
			throw new XUIParseException(e);
		}
		catch (IOException e) {
			throw new XUIParseException(e);
		}

		XUIAttributeList attributeList = new XUIAttributeList();
		// The search covers the whole document, not only the root's direct children, and the root
		// element's own name is never checked.
		NodeList attributes = document.getElementsByTagName(ATTRIBUTE);
		for (int i = 0; i < attributes.getLength(); i++) {
			Element attribute = (Element)attributes.item(i);
			// getAttribute alone cannot tell a missing value from an empty one, so hasAttribute
			// decides whether the value becomes null.
			String value = attribute.hasAttribute(ATTR_VALUE) ? attribute.getAttribute(ATTR_VALUE) : null;
			attributeList.addAttribute(new XUIAttribute(attribute.getAttribute(ATTR_NAME), value));
		}
		return attributeList;
	}
}
