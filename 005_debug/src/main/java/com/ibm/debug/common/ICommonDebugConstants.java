/*
 * Collects the string keys shared across the common debug code: the debug model id, the line
 * breakpoint marker type and its optional attributes, launch configuration attribute names for
 * source lookup and environment variables, and icon keys. The breakpoint and the source location
 * manager read and write markers and configurations through these keys, so changing a value
 * orphans data already stored under the old one.
 */
package com.ibm.debug.common;

/**
 * Defines common constant keys and values for use by or in interaction with this plugin.
 */
public interface ICommonDebugConstants
{
    /**
     * Stored as each generic line breakpoint's IBreakpoint.ID marker attribute and returned by its
     * getModelIdentifier, tying those breakpoints to this model.
     */
    public final static String COMMON_DEBUG_MODEL_IDENTIFIER = "com.ibm.debug.common";

    /**
     * Equals the marker type that the GenericLineBreakpoint constructor passes to createMarker as
     * a literal string, so the two must be kept identical.
     */
    public final static String GENERIC_LINE_BREAKPOINT = "com.ibm.debug.common.GenericLineBreakpointMarker";

    public static final String ICON_BREAKPOINT_INSTALLED = "ICON_BREAKPOINT_INSTALLED";

    public static final String ICON_BREAKPOINT_INSTALLED_DISABLED = "ICON_BREAKPOINT_INSTALLED_DISABLED";

    public static final String ICON_BREAKPOINT_CONDITIONAL = "ICON_BREAKPOINT_CONDITIONAL";

    public static final String ICON_BREAKPOINT_CONDITIONAL_DISABLED = "ICON_BREAKPOINT_CONDITIONAL_DISABLED";

    public static final String ICON_BREAKPOINT_ENTRY = "ICON_BREAKPOINT_ENTRY";

    public static final String ICON_BREAKPOINT_ENTRY_DISABLED = "ICON_BREAKPOINT_ENTRY_DISABLED";

    public static final String ICON_BREAKPOINT_EXIT = "ICON_BREAKPOINT_EXIT";

    public static final String ICON_BREAKPOINT_EXIT_DISABLED = "ICON_BREAKPOINT_EXIT_DISABLED";

    public static final String ICON_WATCHPOINT = "ICON_WATCHPOINT";

    public static final String ICON_WATCHPOINT_DISABLED = "ICON_WATCHPOINT_DISABLED";

    public static final String ICON_WATCHPOINT_ACCESS = "ICON_WATCHPOINT_ACCESS";

    public static final String ICON_WATCHPOINT_ACCESS_DISABLED = "ICON_WATCHPOINT_ACCESS_DISABLED";

    public static final String ICON_WATCHPOINT_MODIFICATION = "ICON_WATCHPOINT_MODIFICATION";

    public static final String ICON_WATCHPOINT_MODIFICATION_DISABLED = "ICON_WATCHPOINT_MODIFICATION_DISABLED";

    public static final String ICON_EXTERNAL_FOLDER = "ICON_EXTERNAL_FOLDER";

    public static final String ICON_ARCHIVE_SOURCE_LOCATION = "ICON_ARCHIVE_SOURCE_LOCATION";
    
    public static final String ICON_WORKING_SET_SOURCE_LOCATION = "ICON_WORKING_SET_SOURCE_LOCATION";
    
    /**
     * Marker attribute key that the breakpoint constructor sets, like the next two keys, only when
     * the matching argument is non-null, so code reading the marker must allow it to be absent.
     */
    public static final String SOURCE_FILE_NAME = "fileName";

    public static final String OBJECT_NAME = "objectName";

    public static final String MODULE_NAME = "moduleName";

    public static final String VIEW_INFO_KIND = "viewInfoKind";
    
    public static final String PROJECT_SOURCE_LOCATION = "com.ibm.debug.common.attr_projectSrcLoc";
    
    public static final String WRK_SET_SOURCE_LOCATION = "com.ibm.debug.common.attr_wrkSetSrcLoc";

    public static final String FOLDER_SOURCE_LOCATION = "com.ibm.debug.common.attr_folderSrcLoc";
    
    public static final String EXTERNAL_FOLDER_SOURCE_LOCATION = "com.ibm.debug.common.attr_extFolderSrcLoc";
    
    public static final String VARIABLE_SOURCE_LOCATION = "com.ibm.debug.common.attr_variableSrcLoc";
    
    public static final String ARCHIVE_SOURCE_LOCATION = "com.ibm.debug.common.attr_archiveSrcLoc";
    
    public static final String EXTERNAL_ARCHIVE_SOURCE_LOCATION = "com.ibm.debug.common.attr_extArchiveSrcLoc";    
    
    /**
     * Launch configuration attribute holding a list of memento strings, one per source location;
     * the manager reads it with an empty-list default, skips mementos no registered factory
     * accepts, and inserts new project mementos before saving the working copy.
     */
    public static final String ATTR_SOURCE_LOOKUP_PATH = "com.ibm.debug.common.sourceLookupPath";
    
    /**
     * Boolean attribute, default false; a change in it alone makes the manager push the locations
     * to every listener, even when the locations themselves are unchanged.
     */
    public static final String ATTR_DUPLICATE_SOURCE = "com.ibm.debug.common.duplicateSourceSearch";
    
    /**
     * The id for the source not found editor that should be opened.
     * 
     */
    public static final String SOURCE_NOT_FOUND_EDITOR = "com.ibm.debug.common.sourcelocation.CommonSourceNotFoundEditor";
    
    public static final String ICON_SRC_LOOKUP_MENU = "ICON_SRC_LOOKUP_MENU";
    
    /**
     * The constant name and its string value differ here, as in the next key and the two wizard
     * keys, so look icons up by value.
     */
    public static final String ICON_SRC_LOOKUP_MENU_DLCL = "ICON_SRC_LOOKUP_MENU_DISABLED";
    
    public static final String ICON_SRC_LOOKUP_MENU_ELCL = "ICON_SRC_LOOKUP_MENU_ENABLED";
    
    public static final String ICON_SRC_LOOKUP_TAB = "ICON_SRC_LOOKUP_TAB";
    
    public static final String ICON_ADD_SRC_LOC_WIZ = "ICON_ADD_SRC_LOCATION";
    
    public static final String ICON_EDIT_SRC_LOC_WIZ = "ICON_EDIT_SRC_LOCATION";  
    
    public static final String ICON_EXTRA_VARIABLES_TAB     = "ICON_EXTRA_VARIABLES_TAB";
    
    public static final String ATTR_ENVIRONMENT_VARIABLES   = "com.ibm.debug.common.extraEnvironmentVariables";
    
    public static final String ATTR_SHOW_SYSTEM_ENVIRONMENT_VARIABLES = "com.ibm.debug.common.showSystemEnvironmentVariables";
    
    public static final String IBMCopyRight = "(C) Copyright Acme Tools Ltd. 2001, 2004. All rights reserved.";
}
