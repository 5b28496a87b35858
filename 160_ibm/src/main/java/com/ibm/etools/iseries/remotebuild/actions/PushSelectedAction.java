package com.ibm.etools.iseries.remotebuild.actions;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.remotebuild.RBMarking;
import com.ibm.etools.iseries.remotebuild.RBResource;
import com.ibm.etools.iseries.remotebuild.RBResourceContext;
import com.ibm.etools.iseries.remotebuild.RBResourceDelta;
import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.remotebuild.internal.RBStrings;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Pushes the selected resources, with everything below them, to the system: each is
 * verified (or created), and its contents, source type and properties are written.
 *
 * @see PushChangedSelectedAction
 */
public class PushSelectedAction extends PushAction {

	public static final String copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

	protected RBStatus checkResources(List resources) {
		return RBStatus.OK;
	}

	protected String getTaskName() {
		return RBStrings.Action_pushSelectedTitle;
	}

	/**
	 * Created resources get all their properties; others those changed since the snapshot.
	 */
	protected Collection<String> getPushedProperties(RBResourceDelta delta) {
		return delta.getModifiedProperties();
	}

	/**
	 * Marks each selected resource and its descendants for a full push, and verifies the
	 * ancestors.
	 */
	protected void markResources(RBResourceDelta delta) {
		RBResourceContext context = delta.getCurrent().getContext();
		Iterator iterator = getSelection().iterator();
		while (iterator.hasNext()) {
			AbstractISeriesResource model = (AbstractISeriesResource)iterator.next();
			RBResource resource = RBResource.makeFrom(model, context);
			if (resource == null) continue;
			List<String> path = resource.getKeyPath();
			// the first key is the project's, the top of the delta
			path.remove(0);
			RBResourceDelta selected = delta.locate(path);
			if (selected != null) {
				RBMarking marking = new RBMarking();
				marking.pushVerify = true;
				marking.pushContents = true;
				marking.pushSourceType = true;
				marking.pushProperties = true;
				selected.addIntentMarking(marking);
				markDescendants(selected, marking);
				verifyAncestors(selected);
			}
		}
	}
}
