package com.ibm.etools.iseries.perspective.internal.util;

import com.ibm.etools.iseries.rse.ui.IIBMiConstants;

/**
 * Constants for images used within this plugin.
 */
public interface IImageConstants 
{
    public static final String Copyright = "(C) Copyright Example Corp. 2002, 2003.  All Rights Reserved.";

    /**
     * Ends with a slash so a file name can be appended directly. For example, "icons/" +
     * "error_ovr.gif" gives "icons/error_ovr.gif".
     */
    public static final String ICONS_PATH = "icons/";
    
    // Project nature overlay
    public static final String ISERIES_NATURE_ICON = "iseries_nature_ovr.gif";
    // The following constants are for the pages in the New Project Wizard...
    public static final String NEW_PROJECT_WIZ_PAGE1_IMAGE = "create_project_wiz.gif";
    /**
     * Pages 2 and 3 hold their own copies of the page 1 file name. Changing the page 1 constant
     * does not change these.
     */
    public static final String NEW_PROJECT_WIZ_PAGE2_IMAGE = "create_project_wiz.gif";//reuse from page 1...
    public static final String NEW_PROJECT_WIZ_PAGE3_IMAGE = "create_project_wiz.gif";//reuse from page 1...
    // The following constants are for the 'Create Source Physical File' Wizard...
    public static final String NEW_SRCPF_WIZ_PAGE1_IMAGE = "create_srcpf_wiz.gif";
    public static final String NEW_SRCPF_WIZ_PAGE2_IMAGE = "create_srcpf_wiz.gif";
    // The following constants are for the 'Create Member' Wizard...
    public static final String NEW_MBR_WIZ_PAGE1_IMAGE = "create_mbr_wiz.gif";
    public static final String NEW_MBR_WIZ_PAGE2_IMAGE = "create_mbr_wiz.gif";

    // The following constants are for the RSE logical model objects...
    public static final String NATIVE_OBJECT_IMAGE = IIBMiConstants.ICON_NFS_OBJ_TYPE_ISERIESOBJ_ID;
    /**
     * These are IDs taken from IIBMiConstants, not gif file names like the other image constants.
     */
    public static final String NATIVE_SRCPF_IMAGE = IIBMiConstants.ICON_NFS_OBJ_TYPE_PFSRC_ID;
    public static final String NATIVE_MEMBER_IMAGE = IIBMiConstants.ICON_NFS_MBR_TYPE_SRC_ID;
    public static final String NATIVE_SAVF_IMAGE = IIBMiConstants.ICON_NFS_OBJ_TYPE_SAVF_ID;
    public static final String IFS_FOLDER_ROOT_IMAGE = "systemfiles.gif";
    /**
     * This name includes a subfolder, unlike the other file names here.
     */
    public static final String NAV_REFRESH_IMAGE = "elcl16/refresh_nav.gif";

    // The following constants are for displaying in the nativate views...
    public static final String NAV_LOCAL_OVR = "iseries_local_ovr.gif";
    public static final String NAV_REMOTE_OVR = "iseries_remote_ovr.gif";
    public static final String NAV_LOCAL_AND_REMOTE_OVR = "iseries_local_remote_ovr.gif";
    public static final String NAV_LOCAL_AND_REMOTE_CONFLICT_OVR = "iseries_local_remote_conflict_ovr.gif";
    public static final String NAV_ERROR_OVR = "error_ovr.gif";
    public static final String NAV_WARNING_OVR = "warning_ovr.gif";

    // File extensions of native object types (the extension name is used, not the icon name)
    public final static String EXTENSION_DISPLAY_FILE = "file.dspf";
    public final static String EXTENSION_MSG_FILE = "msgf";
    public final static String EXTENSION_MODULE = "module";
    public final static String EXTENSION_DATAAREA = "dtaara";
    public final static String EXTENSION_JOBD = "jobd";
    public final static String EXTENSION_PGM = "pgm";
    public final static String EXTENSION_SRVPGM = "srvpgm";
    /**
     * File types carry a "file." prefix plus a subtype, as in "file.pf-dta", while other object
     * types are a single word.
     */
    public final static String EXTENSION_PHYSICAL_FILE = "file.pf-dta";
    public final static String EXTENSION_PRINTER_FILE = "file.prtf";
    public final static String EXTENSION_DATAQ = "dtaq";
    public final static String EXTENSION_LOGICAL_FILE = "file.lf";
    public final static String EXTENSION_OUTQ = "outq";
    public final static String EXTENSION_JOBQ = "jobq";
    public final static String EXTENSION_MSGQ = "msgq";
    public final static String EXTENSION_USRQ = "usrq";
    public final static String EXTENSION_USER_SPACE = "usrspc";
    public final static String EXTENSION_CMD = "cmd";
    public final static String EXTENSION_TABLE = "tbl";
    public final static String EXTENSION_BNDDIR = "bnddir";
    public final static String EXTENSION_PANEL_GRP = "pnlgrp";
    public final static String EXTENSION_SQL_PACKAGE = "sqlpkg";    
}
