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

	private Labels() {
	}
}
