/*
 * Defines string constants that name help contexts for the source lookup path dialog and action,
 * the source lookup tab, the dialogs that add a source location, the multiple source selection
 * dialog, and the editor shown when no source is found.
 */
package com.ibm.debug.internal.common;

/**
 * Lists common debug related help IDs.
 */
public interface IHelpIDConstants
{
  /**
   * Interface fields are implicitly public, static and final, so each value is a compile-time
   * constant that implementers and callers share.
   */
  static String EDIT_SOURCELOOKUP_DIALOG               = "edit_source_lookup_path_dialog"; //$NON-NLS-1$
  static String SOURCELOOKUP_TAB                       = "source_location_lookup_tab"; //$NON-NLS-1$
  static String ADD_SOURCE_LOCATION_DIALOG             = "add_source_location_dialog"; //$NON-NLS-1$
  static String ADD_PROJECT_LOCATION_DIALOG            = "project_source_location_dialog"; //$NON-NLS-1$
  static String ADD_FOLDER_LOCATION_DIALOG             = "folder_source_location_dialog"; //$NON-NLS-1$
  static String ADD_ARCHIVE_LOCATION_DIALOG            = "archive_source_location_dialog"; //$NON-NLS-1$
  static String MULTIPLE_SOURCE_DIALOG                 = "multiple_source_selection_dialog"; //$NON-NLS-1$
  static String EDIT_SOURCELOOKUP_ACTION               = "edit_source_lookup_path_action"; //$NON-NLS-1$
  static String NO_SOURCE_EDITOR                       = "debugger_editor_no_source_common"; //$NON-NLS-1$
}
