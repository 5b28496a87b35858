// Stand-in for the workspace migration framework's AbstractWorkspaceMigration (outside product, not on any registry): only the members this program calls.
package com.ibm.etools.common.migration.framework;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

/**
 * One step of a workspace migration. The framework hands it the migration wizard's data model
 * before it runs the step.
 */
public abstract class AbstractWorkspaceMigration {
	private IDataModel fDataModel;

	public void setDataModel(IDataModel dataModel) {
		fDataModel = dataModel;
	}

	/** Returns the migration wizard's data model. */
	public IDataModel getDataModel() {
		return fDataModel;
	}

	/** Migrates the workspace's metadata. */
	public abstract IMigrationStatus migrateWorkspaceMetadata(IPath buildLoc, IProgressMonitor monitor);
}
