/*
 * Collects integer codes and preference key strings shared by the editor. Most keys come in pairs:
 * a base key, and a tooltip key formed by appending PREF_TOOLTIP_SUFFIX. For example,
 * PREF_AUTO_FORMAT_T becomes "S1_Automatic_formatting.tooltip". All values are compile-time
 * constants, so classes that use them inline the values and must be recompiled after a change.
 * Implementing types also inherit everything from ISystemEditorConstants.
 */
package com.ibm.etools.iseries.edit;

import com.ibm.etools.systems.editor.ISystemEditorConstants;

public interface IISeriesEditorConstants
    extends ISystemEditorConstants {

  public static final String copyright =
      "(c) Copyright Example Vendor 2002, 2003.";
  // File type
  public static final int FILE_TYPE_OTHER = 0;
  /**
   * File types run from 0 to 4, with FILE_TYPE_OTHER as 0. They are plain ints, so nothing rejects
   * a value outside this range.
   */
  public static final int FILE_TYPE_RPGOPM = 1;
  public static final int FILE_TYPE_RPGILE = 2;
  public static final int FILE_TYPE_DDS = 3;
  public static final int FILE_TYPE_CL = 4;

  // Preference keys
  public static final String PREF_BASE_PREFIX = "BASE_"; //$NON-NLS-1$
  /**
   * Every _T key in this interface ends with this suffix, so changing it renames all of them at
   * once.
   */
  public static final String PREF_TOOLTIP_SUFFIX = ".tooltip"; //$NON-NLS-1$
  /**
   * Built from its own literal because no base PREF_SIGNATURE key is declared here; the result is
   * "S1_Signature.tooltip".
   */
  public static final String PREF_SIGNATURE_T = "S1_Signature" //$NON-NLS-1$
  + PREF_TOOLTIP_SUFFIX;
  public static final String PREF_HIGHLIGHT = "S1_Highlight_current_line"; //$NON-NLS-1$
  /**
   * Repeats the PREF_HIGHLIGHT literal instead of referring to that constant, so both strings must
   * be changed together to keep the pair matching. The same holds for PREF_HIGHLIGHT_BACKGROUND_T
   * below.
   */
  public static final String PREF_HIGHLIGHT_T = "S1_Highlight_current_line" //$NON-NLS-1$
  + PREF_TOOLTIP_SUFFIX;
  public static final String PREF_HIGHLIGHT_BACKGROUND =
      "S1_Background_color"; //$NON-NLS-1$
  public static final String PREF_HIGHLIGHT_BACKGROUND_T =
      "S1_Background_color" //$NON-NLS-1$
  + PREF_TOOLTIP_SUFFIX;
  public static final String PREF_AUTO_FORMAT =
      "S1_Automatic_formatting"; //$NON-NLS-1$
  public static final String PREF_AUTO_FORMAT_T =
      PREF_AUTO_FORMAT
          + PREF_TOOLTIP_SUFFIX;
  public static final String PREF_LABEL_POS = "S1_Label_Position"; //$NON-NLS-1$
  public static final String PREF_LABEL_POS_T =
      PREF_LABEL_POS
          + PREF_TOOLTIP_SUFFIX;
  public static final String PREF_COMMAND_POS =
      "S1_Command_Position"; //$NON-NLS-1$
  public static final String PREF_COMMAND_POS_T =
      PREF_COMMAND_POS
          + PREF_TOOLTIP_SUFFIX;
  public static final String PREF_INDENTATION = "S1_Indentation"; //$NON-NLS-1$
  public static final String PREF_INDENTATION_T =
      PREF_INDENTATION
          + PREF_TOOLTIP_SUFFIX;
  public static final String PREF_LABEL_ABOVE_CMD =
      "S1_Label_Above_Command"; //$NON-NLS-1$
  public static final String PREF_LABEL_ABOVE_CMD_T =
      PREF_LABEL_ABOVE_CMD
          + PREF_TOOLTIP_SUFFIX;
  public static final String PREF_ONE_PARM_PER_LINE =
      "S1_One_Parm_Per_Line"; //$NON-NLS-1$
  public static final String PREF_ONE_PARM_PER_LINE_T =
      PREF_ONE_PARM_PER_LINE
          + PREF_TOOLTIP_SUFFIX;
  public static final String PREF_AUTO_UPPER =
      "S1_Automatic_uppercasing"; //$NON-NLS-1$
  public static final String PREF_AUTO_UPPER_T =
      PREF_AUTO_UPPER
          + PREF_TOOLTIP_SUFFIX;
  public static final String PREF_LOWERCASE_PROMPT =
      "S1_Lowercase_prompt"; //$NON-NLS-1$
  public static final String PREF_LOWERCASE_PROMPT_T =
      PREF_LOWERCASE_PROMPT
          + PREF_TOOLTIP_SUFFIX;
  public static final String PREF_SPLIT_LINE = "S1_Split_line"; //$NON-NLS-1$
  public static final String PREF_SPLIT_LINE_T =
      PREF_SPLIT_LINE
          + PREF_TOOLTIP_SUFFIX;
  public static final String PREF_BLANK = "S1_Blanks"; //$NON-NLS-1$
  public static final String PREF_BLANK_T =
      PREF_BLANK
          + PREF_TOOLTIP_SUFFIX;
  /**
   * Equal to a dot followed by the PREF_BLANK value, but written as a separate literal rather than
   * derived from it, so the two must be kept in step by hand.
   */
  public static final String PREF_BLANK_SUFFIX = ".S1_Blanks"; //$NON-NLS-1$
  public static final String PREF_INDENT =
      "S1_Automatic_indent"; //$NON-NLS-1$
  public static final String PREF_INDENT_T =
      PREF_INDENT
          + PREF_TOOLTIP_SUFFIX;
  public static final String PREF_TAB = "S1_User_defined_tabs"; //$NON-NLS-1$
  public static final String PREF_TAB_T =
      PREF_TAB
          + PREF_TOOLTIP_SUFFIX;
  /**
   * The free and fixed tab keys have no tooltip counterparts, unlike PREF_TAB.
   */
  public static final String PREF_TAB_FREE =
      "S1_User_defined_tabs_free"; //$NON-NLS-1$
  public static final String PREF_TAB_FIXED =
      "S1_User_defined_tabs_fixed"; //$NON-NLS-1$
  public static final String PREF_TAB_GENERAL = "S1_General"; //$NON-NLS-1$
  public static final String PREF_TAB_GENERAL_T =
      PREF_TAB_GENERAL
          + PREF_TOOLTIP_SUFFIX;
  public static final String PREF_SYNTAX_CHECK =
      "S1_Automatic_syntax_checking"; //$NON-NLS-1$
  public static final String PREF_SYNTAX_CHECK_T =
      PREF_SYNTAX_CHECK
          + PREF_TOOLTIP_SUFFIX;
  public static final String PREF_SQL_SYNTAX_CHECK =
      "S1_SQL_syntax_checking"; //$NON-NLS-1$
  public static final String PREF_SQL_SYNTAX_CHECK_T =
      PREF_SQL_SYNTAX_CHECK
          + PREF_TOOLTIP_SUFFIX;
  public static final String PREF_LINE_LENGTH = "S1_Line_length"; //$NON-NLS-1$
  public static final String PREF_LINE_LENGTH_T =
      PREF_LINE_LENGTH
          + PREF_TOOLTIP_SUFFIX;
  public static final String PREF_PARSER_ASSOC =
      "S1_Parser_Associations"; //$NON-NLS-1$
  /**
   * Neither parser key here has a tooltip variant.
   */
  public static final String PREF_PARSER_STYLES = "S1_Parser_Styles"; //$NON-NLS-1$

  /**
   * Unlike the preference keys, this identifier has no S1_ prefix and no tooltip pair.
   */
  public static final String ACTION_VERIFYPROGRAM_ID =
      "action.verifyProgram"; //$NON-NLS-1$

  // Max data structure nesting
  public final static int MAX_DS_NESTING = 100;

  // Error Message Style prefix for verification output messages
  public final static char COMPILE_ERROR_MESSAGE_STYLE = 'Z';

  /**
   * These values, 0 to 2, overlap FILE_TYPE_OTHER through FILE_TYPE_RPGILE numerically, so the two
   * groups can only be told apart by context, not by value.
   */
  public final static int PROGRAM_VERIFICATION = 0;
  public final static int OUTLINE_VIEW = 1;
  public final static int APPLICATION_DIAGRAM = 2;

}
