/*
 * Registers the coverage UI's default preferences: enhanced coverage on, module threshold checking
 * on at "80", and the compilation unit, source file and method threshold checks off.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.preferences;

import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIUtils;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class CodeCoveragePreferenceInitializer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		CLCoverageUIUtils.getPreferenceStore().setDefault("com.ibm.debug.pdt.codecoverage.core.useEnhancedCC", true); //$NON-NLS-1$
		
		CLCoverageUIUtils.getPreferenceStore().setDefault(ICodeCoveragePreferenceConstants.MODULE_THRESHOLD_ENABLED, true);
		// The threshold is stored as a string. Only the module threshold gets a default value
		// here; the other three threshold values get none.
		CLCoverageUIUtils.getPreferenceStore().setDefault(ICodeCoveragePreferenceConstants.MODULE_THRESHOLD, "80");
		CLCoverageUIUtils.getPreferenceStore().setDefault(ICodeCoveragePreferenceConstants.COMPILATION_UNIT_THRESHOLD_ENABLED, false);
		CLCoverageUIUtils.getPreferenceStore().setDefault(ICodeCoveragePreferenceConstants.SOURCE_FILE_THRESHOLD_ENABLED, false);
		CLCoverageUIUtils.getPreferenceStore().setDefault(ICodeCoveragePreferenceConstants.METHOD_THRESHOLD_ENABLED, false);
	}
}
