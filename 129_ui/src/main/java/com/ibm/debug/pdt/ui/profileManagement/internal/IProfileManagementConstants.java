/*
 * Holds the string constants for profile management: command, parameter and menu contribution ids,
 * a job family name, and the editor's id and display name. The remaining constants are two Windows
 * reg query commands, one against the current user hive and one against the local machine hive,
 * each reading the pv value under an EdgeUpdate Clients key. They also include the error text that
 * reg prints when a key or value is missing, and the os.name property key with the lowercase
 * windows token.
 */
package com.ibm.debug.pdt.ui.profileManagement.internal;

public interface IProfileManagementConstants
{
    public static final String SHOW_PROFILE_MANAGEMENT_COMMAND_HOST_PARM_ID = "com.ibm.debug.pdt.ui.profile.eclipse.command.showProfileManagement.host"; //$NON-NLS-1$
    public static final String PROFILE_MANAGEMENT_MENU_SUBMENU_CONTRIBUTION_ID = "com.ibm.debug.pdt.ui.profile.eclipse.showProfileManagement.menuContribution"; //$NON-NLS-1$
    public static final String SHOW_PROFILE_MANAGEMENT_COMMAND_ID = "com.ibm.debug.pdt.ui.profile.eclipse.command.showProfileManagement"; //$NON-NLS-1$
    public static final String LAUNCH_PROFILE_MANAGEMENT_JOB_FAMILY = "Launch Profile Management Job Family";
    public static final String PROFILE_MANAGEMENT_EDITOR_ID = "com.ibm.debug.pdt.ui.profile.eclipse.ProfileManagementWebViewer";
    public static final String PROFILE_MANAGEMENT_EDITOR_NAME = "z/OS Debugger Profile Management";
    public static final String REGISTRY_NOT_FOUND_ERROR = "ERROR: The system was unable to find the specified registry key or value.";
	public static final String WEBVIEW2_CURRENT_USER_REGISTRY_COMMAND = "reg query HKCU\\Software\\Microsoft\\EdgeUpdate\\Clients\\{F3017226-FE2A-4295-8BDF-00C3A9A7E4C5} /v pv";
	public static final String WEBVIEW2_LOCAL_MACHINE_REGISTRY_COMMAND = "reg query HKLM\\SOFTWARE\\WOW6432Node\\Microsoft\\EdgeUpdate\\Clients\\{F3017226-FE2A-4295-8BDF-00C3A9A7E4C5} /v pv";
	public static final String OS_NAME_PROPERTY = "os.name";
	public static final String OS_WIN = "windows";
}
