// Stand-in for the workspace migration framework's IMigrationStatus (outside product, not on any registry): only the members this program calls.
package com.ibm.etools.common.migration.framework;

import org.eclipse.core.runtime.IStatus;

/** The outcome of one migration step. */
public interface IMigrationStatus {
	/** Returns the status the step ended with. */
	IStatus getStatus();
}
