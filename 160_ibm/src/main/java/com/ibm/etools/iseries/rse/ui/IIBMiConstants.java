package com.ibm.etools.iseries.rse.ui;

/**
 * Constants of the IBM i RSE user interface plug-in: its id and the ids of its images.
 * An image id is the plug-in id followed by the image's name; the image file is
 * icons/NAME.gif in the plug-in (see IBMiRSEPlugin).
 */
public interface IIBMiConstants {

	public static final String PLUGIN_ID = "com.ibm.etools.iseries.rse.ui"; //$NON-NLS-1$

	public static final String ICON_ID_PREFIX = PLUGIN_ID + ".icon."; //$NON-NLS-1$

	public static final String ICON_ERRORLIST_GO_BACK_DISABLE_ID = ICON_ID_PREFIX + "errorlist_go_back_disable"; //$NON-NLS-1$
	public static final String ICON_ERRORLIST_GO_BACK_ID = ICON_ID_PREFIX + "errorlist_go_back"; //$NON-NLS-1$
	public static final String ICON_ERRORLIST_GO_FORWARD_DISABLE_ID = ICON_ID_PREFIX + "errorlist_go_forward_disable"; //$NON-NLS-1$
	public static final String ICON_ERRORLIST_GO_FORWARD_ID = ICON_ID_PREFIX + "errorlist_go_forward"; //$NON-NLS-1$
	public static final String ICON_NFS_ACTION_REFRESH_ID = ICON_ID_PREFIX + "nfs_action_refresh"; //$NON-NLS-1$
	public static final String ICON_NFS_ACTION_TABLEVIEW_UP_DISABLED_ID = ICON_ID_PREFIX + "nfs_action_tableview_up_disabled"; //$NON-NLS-1$
	public static final String ICON_NFS_ACTION_TABLEVIEW_UP_ID = ICON_ID_PREFIX + "nfs_action_tableview_up"; //$NON-NLS-1$
	public static final String ICON_NFS_MBR_TYPE_SRC_ID = ICON_ID_PREFIX + "nfs_mbr_type_src"; //$NON-NLS-1$
	public static final String ICON_NFS_OBJ_TYPE_BNDDIR_ID = ICON_ID_PREFIX + "nfs_obj_type_bnddir"; //$NON-NLS-1$
	public static final String ICON_NFS_OBJ_TYPE_DATAAREA_ID = ICON_ID_PREFIX + "nfs_obj_type_dataarea"; //$NON-NLS-1$
	public static final String ICON_NFS_OBJ_TYPE_DATAQUEUE_ID = ICON_ID_PREFIX + "nfs_obj_type_dataqueue"; //$NON-NLS-1$
	public static final String ICON_NFS_OBJ_TYPE_DDMF_ID = ICON_ID_PREFIX + "nfs_obj_type_ddmf"; //$NON-NLS-1$
	public static final String ICON_NFS_OBJ_TYPE_DISPLAYFILE_ID = ICON_ID_PREFIX + "nfs_obj_type_displayfile"; //$NON-NLS-1$
	public static final String ICON_NFS_OBJ_TYPE_ISERIESOBJ_ID = ICON_ID_PREFIX + "nfs_obj_type_iseriesobj"; //$NON-NLS-1$
	public static final String ICON_NFS_OBJ_TYPE_MESSAGEFILE_ID = ICON_ID_PREFIX + "nfs_obj_type_messagefile"; //$NON-NLS-1$
	public static final String ICON_NFS_OBJ_TYPE_MODULE_ID = ICON_ID_PREFIX + "nfs_obj_type_module"; //$NON-NLS-1$
	public static final String ICON_NFS_OBJ_TYPE_PFSRC_ID = ICON_ID_PREFIX + "nfs_obj_type_pfsrc"; //$NON-NLS-1$
	public static final String ICON_NFS_OBJ_TYPE_PHYSICALFILE_ID = ICON_ID_PREFIX + "nfs_obj_type_physicalfile"; //$NON-NLS-1$
	public static final String ICON_NFS_OBJ_TYPE_PROGRAM_ID = ICON_ID_PREFIX + "nfs_obj_type_program"; //$NON-NLS-1$
	public static final String ICON_NFS_OBJ_TYPE_SAVF_ID = ICON_ID_PREFIX + "nfs_obj_type_savf"; //$NON-NLS-1$
	public static final String ICON_SPLF_OBJ_ID = ICON_ID_PREFIX + "splf_obj"; //$NON-NLS-1$
	public static final String ICON_SPLF_VIEW_IMAGE_ID = ICON_ID_PREFIX + "splf_view_image"; //$NON-NLS-1$
	public static final String ICON_SPLF_VIEW_TEXT_ID = ICON_ID_PREFIX + "splf_view_text"; //$NON-NLS-1$
}
