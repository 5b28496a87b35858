package com.ibm.debug.internal.pdt.preferences;

import com.ibm.debug.internal.pdt.PICLUtils;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferencePage;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * A "page" of preference fields (boolean, enum, integer and string elements), shown together on
 * one field editor page.
 */
public class ElementPage extends AbstractPreferenceSetElement
{
	protected static final String ELEMENT_PAGE = "page"; //$NON-NLS-1$

	private static final String ATTRIBUTE_ICON = "icon"; //$NON-NLS-1$

	private String icon = null;
	private ContainerPage page = null;

	private class ContainerPage extends FieldEditorPreferencePage
	{
		public ContainerPage()
		{
			super(GRID);
		}

		/**
		 * Adds one editor per child that is a preference field, in child order.
		 */
		protected void createFieldEditors()
		{
			IPreferenceSetElement[] children = getChildren();
			for (int i = 0; i < children.length; i++)
			{
				if (children[i] instanceof IPreferenceField)
				{
					addField(((IPreferenceField) children[i]).createFieldEditor(getFieldEditorParent()));
				}
			}
		}
	}

	/**
	 * @param parentSet the preference set of the page
	 * @param pageNode the DOM node of the page
	 */
	public ElementPage(PreferenceSet parentSet, Node pageNode) throws DOMException, InvalidElementException
	{
		super(parentSet, pageNode, parentSet != null ? parentSet.getStore() : null);
		Assert.isNotNull(attributes, "Node must contain attributes."); //$NON-NLS-1$
		Node iconNode = attributes.getNamedItem(ATTRIBUTE_ICON);
		if (iconNode != null)
		{
			setIcon(iconNode.getNodeValue());
		}
		page = new ContainerPage();
		page.setPreferenceStore(getStore());
		syncControls();
	}

	public String getElementName()
	{
		return ELEMENT_PAGE;
	}

	protected void processChildNode(Node child) throws ParserException
	{
		if (child == null || child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.COMMENT_NODE)
		{
			return;
		}
		String name = child.getNodeName();
		if (name == null)
		{
			PICLUtils.logString(this, "Ignoring unnamed child node." + child, IStatus.WARNING); //$NON-NLS-1$
		}
		else if (name.equals(PreferenceFieldBoolean.ELEMENT_BOOLEAN_PREFERENCE))
		{
			addChild(new PreferenceFieldBoolean(this, child));
		}
		else if (name.equals("enum")) //$NON-NLS-1$
		{
			addChild(new PreferenceFieldEnum(this, child));
		}
		else if (name.equals("integer")) //$NON-NLS-1$
		{
			addChild(new PreferenceFieldInteger(this, child));
		}
		else if (name.equals("string")) //$NON-NLS-1$
		{
			addChild(new PreferenceFieldString(this, child));
		}
		else
		{
			PICLUtils.logString(this, "Ignoring unrecognized node: " + child, IStatus.WARNING); //$NON-NLS-1$
		}
	}

	public String getIcon()
	{
		return icon;
	}

	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	/** @return the page that shows the fields, for the preference dialog */
	public IPreferencePage getPage()
	{
		return page;
	}

	protected void syncControls()
	{
		if (page == null)
		{
			return;
		}
		String description = getDescription();
		String label = getLabel();
		page.setTitle(label == null ? "" : label); //$NON-NLS-1$
		page.setMessage(description == null ? "" : description); //$NON-NLS-1$
	}
}
