// Stand-in for the remote-system tools' debug UI labels (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui;

/**
 * Labels of the remote debug launch and preference pages.
 */
public final class Labels {

	public static String DEBUG_OPTION = "Debug Options"; //$NON-NLS-1$
	public static String ADDITIONAL_DEBUG_OPTION = "Additional Debug Options"; //$NON-NLS-1$
	public static String TEST_LEVEL = "Test level:"; //$NON-NLS-1$
	public static String ERROR_LEVEL = "Error level:"; //$NON-NLS-1$
	public static String PROMPT_LEVEL = "Prompt level:"; //$NON-NLS-1$
	public static String COMMANDS_FILE = "Commands data set:"; //$NON-NLS-1$
	public static String PREFERENCES_FILE = "Preferences data set:"; //$NON-NLS-1$
	public static String DEBUG_LIBRARY = "Debugger load library:"; //$NON-NLS-1$
	public static String SOURCE_LOOKUP = "Additional source lookup data sets:"; //$NON-NLS-1$
	public static String ADD = "Add"; //$NON-NLS-1$
	public static String REMOVE = "Remove"; //$NON-NLS-1$
	public static String MOVE_UP = "Up"; //$NON-NLS-1$
	public static String MOVE_DOWN = "Down"; //$NON-NLS-1$
	public static String GENERATING_JCL = "Generating JCL"; //$NON-NLS-1$
	public static String SUBMITTING_JCL = "Submitting JCL"; //$NON-NLS-1$
	public static String BROWSE = "Browse..."; //$NON-NLS-1$
	public static String STEP_OPTION = "Debug step:"; //$NON-NLS-1$
	public static String INHERIT_STEP = "Step of the program (inherited)"; //$NON-NLS-1$
	public static String CUSTOM_STEP = "Named step"; //$NON-NLS-1$
	public static String NO_STEP = "No step"; //$NON-NLS-1$
	public static String STEP = "Step name:"; //$NON-NLS-1$
	public static String DELAY_DEBUG = "Start debugging when a listed program is called (delay debug)"; //$NON-NLS-1$
	public static String REMOTE_PROFILE = "Remote delay debug profile:"; //$NON-NLS-1$
	public static String REMOTE_ACTION = "Action on launch:"; //$NON-NLS-1$
	public static String REMOTE_STATUS = "Remote status:"; //$NON-NLS-1$
	public static String LOCAL_STATUS = "Local status:"; //$NON-NLS-1$
	public static String REFRESH = "Refresh"; //$NON-NLS-1$
	public static String SESSION_OPTIONS = "Session Options"; //$NON-NLS-1$
	public static String ADVANCED = "Advanced"; //$NON-NLS-1$
	public static String JCL_PREVIEW = "JCL Preview"; //$NON-NLS-1$

	private Labels() {
	}
}
