/*
 * Defines the help context identifiers for the debugger's views, actions, preference and property
 * pages, dialog and editor. Each one is the plugin ID, a dot and a fixed suffix, so ContextView,
 * for example, becomes com.ibm.debug.xsl.xslt_context. Each value is built once, when the class is
 * initialized.
 */
package com.ibm.debug.xsl.internal.core;

/**
 * Help resource IDs
 * 
 * There is one help resource id for each UI element for which help
 * context is needed.
 */
public class HelpResourceIDs
{
	/**
	 * View IDs
	 */
	public static String TransformOutputView = IXSLDebugConstants.PLUGIN_ID + "." + "xslt_transform_output";
	public static String ContextView = IXSLDebugConstants.PLUGIN_ID + "." + "xslt_context";
		
	/**
	 * Action IDs
	 */
    // views
	public static String CopyViewToClipboardAction = IXSLDebugConstants.PLUGIN_ID + "." + "copy_view_to_clipboard_action";
    /**
     * The suffix need not match the field name: this one ends in print_view_action, not
     * print_table_view_action.
     */
    public static String PrintTableViewAction = IXSLDebugConstants.PLUGIN_ID + "." + "print_view_action";
	public static String GotoFileAction = IXSLDebugConstants.PLUGIN_ID + "." + "go_to_file_action";

	/**
	 * These follow the same pattern; ToggleDetailPaneAction, for example, resolves to
	 * com.ibm.debug.xsl.show_detail_pane_action.
	 */
	public static String ToggleBreakpointAction = IXSLDebugConstants.PLUGIN_ID + "." + "toggle_breakpoint_action";
	public static String ToggleDetailPaneAction = IXSLDebugConstants.PLUGIN_ID + "." + "show_detail_pane_action";
	public static String FilterEmptyNodesAction = IXSLDebugConstants.PLUGIN_ID + "." + "whitespace_node_filterr";
	public static String ShowQualifiedAction = IXSLDebugConstants.PLUGIN_ID + "." + "show_full_path_names_action";

	/**
	 * These are generic editing and expression actions. Each value is derived from PLUGIN_ID, so
	 * changing that constant changes every ID here.
	 */
	public static String CopyAction = IXSLDebugConstants.PLUGIN_ID + "." + "copy_action";	
	public static String GotoLineAction = IXSLDebugConstants.PLUGIN_ID + "." + "go_to_line_action";
	public static String SelectAllAction = IXSLDebugConstants.PLUGIN_ID + "." + "select_all_action";	
	public static String FindAction = IXSLDebugConstants.PLUGIN_ID + "." + "find_action";		
	public static String WatchAction = IXSLDebugConstants.PLUGIN_ID + "." + "watch_popup_action";	
	public static String InspectAction = IXSLDebugConstants.PLUGIN_ID + "." + "inspect_popup_action";	
	public static String RunToLineAction = IXSLDebugConstants.PLUGIN_ID + "." + "run_to_line_action";

	public static String ShowTextViewAction = IXSLDebugConstants.PLUGIN_ID + "." + "text_view_action";
	public static String ShowBrowserViewAction = IXSLDebugConstants.PLUGIN_ID + "." + "browser_view_action";

	/**
	 * Other IDs
	 */    
	// preference pages
	public static String DebugPreferencePage = IXSLDebugConstants.PLUGIN_ID + "." + "xslt_preference";
	
	// property pages	
	public static String LineBreakpointPropertyPage = IXSLDebugConstants.PLUGIN_ID + "." + "line_breakpoint_property_page";
	/**
	 * The dialog ID shares the plugin prefix with the page IDs. GoToLineDialog differs from
	 * GotoLineAction only in dropping the _action suffix.
	 */
	public static String GoToLineDialog = IXSLDebugConstants.PLUGIN_ID + "." + "go_to_line";
	
	// editors
	public static String TiledEditor = IXSLDebugConstants.PLUGIN_ID + "." + "tiled_editor";
	
}
