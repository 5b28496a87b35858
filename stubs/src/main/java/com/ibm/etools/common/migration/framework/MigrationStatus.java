// Stand-in for the workspace migration framework's MigrationStatus (outside product, not on any registry): only the members this program calls.
package com.ibm.etools.common.migration.framework;

import org.eclipse.core.runtime.IStatus;

/** A migration outcome that wraps a status. */
public class MigrationStatus implements IMigrationStatus {
	private final IStatus fStatus;

	public MigrationStatus(IStatus status) {
		fStatus = status;
	}

	public IStatus getStatus() {
		return fStatus;
	}
}
