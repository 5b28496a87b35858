package com.ibm.etools.iseries.rse.ui.preferences;

import org.eclipse.rse.ui.ISystemPreferencesConstants;

/**
 * Constants related to the operation of the user interface layer.
 */
public interface IBMiUIPreferenceConstants extends ISystemPreferencesConstants
{

	 public static final String Copyright = "(C) Copyright Example Vendor 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$
	 
	 
	 
	 /* Preferences for the table view */
	 public static final String ROOT = "com.ibm.etools.iseries.rse.ui.preferences."; //$NON-NLS-1$
     /**
      * Every key here is built from ROOT, so changing ROOT or a suffix makes values already saved
      * under the old key unreadable.
      */
     public static final String LOCKTABLEVIEW = ROOT + "tableview.lock"; //$NON-NLS-1$
     public static final String EXTRATABLEVIEW = ROOT + "extratableview"; //$NON-NLS-1$
     public static final String DSPCMDTABLEVIEW = ROOT + "dspcmdtableview"; //$NON-NLS-1$
     public static final String TABLEVIEW_USE_CMDLINE = ROOT + "tableview.usecmdline"; //$NON-NLS-1$
     public static final String TABLEVIEW_MBROBJ_ORDER = ROOT + "tableview.mbrobj"; //$NON-NLS-1$
     public static final String TABLEVIEW_MBRADD_ORDER = ROOT + "tableview.mbradd"; //$NON-NLS-1$
     public static final String TABLEVIEW_OBJADD_ORDER = ROOT + "tableview.objadd"; //$NON-NLS-1$
     public static final String TABLEVIEW_ORDER_STATE  = ROOT + "tableview.order"; //$NON-NLS-1$
     public static final String TABLEVIEW_RESTORE_STATE  = ROOT + "tableview.restore"; //$NON-NLS-1$
     public static final String TABLEVIEW_COLUMN_TYPE_MBR = ROOT + "tableview.coltypembr"; //$NON-NLS-1$
     public static final String TABLEVIEW_COLUMN_TYPE_OBJ = ROOT + "tableview.coltypeobj"; //$NON-NLS-1$
	 public static final String TABLEVIEW_USE_QUICKFILTER = ROOT + "tableview.quickfilter.use"; //$NON-NLS-1$
	 public static final String TABLEVIEW_QUICKFILTER_RIGHTSIDE = ROOT + "tableview.quickfilter.rightside"; //$NON-NLS-1$

     /* Preferences for compiling */
     public static final String COMPILE_TYPE_SIZE = ROOT + "compile.type.size"; //$NON-NLS-1$
     /**
      * Ends with a dot, so this is a key prefix rather than a complete key; a suffix is appended
      * after it.
      */
     public static final String COMPILE_TYPE_PREFIX = ROOT + "compile.type.name."; //$NON-NLS-1$
     
     public static final String COMPILE_FROM_SEARCH_MAX = ROOT +"compile.search.max"; //$NON-NLS-1$
     /**
      * The default for the COMPILE_FROM_SEARCH_MAX key; the key itself carries no value, so
      * readers must supply this default.
      */
     public static final int COMPILE_FROM_SEARCH_MAX_DEFAULT = 100;
	 
     public static final String OPEN_MEMBER_DIALOG_LAST_CONNECTION = ROOT+"open.member.last.connection"; //$NON-NLS-1$
	 public static final String HAS_RSE_INTRO_DISPLAYED = ROOT+"hasRSEIntroDisplayed"; //$NON-NLS-1$
	 public static final String PDM_PERSPECTIVE_SETUP_DONE = ROOT+"pdmPerspectiveSetup"; //$NON-NLS-1$
	 public static final String PROMPT_CONNECTION_SETUP_DONE = ROOT+"promptConnectionSetup"; //$NON-NLS-1$
	 
	 /* Preferences for the common table date format */
     public static final String TABLEDATEROOT = ROOT + "tableview.date."; //$NON-NLS-1$
     /**
      * The five date keys share TABLEDATEROOT; TableViewDateFormat reads them and falls back to
      * its own first choices when a stored value is not one it knows.
      */
     public static final String TABLEDATE_DATEFMT = TABLEDATEROOT + "datefmt"; //$NON-NLS-1$
     public static final String TABLEDATE_DATESEP = TABLEDATEROOT + "datesep"; //$NON-NLS-1$
     public static final String TABLEDATE_TIMEFMT = TABLEDATEROOT + "timefmt"; //$NON-NLS-1$
     public static final String TABLEDATE_TIMESEP = TABLEDATEROOT + "timesep"; //$NON-NLS-1$
     public static final String TABLEDATE_SHOWTIME = TABLEDATEROOT + "showtime"; //$NON-NLS-1$
     
     /* Whether the user has already disabled the confusing system types */
	 public static final String HAS_DISABLED_CONFUSING_SYSTEM_TYPES = ROOT+"has.disabled.confusing.system.types"; //$NON-NLS-1$
	 
	 /* Whether the ACS "Java home not set" notice is hidden */
	 public static final String HIDE_ACS_JAVAHOME_NOTSET = ROOT+"hide.acs.javahome.notset"; //$NON-NLS-1$
	 
	 /* Whether the contexts subsystem is hidden */
	 public static final String HIDE_CONTEXTS_SUBSYSTEM = ROOT+"hide.contexts.subsystem"; //$NON-NLS-1$
     
     /* The customer can select &Do no show this message next time when compare
     * with other member */
     public static final String MSG_DO_NOT_SHOW_WARNING_AGAIN = ROOT + "textcompare.warning"; //$NON-NLS-1$

     
     /* The customer can select &Do no show this message next time for the
      * source control warning */
      public static final String MSG_DO_NOT_SHOW_WARNING_AGAIN_GIT = ROOT + "sourcecontrol.warning"; //$NON-NLS-1$
	

}
