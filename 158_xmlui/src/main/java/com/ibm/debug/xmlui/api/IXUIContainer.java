package com.ibm.debug.xmlui.api;

/**
 * Marker interface for XML-defined user interface elements which can
 * contain other elements.
 *
 */
public interface IXUIContainer {

}
