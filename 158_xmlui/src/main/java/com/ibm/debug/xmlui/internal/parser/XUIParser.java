package com.ibm.debug.xmlui.internal.parser;

import com.ibm.debug.xmlui.api.IXUIConstants;
import com.ibm.debug.xmlui.api.IXUIElement;
import com.ibm.debug.xmlui.api.XUIModel;
import com.ibm.debug.xmlui.api.XUIParseException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads an XUI definition into a XUIModel. The document looks like
 * 
 * <pre>
 * &lt;model name="Title" resourceBundle="com.example.messages"&gt;
 *   &lt;group name="Options" border="true" layout="vertical" toolTip="..."&gt;
 *     &lt;checkButton id="class_name" name="Class name:" editable="true"/&gt;
 *     &lt;radioGroup layout="horizontal"&gt;
 *       &lt;radioButton id="equals" nameKey="equals.label" default="true"/&gt;
 *       &lt;radioButton id="starts_with" name="Starts with"/&gt;
 *     &lt;/radioGroup&gt;
 *     &lt;label name="Port number:" editable="true"/&gt;
 *     &lt;combo id="level" name="Level:" readOnly="true" value="Low"&gt;
 *       &lt;item&gt;Low&lt;/item&gt;&lt;item&gt;High&lt;/item&gt;
 *     &lt;/combo&gt;
 *   &lt;/group&gt;
 * &lt;/model&gt;
 * </pre>
 * 
 * The elements may be in no namespace or in XML_UI_NAMESPACE_URI. Buttons
 * and labels may hold further elements, shown below them. Elements of other
 * names are skipped with their content. A nameKey is looked up in the
 * resource bundle the model names, through the class loader given to
 * parse(); if it is not found there, the name (or else the key) is shown.
 *
 */
public class XUIParser implements IXUIConstants {
	private static final String ATTR_ID = "id"; //$NON-NLS-1$
	private static final String ATTR_NAME_KEY = "nameKey"; //$NON-NLS-1$
	private static final String ATTR_EDITABLE = "editable"; //$NON-NLS-1$
	private static final String ATTR_DEFAULT = "default"; //$NON-NLS-1$
	private static final String ATTR_TOOLTIP = "toolTip"; //$NON-NLS-1$
	private static final String ATTR_BORDER = "border"; //$NON-NLS-1$
	private static final String ATTR_LAYOUT = "layout"; //$NON-NLS-1$
	private static final String ATTR_READ_ONLY = "readOnly"; //$NON-NLS-1$
	private static final String ATTR_RESOURCE_BUNDLE = "resourceBundle"; //$NON-NLS-1$
	private static final String ITEM = "item"; //$NON-NLS-1$

	private ResourceBundle fBundle;

	/**
	 * Reads the definition at the given URL.
	 * @param url location of the definition
	 * @param cl class loader for the resource bundle, or null for this class's loader
	 */
	public XUIModel parse(URL url, ClassLoader cl) throws XUIParseException {
		InputStream in = null;
		try {
			in = url.openStream();
			return parse(in, cl);
		}
		catch (IOException e) {
			throw new XUIParseException(e);
		}
		finally {
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Reads the definition from the given stream.
	 * @param in the definition
	 * @param cl class loader for the resource bundle, or null for this class's loader
	 */
	public XUIModel parse(InputStream in, ClassLoader cl) throws XUIParseException {
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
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

		Element root = document.getDocumentElement();
		if (!MODEL.equals(getElementName(root))) {
			throw new XUIParseException("The root element is not " + MODEL + ": " + root.getNodeName()); //$NON-NLS-1$ //$NON-NLS-2$
		}

		fBundle = null;
		String bundleName = getOptional(root, ATTR_RESOURCE_BUNDLE);
		if (bundleName != null) {
			if (cl == null) {
				cl = XUIParser.class.getClassLoader();
			}
			try {
				fBundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), cl);
			}
			catch (MissingResourceException e) {
				// names are shown as given
			}
		}

		XUIModel model = new XUIModel();
		setCommon(model, root);
		parseChildren(root, model);
		return model;
	}

	private void parseChildren(Element element, IXUIElement parent) {
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				parseElement((Element)node, parent);
			}
		}
	}

	private void parseElement(Element element, IXUIElement parent) {
		String elementName = getElementName(element);
		if (GROUP.equals(elementName)) {
			XUIGroup group = new XUIGroup(parent);
			setCommon(group, element);
			String border = getOptional(element, ATTR_BORDER);
			if (border != null) {
				group.setBorderVisible(Boolean.parseBoolean(border));
			}
			group.setLayout(getLayout(element));
			group.setToolTipText(getOptional(element, ATTR_TOOLTIP));
			parseChildren(element, group);
		}
		else if (RADIO_GROUP.equals(elementName)) {
			XUIRadioGroup radioGroup = new XUIRadioGroup(parent);
			setCommon(radioGroup, element);
			radioGroup.setLayout(getLayout(element));
			parseChildren(element, radioGroup);
		}
		else if (RADIO_BUTTON.equals(elementName)) {
			XUIRadioButton radioButton = new XUIRadioButton(parent);
			setCommon(radioButton, element);
			radioButton.setAttributeValue(getOptional(element, ATTR_VALUE));
			radioButton.setEditable(getBoolean(element, ATTR_EDITABLE));
			radioButton.setDefault(getBoolean(element, ATTR_DEFAULT));
			radioButton.setSelected(radioButton.isDefault());
			radioButton.setToolTipText(getOptional(element, ATTR_TOOLTIP));
			parseChildren(element, radioButton);
		}
		else if (CHECK_BUTTON.equals(elementName)) {
			XUICheckedButton checkButton = new XUICheckedButton(parent);
			setCommon(checkButton, element);
			checkButton.setAttributeValue(getOptional(element, ATTR_VALUE));
			checkButton.setEditable(getBoolean(element, ATTR_EDITABLE));
			checkButton.setToolTipText(getOptional(element, ATTR_TOOLTIP));
			parseChildren(element, checkButton);
		}
		else if (LABEL.equals(elementName)) {
			XUILabel label = new XUILabel(parent);
			setCommon(label, element);
			label.setAttributeValue(getOptional(element, ATTR_VALUE));
			label.setEditable(getBoolean(element, ATTR_EDITABLE));
			parseChildren(element, label);
		}
		else if (COMBO.equals(elementName)) {
			XUICombo combo = new XUICombo(parent);
			setCommon(combo, element);
			combo.setReadOnly(getBoolean(element, ATTR_READ_ONLY));
			ArrayList<String> items = new ArrayList<String>();
			for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element && ITEM.equals(getElementName((Element)node))) {
					items.add(node.getTextContent().trim());
				}
			}
			combo.setItems(items.toArray(new String[items.size()]));
			String value = getOptional(element, ATTR_VALUE);
			if (value != null && items.indexOf(value) >= 0) {
				combo.selectItem(items.indexOf(value));
			}
		}
	}

	/**
	 * Sets the id, name key and name of the element. The name is never null.
	 */
	private void setCommon(XUIAbstractElement xuiElement, Element element) {
		xuiElement.setId(getOptional(element, ATTR_ID));
		String nameKey = getOptional(element, ATTR_NAME_KEY);
		xuiElement.setNameKey(nameKey);
		String name = getOptional(element, ATTR_NAME);
		if (nameKey != null) {
			if (fBundle != null) {
				try {
					name = fBundle.getString(nameKey);
				}
				catch (MissingResourceException e) {
					// keep the name given in the document
				}
			}
			if (name == null) {
				name = nameKey;
			}
		}
		xuiElement.setName(name != null ? name : ""); //$NON-NLS-1$
	}

	private int getLayout(Element element) {
		String layout = getOptional(element, ATTR_LAYOUT);
		if (layout == null || VERTICAL.equals(layout)) {
			return VERTICAL_LAYOUT;
		}
		if (HORIZONTAL.equals(layout)) {
			return HORIZONTAL_LAYOUT;
		}
		return UNKNOWN_LAYOUT;
	}

	private boolean getBoolean(Element element, String attributeName) {
		return Boolean.parseBoolean(element.getAttribute(attributeName));
	}

	/**
	 * Returns the value of the XML attribute, or null if the element has none.
	 */
	private String getOptional(Element element, String attributeName) {
		if (element.hasAttribute(attributeName)) {
			return element.getAttribute(attributeName);
		}
		return null;
	}

	/**
	 * Returns the local name of an element in no namespace or in the XUI
	 * namespace, null for an element in another namespace.
	 */
	private String getElementName(Element element) {
		String namespace = element.getNamespaceURI();
		if (namespace != null && !namespace.equals(XML_UI_NAMESPACE_URI)) {
			return null;
		}
		String name = element.getLocalName();
		return name != null ? name : element.getNodeName();
	}
}
