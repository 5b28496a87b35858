package com.ibm.debug.xmlui.api;

/**
 * An element that carries one attribute, as a name and an optional value.
 */
public interface IXUIAttributeElement extends IXUIElement {

    /**
     * Returns the attribute name for this element.
     * 
     */
    public abstract String getAttributeName();

    /**
     * Returns the attribute value for this element. Null may be returned if
     * there is no value.
     * 
     */
    public abstract String getAttributeValue();
}
