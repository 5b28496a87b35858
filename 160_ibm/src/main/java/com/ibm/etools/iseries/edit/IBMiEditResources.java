/*
 * Holds the plugin's translatable user-interface strings as public static String fields. They
 * start as null and are filled during class initialization by the static block at the end, which
 * calls NLS.initializeMessages with BUNDLE_NAME. That call reads the properties bundle of that
 * base name for the default locale. It assigns each key's text to the field with exactly the same
 * name, so field names are the keys, and renaming either side leaves the field without its text.
 * Fields must stay public, static and non-final so the reflective assignment can reach them; other
 * code reads them directly, and nothing here formats them.
 */
package com.ibm.etools.iseries.edit;

import org.eclipse.osgi.util.NLS;

/**
 * Translatable strings for iSeries Edit Plugin.
 */
public class IBMiEditResources
    extends NLS {
  /**
   * Being final, this notice cannot be replaced by the message loading, so it is the same literal
   * in every locale.
   */
  public static final String copyright =
      "\u00a9 Copyright Example Vendor 2002, 2008.";
  /**
   * Base name of the properties bundle, with dots as package separators. Static initializers run
   * in textual order, so this field is assigned before the static block that reads it; moving that
   * block above this line would hand it a null name.
   */
  private static String BUNDLE_NAME =
      "com.ibm.etools.iseries.edit.IBMiEditResources"; //$NON-NLS-1$

  /**
   * The cache preference texts come as a label plus a matching _TOOLTIP key, and the offline
   * notice as a message plus a _DETAILS key. Each is a separate bundle entry, and nothing in the
   * code ties a pair together.
   */
  public static String RESID_PREFS_CACHE_REFRESH;
  public static String RESID_PREFS_CACHE_REFRESH_TOOLTIP;
  public static String RESID_PREFS_CACHE_NOT_AVAILABLE_OFFLINE;
  public static String RESID_PREFS_CACHE_NOT_AVAILABLE_OFFLINE_DETAILS;
  public static String RESID_PROPERTY_PATH_DESCRIPTION;
  public static String RESID_PROPERTY_PATH_ROOT_LABEL;

  /**
   * Label and tooltip are filled independently, so both keys must exist in the bundle for both
   * texts to appear.
   */
  public static String RESID_DSPEC_LBL_FIELDNAME_LABEL;
  public static String RESID_DSPEC_LBL_FIELDNAME_TOOLTIP;

  public static String ACTION_NFS_PRINTTABLEVIEW_ROOT_LABEL;
  public static String ACTION_NFS_PRINTTABLEVIEW_ROOT_TOOLTIP;

  // Preferences - ILE RPG
  public static String RESID_PREF_PARSER_ILERPG_SELECTFORMATLINE_LABEL;
  public static String RESID_PREF_PARSER_ILERPG_SELECTFORMATLINE_TOOLTIP;

  public static String RESID_PREF_PARSER_ILERPG_SELECTSPECIFICATION_LABEL;
  public static String RESID_PREF_PARSER_ILERPG_SELECTSPECIFICATION_TOOLTIP;

  //    IBMi Object verification
  public static String ACTION_NFS_VERIFYNOTAVAILABLE_ROOT_TOOLTIP;

  public static String RESID_MSG_EMPTY_NOT_ALLOWED;

  /**
   * These names repeat constants in IIBMiEditMessageIDs, where the same identifiers hold message
   * ID codes instead of text. Code that sees both types must qualify the name with its type to
   * pick the text or the ID.
   */
  public static String MSG_NO_DECLARATION_FOUND;
  public static String MSG_NO_DECLARATION_FOUND_DETAILS;

  public static String MSG_SWITCH_LOCATION;
  public static String MSG_SWITCH_LOCATION_DETAILS;

  //Verification
  public static String MSG_VERIFY_DLLS_NOTLOADED;
  public static String MSG_VERIFY_DLLS_NOTLOADED_DETAILS;

  /**
   * Not every verification message has a _DETAILS partner; only the ones declared with that suffix
   * have a second, longer text.
   */
  public static String MSG_VERIFY_ILERPG_OK;
  public static String MSG_VERIFY_ILERPG_COMPILE_ERR;
  public static String MSG_VERIFY_ILERPG_STOP_KEY_PRESSED;
  public static String MSG_VERIFY_ILERPG_SYSERR;
  public static String MSG_VERIFY_ILERPG_DLLS_NOTLOADED;
  public static String MSG_VERIFY_ILERPG_DLLS_NOTLOADED_DETAILS;
  public static String MSG_VERIFY_ILERPG_LOW_SEVERITY;
  public static String MSG_VERIFY_ILERPG_OPEN_LISTFIL;
  public static String MSG_VERIFY_ILERPG_IO_LISTFIL;
  public static String MSG_VERIFY_ILERPG_NO_MEMORY;
  public static String MSG_VERIFY_ILERPG_COMM_BUSY;
  public static String MSG_VERIFY_ILERPG_PREF_TOO_LONG_FOR_ENCODING;

  //    Verification-Cobol
  public static String MSG_VERIFY_COBOL_VALUE_RANGE_1;
  public static String MSG_VERIFY_COBOL_VALUE_RANGE_2;
  public static String MSG_VERIFY_COBOL_VALUE_EQUIVALENT;

  public static String VERIFY_ACTION_NFS_VERIFY_NOPROMPT_LABEL;
  public static String VERIFY_ACTION_NFS_VERIFY_NOPROMPT_TOOLTIP;
  public static String VERIFY_ACTION_NFS_VERIFY_PROMPT_LABEL;
  public static String VERIFY_ACTION_NFS_VERIFY_PROMPT_TOOLTIP;
  public static String MSG_VERIFY_ACTION_NFS_VERIFY_NOTAVAILABLE;
  public static String MSG_VERIFY_ACTION_NFS_VERIFY_WRONGSELECTION;
  public static String MSG_VERIFY_ACTION_NFS_VERIFY_PROMPT_NOTAVAILABLE;

  //    Download from host
  public static String MSG_VERIFY_DOWNLOAD_FAILED;
  public static String MSG_VERIFY_DOWNLOAD_FAILED_DETAILS;

  //    Connection for local files
  public static String ISeriesEditorUtilities_selectConnectionTitle;
  public static String ISeriesEditorUtilities_selectConnectionMessage;

  //    Syntax check
  public static String MSG_SYNTAX_CHECK_ILERPG_DLLS_NOTLOADED;
  public static String MSG_SYNTAX_CHECK_ILERPG_DLLS_NOTLOADED_DETAILS;

  //    Parser
  public static String MSG_PARSER_INVALID_FILENAME;
  /**
   * Most parser messages pair a short text with a _DETAILS text. Those without a partner, such as
   * MSG_PARSER_NO_HELP, have only a single bundle entry.
   */
  public static String MSG_PARSER_FIELD_NOT_FOUND;
  public static String MSG_PARSER_FIELD_NOT_FOUND_DETAILS;
  public static String MSG_PARSER_LINE_LENGTH;
  public static String MSG_PARSER_LINE_LENGTH_DETAILS;
  public static String MSG_PARSER_COMMAND_POSITION;
  public static String MSG_PARSER_COMMAND_POSITION_DETAILS;
  public static String MSG_PARSER_FIELD_BLANK;
  public static String MSG_PARSER_FIELD_BLANK_DETAILS;
  public static String MSG_PARSER_FIELD_RANGE;
  public static String MSG_PARSER_FIELD_RANGE_DETAILS;
  public static String MSG_PARSER_NO_HELP;
  public static String MSG_PARSER_FILE_NOT_FOUND;
  public static String MSG_PARSER_MATCH_STATEMENT;
  public static String MSG_PARSER_MATCH_STATEMENT_DETAILS;
  public static String MSG_PARSER_SQL_COMPILE_MSGS;
  public static String MSG_PARSER_SQL_COMPILE_MSGS_DETAILS;
  public static String MSG_PARSER_SQL_COMPILE_TEMP_MSGS;
  public static String MSG_PARSER_SQL_COMPILE_TEMP_MSGS_DETAILS;
  public static String MSG_PARSER_MBR_DONT_EXIST;
  public static String MSG_CANNOT_POSITION_TO_LINE;
  public static String MSG_CANNOT_POSITION_TO_LINE_DETAILS;
  public static String MSG_PARSER_INVALID_CONN_NAME;
  public static String MSG_PARSER_INVALID_MBR_NAME;
  public static String MSG_PARSER_REQUIRED_3PARAMS;
  public static String MSG_PARSER_REQUIRED_2PARAMS;
  public static String MSG_PARSER_COMMAND_COMPLETE;

  /**
   * Unlike the group above, these names lack the MSG_PARSER_ prefix, so MSG_INVALID_FILENAME is a
   * different key from MSG_PARSER_INVALID_FILENAME even though the words overlap.
   */
  public static String MSG_MATCH_NOT_FOUND;
  public static String MSG_MATCH_NOT_FOUND_DETAILS;
  public static String MSG_INVALID_FILENAME;
  public static String MSG_INVALID_FILENAME_DETAILS;
  public static String MSG_INVALID_QSYS_FILENAME;
  public static String MSG_INVALID_QSYS_FILENAME_DETAILS;

  //    Free form converter
  public static String MSG_FREEFORM_CONVERTER_OK;
  public static String MSG_FREEFORM_CONVERTER_OK_DETAILS;
  public static String MSG_FREEFORM_CONVERTER_FAILED;
  public static String MSG_FREEFORM_CONVERTER_FAILED_DETAILS;

  // Text size
  public static String MSG_ENFORCE_TEXT_LIMIT;
  public static String MSG_ENFORCE_OVERWRITE_COLUMN;

  //   Syntax check results
  public static String MSG_SYNTAX_CHECK_ILERPG_ERROR;
  public static String MSG_SYNTAX_CHECK_ILERPG_ERROR_DETAILS;
  public static String MSG_SYNTAX_CHECK_ILERPG_OK;
  public static String MSG_SYNTAX_CHECK_ILERPG_OK_DETAILS;
  public static String MSG_SYNTAX_CHECK_SQL_OFFLINE;
  public static String MSG_SYNTAX_CHECK_SQL_OFFLINE_DETAILS;
  public static String MSG_SYNTAX_CHECK_MORE_THAN_MAX_MSG;
  public static String MSG_SYNTAX_CHECK_MORE_THAN_MAX_MSG_DETAILS;

  //    Indentation
  public static String MSG_INDENTATION_MISMATCH;
  public static String MSG_INDENTATION_MISMATCH_DETAILS;

  //    Template set
  public static String MSG_TEMPLATESET_MISSING_ATTRIBUTE;

  //   Ignore keyword built-in
  public static String MSG_IGNORKWDBLTIN_SAMEEFFECT;
  public static String MSG_IGNORKWDBLTIN_SAMEEFFECT_DETAILS;

  //block comment and block uncomment
  public static String MSG_POPUP_BLOCK_COMMENT;
  public static String MSG_POPUP_BLOCK_UNCOMMENT;

  // Preference - Signature
  public static String RESID_PREF_PARSER_SIGNATURE;
  public static String RESID_PREF_PARSER_SIGNATURE_ENABLE;

  // Preference - Annotation
  public static String RESID_PREF_PARSER_ANNOTATION_ENABLE;

  // Preferences - C++
  public static String RESID_PREF_PARSER_CPP_MAIN;

  //Preference - Columns Edit Mode
  public static String RESID_PREF_PARSER_COLSEDIT;

  //Preferences - ILE RPG
  public static String RESID_PREF_PARSER_ILERPG_ENTER;
  /**
   * This second ILE RPG preference group shares the earlier group's heading. Both sets of fields
   * are filled from the same bundle, each by its own key.
   */
  public static String RESID_PREF_PARSER_ILERPG_ENTER_SPLITLINE;
  public static String RESID_PREF_PARSER_ILERPG_ENTER_COPYSPEC;
  public static String RESID_PREF_PARSER_ILERPG_ENTER_COPYOPCODE;
  public static String RESID_PREF_PARSER_ILERPG_ENTER_SETPOS;
  public static String RESID_PREF_PARSER_ILERPG_ENTER_SETPOS_CSPEC;
  public static String RESID_PREF_PARSER_ILERPG_ENTER_SETPOS_CFREESPEC;
  public static String RESID_PREF_PARSER_ILERPG_ENTER_SETPOS_DSPEC;
  public static String RESID_PREF_PARSER_ILERPG_POSITION;
  public static String RESID_PREF_PARSER_ILERPG_CSPEC;
  public static String RESID_PREF_PARSER_ILERPG_CFREESPEC;
  public static String RESID_PREF_PARSER_ILERPG_DSPEC;

  /**
   * The auto-close settings repeat the label-and-tooltip pattern twice: once for the switch and
   * once for its style choice.
   */
  public static String RESID_PREF_PARSER_ILERPG_ENTER_AUTOCLOSECONTROL;
  public static String RESID_PREF_PARSER_ILERPG_ENTER_AUTOCLOSECONTROL_TOOLTIP;
  public static String RESID_PREF_PARSER_ILERPG_ENTER_AUTOCLOSECONTROL_STYLE;
  public static String RESID_PREF_PARSER_ILERPG_ENTER_AUTOCLOSECONTROL_STYLE_TOOLTIP;

  /**
   * The block comment settings split into fixed and free form, each with insert and overwrite
   * variants, giving seven keys counting the heading.
   */
  public static String RESID_PREF_PARSER_ILERPG_BLOCK_COMMENT;
  public static String RESID_PREF_PARSER_ILERPG_BLOCK_COMMENT_FIXED;
  public static String RESID_PREF_PARSER_ILERPG_BLOCK_COMMENT_FIXED_INSERT;
  public static String RESID_PREF_PARSER_ILERPG_BLOCK_COMMENT_FIXED_OVERWRITE;
  public static String RESID_PREF_PARSER_ILERPG_BLOCK_COMMENT_FREE;
  public static String RESID_PREF_PARSER_ILERPG_BLOCK_COMMENT_FREE_INSERT;
  public static String RESID_PREF_PARSER_ILERPG_BLOCK_COMMENT_FREE_OVERWRITE;

  public static String RESID_PREF_PARSER_ILERPG_OUTLINE_VIEW_UPDATE_AUTO;
  public static String RESID_PREF_PARSER_ILERPG_OUTLINE_VIEW_INDICATOR;

  public static String RESID_PREF_PARSER_ILERPG_TABKEY;
  public static String RESID_PREF_PARSER_ILERPG_ENABLE_TABS;

  public static String RESID_PREF_PARSER_ILERPG_AUTOINDENT_LINK;
  public static String RESID_PREF_PARSER_FORMATTER_EDITOR;

  public static String RESID_PREF_PARSER_ILERPG_OUTLINE_VIEW_INITIAL_EXTERNAL_RETRIEVE;

  public static String RESID_PREF_PARSER_ILERPG_ANNOTATE_UNUSED_VAR;

  public static String RESID_PREF_PARSER_ILERPG_LOWERCASEPROMPT;
  public static String RESID_PREF_PARSER_ILERPG_SPLIT_LINE;
  public static String RESID_PREF_PARSER_ILERPG_SPLIT_LINE_TO_CURSOR;
  //    ILE RPG verification mode
  public static String RESID_PREF_PARSER_ILERPG_VERIFY_OPTIONS;
  public static String RESID_PREF_PARSER_ILERPG_VERIFY_MODULE_MODE;
  /**
   * The declaration wraps across two lines, but the field name is still a single bundle key.
   */
  public static String
      RESID_PREF_PARSER_ILERPG_VERIFY_MODULE_MODE_TOOLTIP;
  public static String RESID_PREF_PARSER_ILERPG_VERIFY_PROGRAM_MODE;
  public static String
      RESID_PREF_PARSER_ILERPG_VERIFY_PROGRAM_MODE_TOOLTIP;

  // Preference - DDS Comments
  public static String RESID_PREF_PARSER_DDS_COMMENT;

  public static String RESID_PREF_SAVE_SETTINGS;

  public static String MSG_TEMPLATE_NAME_NOT_EMPTY;
  public static String MSG_TEMPLATE_NAME_NO_BLANKS;

  /**
   * These are plain labels with no tooltip or details counterpart, so each needs only one key.
   */
  public static String MSG_OPEN_EDITOR;
  public static String MSG_SORT_BY_NAME;
  public static String MSG_COLLAPSE_ALL;
  public static String MSG_PROPERTIES;
  public static String MSG_PREFERENCES;

  public static String MSG_HIDE_LINE_REFERENCES;
  public static String MSG_UNUSED_FILTER;
  public static String MSG_MODEL_NOT_CREATED;
  public static String MSG_GOTO_ANNOTATION;
  public static String MSG_HIDE_UNREF_FIELDS;
  public static String RESID_OUTLINE_VIEW_FILTER_OPTION;
  public static String RESID_OUTLINE_VIEW_FILTER_TYPE_TEXT;
  public static String MSG_OUTLINE_VIEW_REFINE_SEARCH;
  public static String MSG_OUTLINE_VIEW_FILTER_TOOLTIP;

  public static String MSG_HIDE_UNREFERENCED;
  /**
   * Content-assist auto-activation uses one heading key and three option keys, each filled on its
   * own.
   */
  public static String RESID_PREF_PARSER_CONTENTASSIST_AUTOACTIVATION;
  public static String
      RESID_PREF_PARSER_CONTENTASSIST_AUTOACTIVATION_ENABLE;
  public static String
      RESID_PREF_PARSER_CONTENTASSIST_AUTOACTIVATION_DELAY;
  public static String
      RESID_PREF_PARSER_CONTENTASSIST_AUTOACTIVATION_TRIGGERS;

  public static String JOB_NAME_UNUSED_VAR;

  /**
   * There is one key per unused-element kind, from a default text through local definitions.
   * Adding a kind means adding both a field here and a key in the bundle.
   */
  public static String MSG_UNUSED_DEFAULT;
  public static String MSG_UNUSED_FIELD;
  public static String MSG_UNUSED_DATASTRUCTURE;
  public static String MSG_UNUSED_DATASTRUCTURE_SUBFIELD;
  public static String MSG_UNUSED_PROCEDURE;
  public static String MSG_UNUSED_PROTOTYPE;
  public static String MSG_UNUSED_SUB_ROUTINE;
  public static String MSG_UNUSED_LOCAL_DEF;

  public static String MSG_HOVER_WINDOW_STATUS;

  /**
   * This is the last message field; like all the others, it is assigned by the static block that
   * follows it.
   */
  public static String MSG_MULTIPLE_MARKERS_AT_THIS_LINE;

  //Initialize all messages
  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, IBMiEditResources.class);
  }
}
