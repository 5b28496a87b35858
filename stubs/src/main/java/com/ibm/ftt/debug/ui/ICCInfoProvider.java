// Stand-in for the remote-system tools' ICCInfoProvider (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

/**
 * What the code coverage integration tells the remote launches: its launch mode and the coverage
 * settings of a launch configuration.
 */
public interface ICCInfoProvider {

	/**
	 * @return the launch mode of code coverage
	 */
	String getCoverageMode();

	/**
	 * @param configuration a launch configuration
	 * @return the coverage settings of the configuration in the debug profile's form, or null when
	 *         it has none
	 */
	<T> T getCodeCoverageOptions(ILaunchConfiguration configuration);

	/**
	 * @param ccOptions the coverage options of the resource launched, or null
	 * @param configuration a launch configuration
	 * @return the coverage properties of the launch, or null when it has none
	 */
	Object getCCProperties(String ccOptions, ILaunchConfiguration configuration);

	/**
	 * @return the code coverage tab of a launch, or null when there is none
	 */
	ILaunchConfigurationTab getCodeCoverageLaunchTab();

	/**
	 * @param showJCL whether the launch shows its JCL
	 * @param mainTab the main tab of the launch
	 * @param debugOptionsTab the debug options tab of the launch
	 * @return the code coverage tab of a batch launch, or null when there is none
	 */
	ILaunchConfigurationTab getCodeCoverageLaunchTab(boolean showJCL, ILaunchConfigurationTab mainTab, ILaunchConfigurationTab debugOptionsTab);

	/**
	 * @return the code coverage page of the property group editor (a form page content), or null
	 *         when there is none
	 */
	Object getCodeCoveragePage();
}
