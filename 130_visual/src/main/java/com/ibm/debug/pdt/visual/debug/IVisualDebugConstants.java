package com.ibm.debug.pdt.visual.debug;

/**
 * Constants, labels and ids used in Visual Debug and files in the Visual Debug plugin 
 */
public interface IVisualDebugConstants {

	/** The plugin ID - also used as the package name */
	public final static String PLUGIN_ID = "com.ibm.debug.pdt.visual.debug"; //$NON-NLS-1$
	
	/** The Cobol editor and Source files Visual Editor ID */
	public final static String COBOL_EDITOR_ID = "com.ibm.debug.pdt.editors.CobolEditor"; //$NON-NLS-1$
	public final static String SYSTEMZ_LPEX_EDITOR_ID = "com.ibm.debug.pdt.editors.SystemzLpex"; //$NON-NLS-1$

	/** The PL/I editor and Source files Visual Editor ID */
	public final static String PLI_EDITOR_ID = "com.ibm.debug.pdt.editors.PL1Editor"; //$NON-NLS-1$
	
	/**
	 * Language codes. 0 means unknown, and the values must stay distinct because they are compared
	 * as ints.
	 */
	public final static int LANG_UNKNOWN = 0;
	public final static int LANG_COBOL = 1;
	public final static int LANG_PLI = 2;

	/** Node types */
	public final static int NODE_TYPE_UNKNOWN	 = 0;
	/**
	 * Each numeric node type matches a NODE_TYPE_NAME_* string below, so a change to one must be
	 * made to the other.
	 */
	public final static int NODE_TYPE_COBOL_PROGRAM	 = 1;
	public final static int NODE_TYPE_PARAGRAPH		 = 2;
	public final static int NODE_TYPE_SECTION		 = 3;
	public final static int NODE_TYPE_PLI_PROGRAM	 = 4;
	public final static int NODE_TYPE_PROCEDURE		 = 5;

	/** Debug target support states */
	public final static int DEBUG_TARGET_SUPPORTED = 1;
	/**
	 * Each value gives the reason a debug target is not supported. Only DEBUG_TARGET_SUPPORTED
	 * means it can be used.
	 */
	public final static int DEBUG_TARGET_UNSUPPORTED_NON_PDT     = 2;
	public final static int DEBUG_TARGET_UNSUPPORTED_INVALID_STATE     = 3;
	public final static int DEBUG_TARGET_UNSUPPORTED_OS     = 4;
	public final static int DEBUG_TARGET_UNSUPPORTED_ENGINE_TYPE     = 5;
	public final static int DEBUG_TARGET_UNSUPPORTED_LOW_DT_LEVEL     = 6;

	/**
	 * Property names of a node in the JSON model, as passed to getNodePropertyFromID and
	 * getNodePropertyFromKey.
	 */
	public final static String PROPERTY_KEY = "key";
	public final static String PROPERTY_NAME = "name";
	public final static String PROPERTY_TYPE = "type";
	public final static String PROPERTY_TOOLTIP = "tooltip";
	public final static String PROPERTY_FILL_COLOR = "fillcolor";
	
	public final static String NODE_TYPE_NAME_COBOL_PROGRAM = "cobol_program";
	public final static String NODE_TYPE_NAME_PARAGRAPH = "paragraph";
	public final static String NODE_TYPE_NAME_SECTION = "section";
	public final static String NODE_TYPE_NAME_PLI_PROGRAM = "pl1_program";
	public final static String NODE_TYPE_NAME_PROCEDURE = "procedure";
	
	/**
	 * Action group names per language. The PL/I connector passes PL1_ACTION_GROUP_NAME to
	 * FlowModelInfo.
	 */
	public final static String COBOL_ACTION_GROUP_NAME = "debug-pcf-cobol-base-actions";
	public final static String PL1_ACTION_GROUP_NAME = "debug-pcf-pl1-base-actions";
	
	public final static String SELECTION_STATE_SELECTED = "Selected";
	public final static String SELECTION_STATE_DESELECTED = "Deselected";
	
	public final static String INCOMING_REMOTE_DEBUG_SESSION_LAUNCHER_ID = "com.ibm.debug.PDTDaemonApplication";
	
	public final static String RESOURCES_ALIAS = "/visualization/debug/static"; //$NON-NLS-1$	
	public final static String RESOURCES_PATH = "/visualization_files";
}
