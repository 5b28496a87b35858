package com.ibm.debug.xmlui.internal.parser;

import com.ibm.debug.xmlui.api.IXUIConstants;
import com.ibm.debug.xmlui.api.IXUIElement;
import com.ibm.debug.xmlui.api.XUIAttribute;
import com.ibm.debug.xmlui.api.XUIAttributeList;

/**
 * Mutable XUI representation of a label element. Labels may have an optional
 * attribute name or value.
 * 
 */
public class XUILabel extends XUIAbstractAttributeElement {
	private boolean fIsEditable;

	public XUILabel(IXUIElement parent) {
		super(parent);
		fIsEditable = false;
	}

	public XUILabel(String id, String name, IXUIElement parent) {
		this(id, name, parent, false);
	}

	/**
	 * Passes "" to super and then calls setName(), so the name always goes through this class's
	 * conversion.
	 */
	public XUILabel(String id, String name, IXUIElement parent, boolean isEditable) {
		super(id, "", parent);
		this.setName(name);
		fIsEditable = isEditable;
	}

	/**
	 * Set the editable state of the label.
	 * @param editable true if user can edit this value
	 */
	public void setEditable(boolean editable) {
		fIsEditable = editable;
	}

	/**
	 * True if the user can edit this label value.
	 * 
	 * @return boolean
	 */
	public boolean isEditable() {
		return fIsEditable;
	}

	/**
	 * Set the label text.  Strings with "\n" will cause a new line to
	 * be added to the text.
	 * 
	 * @see com.ibm.debug.xmlui.internal.parser.XUIAbstractElement#setName(java.lang.String)
	 */
	public void setName(String name) {
		String newString = name;
		int startIndex = 0;
		int endIndex = name.indexOf("\\n"); //$NON-NLS-1$
		StringBuffer newName = null;
		while (endIndex >= 0) {
			if (newName == null)
				newName = new StringBuffer();
			newName.append(name.substring(startIndex, endIndex));
			newName.append('\n');
			startIndex = endIndex+2;
			if (startIndex < name.length()) {
				endIndex = name.indexOf("\\n", startIndex); //$NON-NLS-1$
			}
			else {
				endIndex = -1;
			}
		}
		// Appends the text after the last sequence, if any.
		if (newName != null && startIndex < name.length()) {
			newName.append(name.substring(startIndex, name.length()));
		}
		if (newName != null) {
			newString = newName.toString();
		}
		super.setName(newString);
	}
	
	/**
	 * Returns the element type.
	 */
	public int getType() {
		return IXUIConstants.LABEL_TYPE;
	}

	/**
	 * Returns true if this label is editable.
	 */
	public boolean isSelected() {
		return this.isEditable();
	}

	/**
	 * Get the attributes associated with this label/
	 * 
	 * @return attributeList
	 */
	public XUIAttributeList getAttributes() {
		if (isEditable()) {
			XUIAttributeList attributeList = new XUIAttributeList();
			String name = this.getAttributeName();
			String value = this.getAttributeValue();
			XUIAttribute attribute = new XUIAttribute(name, value);
			attributeList.addAttribute(attribute);

			XUIAttributeList childAttributes = this.getChildrenAttributes();
			if (childAttributes.size() > 0) {
				attributeList.addAttributeList(childAttributes);
			}
			return attributeList;
		}

		return this.getChildrenAttributes();
	}

}
