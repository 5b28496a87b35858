/*
 * Declares help context IDs as string constants, each built by appending a short lowercase suffix
 * to the shared HELP_ID prefix; because the parts are literals, every ID is a compile-time
 * constant that the Java compiler inlines into the classes that reference it, so changing a value
 * requires recompiling those classes.
 */
package com.ibm.etools.iseries.perspective.internal.util;

/**
 * Help context IDs.
 */
public interface IF1HelpContextID 
{

    /**
     * Fields of an interface are implicitly public, static and final, so any class implementing
     * this interface can use these names without qualification.
     */
    public static final String Copyright = "\u00a9 Copyright Example Corporation 2002, 2008.";

    // Prefix for help ids...
    public static final String HELP_ID = "com.ibm.etools.iseries.projects.";

    // New project wizard...
    public static final String NPW00 = HELP_ID + "npw00";
    /**
     * Worked example: NPW01 evaluates to "com.ibm.etools.iseries.projects.npw01".
     */
    public static final String NPW01 = HELP_ID + "npw01";
    
    // New source physical file and member wizards...
    public static final String NSW01 = HELP_ID + "nsw01";
    public static final String NSW02 = HELP_ID + "nsw02";
    public static final String NSW03 = HELP_ID + "nsw03";

    // new member wizards...
    public static final String NMW01 = HELP_ID + "nmw01";
    public static final String NMW02 = HELP_ID + "nmw02";
    public static final String NMW03 = HELP_ID + "nmw03"; 
    
    // GUI design windows...
    public static final String GUI01 = HELP_ID + "gui01";
    public static final String GUI02 = HELP_ID + "gui02"; 
    public static final String GUI03 = HELP_ID + "gui03"; 
    public static final String GUI04 = HELP_ID + "gui04";
    public static final String GUI05 = HELP_ID + "gui05";
    public static final String GUI06 = HELP_ID + "gui06";
    
    // Menu/Toolbar actions...
    public static final String ACT01 = HELP_ID + "act01";
    public static final String ACT02 = HELP_ID + "act02";
    public static final String ACT03 = HELP_ID + "act03";
    public static final String ACT04 = HELP_ID + "act04";
    public static final String ACT05 = HELP_ID + "act05";
    public static final String ACT06 = HELP_ID + "act06";
    public static final String ACT07 = HELP_ID + "act07";
    public static final String ACT08 = HELP_ID + "act08";
    public static final String ACT09 = HELP_ID + "act09";
    public static final String ACT10 = HELP_ID + "act10";
    public static final String ACT11 = HELP_ID + "act11";
    public static final String ACT12           = HELP_ID + "act12";
    /**
     * These three IDs break the numbered pattern and use descriptive, mixed-case suffixes; for
     * example, this one becomes "com.ibm.etools.iseries.projects.removeSequenceNumbers".
     */
    public static final String REMOVE_SEQUENCE_NUMBERS_ACTION   = HELP_ID + "removeSequenceNumbers";
    public static final String ADD_SEQUENCE_NUMBERS_ACTION      = HELP_ID + "addSequenceNumbers";
    public static final String MIGRATE_PROJECT_HELP             = HELP_ID + "migrateProject";
    
    // Native project dialogs...
    public static final String DIA01 = HELP_ID + "dia01";
    public static final String DIA02 = HELP_ID + "dia02";
    /**
     * Names in this group do not follow the suffix order: this to-all member variant is dia03,
     * while the plain member question below is dia07. To match a name to its ID, go by the suffix
     * string, not by position.
     */
    public static final String Q_MEMBER_CONFLICT_EXISTS_TO_ALL         = HELP_ID + "dia03";
    public static final String I_MEMBER_CONFLICTS_EXIST_NO_MATCH       = HELP_ID + "dia04";
    public static final String Q_SAVF_CONFLICT_EXISTS_TO_ALL           = HELP_ID + "dia05";
    public static final String I_SAVF_CONFLICTS_EXIST_NO_MATCH         = HELP_ID + "dia06";
    public static final String Q_MEMBER_CONFLICT_EXISTS                = HELP_ID + "dia07";
    public static final String Q_SAVF_CONFLICT_EXISTS                  = HELP_ID + "dia08";
    /**
     * The object conflict IDs come after the member and SAVF ones and take dia09 through dia11.
     */
    public static final String Q_OBJECT_CONFLICT_EXISTS                = HELP_ID + "dia09";
    public static final String Q_OBJECT_CONFLICT_EXISTS_TO_ALL         = HELP_ID + "dia10";
    public static final String I_OBJECT_CONFLICTS_EXIST_NO_MATCH       = HELP_ID + "dia11";
    
    // renumber sequence numbers dialogs
    public static final String VERIFY_SEQUENCE_NUMBERS_DIALOG   = HELP_ID + "verifySequenceNumbersDialog";
    /**
     * This ID uses a descriptive suffix, like the verify dialog above it, rather than a diaNN
     * number.
     */
    public static final String CLOSE_EDITORS_DIALOG             = HELP_ID + "closeEditorsDialog";
    
    // Navigators...
    public static final String NAV01 = HELP_ID + "nav01";
    
    // Preference pages
    public static final String PRF01 = HELP_ID + "prf01";
    /**
     * This name does not carry its number, but its value continues the prf series as prf02, and
     * LOGGING_PREFS below takes prf03.
     */
    public static final String TRANSFER_PREFS = HELP_ID + "prf02";
    
    // logging preferences page
    public static final String LOGGING_PREFS = HELP_ID + "prf03";
   
    
    // RSE...
    public static final String RSE01 = HELP_ID + "rse01";
    public static final String RSE02 = HELP_ID + "rse02";
    public static final String RSE03 = HELP_ID + "rse03";
}
