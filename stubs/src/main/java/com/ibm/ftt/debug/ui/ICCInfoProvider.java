// Stand-in for the remote-system tools' ICCInfoProvider (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui;

import org.eclipse.debug.core.ILaunchConfiguration;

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
}
