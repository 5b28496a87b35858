package com.ibm.etools.iseries.edit;

/**
 * Constants of the IBM i edit plug-in. The icon ids are image paths below the plug-in's icons
 * folder (see IBMiEditPlugin.getImageDescriptor).
 */
public interface IIBMiEditConstants
{
	public static final String PLUGIN_ID = IBMiEditPlugin.PLUGIN_ID;

	public static final String ICON_ERRORLIST_REMOVE_ID = "full/elcl16/remove_error.gif"; //$NON-NLS-1$
	public static final String ICON_ERRORLIST_REMOVE_DISABLE_ID = "full/dlcl16/remove_error.gif"; //$NON-NLS-1$
	public static final String ICON_ERRORLIST_REMOVE_ALL_ID = "full/elcl16/remove_all_errors.gif"; //$NON-NLS-1$
	public static final String ICON_ERRORLIST_REMOVE_ALL_DISABLE_ID = "full/dlcl16/remove_all_errors.gif"; //$NON-NLS-1$
	public static final String ICON_SYSTEM_NEWDSPEC_ID = "full/wizban/new_dspec_wiz.gif"; //$NON-NLS-1$
}
