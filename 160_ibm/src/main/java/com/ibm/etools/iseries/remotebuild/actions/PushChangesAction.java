package com.ibm.etools.iseries.remotebuild.actions;

import com.ibm.etools.iseries.remotebuild.RBResourceDelta;
import com.ibm.etools.iseries.remotebuild.internal.RBStrings;

/**
 * Pushes every resource of the selected projects that changed since the last push
 * (created, changed or touched), whatever is selected inside the projects.
 */
public class PushChangesAction extends PushChangedSelectedAction {

	public static final String copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

	protected String getTaskName() {
		return RBStrings.Action_pushChangedTitle;
	}

	protected void markResources(RBResourceDelta delta) {
		markChangedResources(delta);
	}
}
