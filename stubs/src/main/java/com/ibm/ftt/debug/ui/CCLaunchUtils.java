// Stand-in for the remote-system tools' CCLaunchUtils (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

/**
 * Gives the code coverage integration of the remote launches. No remote coverage integration is
 * installed with the stand-in: its provider names the workbench's code coverage launch mode and
 * knows no coverage settings of a launch configuration.
 */
public final class CCLaunchUtils {

	/** The code coverage launch mode registered by the workbench's coverage launch plug-in. */
	private static final String COVERAGE_MODE = "coverage"; //$NON-NLS-1$

	private static final ICCInfoProvider PROVIDER = new ICCInfoProvider() {
		@Override
		public String getCoverageMode() {
			return COVERAGE_MODE;
		}

		@Override
		public <T> T getCodeCoverageOptions(ILaunchConfiguration configuration) {
			return null;
		}

		@Override
		public Object getCCProperties(String ccOptions, ILaunchConfiguration configuration) {
			return null;
		}

		@Override
		public Object getCodeCoveragePage() {
			return null;
		}

		@Override
		public ILaunchConfigurationTab getCodeCoverageLaunchTab() {
			return null;
		}

		@Override
		public ILaunchConfigurationTab getCodeCoverageLaunchTab(boolean showJCL, ILaunchConfigurationTab mainTab,
				ILaunchConfigurationTab debugOptionsTab) {
			return null;
		}
	};

	private CCLaunchUtils() {
	}

	public static ICCInfoProvider getCCInfoProvider() {
		return PROVIDER;
	}
}
