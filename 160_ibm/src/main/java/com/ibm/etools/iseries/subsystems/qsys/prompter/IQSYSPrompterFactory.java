/*
 * Supplies IQSYSPrompter instances through its single method, createPrompter.
 */
package com.ibm.etools.iseries.subsystems.qsys.prompter;

public interface IQSYSPrompterFactory {
	
    static final String Copyright = "(C) Copyright Sample Vendor 2008.  All Rights Reserved."; //$NON-NLS-1$

	IQSYSPrompter createPrompter();
}
