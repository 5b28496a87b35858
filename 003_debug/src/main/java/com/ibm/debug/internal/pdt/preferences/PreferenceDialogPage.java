/*
 * Turns one "page" element of a preference description into a JFace preference page. The
 * constructor reads an optional icon attribute and creates a grid-layout
 * FieldEditorPreferencePage. processChildNode turns boolean, enum, integer and string preference
 * elements into child fields. When JFace asks the inner page for its field editors, it walks those
 * children and adds the editor that each field builds, so the editors appear in child order.
 * syncControls copies the label and description into the page's title and message.
 */
package com.ibm.debug.internal.pdt.preferences;

import com.ibm.debug.internal.pdt.PICLUtils;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferencePage;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class PreferenceDialogPage extends AbstractPreferenceSetElement
{
	protected static final String ELEMENT_PAGE = "page";
	
	// Attributes
	private static final String ATTRIBUTE_ICON = "icon";
	
	private String        icon = null;
	private ContainerPage page = null;
	
	/**
	 * Inner page that reads the outer element's children when JFace asks it to create its field
	 * editors.
	 */
	private class ContainerPage extends FieldEditorPreferencePage
	{
		public ContainerPage()
		{
			super(GRID);	
		}
		
		protected void createFieldEditors()
		{
			IPreferenceSetElement[] children = getChildren();
			for (int i = 0; i < children.length; i++)
			{
				IPreferenceSetElement child = children[i];
				// Only children that are preference fields get an editor; any other kind of child
				// is skipped.
				if (child != null && child instanceof IPreferenceField)
				{
					IPreferenceField field = (IPreferenceField) child;
					addField(field.createFieldEditor(getFieldEditorParent()));
				}
			}
		}

		public boolean performOk()
		{
			return super.performOk();
		}
	}
	
	public PreferenceDialogPage(PreferenceSet parent, Node pageNode) throws DOMException, ParserException
	{
		// The super call must come first, so a null parent is guarded here by passing a null
		// store, and is then rejected just below.
		super(parent, pageNode, parent != null ? parent.getStore() : null);
		
		if (parent == null)
		{
			throw new NullPointerException("The parent preference set can not be null.");
		}
		
		Assert.isNotNull(attributes, "Node must contain attributes.");
		
		// Pick up attributes
		
		Node iconNode = attributes.getNamedItem(ATTRIBUTE_ICON);
		if (iconNode != null)
		{
			setIcon(iconNode.getNodeValue());
		}
		
		this.page = new ContainerPage();
	}
	
	public String getElementName()
	{
		return ELEMENT_PAGE;
	}
	
	public void processChildNode(Node child) throws ParserException
	{
		// Text and comment nodes, such as the whitespace between elements, carry no preference and
		// are skipped.
		if (child == null || child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.COMMENT_NODE)
		{
			return;
		}

		String nodeName = child.getNodeName();
		if (nodeName == null)
		{
			PICLUtils.logString(this, "Ignoring unnamed child node." + child, IStatus.WARNING);
		}
		else if (nodeName.equals(BooleanPreferenceField.ELEMENT_BOOLEAN_PREFERENCE))
		{
			addChild(new BooleanPreferenceField(this, child));
		}
		else if (nodeName.equals("enumPreference"))
		{
			addChild(new EnumPreferenceField(this, child));
		}
		else if (nodeName.equals("integerPreference"))
		{
			addChild(new IntegerPreferenceField(this, child));
		}		
		else if (nodeName.equals(StringPreferenceField.ELEMENT_STRING_PREFERENCE))
		{
			addChild(new StringPreferenceField(this, child));
		}
		else
		{
			// Unknown elements are logged as warnings and skipped rather than failing the parse.
			PICLUtils.logString(this, "Ignoring unrecognized node: " + child, IStatus.WARNING);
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
	
	public IPreferencePage getPage()
	{
		return page;
	}

	public void syncControls()
	{
		// With no page there is nothing to update.
		if (page == null)
		{
			return;
		}
		
		// A null label or description becomes an empty string before it is set as the page's title
		// or message.
		String description = getDescription();
		description = description == null ? new String() : description;
		String label = getLabel();
		label = label == null ? new String() : label;
		
		page.setTitle(label);
		page.setMessage(description);
	}
}
