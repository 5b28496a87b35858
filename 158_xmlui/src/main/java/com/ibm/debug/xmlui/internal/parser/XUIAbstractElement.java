package com.ibm.debug.xmlui.internal.parser;

import com.ibm.debug.xmlui.api.IXUIElement;
import com.ibm.debug.xmlui.api.XUIAttributeList;

import java.util.ArrayList;

/**
 * Mutable base of all XUI elements. An element created with a parent is
 * added to the parent's children.
 *
 */
public abstract class XUIAbstractElement implements IXUIElement {
	private String fId;
	private String fName;
	private String fNameKey;
	private IXUIElement fParent;
	private ArrayList<IXUIElement> fChildren = new ArrayList<IXUIElement>();
	private boolean fSelected;
	private Object fData;

	public XUIAbstractElement(IXUIElement parent) {
		fParent = parent;
		if (parent instanceof XUIAbstractElement) {
			((XUIAbstractElement)parent).addChild(this);
		}
	}

	public XUIAbstractElement(String id, String name, IXUIElement parent) {
		this(parent);
		fId = id;
		fName = name;
	}

	public void addChild(IXUIElement child) {
		fChildren.add(child);
	}

	public String getId() {
		return fId;
	}

	public void setId(String id) {
		fId = id;
	}

	public String getName() {
		return fName;
	}

	public void setName(String name) {
		fName = name;
	}

	public String getNameKey() {
		return fNameKey;
	}

	public void setNameKey(String nameKey) {
		fNameKey = nameKey;
	}

	public IXUIElement getParent() {
		return fParent;
	}

	public ArrayList<IXUIElement> getChildElements() {
		return fChildren;
	}

	public int getChildCount() {
		return fChildren.size();
	}

	public boolean isSelected() {
		return fSelected;
	}

	public void setSelected(boolean selected) {
		fSelected = selected;
	}

	public Object getData() {
		return fData;
	}

	public void setData(Object data) {
		fData = data;
	}

	/**
	 * Returns the attributes of the children. Elements that carry no
	 * attribute of their own (the model and the groups) describe just these.
	 */
	public XUIAttributeList getAttributes() {
		return getChildrenAttributes();
	}

	/**
	 * Returns the attributes of all children, in document order.
	 */
	public XUIAttributeList getChildrenAttributes() {
		XUIAttributeList attributeList = new XUIAttributeList();
		for (int i = 0; i < fChildren.size(); i++) {
			attributeList.addAttributeList(fChildren.get(i).getAttributes());
		}
		return attributeList;
	}
}
