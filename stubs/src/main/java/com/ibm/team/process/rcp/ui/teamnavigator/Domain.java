// Stand-in for the team client's team navigator (outside product, not on any registry): only the members this program calls.
package com.ibm.team.process.rcp.ui.teamnavigator;

import java.net.URI;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.jobs.IJobFunction;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreePathContentProvider;
import org.eclipse.jface.viewers.ITreePathLabelProvider;
import org.eclipse.ui.IWorkbenchPartSite;

import com.ibm.team.foundation.rcp.core.hyperlinks.ContextProvider;
import com.ibm.team.foundation.rcp.core.hyperlinks.Hyperlinks;
import com.ibm.team.foundation.rcp.core.hyperlinks.StandardContextProvider;

/**
 * A top-level area of the team navigator (registered at com.ibm.team.process.rcp.ui.teamNavigatorDomains): its
 * top-level elements, their content and labels, and what opening a selected element does.
 */
public abstract class Domain {

	public abstract Object[] getChildren();

	/** Whether the element is one of the domain's top-level elements. */
	public abstract boolean contains(Object element);

	/** The content below the domain; its elements of the domain are the domain's top-level elements. */
	public abstract ITreePathContentProvider getContentProvider();

	public abstract ITreePathLabelProvider getLabelProvider();

	/**
	 * Opens the selection; answers whether the domain handled it. By default an element that has a hyperlink (adapts
	 * to a java.net.URI) is opened through its hyperlink, in a job, with the context the element adapts to (a
	 * ContextProvider), else with the part site as context; others are not handled.
	 */
	public boolean open(IWorkbenchPartSite partSite, IStructuredSelection selection) {
		final URI link = selection == null || selection.isEmpty() ? null : Adapters.adapt(selection.getFirstElement(), URI.class);
		if (link == null) {
			return false;
		}
		ContextProvider elementContext = Adapters.adapt(selection.getFirstElement(), ContextProvider.class);
		final ContextProvider context = elementContext != null ? elementContext : new StandardContextProvider(partSite);
		Job.create("Opening " + link, (IJobFunction) monitor -> Hyperlinks.open(link, context, monitor)).schedule(); //$NON-NLS-1$
		return true;
	}
}
