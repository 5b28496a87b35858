package com.ibm.debug.internal.pdt.preferences;

import com.ibm.debug.internal.pdt.PICLUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.IPreferenceStore;
import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base of the preference set elements. It checks the element name, reads the id, label and
 * description attributes and hands every child node to {@link #processChildNode(Node)}.
 */
public abstract class AbstractPreferenceSetElement implements IPreferenceSetElement
{
	private static final String ATTRIBUTE_ID = "id"; //$NON-NLS-1$
	private static final String ATTRIBUTE_LABEL = "label"; //$NON-NLS-1$
	private static final String ATTRIBUTE_DESCRIPTION = "description"; //$NON-NLS-1$

	private String id = null;
	private String label = null;
	private String description = null;

	/** The XML attributes of the element. */
	protected NamedNodeMap attributes = null;

	private IPreferenceStore store = null;
	private LinkedHashMap<String, IPreferenceSetElement> children = new LinkedHashMap<String, IPreferenceSetElement>();
	private IPreferenceSetElement parent = null;

	/**
	 * @param parent the parent element, or null for the top element
	 * @param elementNode the DOM node of the element
	 * @param store the store of the element's values
	 * @throws InvalidElementException if the node is not a valid element of this kind, or a child
	 *         of it cannot be read
	 */
	public AbstractPreferenceSetElement(IPreferenceSetElement parent, Node elementNode, IPreferenceStore store)
			throws DOMException, InvalidElementException
	{
		this.parent = parent;
		if (store == null)
		{
			throw new InvalidElementException("The preference store can not be null."); //$NON-NLS-1$
		}
		this.store = store;
		if (elementNode == null)
		{
			throw new NullPointerException("Node can not be null."); //$NON-NLS-1$
		}

		String elementName = getElementName();
		Assert.isNotNull(elementName, "getElementName() can not return null."); //$NON-NLS-1$
		String nodeName = elementNode.getNodeName();
		if (nodeName == null || !nodeName.equals(elementName))
		{
			throw new InvalidElementException("Expected a " + elementName + " node."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		attributes = elementNode.getAttributes();
		if (attributes == null)
		{
			throw new InvalidElementException("Node must contain attributes."); //$NON-NLS-1$
		}

		Node idNode = attributes.getNamedItem(ATTRIBUTE_ID);
		if (idNode == null)
		{
			throw new InvalidElementException("Missing required attribute id."); //$NON-NLS-1$
		}
		String idValue = idNode.getNodeValue();
		if (idValue == null || idValue.trim().length() == 0)
		{
			throw new InvalidElementException("Illegal value for id."); //$NON-NLS-1$
		}
		this.id = idValue;

		Node labelNode = attributes.getNamedItem(ATTRIBUTE_LABEL);
		if (labelNode != null)
		{
			// no controls exist yet, so nothing is synced
			setLabel(labelNode.getNodeValue(), false);
		}
		Node descriptionNode = attributes.getNamedItem(ATTRIBUTE_DESCRIPTION);
		if (descriptionNode != null)
		{
			setDescription(descriptionNode.getNodeValue(), false);
		}

		NodeList childNodes = elementNode.getChildNodes();
		if (childNodes != null)
		{
			for (int i = 0; i < childNodes.getLength(); i++)
			{
				try
				{
					processChildNode(childNodes.item(i));
				}
				catch (InvalidElementException e)
				{
					throw e;
				}
				catch (ParserException e)
				{
					throw new InvalidElementException(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Reads one child node of the element's DOM node.
	 */
	protected abstract void processChildNode(Node child) throws ParserException;

	/**
	 * Updates the element's controls, if they exist, from its current values.
	 */
	protected abstract void syncControls();

	public String getId()
	{
		return id;
	}

	protected void setLabel(String label, boolean doSyncControls)
	{
		this.label = label;
		if (doSyncControls)
		{
			syncControls();
		}
	}

	public void setLabel(String label)
	{
		setLabel(label, true);
	}

	public String getLabel()
	{
		return label;
	}

	protected void setDescription(String description, boolean doSyncControls)
	{
		this.description = description;
		if (doSyncControls)
		{
			syncControls();
		}
	}

	public void setDescription(String description)
	{
		setDescription(description, true);
	}

	public String getDescription()
	{
		return description;
	}

	public IPreferenceStore getStore()
	{
		return store;
	}

	public IPreferenceSetElement getParent()
	{
		return parent;
	}

	/**
	 * Adds a child; a child with the id of an earlier one replaces it. A field whose range and
	 * default were left for later gets them now.
	 * 
	 * @return whether the child was added
	 * @throws ParserException if the range or default of the field cannot be applied
	 */
	protected boolean addChild(IPreferenceSetElement child) throws ParserException
	{
		if (child == null || child.getId() == null)
		{
			return false;
		}
		if (child instanceof AbstractPreferenceField)
		{
			((AbstractPreferenceField) child).applyDeferredAttributes();
		}
		if (children.containsKey(child.getId()))
		{
			PICLUtils.logString(this, "Duplicate id, replacing previous: " + child.getId(), IStatus.WARNING); //$NON-NLS-1$
		}
		children.put(child.getId(), child);
		return true;
	}

	public IPreferenceSetElement[] getChildren()
	{
		ArrayList<IPreferenceSetElement> list = new ArrayList<IPreferenceSetElement>(children.values());
		return list.toArray(new IPreferenceSetElement[list.size()]);
	}
}
