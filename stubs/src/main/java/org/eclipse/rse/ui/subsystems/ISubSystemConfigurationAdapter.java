// Stand-in for the Remote System Explorer's ISubSystemConfigurationAdapter (outside code, not on any registry): the
// user interface side of a subsystem configuration.
package org.eclipse.rse.ui.subsystems;

import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.ui.validators.ISystemValidator;

public interface ISubSystemConfigurationAdapter {

	/** The validator of the port the configuration's subsystems connect to. */
	ISystemValidator getPortValidator(ISubSystemConfiguration config);
}
