package com.ibm.debug.pdt.codecoverage.internal.ui.dcc;

/**
 * Help Resource IDs for Dynamic Code Coverage.
 *
 */
public interface HelpResourceIDs
{
    /**
     * The help id for Code Coverage Set Parameters dialog's main form.
     *
     */
    public static final String SET_PARAMETERS_DIALOG = "com.ibm.debug.pdt.codecoverage.ui.dcc.dcc_set_parameter_dialog"; //$NON-NLS-1$
}
