package com.ibm.etools.iseries.rse.util.clprompter;

public class ClMRI
{
    /**
     * Public, unlike every other field here, so code outside the package can read it.
     */
    public final static String Copyright =
        "(C) Copyright IBM Corp. 2003  All Rights Reserved.";

    //main cl prompter strings
    final static String CL_MAIN_FILE_MENU_CLOSE                     = "com.ibm.etools.systems.as400.ui.cancel.label";
    /**
     * Cut, copy, paste and select all share the commandprompter key prefix; only the close item
     * uses a cancel label key from the general ui namespace.
     */
    final static String CL_MAIN_EDIT_MENU_CUT                       = "com.ibm.etools.systems.as400.ui.commandprompter.cut"; //$NON-NLS-1$
    final static String CL_MAIN_EDIT_MENU_COPY                      = "com.ibm.etools.systems.as400.ui.commandprompter.copy"; //$NON-NLS-1$
    final static String CL_MAIN_EDIT_MENU_PASTE                     = "com.ibm.etools.systems.as400.ui.commandprompter.paste"; //$NON-NLS-1$
    final static String CL_MAIN_EDIT_MENU_SELECT_ALL                = "com.ibm.etools.systems.as400.ui.commandprompter.selectall"; //$NON-NLS-1$

    /**
     * This key is the same string as CL_BUTTON_ADVANCED, so the Advanced menu item and the
     * Advanced button resolve to one text.
     */
    final static String CL_MAIN_VIEW_MENU_ADVANCED                  = "com.ibm.etools.systems.as400.ui.commandprompter.advanced"; //$NON-NLS-1$
    final static String CL_MAIN_VIEW_MENU_KEYWORDS                  = "com.ibm.etools.systems.as400.ui.commandprompter.keywords"; //$NON-NLS-1$
    final static String CL_MAIN_VIEW_MENU_ALL_PARAMETERS            = "com.ibm.etools.systems.as400.ui.commandprompter.allparms"; //$NON-NLS-1$
    final static String CL_MAIN_VIEW_MENU_COMMAND_STRING            = "com.ibm.etools.systems.as400.ui.commandprompter.cmdstring"; //$NON-NLS-1$
    final static String CL_MAIN_VIEW_MENU_RESET                     = "com.ibm.etools.systems.as400.ui.commandprompter.reset"; //$NON-NLS-1$

    /**
     * Help menu keys; the second one is for the item on how to use the display.
     */
    final static String CL_MAIN_HELP_MENU_HELP                      = "com.ibm.etools.systems.as400.ui.commandprompter.help"; //$NON-NLS-1$
    final static String CL_MAIN_HELP_MENU_HOW_TO_USE                = "com.ibm.etools.systems.as400.ui.commandprompter.howtousedisplay"; //$NON-NLS-1$

    //button ID strings
    final static String CL_BUTTON_ADVANCED                          = "com.ibm.etools.systems.as400.ui.commandprompter.advanced"; //$NON-NLS-1$
    /**
     * Integer ID for the Advanced button, kept apart from its text key; any other button ID must
     * not reuse 10001.
     */
    final static int    CL_BUTTON_ADVANCED_ID                       = 10001;
    /**
     * Differs from the button key by its advparms suffix, so the label over the advanced
     * parameters can have its own text.
     */
    final static String CL_ADVANCED_LABEL                           = "com.ibm.etools.systems.as400.ui.commandprompter.advparms"; //$NON-NLS-1$

    //liste button strings
    final static String CL_LIST_ADD                                 = "com.ibm.etools.systems.as400.ui.commandprompter.add";
    /**
     * Separate key for the add action with the add.prompt suffix, so it can have its own text
     * beside the plain add.
     */
    final static String CL_LIST_ADD_DOT                             = "com.ibm.etools.systems.as400.ui.commandprompter.add.prompt";

    final static String CL_LIST_REMOVE                              = "com.ibm.etools.systems.as400.ui.commandprompter.remove";
    final static String CL_LIST_EDIT                                = "com.ibm.etools.systems.as400.ui.commandprompter.edit";
    final static String CL_LIST_MOVE_UP                             = "com.ibm.etools.systems.as400.ui.commandprompter.moveup";
    final static String CL_LIST_MOVE_DOWN                           = "com.ibm.etools.systems.as400.ui.commandprompter.movedown";

    /**
     * Keys for the names of four date orders: day-month-year, Julian, month-day-year and
     * year-month-day.
     */
    final static String IDS_DATE_FORMAT_DMY                         = "com.ibm.etools.systems.as400.ui.commandprompter.dateformat.dmy";
    final static String IDS_DATE_FORMAT_JUL                         = "com.ibm.etools.systems.as400.ui.commandprompter.dateformat.jil";
    final static String IDS_DATE_FORMAT_MDY                         = "com.ibm.etools.systems.as400.ui.commandprompter.dateformat.mdy";
    final static String IDS_DATE_FORMAT_YMD                         = "com.ibm.etools.systems.as400.ui.commandprompter.dateformat.ymd";

    /**
     * Keys for message display: the message ID heading, the error text, and the result of a syntax
     * check, valid or not.
     */
    final static String IDS_MESSAGE_ID                              = "com.ibm.etools.systems.as400.ui.commandprompter.messageid";
    final static String IDS_MESSAGE_ERROR                           = "com.ibm.etools.systems.as400.ui.commandprompter.error";
    final static String IDS_SYNTAX_NOT_VALID                        = "com.ibm.etools.systems.as400.ui.commandprompter.syntax.not.valid";
    final static String IDS_SYNTAX_VALID                            = "com.ibm.etools.systems.as400.ui.commandprompter.syntax.valid";

    /**
     * The restore-defaults control has its own text key and tooltip key.
     */
    final static String CL_RESTORE_DEFAULTS                         = "com.ibm.etools.systems.as400.ui.commandprompter.restore.defaults";
    final static String CL_RESTORE_DEFAULTS_TOOLTIP                 = "com.ibm.etools.systems.as400.ui.commandprompter.restore.defaults.tooltip";

    /**
     * Text and tooltip keys for the label and comment fields, each kept in pairs.
     */
    final static String CL_LABEL_LABEL                              = "com.ibm.etools.systems.as400.ui.commandprompter.label";
    final static String CL_LABEL_TOOLTIP                            = "com.ibm.etools.systems.as400.ui.commandprompter.label.tooltip";
    final static String CL_COMMENT_LABEL                            = "com.ibm.etools.systems.as400.ui.commandprompter.comment";
    final static String CL_COMMENT_TOOLTIP                          = "com.ibm.etools.systems.as400.ui.commandprompter.comment.tooltip";
}
