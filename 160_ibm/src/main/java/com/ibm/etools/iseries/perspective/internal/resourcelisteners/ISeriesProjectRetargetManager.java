package com.ibm.etools.iseries.perspective.internal.resourcelisteners;

import org.eclipse.core.runtime.NullProgressMonitor;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;
import com.ibm.etools.iseries.perspective.model.IISeriesResourceVisitor;

/**
 * Points a project at another system or library: the times of the last changes seen on the old
 * target no longer apply, so they are dropped from the project's resources, and the project
 * model is synchronized with the new association.
 */
public class ISeriesProjectRetargetManager
{
	/** The property of a resource that holds the time of its last change seen on the target */
	private static final String LAST_REMOTE_EDIT_TIME = "com.ibm.etools.iseries.perspective.last-remote-edit-time"; //$NON-NLS-1$

	public void retarget(final AbstractISeriesProject project)
	{
		project.accept(new IISeriesResourceVisitor() {
			public boolean visit(AbstractISeriesResource resource) {
				if (resource != project && resource.getIsLocal()) {
					IISeriesPropertiesModel properties = resource.getPropertiesModel();
					if (properties != null && properties.getProperty(LAST_REMOTE_EDIT_TIME) != null) {
						properties.setProperty(LAST_REMOTE_EDIT_TIME, null);
						properties.save(new NullProgressMonitor());
					}
				}
				return true;
			}
		});
		project.synchronize();
	}
}
