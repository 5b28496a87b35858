package com.ibm.debug.pdt.codecoverage.internal.ui.dcc;

/**
 * A set of constants that are used within the com.ibm.debug.pdt.codecoverage.ui.dcc project.
 */
public interface IDCCUIConstants
{
    // Plug-in ID
    public static final String PLUGIN_ID = "com.ibm.debug.pdt.codecoverage.ui.dcc"; //$NON-NLS-1$

    // Commands
    public static final String TOGGLE_CC_COMMAND_ID = "com.ibm.debug.pdt.codecoverage.dcc.command.togglecc";  //$NON-NLS-1$

    // Icons
    public static final String START_CC_ENABLED_ICON = "/icons/elcl16/coverage_start.png";  //$NON-NLS-1$
    public static final String STOP_CC_ENABLED_ICON = "/icons/elcl16/coverage_stop.png";  //$NON-NLS-1$
    public static final String START_CC_DISABLED_ICON = "/icons/dlcl16/coverage_start_d.png";  //$NON-NLS-1$
    public static final String STOP_CC_DISABLED_ICON = "/icons/dlcl16/coverage_stop_d.png";  //$NON-NLS-1$

    // Properties stored on a DebugTarget
    public static final String PROPERTY_TEST_ID = "com.ibm.debug.pdt.codecoverage.ui.dcc.TEST_ID"; //$NON-NLS-1$
    /**
     * Keys for values stored on a debug target. A set TEST_ID makes startCC skip the prompt and
     * setup. TAGS is stored only when it is non-empty.
     */
    public static final String PROPERTY_TAGS = "com.ibm.debug.pdt.codecoverage.ui.dcc.TAGS"; //$NON-NLS-1$
}
