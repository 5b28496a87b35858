package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.subsystems.qsys.jobs.IJobTicketSource;

/**
 * The source of a job submitted by a remote build: the project built and the tag that
 * names the metadata of the build.
 */
public class RBJobTicketSource implements IJobTicketSource {

	public final static String Copyright = "(C) Copyright Sample Vendor 2002, 2004.  All Rights Reserved."; //$NON-NLS-1$

	private final RBProject project;
	private final String tag;

	public RBJobTicketSource(RBProject project, String tag) {
		this.project = project;
		this.tag = tag;
	}

	public RBProject getProject() {
		return project;
	}

	public String getTag() {
		return tag;
	}

	public String getFactoryID() {
		return RBJobTicketSourceFactory.RBJobTicketSourceFactoryID;
	}
}
