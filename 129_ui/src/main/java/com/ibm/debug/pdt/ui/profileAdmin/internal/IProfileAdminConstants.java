/*
 * Defines string identifiers for the profile admin UI: a show command, that command's host
 * parameter, a submenu contribution and a job family name.
 */
package com.ibm.debug.pdt.ui.profileAdmin.internal;

/**
 * Constants for ProfileAdmin
 *
 *
 */
public interface IProfileAdminConstants {

	/**
	 * Prefixed by the show command's ID, so renaming that command also means renaming this
	 * parameter.
	 */
	public final static String SHOW_PROFILE_ADMIN_COMMAND_HOST_PARM_ID = "com.ibm.debug.pdt.ui.profile.eclipse.command.showProfileAdmin.host";
	public final static String PROFILE_ADMIN_MENU_SUBMENU_CONTRIBUTION_ID = "com.ibm.debug.pdt.ui.profile.eclipse.showProfileAdmin.menuContribution";
	public final static String SHOW_PROFILE_ADMIN_COMMAND_ID = "com.ibm.debug.pdt.ui.profile.eclipse.command.showProfileAdmin";
	/**
	 * A job family key rather than display text, which is why it is excluded from translation.
	 */
	public final static String LAUNCH_PROFILE_ADMIN_JOB_FAMILY = "Launch Profile Admin Job Family";	//$NON-NLS-1$
}
