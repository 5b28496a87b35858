/*
 * Holds the XML tag names and the integer codes shared by the XML-defined UI classes. Element
 * classes return a type code from getType(), and XUIBuilder switches on that code to choose which
 * SWT widget to build.
 */
package com.ibm.debug.xmlui.api;

public interface IXUIConstants {
    final static String XML_UI_NAMESPACE_URI = "http:///com/ibm/debug/xmlui"; 

    final static String MODEL = "model"; 	//$NON-NLS-1$
    final static String GROUP = "group"; 	//$NON-NLS-1$
    final static String RADIO_GROUP = "radioGroup"; 	//$NON-NLS-1$
    final static String RADIO_BUTTON = "radioButton"; 	//$NON-NLS-1$
    final static String CHECK_BUTTON = "checkButton"; //$NON-NLS-1$
    final static String LABEL = "label"; //$NON-NLS-1$
    final static String HORIZONTAL = "horizontal"; //$NON-NLS-1$
    final static String VERTICAL = "vertical"; //$NON-NLS-1$
    final static String COMBO = "combo"; //$NON-NLS-1$

    /**
     * XUIBuilder's switch has no case for UNKNOWN_ELEMENT, so an element reporting it gets no
     * widget.
     */
    final static int UNKNOWN_ELEMENT = 0; 
    final static int GROUP_TYPE = 1;
    final static int CHECK_BUTTON_TYPE = 2;
    final static int RADIO_BUTTON_TYPE = 3;
    final static int RADIO_GROUP_TYPE = 4;
    final static int MODEL_TYPE = 5;
    final static int LABEL_TYPE = 6;
    final static int COMBO_TYPE = 7;

    /**
     * XUIBuilder checks only for HORIZONTAL_LAYOUT; any other value, including UNKNOWN_LAYOUT,
     * lays children out in one column.
     */
    final static int VERTICAL_LAYOUT = 0;
    final static int HORIZONTAL_LAYOUT = 1;
    final static int UNKNOWN_LAYOUT = 2;

    final static String ATTRIBUTELIST = "attributes"; //$NON-NLS-1$
    final static String ATTRIBUTE = "attribute"; //$NON-NLS-1$
    final static String ATTR_NAME = "name";  //$NON-NLS-1$
    final static String ATTR_VALUE = "value"; //$NON-NLS-1$
}
