/*
 * Holds shared identifiers for the XSL debugger: the plugin and debug-model ID, a marker type,
 * keys for looking up icons, codes for row kinds and column positions in a table tree, and short
 * strings used when building text. The interface only declares constants, and as interface fields
 * they are all implicitly public, static and final.
 */
package com.ibm.debug.xsl.internal.core;

public interface IXSLDebugConstants
{
	public static final String PLUGIN_ID = "com.ibm.debug.xsl";
	/**
	 * The debug model ID is the plugin ID itself. The line breakpoint writes the same literal as
	 * its IBreakpoint.ID attribute.
	 */
	public static final String XSL_MODEL_IDENTIFIER = PLUGIN_ID;

	/**
	 * A marker type ID, in the same plugin-prefixed dotted form as the line breakpoint's marker
	 * type.
	 */
	public static final String XSL_LOCATION_MARKER = "com.ibm.debug.xsl.XSLLocationMarker";

	// Constants for icons shown in Debug Perspective (disabled state)

	public static final String XSL_ICON_DLCL_COPY_VIEW_TO_CLIPBOARD = "XSL_ICON_DLCL_COPY_VIEW_TO_CLIPBOARD";
	/**
	 * Icon keys are plain strings, mostly equal to their field names. Code such as
	 * XSLUtils.getImage uses them as lookup keys, not as file paths.
	 */
	public static final String XSL_ICON_DLCL_PRINT_VIEW = "XSL_ICON_DLCL_PRINT_VIEW";
	public static final String XSL_ICON_DLCL_GOTO_FILE = "XSL_ICON_DLCL_GOTO_FILE";
	public static final String XSL_ICON_DLCL_SHOW_FULL_PATHS = "XSL_ICON_DLCL_SHOW_FULL_PATHS";

	// Constants for icons shown in Debug Perspective (enabled state)

	public static final String XSL_ICON_ELCL_COPY_VIEW_TO_CLIPBOARD = "XSL_ICON_ELCL_COPY_VIEW_TO_CLIPBOARD";
	public static final String XSL_ICON_ELCL_PRINT_VIEW = "XSL_ICON_ELCL_PRINT_VIEW";
	public static final String XSL_ICON_ELCL_COLLAPSE_ALL = "XSL_ICON_ELCL_COLLAPSE_ALL";
	public static final String XSL_ICON_ELCL_GOTO_FILE = "XSL_ICON_ELCL_GOTO_FILE";
	public static final String XSL_ICON_ELCL_SHOW_FULL_PATHS = "XSL_ICON_ELCL_SHOW_FULL_PATHS";

	// Variable icons
	public static final String XSL_ICON_VARIABLE = "XSL_ICON_VARIABLE";
	public static final String XSL_ICON_VARIABLE_CHANGED = "XSL_ICON_VARIABLE_CHANGED";
	public static final String XSL_ICON_VARIABLE_DISABLED = "XSL_ICON_VARIABLE_DISABLED";

	// Breakpoint icons
	public static final String XSL_ICON_BREAKPOINT_DISABLED = "XSL_ICON_BREAKPOINT_DISABLED";
	public static final String XSL_ICON_BREAKPOINT_ENABLED = "XSL_ICON_BREAKPOINT_ENABLED";

	// Icon for current context line and NodeDescriptor instances shown in Context viewer
	public static final String XSL_ICON_CONTEXT_POINTER = "XSL_ICON_CONTEXT_POINTER";
	public final static String XSL_ICON_NODE_ELEMENT = "XSL_ICON_NODE_ELEMENT";
	public final static String XSL_ICON_NODE_ATTRIBUTE = "XSL_ICON_NODE_ATTRIBUTE";
	public final static String XSL_ICON_NODE_COMMENT = "XSL_ICON_NODE_COMMENT";
	public final static String XSL_ICON_NODE_CDATA_SECTION = "XSL_ICON_NODE_CDATA_SECTION";
	public final static String XSL_ICON_NODE_ENTITY = "XSL_ICON_NODE_ENTITY";
	public final static String XSL_ICON_NODE_NOTATION = "XSL_ICON_NODE_NOTATION";
	public final static String XSL_ICON_NODE_PROCESSING_INSTRUCTION = "XSL_ICON_NODE_PROCESSING_INSTRUCTION";
	public final static String XSL_ICON_NODE_TEXT = "XSL_ICON_NODE_TEXT";

	// Icon for expressions in XPath Evaluator dialog
	public static final String XSL_ICON_EXPRESSION = "XSL_ICON_EXPRESSION";

	public static final String XSL_ICON_NAMESPACE = "XSL_ICON_NAMESPACE";

	// Icon for XSLBrowser window
	public static final String XSL_ICON_BROWSER = "XSL_ICON_BROWSER";

	public static final String XSL_ICON_ATTR_GRP = "XSL_ICON_ATTR_GRP";
	public static final String XSL_ICON_FOR_EACH_GRP = "XSL_ICON_FOR_EACH_GRP";

	// Composite breakpoint icons
	public final static String XSL_ICON_BREAKPOINT_ENABLED_INSTALLED = "XSL_ICON_BREAKPOINT_EI";
	/**
	 * Unlike most keys, the values of these composite keys do not repeat the field names, ending
	 * in EI and DI instead. Code must therefore refer to them by the constant, not by spelling out
	 * the name.
	 */
	public final static String XSL_ICON_BREAKPOINT_DISABLED_INSTALLED = "XSL_ICON_BREAKPOINT_DI";
	
	/**
	 * DebugImageDescriptor draws one of these two overlays at the bottom-left of a breakpoint
	 * image when its INSTALLED flag is set. It picks the first one when ENABLED is also set and
	 * the second one otherwise.
	 */
	public final static String XSL_ICON_BREAKPOINT_INSTALLED = "XSL_ICON_BREAKPOINT_INSTALLED";
	public final static String XSL_ICON_BREAKPOINT_INSTALLED_DISABLED = "XSL_ICON_BREAKPOINT_INSTALLED_DISABLED";
	
	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";

	// Nodes in the TableTree returned from GetCurrentDocument()
	public static final int NAMESPACE_TYPE = 0;
	/**
	 * The codes 0 to 3 tell apart the kinds of row in the table tree, so each value must differ
	 * from the others.
	 */
	public static final int ATTRIBUTE_TYPE = 1;
	public static final int FOR_EACH_GROUP = 2;
	public static final int BASE_ELEMENT = 3;

	public static final String XSL_STRATUM = "XSL";

	/**
	 * The column indexes run from 0 to 3: node name, then index, then type, then location.
	 */
	public static final int LOCATION_COLUMN = 3;

	public static final int NODE_NAME_COLUMN = 0;
	public static final int INDEX_COLUMN = 1;
	public static final int TYPE_COLUMN = 2;

	/**
	 * These are text fragments for formatting. DOT, PLUS and DASH each end with a trailing space,
	 * and SPACES is four spaces.
	 */
	public static final String EMPTY_STRING = "";
	public static final String NEWLINE_AND_TAB = "\n\t";
	public static final String DOT = ". ";
	public static final String PLUS = "+ ";
	public static final String DASH = "- ";
	public static final String SPACES = "    ";
}
