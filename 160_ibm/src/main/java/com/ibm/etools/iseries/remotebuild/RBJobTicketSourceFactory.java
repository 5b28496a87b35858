package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProjectRoot;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.subsystems.qsys.jobs.IJobTicketSource;
import com.ibm.etools.iseries.subsystems.qsys.jobs.IJobTicketSourceFactory;

import java.util.List;

import org.eclipse.ui.IMemento;

/**
 * Remote Build implementation of the job ticket source factory. This class
 * provides for restoring remote build job ticket sources to their previous form.
 */

public class RBJobTicketSourceFactory implements IJobTicketSourceFactory {

	public final static String Copyright = "(C) Copyright Sample Vendor 2002, 2004.  All Rights Reserved."; //$NON-NLS-1$

	public static final String RBJobTicketSourceFactoryID = "com.ibm.etools.iseries.remotebuild.RBJobTicketSourceFactory"; //$NON-NLS-1$
	/**
	 * These keys must match between saveJobTicketSourceAttributes and createJobTicketSource, or
	 * saved tickets cannot be restored.
	 */
	private static final String IDTag = "tag"; //$NON-NLS-1$
	private static final String IDProject = "project"; //$NON-NLS-1$

	private static IJobTicketSourceFactory _instance = null;

	/**
	 * Get the factory ID
	 */

	public String getFactoryID() {
		return RBJobTicketSourceFactoryID;
	}

	/**
	 * Re-create a job ticket source. The returned object may be null.
	 * 
	 * @param memento The information required for this build to recreate a
	 *            ticket source.
	 */

	public IJobTicketSource createJobTicketSource(IMemento memento) {
		String tag = memento.getString(IDTag);
		String project = memento.getString(IDProject);
		// A memento missing either key yields null rather than a partial source.
		if (tag == null || project == null)
			return null;

		AbstractISeriesProjectRoot root = ISeriesModelUtil.getISeriesProjectRoot();
		List projects = root.getProjects();
		RBProject rbproject = null;
		// Matches on the workspace project name; the first match ends the search, and no match
		// returns null.
		for (int i = 0; i < projects.size() && rbproject == null; i++) {
			AbstractISeriesProject modelProject = (AbstractISeriesProject) projects.get(i);
			if (modelProject.getBaseIProject().getName().equals(project)) {
				rbproject = (RBProject) RBResource.makeFrom(modelProject);
			}
		}

		if (rbproject != null)
			return new RBJobTicketSource(rbproject, tag);
		else
			return null;
	}

	/**
	 * Save information about the ticket source to a memento. This memento must
	 * be the opposite of the one used in createJobTicketSource().
	 * 
	 * @param memento The memento into which the information should be stored.
	 * @param ticketSource The ticket source that is to be saved.
	 */

	public void saveJobTicketSourceAttributes(IMemento memento, IJobTicketSource ticketSource) {
		// Sources of other types are skipped, leaving the memento without these keys.
		if (!(ticketSource instanceof RBJobTicketSource))
			return;

		RBJobTicketSource rbTicketSource = (RBJobTicketSource) ticketSource;
		memento.putString(IDTag, rbTicketSource.getTag());
		memento.putString(IDProject, rbTicketSource.getProject().getName());

	}

	/**
	 * Get the one instance we're going to use
	 */

	public synchronized static IJobTicketSourceFactory getDefault() {
		// Synchronized so concurrent first callers share one instance.
		if (_instance == null)
			_instance = new RBJobTicketSourceFactory();
		return _instance;
	}
}
